/*
 * Data-binding adapter that wires a PtrRecyclerView. It hooks pull-to-refresh and load-more to
 * commands, and gives the BaseRecyclerViewAdapter its item binding and click command. It then
 * wraps that adapter in a PtrRecyclerAdapter set on the inner RecyclerView and adds an optional
 * divider. A second adapter sets the inner RecyclerView's layout manager from a factory.
 */
package com.prideren.baselibrary.binding.recyclerview;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.support.v7.widget.RecyclerView;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.prideren.baselibrary.binding.LayoutManagers;
import com.prideren.baselibrary.binding.command.ReplyCommand;
import com.prideren.baselibrary.binding.item.ItemViewBinding;
import com.prideren.baselibrary.util.AppUtil;
import com.prideren.baselibrary.widget.prview.PtrRecyclerAdapter;
import com.prideren.baselibrary.widget.prview.PtrRecyclerView;

/**
 *
 * @描述: PtrRecyclerViewBindingAdapter
 */

    public class PtrRecyclerViewBindingAdapter {

    @BindingAdapter(value = {"itemBinding",
            "adapter",
            "divider",
            "onItemClick",
            "onLoadMore",
            "onRefresh"}, requireAll = false)
    public static <T> void setAdapter(PtrRecyclerView ptrRecyclerView, ItemViewBinding<T> itemBinding,
                                      BaseRecyclerViewAdapter<T> adapter, Divider divider,
                                      ReplyCommand<T> onItemClickCommand, ReplyCommand onLoadMore, ReplyCommand onRefresh) {
        // The application context resolves the divider's dimension; the drawable divider uses the
        // view's own context.
        final Context context = ptrRecyclerView.getContext().getApplicationContext();
        final RecyclerView recyclerView = ptrRecyclerView.getRecyclerView();


        // Both are required even with requireAll false, since the adapter binds rows through
        // itemBinding.
        if (itemBinding == null) {
            throw new IllegalArgumentException("itemBinding must not be null");
        }
        if (adapter == null) {
            throw new IllegalArgumentException("adapter must not be null");
        }

        ptrRecyclerView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                try {
                    // With no onRefresh attribute this is null; the exception is caught and only
                    // printed, the same as for onLoadMore below.
                    onRefresh.execute(frame);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ptrRecyclerView.setOnLoadMoreListener(() -> {
            try {
                onLoadMore.execute(ptrRecyclerView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // A null click command is stored as is; the adapter's click listener checks for null.
        adapter.setItemClick(onItemClickCommand);
        // Set before setAdapter so view type and bind calls find an item binding.
        adapter.setItemBinding(itemBinding);        //binding item和adapter
        PtrRecyclerAdapter ptrRecyclerAdapter = new PtrRecyclerAdapter(adapter);
        recyclerView.setAdapter(ptrRecyclerAdapter);
        if (divider != null) {
            RecyclerViewDivider recyclerViewDivider;
            // A drawable id other than -1 wins; otherwise thickness and color come from resources,
            // e.g. Divider(dimenRes, -1) gives a divider with color -1 and the dimension's pixel
            // thickness.
            if (Divider.NONE_VALUE != divider.getDrawableId()) {
                recyclerViewDivider = new RecyclerViewDivider(recyclerView.getContext(), divider.getDrawableId());
            } else {
                int color = Divider.NONE_VALUE;
                if (Divider.NONE_VALUE != divider.getDividerColorResId()) {
                    color = AppUtil.getInstance().getColorFromResource(divider.getDividerColorResId());
                }
                recyclerViewDivider = new RecyclerViewDivider(context.getResources().getDimensionPixelOffset(divider.getDividerDimenResId()), color);
            }
            recyclerView.addItemDecoration(recyclerViewDivider);
        }
    }

    /**
     * RecyclerView需要自定义LayoutManager的方式
     */
    @BindingAdapter("layoutManager")
    public static void setLayoutManager(PtrRecyclerView ptrRecyclerView, LayoutManagers.LayoutManagerFactory layoutManagerFactory) {
        // The factory builds the manager from the inner RecyclerView itself.
        ptrRecyclerView.getRecyclerView().setLayoutManager(layoutManagerFactory.create(ptrRecyclerView.getRecyclerView()));
    }

}
