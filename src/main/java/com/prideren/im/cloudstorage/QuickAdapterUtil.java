/*
 * Applies one page of loaded items to a BaseQuickAdapter and decides how its load-more footer
 * ends. Both methods run the same steps and differ only in item type: a refresh replaces the list
 * and marks the status view complete, while a later page is appended. A full page leaves load-more
 * open and a short one ends it. For a short first page the end call is deferred so the laid-out
 * list can be measured first.
 */
package com.prideren.im.cloudstorage;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.orhanobut.logger.Logger;
import com.prideren.im.cloudstorage.bean.CloudStorageFile;
import com.prideren.im.ui.widget.LoadStatusView;

import java.util.List;

public class QuickAdapterUtil {
    private static final String TAG = "QuickAdapterUtil";

    /**
     * data must be non-null since its size is read; a page of exactly pageSize items counts as
     * full, so load-more stays open even if nothing follows.
     */
    public static void handAdapterLoadComplete(final RecyclerView recyclerView, LoadStatusView loadStatusView, final BaseQuickAdapter<CloudStorageFile, BaseViewHolder> adapter, final List<CloudStorageFile> data, boolean isRefresh, final int pageSize) {
        if (isRefresh) {
            adapter.setNewData(data);
            loadStatusView.loadComplete(true);
        } else {
            adapter.addData(data);
        }
        if (data.size() < pageSize) {
            if (isRefresh) {
                // Load-more stays off until the posted check runs, and the 200 ms delay gives the
                // list time to lay out the new items before positions and sizes are read.
                adapter.setEnableLoadMore(false);
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(recyclerView==null){
                            return;
                        }
                        adapter.setEnableLoadMore(true);
                        // The cast requires a LinearLayoutManager; any other layout manager throws
                        // ClassCastException here.
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int lastVisiableItem = layoutManager.findLastCompletelyVisibleItemPosition();
                        Logger.t(TAG).d("LastCompletelyVisibleItemPosition():" + lastVisiableItem + ",data.size():" + data.size());
                        // Equality means the last new item is fully on screen. With empty data
                        // both sides are -1, getChildAt(-1) returns null, and the null branch ends
                        // load-more.
                        if (lastVisiableItem == data.size() - 1) {
                            View childView = recyclerView.getChildAt(lastVisiableItem);
                            if (childView == null) {
                                Logger.t(TAG).e("childView==null,lastVisiableItem:" + lastVisiableItem + ",data.size():" + data.size());
                                adapter.loadMoreEnd(false);
                            } else {
                                // Holds the child's bottom edge despite its name. For example,
                                // bottom 900, height 100 and list height 1000 give 900 + 200 >
                                // 1000, so the item counts as near the bottom.
                                int top = childView.getBottom();
                                int height = childView.getHeight();
                                int parentBottom = recyclerView.getHeight();
                                boolean isAlmostBottom = false;
                                if (top + 2 * height > parentBottom) {
                                    isAlmostBottom = true;
                                }
                                Logger.t(TAG).d(top + "+" + 2 * height + ">" + parentBottom + "," + isAlmostBottom);
                                // The flag is BaseQuickAdapter's gone argument: true hides the
                                // end-of-list view when the list ends well above the bottom, and
                                // false keeps it visible.
                                if (isAlmostBottom) {
                                    adapter.loadMoreEnd(false);
                                } else {
                                    adapter.loadMoreEnd(true);
                                }
                            }
                        } else {
                            adapter.loadMoreEnd(false);
                        }
                    }
                }, 200);
            } else {
                // A short page that is appended ends load-more at once, without the deferred
                // measurement.
                adapter.loadMoreEnd(false);
            }
        } else {
            // A full page marks this load finished and leaves load-more enabled for the next page.
            adapter.loadMoreComplete();
        }
    }

    /**
     * Same flow as handAdapterLoadComplete for expandable lists of MultiItemEntity; the count
     * compared with pageSize is the size of the loaded page passed in.
     */
    public static void handExpandableAdapterLoadComplete(final RecyclerView recyclerView, LoadStatusView loadStatusView, final BaseQuickAdapter<MultiItemEntity, BaseViewHolder> adapter, final List<MultiItemEntity> data, boolean isRefresh, final int pageSize) {
        if (isRefresh) {
            adapter.setNewData(data);
            loadStatusView.loadComplete(true);
        } else {
            adapter.addData(data);
        }
        if (data.size() < pageSize) {
            if (isRefresh) {
                adapter.setEnableLoadMore(false);
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(recyclerView==null){
                            return;
                        }
                        adapter.setEnableLoadMore(true);
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int lastVisiableItem = layoutManager.findLastCompletelyVisibleItemPosition();
                        Logger.t(TAG).d("LastCompletelyVisibleItemPosition():" + lastVisiableItem + ",data.size():" + data.size());
                        if (lastVisiableItem == data.size() - 1) {
                            View childView = recyclerView.getChildAt(lastVisiableItem);
                            if (childView == null) {
                                Logger.t(TAG).e("childView==null,lastVisiableItem:" + lastVisiableItem + ",data.size():" + data.size());
                                adapter.loadMoreEnd(false);
                            } else {
                                // For example, bottom 600, height 80 and list height 1200 give 600
                                // + 160 = 760, not above 1200, so the list ends well clear of the
                                // bottom and the end view is hidden.
                                int top = childView.getBottom();
                                int height = childView.getHeight();
                                int parentBottom = recyclerView.getHeight();
                                boolean isAlmostBottom = false;
                                if (top + 2 * height > parentBottom) {
                                    isAlmostBottom = true;
                                }
                                Logger.t(TAG).d(top + "+" + 2 * height + ">" + parentBottom + "," + isAlmostBottom);
                                if (isAlmostBottom) {
                                    adapter.loadMoreEnd(false);
                                } else {
                                    adapter.loadMoreEnd(true);
                                }
                            }
                        } else {
                            adapter.loadMoreEnd(false);
                        }
                    }
                }, 200);
            } else {
                adapter.loadMoreEnd(false);
            }
        } else {
            adapter.loadMoreComplete();
        }
    }
}
