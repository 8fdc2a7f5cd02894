/*
 * Shows bookmarked cloud-storage files in a pull-to-refresh list, in one of two modes: the
 * top-level bookmark list when no fileEntity argument is given, or the paged contents of one
 * bookmarked folder when it is. initData copies the arguments into fields, and initView, initEvent
 * and the menu methods then read those fields; start() chooses between getBookmarkedFilesList and
 * checkFileFolder from fileEntity. Selection mode is driven by menuStatus through
 * changeMutilSelectStatusTo, which switches the menu, the adapter's selection and pull-to-refresh
 * together. Removing bookmarks goes through deleteBookmarkedFiles, which updates the rows locally
 * and posts RefreshFavoriteEvent so that top-level instances reload.
 */
package com.prideren.im.cloudstorage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalsatec.api.remote.BoxNetServer;
import com.zalsatec.api.remote.FileEntity;
import com.zalsatec.api.remote.IBoxNetServer;
import com.orhanobut.logger.Logger;
import com.prideren.im.R;
import com.prideren.im.cloudstorage.CloudStorageHelper;
import com.prideren.im.cloudstorage.Constants;
import com.prideren.im.cloudstorage.CloudStorageSubscriber;
import com.prideren.im.cloudstorage.QuickAdapterUtil;
import com.prideren.im.cloudstorage.activity.FileFloderActivity;
import com.prideren.im.cloudstorage.activity.PreviewFileActivity;
import com.prideren.im.cloudstorage.adapter.CloudStorageFileAdapter;
import com.prideren.im.cloudstorage.adapter.CloudStorageFileSwipeAdapter;
import com.prideren.im.cloudstorage.base.CloudStorageBaseFragment;
import com.prideren.im.cloudstorage.bean.CloudStorageFile;
import com.prideren.im.cloudstorage.event.RefreshFavoriteEvent;
import com.prideren.im.cloudstorage.exception.CloudStorageLenovException;
import com.prideren.im.ui.widget.CarPtrHeader;
import com.prideren.im.ui.widget.LoadStatusView;
import com.prideren.im.ui.widget.bottombar.BottomBar;
import com.prideren.im.ui.widget.bottombar.BottomBarTab;
import com.prideren.im.ui.widget.itemdecoration.HorizontalDividerItemDecoration;
import com.prideren.im.util.ToastUtil;
import com.prideren.im.util.ViewUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的收藏列表
 */

