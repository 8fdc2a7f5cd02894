/*
 * Wraps a BaseRecyclerViewAdapter so a RecyclerView can show it. View types, holders, binding and
 * item count are all delegated, so positions match the wrapped adapter one to one. An observer
 * registered in the constructor repeats each change of the wrapped adapter as the same
 * notification on this one.
 */
package com.prideren.baselibrary.widget.prview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.prideren.baselibrary.binding.item.DataBindingViewHolder;
import com.prideren.baselibrary.binding.recyclerview.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * The adapter a PtrRecyclerView's list holds: it shows the items of the wrapped
 * BaseRecyclerViewAdapter and passes its change notifications on.
 */
public class PtrRecyclerAdapter extends RecyclerView.Adapter<DataBindingViewHolder> {

    /**
     * The wrapped adapter owns the data; this class holds no items of its own.
     */
    private final BaseRecyclerViewAdapter<?> adapter;

    public PtrRecyclerAdapter(BaseRecyclerViewAdapter<?> adapter) {
        this.adapter = adapter;
        // The observer stays registered for the wrapped adapter's lifetime; there is no unregister
        // here.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Range changes are passed on with the same positions, since both adapters share
                // positions.
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                // The payload is forwarded so partial rebinds reach onBindViewHolder with
                // payloads.
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is reported as a full data change rather than as a move, so all visible
                // rows are rebound.
                notifyDataSetChanged();
            }
        });
    }

    public BaseRecyclerViewAdapter<?> getAdapter() {
        return adapter;
    }

    @Override
    public DataBindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holder creation and binding go to the wrapped adapter, so its layouts and bindings are
        // used unchanged.
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(DataBindingViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(DataBindingViewHolder holder, int position, List<Object> payloads) {
        // The payload form is forwarded too; without it, payload updates would fall back to a full
        // bind.
        adapter.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }
}
