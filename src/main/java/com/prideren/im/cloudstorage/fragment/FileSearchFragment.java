/*
 * Lists one cloud-storage folder page by page, or searches under that folder by keyword, in one
 * fragment whose mode is the isSearch flag. getInstance packs the folder, a function string and
 * the mode into arguments, and initData reads them back. initView prepares the list, empty view
 * and search bar for that mode, and start loads the first page when browsing. Tapping a folder
 * result opens a new browsing instance for that folder, and tapping a file opens a preview.
 * searchFile and checkFileFolder each set isSearch, so the empty view's retry click repeats
 * whichever kind of request ran last.
 */
package com.prideren.im.cloudstorage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalsatec.api.remote.BoxNetServer;
import com.zalsatec.api.remote.FileEntity;
import com.zalsatec.api.remote.IBoxNetServer;
import com.prideren.im.R;
import com.prideren.im.cloudstorage.CloudStorageHelper;
import com.prideren.im.cloudstorage.CloudStorageSubscriber;
import com.prideren.im.cloudstorage.QuickAdapterUtil;
import com.prideren.im.cloudstorage.activity.PreviewFileActivity;
import com.prideren.im.cloudstorage.adapter.CloudStorageFileAdapter;
import com.prideren.im.cloudstorage.base.CloudStorageBaseFragment;
import com.prideren.im.cloudstorage.bean.CloudStorageFile;
import com.prideren.im.ui.serviceno.ServiceNumberHistoryMessageLoadMoreView;
import com.prideren.im.ui.widget.LoadStatusView;
import com.prideren.im.ui.widget.itemdecoration.HorizontalDividerItemDecoration;
import com.prideren.im.util.ViewUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 全库搜索
 */
