/*
 * Shows one folder level of cloud storage as a paged, pull-to-refresh list where the user picks a
 * destination folder for files chosen earlier, then moves them there. The arguments carry the
 * folder to list and the files being moved. initData reads them, initView builds the adapter and
 * refresh header, and initEvent wires clicks, scrolling and refresh. Tapping a row opens a new
 * instance for that subfolder, and checking a row posts a MoveFileEvent. MoveFileEvent posts that
 * match this folder's path either move the files into the first selected folder or open the
 * create-folder dialog. Listing goes through getPersonalFiles, which pages by offset, drops the
 * folders being moved and fills the adapter.
 */
package com.prideren.im.cloudstorage.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalsatec.api.remote.BoxNetServer;
import com.zalsatec.api.remote.FileEntity;
import com.zalsatec.api.remote.IBoxNetServer;
import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.im.R;
import com.prideren.im.cloudstorage.CloudStorageHelper;
import com.prideren.im.cloudstorage.CloudStorageSubscriber;
import com.prideren.im.cloudstorage.adapter.CloudStorageFileAdapter;
import com.prideren.im.cloudstorage.adapter.CloudStorageFileSwipeAdapter;
import com.prideren.im.cloudstorage.base.CloudStorageBaseFragment;
import com.prideren.im.cloudstorage.bean.CloudStorageFile;
import com.prideren.im.cloudstorage.event.MoveFileEvent;
import com.prideren.im.ui.widget.CarPtrHeader;
import com.prideren.im.ui.widget.LoadStatusView;
import com.prideren.im.ui.widget.itemdecoration.HorizontalDividerItemDecoration;
import com.prideren.im.util.CommonSubscriber;
import com.prideren.im.util.ToastUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Publisher;

/**
 * Also serves as the adapter's load-more listener, so reaching the list end calls
 * onLoadMoreRequested.
 */
