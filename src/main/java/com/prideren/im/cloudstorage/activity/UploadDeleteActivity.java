/*
 * Shows the stored upload records as a multi-select list and deletes the chosen ones, returning
 * RESULT_OK to the caller once a deletion pass emits. start loads the records from
 * CloudStorageRepository on the io scheduler and hands them to the adapter on the main thread.
 * Tapping an item toggles its isSelect flag and has the adapter recheck the selection, and the
 * adapter's listener then shows or hides the bottom bar. Reselecting the bottom tab passes the
 * adapter's selected map to deleteUploadRecords, which deletes database rows, emits the removed
 * positions in descending order, updates the list and finishes. The options menu switches between
 * select-all and cancel through menuStatus.
 */
package com.prideren.im.cloudstorage.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.im.R;
import com.prideren.im.cloudstorage.CloudStorageSubscriber;
import com.prideren.im.cloudstorage.Constants;
import com.prideren.im.cloudstorage.adapter.CloudStorageFileSwipeAdapter;
import com.prideren.im.cloudstorage.adapter.UploadDeleteAdapter;
import com.prideren.im.cloudstorage.base.CloudStorageBaseActivity;
import com.prideren.im.cloudstorage.bean.CloudStorageFile;
import com.prideren.im.cloudstorage.upload.CloudStorageUpload;
import com.prideren.im.db.entity.CloudStorageFileTable;
import com.prideren.im.repository.cloudstorage.CloudStorageRepository;
import com.prideren.im.ui.widget.LoadStatusView;
import com.prideren.im.ui.widget.bottombar.BottomBar;
import com.prideren.im.ui.widget.bottombar.BottomBarTab;
import com.prideren.im.ui.widget.itemdecoration.HorizontalDividerItemDecoration;
import com.prideren.im.util.ViewUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class UploadDeleteActivity extends CloudStorageBaseActivity {
    private final String TAG = UploadDeleteActivity.class.getSimpleName();
    private ImageView ivShadow;
    private BottomBar bottomBar;
    /**
     * Assigned by UploadDeleteActivity_MembersInjector; read by start and deleteUploadRecords.
     */
    @Inject
    public CloudStorageRepository cloudStorageRepository;


    /* 1: "select all" menu shown, 2: "cancel" menu shown */
    private int menuStatus = Constants.MENU_MUTIL_CHOICE_ALL;
    private RecyclerView recyclerView;
    private UploadDeleteAdapter adapter;
    private LoadStatusView loadStatusView;
    /**
     * Package-private, so the injector in this package assigns it directly.
     */
    @Inject
    CloudStorageUpload cloudStorageUpload;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_delete;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This method runs again after every invalidateOptionsMenu, so clearing first leaves only
        // the one menu that matches menuStatus.
        menu.clear();
        MenuItem selectAllItem;
        MenuItem selectCancelItem;
        // If menuStatus holds any other value, no menu is inflated and the bar shows no item.
        switch (menuStatus) {
            case Constants.MENU_MUTIL_CHOICE_ALL:
                getMenuInflater().inflate(R.menu.menu_mutil_select_all, menu);
                selectAllItem = menu.findItem(R.id.menu_mutil_select_all);
                // An item with a custom action view takes the click itself, so the listener
                // forwards it to onOptionsItemSelected to reach the same handling as a normal menu
                // tap.
                selectAllItem.getActionView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onOptionsItemSelected(selectAllItem);
                    }
                });
                break;
            case Constants.MENU_MUTIL_CHOICE_CANCEL:
                getMenuInflater().inflate(R.menu.menu_mutil_select_cancel, menu);
                selectCancelItem = menu.findItem(R.id.menu_mutil_select_cancel);
                selectCancelItem.getActionView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onOptionsItemSelected(selectCancelItem);
                    }
                });
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each item moves to the opposite state: select-all switches to the cancel state and
        // selects everything, and cancel switches back and clears the selection.
        switch (item.getItemId()) {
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

    /**
     * Example: with menuStatus at MENU_MUTIL_CHOICE_ALL, tapping select-all calls this with
     * MENU_MUTIL_CHOICE_CANCEL, which calls selectAll(true) and then rebuilds the menu so it shows
     * the cancel item.
     */
    private void changeMutilSelectStatusTo(int toMenuStatus) {
        menuStatus = toMenuStatus;
        switch (menuStatus) {
            case Constants.MENU_MUTIL_CHOICE_ALL:
                adapter.selectAll(false);
                break;
            case Constants.MENU_MUTIL_CHOICE_CANCEL:
                adapter.selectAll(true);
                break;
            default:
                break;
        }
        // Without this, the menu would keep showing the old item even though menuStatus has
        // changed.
        invalidateOptionsMenu();
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        bottomBar = (BottomBar) findViewById(R.id.bottom_bar);
        BottomBarTab nearby = new BottomBarTab(this, R.drawable.ic_tab_delete, "删除");
        bottomBar.addItem(nearby);

        ivShadow = (ImageView) findViewById(R.id.iv_shadow_up);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.divider_cloud_storage).build());
        adapter = new UploadDeleteAdapter();
        // Multi-select is on from the start; this screen has no single-tap mode.
        adapter.setMutilSelect(true);
        recyclerView.setAdapter(adapter);
        loadStatusView = new LoadStatusView(this);
        loadStatusView.loadComplete(true);
        loadStatusView.setEmptyImageResource(R.drawable.iv_empty_data);
        loadStatusView.setEmptyString(getString(R.string.empty_upload_list));
        // The configured LoadStatusView is shown in place of the rows whenever the loaded list is
        // empty.
        adapter.setEmptyView(loadStatusView);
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

            // Deletion is triggered only by reselecting the tab; onTabSelected does nothing.
            @Override
            public void onTabReselected(int position) {
                deleteUploadRecords(adapter.getSelectFile());
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's CloudStorageFileTable comes from the item view's tag; a tap on a view
                // without a tag is ignored.
                CloudStorageFileTable cloudStorageFile = (CloudStorageFileTable) view.getTag();
                if (cloudStorageFile != null) {
                    cloudStorageFile.isSelect = !cloudStorageFile.isSelect;
                    adapter.notifyItemChanged(position);
                    // Uses the activity's adapter field, because the callback's own parameter
                    // named adapter has the base type and hides it.
                    UploadDeleteActivity.this.adapter.checkFileSelect(position, cloudStorageFile);
                }
            }
        });

        adapter.setFileSelectCheckListener(new CloudStorageFileSwipeAdapter.IOnFileSelectCheckListener() {
            @Override
            public void onFileCheckfinish(boolean isEmpty) {
                // With nothing selected, the bottom bar and its shadow are hidden, so the delete
                // tab can only be reached while something is selected.
                if (isEmpty) {
                    ViewUtil.gone(UploadDeleteActivity.this.bottomBar);
                    ViewUtil.gone(ivShadow);
                } else {
                    ViewUtil.visiable(UploadDeleteActivity.this.bottomBar);
                    ViewUtil.visiable(ivShadow);

                }
            }

            // Bookmark, move and rename are not offered on this screen, so these callbacks do
            // nothing.
            @Override
            public void onBookmarkFile(CloudStorageFile cloudStorageFile) {

            }

            @Override
            public void onMoveFileTo(CloudStorageFile cloudStorageFile) {

            }

            @Override
            public void onRenameFile(CloudStorageFile cloudStorageFile) {

            }
        });
    }

    @Override
    protected void start() {
        // The query runs on the io scheduler and results arrive on the main thread. The error
        // consumer is empty, so a failed query leaves the list unchanged.
        Disposable disposable = cloudStorageRepository.queryAllUploadFilesForSelect()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    adapter.setNewData(data);
                            /*默认展开多项*/
                    adapter.expandAll();
                }, throwable -> {
                });
        // Registered with the base activity through addDisposable instead of being kept in a
        // field.
        addDisposable(disposable);
    }


    /**
     * selectFileTables maps adapter positions to the selected rows. An empty map returns at once:
     * nothing is emitted, the result stays RESULT_CANCELED and the activity stays open.
     */
    private void deleteUploadRecords(HashMap<Integer, CloudStorageFileTable> selectFileTables) {
        if (selectFileTables.isEmpty()) return;
        /**删除数据库记录*/
        Flowable.create(new FlowableOnSubscribe<List<Integer>>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<List<Integer>> emitter) throws Exception {
                final List<Integer> removePostionList = new ArrayList<>();
                ArrayList<CloudStorageFileTable> tableArrayList = new ArrayList<>();
                for (final Integer position : selectFileTables.keySet()) {
                    Logger.t(TAG).d("addItemRemoved:" + position);
                    // Keys equal to -1 are neither deleted from the database nor notified as
                    // removed, but their rows are still dropped from the adapter data in onNext.
                    if (position != -1) {
                        removePostionList.add(position);
                        final CloudStorageFileTable deleteFileTable = selectFileTables.get(position);
                        // Rows with uploadStatus 0 first go through deleteServiceUpload, and
                        // doFinally deletes the database row whether that call succeeds or fails.
                        // These chains are subscribed but not waited on, so the positions can be
                        // emitted before they finish.
                        if (deleteFileTable.uploadStatus == 0) {
                            cloudStorageUpload.deleteServiceUpload(deleteFileTable).
                                    doFinally(new Action() {
                                        @Override
                                        public void run() throws Exception {

                                            cloudStorageRepository.deleteFile(deleteFileTable).subscribe();
                                            Logger.t(TAG).d("deleteServiceUpload:" + deleteFileTable.toString());
                                        }
                                    }).subscribe(result -> {
                                    }, throwable -> Logger.t(TAG).e(throwable, "deleteServiceUpload"));
                            continue;
                        } else {
                            // Rows with any other status are collected and deleted together in one
                            // deleteAllFile call after the loop.
                            tableArrayList.add(deleteFileTable);
                        }

                    }
                }
                if (!tableArrayList.isEmpty()) {
                    cloudStorageRepository.deleteAllFile(tableArrayList).subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            Logger.t(TAG).d("deleteServiceUpload:" + integer);
                        }
                    });
                }
                // Sorts the positions in descending order. Example: keys {1, 4, 2} become [4, 2,
                // 1], so each notifyItemRemoved happens above the positions still waiting and does
                // not shift them.
                Collections.sort(removePostionList, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer arg0, Integer arg1) {
                        return arg1.compareTo(arg0);
                    }
                });
                // Emits once and never calls onComplete, so onNext is the only place that reacts
                // to a finished pass.
                emitter.onNext(removePostionList);
            }
        }, BackpressureStrategy.BUFFER)
                .compose(RxUtil.<List<Integer>>rxSchedulerHelper())
                .subscribeWith(new CloudStorageSubscriber<List<Integer>>() {
                    @Override
                    public void onNext(List<Integer> removePostionList) {
                        super.onNext(removePostionList);
                        // Removes the selected row objects from the backing list first, then
                        // notifies each removed position in the sorted order.
                        adapter.getData().removeAll(selectFileTables.values());
                        for (Integer removePosition : removePostionList) {
                            adapter.notifyItemRemoved(removePosition);
                            Logger.t(TAG).d("notifyItemRemoved:" + removePosition);
                        }
                        // Clears the selection, marks the result as OK and closes; the finish
                        // override below passes RESULT_CODE to setResult.
                        adapter.clearMutilSelect();
                        RESULT_CODE = RESULT_OK;
                        finish();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }


    /**
     * Stays RESULT_CANCELED unless a deletion pass reaches onNext, so leaving the screen any other
     * way reports a cancel.
     */
    private int RESULT_CODE = RESULT_CANCELED;

    @Override
    public void finish() {
        // setResult must come before super.finish for the caller to receive the code.
        setResult(RESULT_CODE);
        super.finish();
    }

}