public class FileSearchFragment extends CloudStorageBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private View searchLayout;
    private EditText edSearch;
    private ImageView ivClear;
    private RecyclerView recyclerView;
    private CloudStorageFileAdapter adapter;
    private LoadStatusView loadStatusView;
    private IBoxNetServer boxNetServer;
    private FileEntity searchFileEntity;//搜索哪里
    /**
     * Passed unchanged to retrieveMetadata and to every child instance opened from this list.
     */
    private String function = "";
    private static final String KEY_FUNCTION = "key_function";
    private static final String KEY_IS_SEARCH = "key_is_search";
    private boolean isSearch = true;//是否是搜索 = 不是就在当前目录加载
    /**
     * A page number that starts at 1; checkFileFolder turns it into an offset of (pageNum - 1) *
     * pageSize, so page 3 starts at item 40.
     */
    private int pageNum = 1;
    private final int pageSize = 20;
    private String searchKey;//搜索的关键字
    /**
     * Kept so that a new search can dispose the one still running before the list is cleared.
     */
    private Disposable searchDisposable;

    /**
     * The keys written here must match the ones initData reads; the folder entity must be
     * Serializable to be stored in the Bundle.
     */
    public static FileSearchFragment getInstance(FileEntity searchFileEntity, String function, boolean isSearch) {
        FileSearchFragment searchFragment = new FileSearchFragment();
        Bundle args = new Bundle();
        args.putSerializable("key_search_file_entity", searchFileEntity);
        args.putString(KEY_FUNCTION, function);
        args.putBoolean(KEY_IS_SEARCH, isSearch);
        searchFragment.setArguments(args);
        return searchFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_file_search;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        boxNetServer = new BoxNetServer(getActivity());
        Bundle bundle = getArguments();
        searchFileEntity = (FileEntity) bundle.getSerializable("key_search_file_entity");
        function = bundle.getString(KEY_FUNCTION);
        // The default false applies only when the key is absent, and getInstance always writes it.
        isSearch = bundle.getBoolean(KEY_IS_SEARCH, false);
    }

    @Override
    protected void initView(View baseView) {
        searchLayout = baseView.findViewById(R.id.search_layout);
        edSearch = (EditText) baseView.findViewById(R.id.et_search);
        edSearch.setHint("请输入关键字");
        ivClear = (ImageView) baseView.findViewById(R.id.iv_search_clear);
        ViewUtil.visiable(edSearch);

        recyclerView = (RecyclerView) baseView.findViewById(R.id.recyclerView);
        // Starts empty; rows arrive through addData in search mode and through QuickAdapterUtil
        // when browsing.
        adapter = new CloudStorageFileAdapter(this, new ArrayList<CloudStorageFile>());
        adapter.setSearchResult(true);
        loadStatusView = new LoadStatusView(getActivity());
        // Search mode has nothing to load yet, so the empty view shows a finished state with a
        // prompt to search. Browse mode shows loading and hides the search bar until start()
        // fetches the first page.
        if (isSearch) {
            loadStatusView.loadComplete(true);
            ViewUtil.visiable(searchLayout);
            loadStatusView.setEmptyString(getString(R.string.empty_start_search_file));
        } else {
            loadStatusView.startLoading();
            ViewUtil.gone(searchLayout);
            loadStatusView.setEmptyString(getString(R.string.tv_empty_data));
        }
        loadStatusView.setEmptyImageResource(R.drawable.iv_empty_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).drawable(R.drawable.divider_cloud_storage).build());
        // The status view is the adapter's empty view, so it appears only while the list has no
        // rows; initEvent makes a click on it retry.
        adapter.setEmptyView(loadStatusView);
        adapter.setLoadMoreView(new ServiceNumberHistoryMessageLoadMoreView());
        // Makes the adapter call onLoadMoreRequested when the list is scrolled to its end while
        // load-more is enabled.
        adapter.setOnLoadMoreListener(this, recyclerView);
    }

    @Override
    protected void initEvent() {
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action starts a search; returning true consumes it,
                // and other actions return false for default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // Searches with searchKey as last stored by the text watcher.
                    searchFile(FileSearchFragment.this.searchFileEntity, searchKey);
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Toggles the soft keyboard with HIDE_NOT_ALWAYS to dismiss it after the
                    // search is submitted.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Stores the text for later searches; the clear icon is shown only while the text
                // is non-empty.
                searchKey = editable.toString();
                if (TextUtils.isEmpty(searchKey)) {
                    ViewUtil.invisiable(ivClear);
                } else {
                    ViewUtil.visiable(ivClear);
                }
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires afterTextChanged, which empties searchKey and hides the
                // icon; rows already shown stay in the list.
                edSearch.setText("");
            }
        });
        // 文件列表item点击
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's data is read from the clicked view's tag, not from position; a view
                // without a tag does nothing.
                CloudStorageFile cloudStorageFile = (CloudStorageFile) view.getTag();
                if (cloudStorageFile != null) {
                    FileEntity childFileEntity = cloudStorageFile.getFileEntity();
                    if (cloudStorageFile.isDir()) {
                        // A folder opens as a new instance in browse mode with the same function,
                        // started without hiding this one, so going back shows these results
                        // again.
                        extraTransaction().startDontHideSelf(getInstance(childFileEntity, FileSearchFragment.this.function, false));
                    } else {
                        PreviewFileActivity.previewFile(FileSearchFragment.this, cloudStorageFile);
                    }
                }
            }
        });
        // 加载状态View，点击重新加载文件列表
        loadStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSearch) {
                    searchFile(FileSearchFragment.this.searchFileEntity, searchKey);
                } else {
                    checkFileFolder(searchFileEntity, true);
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Paging applies only to folder listing; searchFile turns load-more off before each search
        // request.
        checkFileFolder(searchFileEntity, false);
    }

    @Override
    protected void start() {
        // In search mode nothing loads until the user submits a keyword.
        if (!isSearch) {
            checkFileFolder(searchFileEntity, true);
        }
    }

    /**
     * 加载全库搜索的文件
     *
     * @param searchFileEntity 父级
     * @param searchKey        关键字
     */
    private void searchFile(FileEntity searchFileEntity, String searchKey) {
        // Set before the empty-keyword check, so later retry clicks still run a search even if
        // this call stops early.
        isSearch = true;
        adapter.setEnableLoadMore(false);
        // An empty keyword returns with load-more already off and leaves the list and empty view
        // unchanged.
        if (TextUtils.isEmpty(searchKey)) {
            return;
        }
        loadStatusView.startLoading();
        loadStatusView.setEmptyString(getString(R.string.tv_empty_data));

        // Disposing the earlier search keeps its onNext from appending old rows to the list that
        // is cleared next.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        adapter.setNewData(null);
        Disposable disposable = searchDisposable = CloudStorageHelper.searchFile(boxNetServer, searchFileEntity, searchKey).subscribeWith(new CloudStorageSubscriber<List<CloudStorageFile>>() {
            @Override
            public void onNext(List<CloudStorageFile> entities) {
                super.onNext(entities);
                loadStatusView.loadComplete(true);
                adapter.addData(entities);
                // loadMoreEnd(false) keeps the end-of-list footer visible when 10 or more results
                // come back; with fewer, passing true hides it.
                if (entities.size() >= 10) {
                    adapter.loadMoreEnd(false);
                } else {
                    adapter.loadMoreEnd(true);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                t.printStackTrace();
                // Puts the empty view into its failed state, and a click on it repeats the search.
                loadStatusView.loadComplete(false);
            }

            @Override
            public void onComplete() {
                super.onComplete();

            }
        });
        // Also registered through addDisposable, alongside the searchDisposable field.
        addDisposable(disposable);
    }

    /**
     * 加载文件列表，包括正常加载和加载更多
     *
     * @param fileEntity 父级
     * @param isRefresh  是否刷新true-刷新，false-加载更多
     */
    private void checkFileFolder(FileEntity fileEntity, final boolean isRefresh) {
        // Marks browse mode, so a retry click on the empty view reloads this folder.
        isSearch = false;
        // A refresh disables load-more while it runs and restarts at page 1; load-more moves to
        // the next page before requesting.
        if (isRefresh) {
            adapter.setEnableLoadMore(false);
            loadStatusView.startLoading();
            pageNum = 1;
        } else {
            pageNum++;
        }
        // With pageSize 20, pageNum 2 requests offset 20 and count 20, that is items 20 to 39.
        Disposable disposable = CloudStorageHelper.retrieveMetadata(function, boxNetServer, fileEntity, (pageNum - 1) * pageSize, pageSize, null, null, false)
                .subscribeWith(new CloudStorageSubscriber<List<CloudStorageFile>>() {
                    @Override
                    public void onNext(List<CloudStorageFile> cloudStorageFiles) {
                        super.onNext(cloudStorageFiles);
                        // QuickAdapterUtil receives the page, the refresh flag and the page size
                        // to update the list and its load-more state.
                        QuickAdapterUtil.handAdapterLoadComplete(recyclerView, loadStatusView, adapter, cloudStorageFiles, isRefresh, pageSize);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        adapter.loadMoreFail();
                        // Only a failure on the first page moves the empty view to its failed
                        // state; later pages show only the load-more failure.
                        if (pageNum <= 1) {
                            loadStatusView.loadComplete(false);
                        }
                        // Undoes the increment made before the request, so a failed page 3 sets
                        // pageNum back to 2 and the next load-more asks for page 3 again.
                        if (!isRefresh) {
                            pageNum--;
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
        addDisposable(disposable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