public class MyFavoritesFragment extends CloudStorageBaseFragment implements
        BaseQuickAdapter.RequestLoadMoreListener {

    private final String TAG = "MyFavoritesFragment";
    /**
     * List from the arguments; in selection mode it is shown in place of a network fetch, and it
     * is forwarded to child folder fragments as they are opened.
     */
    private ArrayList<CloudStorageFile> cloudStorageFileArrayList;
    private BottomBar bottomBar;
    /**
     * Chooses the menu, the empty-state art, and whether opening a folder starts a
     * FileFloderActivity or pushes another fragment.
     */
    private boolean inMainActivity;
    private CloudStorageFileAdapter adapter;
    private PtrClassicFrameLayout ptrFrameLayout;
    private LoadStatusView loadStatusView;
    private RecyclerView recyclerView;
    /**
     * One-based page of the folder listing; the request offset is (pageNum - 1) * pageSize, so
     * page 3 asks from offset 40.
     */
    private int pageNum = 1;
    private final int pageSize = 20;
    /**
     * True while rows are being selected; it blocks pull-to-refresh and makes back leave selection
     * mode instead of the screen.
     */
    private boolean mutilSelect;
    /**
     * One of Constants.MENU_DEFAULT, MENU_MUTIL_CHOICE_ALL or MENU_MUTIL_CHOICE_CANCEL; it decides
     * both the inflated menu and what a row click does.
     */
    private int menuStatus = Constants.MENU_DEFAULT;
    /**
     * Cleared while a load-more or a selection is in progress so a pull-down cannot start a
     * competing refresh.
     */
    private boolean canPullDown = true;
    /**
     * Null selects the top-level bookmark list; otherwise it is the folder whose contents are
     * listed page by page.
     */
    private FileEntity fileEntity;
    private ImageView ivShadow;
    /**
     * Kept current by the scroll listener; pull-to-refresh is only offered while this is true.
     */
    private boolean scrollTop = true;

    private IBoxNetServer boxNetServer;

    /**
     * A null fileEntity is left out of the bundle, so initData's containsKey check keeps the field
     * null and the instance runs in top-level list mode.
     */
    public static MyFavoritesFragment getInstance(FileEntity fileEntity, boolean inMainActivity, boolean mutilSelect, ArrayList<CloudStorageFile> cloudStorageFileArrayList) {
        MyFavoritesFragment myFavoritesFragment = new MyFavoritesFragment();
        Bundle bundle = new Bundle();
        if (null != fileEntity) {
            bundle.putSerializable("key_file_entity", fileEntity);
        }
        bundle.putBoolean("key_in_main_activity", inMainActivity);
        bundle.putBoolean("key_mutil_select", mutilSelect);
        bundle.putSerializable("key_file_entity_list", cloudStorageFileArrayList);
        myFavoritesFragment.setArguments(bundle);
        return myFavoritesFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_favorites;
    }

    /**
     * The menu is cleared first because changeMutilSelectStatusTo invalidates it on every mode
     * change; outside the main activity nothing is inflated unless selection mode is on.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        if (inMainActivity) {
            inflater.inflate(R.menu.menu_my_favorites, menu);
        } else if (mutilSelect) {
            switch (menuStatus) {
                case Constants.MENU_DEFAULT:
                    inflater.inflate(R.menu.menu_my_favorites, menu);
                    break;
                case Constants.MENU_MUTIL_CHOICE_ALL:
                    inflater.inflate(R.menu.menu_mutil_select_all, menu);
                    final MenuItem selectAllItem = menu.findItem(R.id.menu_mutil_select_all);
                    // Clicks on an item's action view do not reach onOptionsItemSelected by
                    // themselves, so they are forwarded to it by hand.
                    selectAllItem.getActionView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onOptionsItemSelected(selectAllItem);
                        }
                    });
                    break;
                case Constants.MENU_MUTIL_CHOICE_CANCEL:
                    inflater.inflate(R.menu.menu_mutil_select_cancel, menu);
                    final MenuItem selectCancelItem = menu.findItem(R.id.menu_mutil_select_cancel);
                    selectCancelItem.getActionView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onOptionsItemSelected(selectCancelItem);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_mutil_select:
                // The selection itself happens in a new FileFloderActivity that receives the
                // current rows and starts in selection mode.
                if (adapter.getData().isEmpty()) {//没有数据，提示
                    ToastUtil.show(R.string.toast_no_data);
                    return true;
                }
                ArrayList<CloudStorageFile> cloudStorageFileArrayList = (ArrayList<CloudStorageFile>) adapter.getData();
                if (!cloudStorageFileArrayList.isEmpty()) {
                    Intent intent = new Intent(getActivity(), FileFloderActivity.class);
                    CloudStorageFile cloudStorageFile = new CloudStorageFile(fileEntity);
                    intent.putExtra("key_file_entity", cloudStorageFile);
                    intent.putExtra("key_title", getString(R.string.tv_my_favorites));
                    intent.putExtra("key_mutil_select", true);
                    intent.putExtra("key_file_entity_list", cloudStorageFileArrayList);
                    startActivity(intent);
                }
                return true;
            // Select-all marks every row and moves the menu to its cancel form; cancel clears
            // every row and moves it back.
            case R.id.menu_mutil_select_all:
                changeMutilSelectStatusTo(Constants.MENU_MUTIL_CHOICE_CANCEL);
                return true;
            case R.id.menu_mutil_select_cancel:
                changeMutilSelectStatusTo(Constants.MENU_MUTIL_CHOICE_ALL);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // In selection mode back only returns to the default mode and is consumed.
        if (mutilSelect) {
            changeMutilSelectStatusTo(Constants.MENU_DEFAULT);
            return true;
        }
        return super.onBackPressedSupport();
    }

    /**
     * The status is stored before the switch, and invalidateOptionsMenu at the end rebuilds the
     * menu from it. DEFAULT hides the bottom bar and leaves selection in the adapter; CHOICE_ALL
     * enters selection with nothing selected; CHOICE_CANCEL selects every row and is reached from
     * CHOICE_ALL, where the adapter is already in selection mode.
     */
    private void changeMutilSelectStatusTo(int toMenuStatus) {
        menuStatus = toMenuStatus;
        switch (toMenuStatus) {
            case Constants.MENU_DEFAULT:
                canPullDown = true;
                mutilSelect = false;
                ViewUtil.gone(bottomBar);
                ViewUtil.gone(ivShadow);
                canPullDown = true;
                adapter.setMutilSelect(mutilSelect);
                break;
            case Constants.MENU_MUTIL_CHOICE_ALL:
                canPullDown = false;
                mutilSelect = true;
                adapter.setMutilSelect(mutilSelect);
                adapter.selectAll(false);
                canPullDown = false;
                break;
            case Constants.MENU_MUTIL_CHOICE_CANCEL:
                canPullDown = false;
                adapter.selectAll(true);
                mutilSelect = true;
                break;
            default:
                break;
        }
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only top-level list instances subscribe to RefreshFavoriteEvent, so a deletion made
        // anywhere reloads the bookmark list.
        if (null == fileEntity) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registers the fragment for option-menu callbacks, then copies the arguments; a fragment
        // created with selection on starts in MENU_MUTIL_CHOICE_ALL so row clicks toggle selection
        // from the start.
        setHasOptionsMenu(true);
        // One server client per fragment, shared by the list, folder and delete requests.
        boxNetServer = new BoxNetServer(getActivity());
        Bundle bundle = getArguments();
        if (bundle.containsKey("key_file_entity")) {
            fileEntity = (FileEntity) bundle.getSerializable("key_file_entity");
        }

        inMainActivity = bundle.getBoolean("key_in_main_activity", false);
        if (bundle.containsKey("key_mutil_select")) {
            mutilSelect = bundle.getBoolean("key_mutil_select", false);
        }
        if (bundle.containsKey("key_file_entity_list")) {
            cloudStorageFileArrayList = (ArrayList<CloudStorageFile>) bundle.getSerializable("key_file_entity_list");
        }
        if (mutilSelect) {
            menuStatus = Constants.MENU_MUTIL_CHOICE_ALL;
        }
    }

    @Override
    protected void initView(View root) {
        bottomBar = root.findViewById(R.id.bottom_bar);
        ivShadow = root.findViewById(R.id.iv_shadow_up);
        ptrFrameLayout = root.findViewById(R.id.ptr_frame_layout);
        recyclerView = root.findViewById(R.id.recyclerView);
        CarPtrHeader carPtrHeader = new CarPtrHeader(getActivity());
        ptrFrameLayout.setHeaderView(carPtrHeader);
        ptrFrameLayout.addPtrUIHandler(carPtrHeader);
        ptrFrameLayout.setDurationToClose(300);
        ptrFrameLayout.setDurationToCloseHeader(300);

        // The adapter starts empty, with loadStatusView as its empty view showing the loading
        // state until the first result arrives.
        adapter = new CloudStorageFileAdapter(this, new ArrayList<CloudStorageFile>());
        loadStatusView = new LoadStatusView(getActivity());
        loadStatusView.startLoading();
        // Empty-state art and text differ between the main screen and other hosts.
        if (inMainActivity) {
            loadStatusView.setEmptyImageResource(R.drawable.iv_empty_favorite);
            loadStatusView.setEmptyString(getString(R.string.empty_my_favorite));
        } else {
            loadStatusView.setEmptyImageResource(R.drawable.iv_empty_data);
            loadStatusView.setEmptyString(getString(R.string.tv_empty_data));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .drawable(R.drawable.divider_cloud_storage)
                .build());
        adapter.setEmptyView(loadStatusView);
        adapter.setMutilSelect(mutilSelect);
        // Reaching the end of the list calls onLoadMoreRequested with this recyclerView.
        adapter.setOnLoadMoreListener(this, recyclerView);
        // The bottom bar has a single tab, used to remove the bookmarks of the selected rows.
        bottomBar.addItem(new BottomBarTab(getActivity(), R.drawable.ic_tab_favorite, "取消收藏"));
    }

    @Override
    protected void initEvent() {
        bottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {

            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {
                // Removal runs on reselection of the tab with the adapter's current selection; an
                // empty selection is ignored by deleteBookmarkedFiles.
                deleteBookmarkedFiles(adapter.getSelectFile());
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The file is taken from the view's tag rather than from position; a row without a
                // tag or entity does nothing.
                CloudStorageFile cloudStorageFile = (CloudStorageFile) view.getTag();
                if (null == cloudStorageFile || null == cloudStorageFile.getFileEntity()) {
                    return;
                }
                switch (menuStatus) {
                    case Constants.MENU_DEFAULT:
                        // Entries whose pathType is "remove" cannot be opened; tapping them only
                        // offers to remove the bookmark.
                        if (TextUtils.equals(cloudStorageFile.getFileEntity().pathType, "remove")) {
                            showRemoveDialog(cloudStorageFile);
                            return;
                        }
                        if (cloudStorageFile.isDir()) {
                            // Outside the main activity the folder opens as another instance of
                            // this fragment, not in selection mode, with the same passed-in list.
                            if (inMainActivity) {
                                Intent intent = new Intent(getActivity(), FileFloderActivity.class);
                                intent.putExtra("key_file_entity", cloudStorageFile);
                                intent.putExtra("key_title", getString(R.string.tv_my_favorites));
                                startActivity(intent);
                            } else {
                                extraTransaction().startDontHideSelf(getInstance(cloudStorageFile.getFileEntity(), inMainActivity, false, cloudStorageFileArrayList));
                            }
                        } else {
                            PreviewFileActivity.previewFile(MyFavoritesFragment.this, cloudStorageFile);
                        }
                        break;
                    case Constants.MENU_MUTIL_CHOICE_ALL:
                    case Constants.MENU_MUTIL_CHOICE_CANCEL:
                        // In either selection state a click flips that row's flag, redraws it, and
                        // lets the adapter re-check the selection, which drives onFileCheckfinish.
                        cloudStorageFile.setSelect(!cloudStorageFile.isSelect());
                        adapter.notifyItemChanged(position);
                        MyFavoritesFragment.this.adapter.checkFileSelect(position, cloudStorageFile);
                        break;
                    default:
                        break;
                }
            }
        });
        adapter.setFileSelectCheckListener(new CloudStorageFileSwipeAdapter.IOnFileSelectCheckListener() {
            @Override
            public void onFileCheckfinish(boolean selectEmpty) {
                // The bottom bar and its shadow are visible only while at least one row is
                // selected.
                if (selectEmpty) {
                    ViewUtil.gone(bottomBar);
                    ViewUtil.gone(ivShadow);
                } else {
                    ViewUtil.visiable(bottomBar);
                    ViewUtil.visiable(ivShadow);
                }
            }

            @Override
            public void onBookmarkFile(CloudStorageFile cloudStorageFile) {
                //未处理
            }

            @Override
            public void onMoveFileTo(CloudStorageFile cloudStorageFile) {
                //未处理
            }

            @Override
            public void onRenameFile(CloudStorageFile cloudStorageFile) {
                //未处理
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollTop = false;
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstItemPosition == 0) {
                    // Child 0 is the first attached view, which is position 0 when that item is
                    // the first visible one.
                    View childView = recyclerView.getChildAt(0);
                    int top = childView.getTop();
                    int topEdge = recyclerView.getPaddingTop();
                    if (top >= topEdge) {
                        scrollTop = true;
                    }
                }
            }
        });

        // Tapping the status view, for example after a failed load, shows loading again and
        // retries through start().
        loadStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadStatusView.startLoading();
                start();
            }
        });

        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                //是否能刷新
                return canPullDown && scrollTop && !mutilSelect;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                start();
            }
        });
    }

    /**
     * Confirming wraps the single file in a list and uses the same removal path as the bottom bar.
     */
    private void showRemoveDialog(final CloudStorageFile cloudStorageFile) {
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .content(R.string.tv_content_confirm_remove_bookmark)
                .contentColorRes(R.color.gray_file_name)
                .positiveText(R.string.confirm)
                .positiveColorRes(R.color.blue_storage)
                .negativeText(R.string.cancel)
                .negativeColorRes(R.color.blue_storage)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        ArrayList<CloudStorageFile> deleteFileList = new ArrayList<>();
                        deleteFileList.add(cloudStorageFile);
                        deleteBookmarkedFiles(deleteFileList);
                    }
                })
                .build();
        dialog.show();
    }

    /**
     * Delivered on the main thread, so start() can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshFavoriteEvent event) {
        start();
    }

    @Override
    public void onLoadMoreRequested() {
        checkFileFolder(fileEntity, false);
    }

    @Override
    protected void start() {
        if (null == fileEntity) {
            getBookmarkedFilesList();
        } else {
            checkFileFolder(fileEntity, true);
        }
    }

    /**
     * 获取收藏列表
     */
    private void getBookmarkedFilesList() {
        // The bookmark list comes from one call, with Integer.MAX_VALUE where checkFileFolder
        // passes its page size.
        if (mutilSelect) {//多选时直接使用传入的文件列表
            QuickAdapterUtil.handAdapterLoadComplete(recyclerView, loadStatusView, adapter,
                    cloudStorageFileArrayList, true, Integer.MAX_VALUE);
        } else {
            Disposable disposable = CloudStorageHelper.getBookmarkedFilesList(boxNetServer)
                    .subscribeWith(new CloudStorageSubscriber<List<CloudStorageFile>>() {
                        @Override
                        public void onNext(List<CloudStorageFile> data) {
                            super.onNext(data);
                            // The refresh header is closed on both success and error so a
                            // pull-down never stays open.
                            ptrFrameLayout.refreshComplete();
                            QuickAdapterUtil.handAdapterLoadComplete(recyclerView, loadStatusView, adapter,
                                    data, true, Integer.MAX_VALUE);
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            t.printStackTrace();
                            ptrFrameLayout.refreshComplete();
                            loadStatusView.loadComplete(false);
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                        }
                    });
            // Kept by the base class together with the other requests of this fragment.
            addDisposable(disposable);
        }
    }

    /**
     * refresh : 是否刷新
     */
    private void checkFileFolder(FileEntity fileEntity, final boolean refresh) {
        // Remembers the page before this call so a failed refresh can put it back. A refresh sets
        // pageNum to 1 and disables load-more while it runs; a load-more increments pageNum and
        // blocks pull-down.
        final int loadedPageNum = pageNum;
        if (refresh) {
            adapter.setEnableLoadMore(false);
            loadStatusView.startLoading();
            pageNum = 1;
        } else {
            pageNum++;
            canPullDown = false;
        }
        // Requests pageSize entries starting at (pageNum - 1) * pageSize; after a refresh that is
        // 20 entries from offset 0, and a load-more from page 2 asks from offset 40.
        Disposable disposable = CloudStorageHelper.retrieveMetadata("eyutong_disk_book_mark", boxNetServer, fileEntity, (pageNum - 1) * pageSize, pageSize, null, null, false)
                .subscribeWith(new CloudStorageSubscriber<List<CloudStorageFile>>() {
                    @Override
                    public void onNext(List<CloudStorageFile> data) {
                        super.onNext(data);
                        ptrFrameLayout.refreshComplete();
                        // Load-more is re-enabled only after a refresh, since only a refresh
                        // disabled it.
                        if (refresh) {
                            adapter.setEnableLoadMore(true);
                        }
                        canPullDown = true;
                        // The refresh flag tells the helper whether to replace the rows or append
                        // to them.
                        QuickAdapterUtil.handAdapterLoadComplete(recyclerView, loadStatusView, adapter, data, refresh, pageSize);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        ptrFrameLayout.refreshComplete();
                        canPullDown = true;
                        // Marked as failed for every error, including a failed refresh.
                        adapter.loadMoreFail();
                        // Evaluated after pageNum has changed, so it holds after a refresh (set to
                        // 1) but not after a load-more, which has made it at least 2.
                        if (pageNum <= 1) {
                            loadStatusView.loadComplete(false);
                            if (t instanceof CloudStorageLenovException) {
                                CloudStorageLenovException lenovException = (CloudStorageLenovException) t;
                                // Results 404 and 500 are shown as an empty list carrying the
                                // exception's message rather than as a failed load.
                                if (lenovException.getResultCode() == 404 || lenovException.getResultCode() == 500) {
                                    loadStatusView.loadComplete(true);
                                    //设置空数据界面
                                    loadStatusView.setEmptyString(lenovException.getMessage());
                                    loadStatusView.setEmptyImageResource(R.drawable.iv_empty_data);
                                }
                                Logger.t(TAG).e("erroCode:" + lenovException.getResultCode());
                            }
                        }
                        // A load-more has its increment undone. A failed refresh goes back to the
                        // pages still in the list and turns load-more on again.
                        if (!refresh) {
                            pageNum--;
                        } else {
                            pageNum = loadedPageNum;
                            adapter.setEnableLoadMore(true);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
        addDisposable(disposable);
    }

    /**
     * 删除收藏
     *
     * @param selectFiles 选中的文件数据
     */
    private void deleteBookmarkedFiles(final ArrayList<CloudStorageFile> selectFiles) {
        // An empty selection returns before the loading dialog is shown.
        if (selectFiles.isEmpty()) {
            return;
        }
        showLodingDialog();
        Disposable disposable = CloudStorageHelper.deleteBookmarkedFiles(boxNetServer, selectFiles)
                .subscribeWith(new CloudStorageSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean success) {
                        super.onNext(success);
                        dismissLodingDialog();
                        // Only a true result changes the list; false and errors leave the rows and
                        // selection as they are and show the failure toast.
                        if (success) {
                            ToastUtil.show(getString(R.string.toast_delete_favorite_success));
                            removeSelectFile(selectFiles);
                            adapter.clearMutilSelect();
                            //通知收藏刷新
                            EventBus.getDefault().post(new RefreshFavoriteEvent());
                            // A selection screen hosted in FileFloderActivity is closed once its
                            // bookmarks are gone.
                            if (mutilSelect && getActivity() instanceof FileFloderActivity){
                                getActivity().finish();
                            }
                        } else {
                            ToastUtil.show(getString(R.string.toast_delete_favorite_fail));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissLodingDialog();
                        ToastUtil.show(getString(R.string.toast_delete_favorite_fail));
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
        addDisposable(disposable);
    }

    /**
     * 移除选择的文件
     */
    private void removeSelectFile(List<CloudStorageFile> selectFile) {
        // Positions not found (-1) are skipped, and the rest are sorted high to low so each
        // removal notice leaves the lower indices valid; positions 2 and 5 are notified as 5, then
        // 2.
        List<Integer> removePostionList = new ArrayList<Integer>();
        for (CloudStorageFile cloudStorageFile : selectFile) {
            int position = adapter.getParentPosition(cloudStorageFile);
            Logger.t(TAG).d("addItemRemoved:" + position);
            if (position != -1) {
                removePostionList.add(position);
            }
        }
        Collections.sort(removePostionList, new Comparator<Integer>() {
            @Override
            public int compare(Integer arg0, Integer arg1) {
                return arg1.compareTo(arg0);
            }
        });
        for (Integer removePosition : removePostionList) {
            Logger.t(TAG).d("notifyItemRemoved:" + removePosition);
            adapter.notifyItemRemoved(removePosition);
        }
        // The rows are then dropped from the adapter's data by equality with the given files.
        adapter.getData().removeAll(selectFile);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters even in folder mode, where onViewCreated did not register.
        EventBus.getDefault().unregister(this);
    }
}
