/*
 * Sets up a RecyclerView from data binding attributes. setAdapter pushes the item binding, the
 * click and long-click commands, the ripple flag and the view's current layout manager into a
 * BaseRecyclerViewAdapter. It attaches that adapter only when the view holds a different one, and
 * adds at most one RecyclerViewDivider. setLayoutManager builds the manager from a factory.
 * setAdapter reads recyclerView.getLayoutManager() at the moment it runs, so the adapter gets
 * whatever manager the view holds then.
 */
package com.prideren.baselibrary.binding.recyclerview;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.support.v7.widget.RecyclerView;

import com.prideren.baselibrary.binding.LayoutManagers;
import com.prideren.baselibrary.binding.command.ReplyCommand;
import com.prideren.baselibrary.binding.item.ItemViewBinding;
import com.prideren.baselibrary.util.AppUtil;

/**
 * Binding adapters of a plain RecyclerView: its adapter, item layout, divider, item commands and
 * layout manager.
 */
public class RecyclerViewBindingAdapter {

    /**
     * With requireAll false, the binding calls this when any one attribute is set. Absent
     * attributes arrive as null, or as false for disableRipple. itemBinding and adapter are still
     * required and throw below when missing.
     */
    @BindingAdapter(value = {"itemBinding",
            "adapter",
            "divider",
            "onItemClick",
            "onItemLongClick",
            "disableRipple"}, requireAll = false)
    public static <T> void setAdapter(RecyclerView recyclerView, ItemViewBinding<T> itemBinding,
                                      BaseRecyclerViewAdapter<T> adapter, Divider divider,
                                      ReplyCommand<T> onItemClickCommand, ReplyCommand<T> onItemLongClickCommand,
                                      boolean disableRipple) {
        if (itemBinding == null) {
            throw new IllegalArgumentException("itemBinding must not be null");
        }
        if (adapter == null) {
            throw new IllegalArgumentException("adapter must not be null");
        }
        // The click command is set even when null, so a layout without onItemClick clears a click
        // command set earlier.
        adapter.setItemClick(onItemClickCommand);
        // a layout that binds no long click leaves the one the screen set on the adapter
        if (onItemLongClickCommand != null) {
            adapter.setItemLongClick(onItemLongClickCommand);
        }
        adapter.disableRipple(disableRipple);
        adapter.setItemBinding(itemBinding);
        adapter.setLayoutManager(recyclerView.getLayoutManager());
        // A rebind that passes the same adapter leaves the RecyclerView's adapter as it is.
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        }
        if (divider != null) {
            // A divider is added once; a later rebind with a divider does not stack another one.
            for (int i = 0; i < recyclerView.getItemDecorationCount(); i++) {
                if (recyclerView.getItemDecorationAt(i) instanceof RecyclerViewDivider) {
                    return;
                }
            }
            Context context = recyclerView.getContext().getApplicationContext();
            RecyclerViewDivider recyclerViewDivider;
            // A drawable id other than Divider.NONE_VALUE takes precedence. Otherwise a bar is
            // drawn, its thickness taken from the dimension resource and its colour from the
            // colour resource when one is given. The colour is resolved through AppUtil, which
            // must have been initialised.
            if (Divider.NONE_VALUE != divider.getDrawableId()) {
                recyclerViewDivider = new RecyclerViewDivider(recyclerView.getContext(), divider.getDrawableId());
            } else {
                // With no colour resource, the Paint colour is Divider.NONE_VALUE as it stands.
                int color = Divider.NONE_VALUE;
                if (Divider.NONE_VALUE != divider.getDividerColorResId()) {
                    color = AppUtil.getInstance().getColorFromResource(divider.getDividerColorResId());
                }
                recyclerViewDivider = new RecyclerViewDivider(context.getResources().getDimensionPixelOffset(divider.getDividerDimenResId()), color);
            }
            recyclerView.addItemDecoration(recyclerViewDivider);
        }
    }

    @BindingAdapter("layoutManager")
    public static void setLayoutManager(RecyclerView recyclerView, LayoutManagers.LayoutManagerFactory layoutManagerFactory) {
        // The factory must be non-null; the manager it creates replaces any manager already on the
        // view.
        recyclerView.setLayoutManager(layoutManagerFactory.create(recyclerView));
    }
}