public class MoveFileFragment extends CloudStorageBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private final String TAG = "MoveFileFragment";

    private LoadStatusView loadStatusView;
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout ptrFrameLayout;

    private IBoxNetServer boxNetServer;
    private CloudStorageFileAdapter adapter;
    /**
     * Files and folders being moved. The same list is passed to every child instance opened by a
     * row tap, and folders in it are filtered out of each listing.
     */
    ArrayList<CloudStorageFile> moveCloudStorageFiles;

    /**
     * One-based page index; the request offset is (pageNum - 1) * pageSize, so page 3 starts at
     * item 40.
     */
    private int pageNum = 1;
    private final int pageSize = 20;
    /**
     * Number of entries left after filtering in the last response. It is compared with pageSize to
     * decide how paging continues.
     */
    private int resultSize = 0;
    /**
     * True when the server's unfiltered page was full (at least pageSize entries), even if
     * filtering then shrank it.
     */
    private boolean canLoadMore = true;
    /**
     * Cleared while a load-more request runs so that a refresh cannot start alongside it. It is
     * set again on success or error.
     */
    private boolean canPullDown = true;
    /**
     * Kept up to date by the scroll listener; a pull-to-refresh needs both this flag and
     * canPullDown.
     */
    private boolean scrollTop = true;

    /**
     * Folder listed by this instance. Incoming events are matched against its path, and new
     * folders are created inside it.
     */
    private FileEntity currentFileEntity;

    /**
     * Packs the folder and the moved-file list into arguments under the two keys that initData
     * reads back.
     */
    public static MoveFileFragment getInstance(FileEntity parentPath, ArrayList<CloudStorageFile> moveCloudStorageFiles) {
        MoveFileFragment instence = new MoveFileFragment();
        Bundle args = new Bundle();
        args.putSerializable("key_file_entity_list", moveCloudStorageFiles);
        args.putSerializable("key_file_entity", parentPath);
        instence.setArguments(args);
        return instence;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers for MoveFileEvent posts. This is paired with the unregister call in
        // onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_move_file;
    }

    @Override
    protected void initData(Bundle saveInstance) {
        // Each instance builds its own remote client, which every list, create and move request
        // below goes through.
        boxNetServer = new BoxNetServer(getActivity());

        Bundle args = getArguments();
        // Relies on arguments set by getInstance; both keys must be present for later calls to
        // work.
        currentFileEntity = (FileEntity) args.getSerializable("key_file_entity");
        moveCloudStorageFiles = (ArrayList<CloudStorageFile>) args.getSerializable("key_file_entity_list");
    }

    @Override
    protected void initView(View rootView) {
        ptrFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_frame_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        CarPtrHeader header = new CarPtrHeader(getActivity());
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
        ptrFrameLayout.setDurationToClose(300);
        ptrFrameLayout.setDurationToCloseHeader(300);

        // Starts empty; rows arrive only through getPersonalFiles.
        adapter = new CloudStorageFileAdapter(this, new ArrayList<CloudStorageFile>());
        loadStatusView = new LoadStatusView(getActivity());
        // The empty view shows loading until the first refresh result calls loadComplete.
        loadStatusView.startLoading();
        loadStatusView.setEmptyImageResource(R.drawable.iv_empty_data);
        loadStatusView.setEmptyString(getString(R.string.tv_empty_data));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).drawable(R.drawable.divider_cloud_storage).build());
        adapter.setEmptyView(loadStatusView);
        // Turns on the multi-select mode whose select containers are handled by the child-click
        // listener below.
        adapter.setMutilSelect(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
    }

    @Override
    protected void initEvent() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Row data comes from the tag on the clicked view; a null tag means the tap is
                // ignored.
                CloudStorageFile cloudStorageFile = (CloudStorageFile) view.getTag();
                if (cloudStorageFile != null) {
                    // Clears this level's selection before opening the subfolder, then posts an
                    // event built with 1 that carries the tapped folder. It then opens a child
                    // instance for that folder without hiding this one, passing the same
                    // moved-file list.
                    MoveFileFragment.this.adapter.clearMutilSelect();
                    MoveFileEvent moveFileEvent = new MoveFileEvent(1);
                    moveFileEvent.setParentFilePath(cloudStorageFile.getFileEntity());
                    EventBus.getDefault().post(moveFileEvent);
                    extraTransaction().startDontHideSelf(getInstance(cloudStorageFile.getFileEntity(), moveCloudStorageFiles));
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CloudStorageFile cloudStorageFile = (CloudStorageFile) view.getTag();
                if (cloudStorageFile == null) {
                    return;
                }
                // Only the select container toggles the row. The row is redrawn, and the file is
                // then handed to the adapter's singleFileSelect with its position.
                if (view.getId() == R.id.ll_select_container) {
                    cloudStorageFile.setSelect(!cloudStorageFile.isSelect());
                    adapter.notifyItemChanged(position);
                    MoveFileFragment.this.adapter.singleFileSelect(position, cloudStorageFile);
                }
            }
        });

        adapter.setFileSelectCheckListener(new CloudStorageFileSwipeAdapter.IOnFileSelectCheckListener() {
            @Override
            public void onFileCheckfinish(boolean isSelect) {
                MoveFileEvent moveFileEvent = new MoveFileEvent(0);
                moveFileEvent.setParentFilePath(currentFileEntity);
                moveFileEvent.setSelectEmptyFile(isSelect);
                EventBus.getDefault().post(moveFileEvent);
            }

            @Override
            public void onBookmarkFile(CloudStorageFile cloudStorageFile) {

            }

            @Override
            public void onRenameFile(CloudStorageFile cloudStorageFile) {

            }

            @Override
            public void onMoveFileTo(CloudStorageFile cloudStorageFile) {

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
                // Reset on every scroll and set again only when the first item's top is not above
                // the top padding. For example, with 8 px of padding, a child top of 8 keeps
                // refresh enabled and a child top of 3 disables it.
                scrollTop = false;

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Pull-to-refresh is allowed only while the first item is fully at the top
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstItemPosition == 0) {
                    View firstItemView = recyclerView.getChildAt(0);
                    int childTop = firstItemView.getTop();
                    int padTop = recyclerView.getPaddingTop();
                    if (childTop >= padTop) {
                        scrollTop = true;
                    }
                }


            }
        });

        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is refused while a load-more request is running or while the list is
                // scrolled away from the top.
                return canPullDown && scrollTop;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull restarts loading from page 1 through start.
                start();
            }
        });
    }


    @Override
    public void onLoadMoreRequested() {
        // Appends the next page.
        getPersonalFiles(false);
    }

    @Override
    protected void start() {
        // Reloads from page 1 and replaces the list.
        getPersonalFiles(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MoveFileEvent moveFileEvent) {
        FileEntity eventEntity = moveFileEvent.getParentFilePath();
        if (!TextUtils.equals(eventEntity.path, currentFileEntity.path)) {
            return;
        }
        if (moveFileEvent.isConfirmEvent()) {
            // Only the first selected entry is used as the destination; when nothing is selected,
            // the confirm does nothing.
            ArrayList<CloudStorageFile> checkCloudStorageFiles = adapter.getSelectFile();
            if (checkCloudStorageFiles.isEmpty()) {
                return;
            }

            FileEntity selectFileEntity = checkCloudStorageFiles.get(0).getFileEntity();
            moveFiles(selectFileEntity);
        } else if (moveFileEvent.isCreatFloderEvent()) {
            showInputDialog();
        }
    }

    /**
     * Loads one page into the adapter. With pulldown true it resets to page 1 and replaces the
     * list; with false it advances pageNum and appends. loadedPageNum keeps the page count from
     * before the call so that a failed refresh can restore it.
     */
    private void getPersonalFiles(final boolean pulldown) {
        final int loadedPageNum = pageNum;
        if (pulldown) {
            pageNum = 1;
            // Load-more is switched off for the duration of a refresh so that both cannot run at
            // once.
            adapter.setEnableLoadMore(false);
            adapter.clearMutilSelect();
        } else {
            // Blocks pull-to-refresh until this load-more request finishes.
            canPullDown = false;
            pageNum++;
        }
        // For example, when pageNum is 2 the request asks for 20 entries starting at offset 20.
        Disposable disposable = CloudStorageHelper.retrieveMetaMoveDir(boxNetServer, currentFileEntity, (pageNum - 1) * pageSize, pageSize, null, null)
                .compose(new FlowableTransformer<List<CloudStorageFile>, List<CloudStorageFile>>() {
                    @Override
                    public Publisher<List<CloudStorageFile>> apply(@NonNull Flowable<List<CloudStorageFile>> upstream) {
                        return upstream.flatMap(new Function<List<CloudStorageFile>, Publisher<List<CloudStorageFile>>>() {
                            @Override
                            public Publisher<List<CloudStorageFile>> apply(@NonNull List<CloudStorageFile> resultCloudStorageFileList) throws Exception {
                                // Decided from the unfiltered size. With 20 entries that include 2
                                // moved folders, canLoadMore is true but resultSize becomes 18.
                                canLoadMore = resultCloudStorageFileList.size() >= pageSize ? true : false;

                                final List<CloudStorageFile> filterStorageFileList = new ArrayList<>();
                                if (!resultCloudStorageFileList.isEmpty()) {
                                    // Leave out the folders that are being moved themselves
                                    Observable.fromIterable(resultCloudStorageFileList).filter(new Predicate<CloudStorageFile>() {
                                        @Override
                                        public boolean test(@NonNull CloudStorageFile cloudStorageFile) throws Exception {
                                            boolean isMoveDir = false;
                                            // Matches by neid, and only against moved entries that
                                            // are folders; moved plain files never hide a row.
                                            for (CloudStorageFile moveStorageFile : moveCloudStorageFiles) {
                                                if (moveStorageFile.isDir() && moveStorageFile.getFileEntity().neid == cloudStorageFile.getFileEntity().neid) {
                                                    isMoveDir = true;
                                                }
                                            }
                                            return !isMoveDir;
                                        }
                                    }).subscribe(new ResourceObserver<CloudStorageFile>() {
                                        @Override
                                        public void onNext(@NonNull CloudStorageFile cloudStorageFile) {
                                            Logger.t(TAG).d("添加文件夹cloudStorageFile:" + cloudStorageFile.getFileName());

                                            filterStorageFileList.add(cloudStorageFile);
                                        }

                                        @Override
                                        public void onError(@NonNull Throwable e) {

                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                                }

                                resultSize = filterStorageFileList.size();

                                Logger.t(TAG).d("resultSize:" + resultSize);
                                return RxUtil.createData(filterStorageFileList);
                            }
                        });
                    }
                })
                .compose(RxUtil.<List<CloudStorageFile>>rxSchedulerHelper())
                .subscribeWith(new CloudStorageSubscriber<List<CloudStorageFile>>() {
                    @Override
                    public void onNext(final List<CloudStorageFile> data) {
                        super.onNext(data);
                        // Success ends the refresh animation and allows pulling again, whichever
                        // mode this request used.
                        ptrFrameLayout.refreshComplete();
                        canPullDown = true;
                        if (pulldown) {
                            // A refresh replaces all rows and takes the empty view out of its
                            // loading state.
                            adapter.setNewData(data);
                            loadStatusView.loadComplete(true);
                        } else {
                            adapter.addData(data);
                        }

                        // resultSize counts filtered rows, so a full server page with moved
                        // folders removed also takes this branch.
                        if (resultSize < pageSize) {
                            if (pulldown) {
                                adapter.setEnableLoadMore(false);
                                // After a 200 ms delay, this turns load-more back on and uses the
                                // last fully visible row to choose between fetching more,
                                // finishing paging and ending the list.
                                recyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (recyclerView == null) {
                                            return;
                                        }
                                        adapter.setEnableLoadMore(true);
                                        LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                        int lastVisiableItem = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
                                        Logger.t(TAG).d("LastCompletelyVisibleItemPosition():" + lastVisiableItem + ",data.size():" + data.size());
                                        // Taken when the last loaded row is fully visible. If the
                                        // server page was full but fewer than pageSize rows are
                                        // shown, the next page is fetched at once. For example, 20
                                        // entries minus 3 moved folders leaves 17 rows, which
                                        // triggers page 2.
                                        if (lastVisiableItem == (data.size() - 1)) {
                                            View lastItemView = recyclerView.getChildAt(lastVisiableItem);
                                            int itemTop = lastItemView.getBottom();//我们要知道此时item的底部已经滑到了什么位置，即底部的纵坐标。
                                            int itemHeight = lastItemView.getHeight();
                                            int parentBottom = recyclerView.getHeight();//RecyclerView的高度，也就是在其自身坐标中底部的位置。
                                            boolean isAlmostBottom = (itemTop + itemHeight * 2) > parentBottom;
                                            Logger.t(TAG).d(itemTop + "+" + itemHeight * 2 + ">" + parentBottom + "," + isAlmostBottom);

                                            if (canLoadMore) {
                                                if (adapter.getData().size() < pageSize) {
                                                    loadStatusView.startLoading();
                                                    getPersonalFiles(false);
                                                }
                                            } else if (isAlmostBottom) {
                                                adapter.loadMoreEnd(false);
                                            } else {
                                                adapter.loadMoreEnd(true);
                                            }
                                        } else {
                                            // Taken when the rows do not all fit on screen. An
                                            // empty filtered page with more pages remaining
                                            // fetches the next one.
                                            if (canLoadMore && data.isEmpty()) {
                                                getPersonalFiles(false);
                                            }
                                            if (canLoadMore && !data.isEmpty()) {
                                                adapter.loadMoreComplete();
                                            } else {
                                                adapter.loadMoreEnd(false);
                                            }
                                        }
                                    }
                                }, 200);
                            } else {
                                // A short page during load-more ends paging unless the server
                                // returned a full page.
                                if (canLoadMore) {
                                    adapter.loadMoreComplete();
                                } else {
                                    adapter.loadMoreEnd(false);
                                }
                            }
                        } else {
                            // A full filtered page keeps paging open.
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Any failure ends the refresh animation, marks load-more as failed and
                        // allows pulling again.
                        ptrFrameLayout.refreshComplete();
                        adapter.loadMoreFail();
                        dismissLodingDialog();
                        canPullDown = true;
                        // The empty view shows the failure state only when no later page had been
                        // reached.
                        if (pageNum <= 1) {
                            loadStatusView.loadComplete(false);
                        }
                        if (!pulldown) {
                            // Undoes the increment so that a retry requests the same offset again.
                            pageNum--;
                        } else {
                            // A failed refresh goes back to the pages still in the list and turns
                            // load-more on again.
                            pageNum = loadedPageNum;
                            adapter.setEnableLoadMore(true);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
        // Registered with the base fragment so that the subscription is tracked with the
        // fragment's others.
        addDisposable(disposable);
    }


    /**
     * Asks for a folder name with a text field; the entered text is passed to creatNewFloder.
     */
    private void showInputDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.tv_title_creat_folder)
                .titleColorRes(R.color.gray_file_name)
                .contentColorRes(R.color.black)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .widgetColorRes(R.color.blue_storage)
                .positiveText(R.string.confirm)
                .positiveColorRes(R.color.blue_storage)
                .input(0, 0, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@android.support.annotation.NonNull final MaterialDialog dialog, CharSequence input) {
                        creatNewFloder(input.toString());
                    }
                }).build();
        dialog.show();
    }

    /**
     * Creates the named folder inside currentFileEntity. Any boolean result shows a toast, clears
     * the selection and triggers an auto refresh, which reloads page 1 through onRefreshBegin.
     */
    private void creatNewFloder(String newFloderName) {
        showLodingDialog();
        Disposable disposable = CloudStorageHelper.creatDir(boxNetServer, newFloderName, currentFileEntity)
                .subscribeWith(new CommonSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean creatDirSuccess) {
                        super.onNext(creatDirSuccess);
                        dismissLodingDialog();
                        ToastUtil.show(creatDirSuccess ? getString(R.string.toast_creat_folder_success) : getString(R.string.toast_creat_folder_fail));
                        adapter.clearMutilSelect();
                        ptrFrameLayout.autoRefresh();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissLodingDialog();
                        ToastUtil.show(getString(R.string.toast_creat_folder_fail));
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Moves every entry in moveCloudStorageFiles into the chosen folder. A true result sets
     * RESULT_OK and finishes the host activity; a false result or an error keeps the screen and
     * shows a failure toast.
     */
    private void moveFiles(final FileEntity selectFileEntity) {
        showLodingDialog();
        Disposable disposable = CloudStorageHelper.moveFiles(boxNetServer, moveCloudStorageFiles, selectFileEntity)
                .subscribeWith(new CommonSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean moveFileResult) {
                        super.onNext(moveFileResult);
                        dismissLodingDialog();
                        if (moveFileResult) {
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                            ToastUtil.show(R.string.toast_move_file_success);
                        } else {
                            ToastUtil.show(R.string.toast_move_file_fail);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissLodingDialog();
                        ToastUtil.show(R.string.toast_move_file_fail);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
        addDisposable(disposable);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Clears this level's selection before back navigation is handled.
        adapter.clearMutilSelect();
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onViewCreated, so the instance stops receiving events once
        // its view is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
