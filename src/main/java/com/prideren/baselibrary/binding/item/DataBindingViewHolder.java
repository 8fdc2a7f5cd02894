package com.prideren.baselibrary.binding.item;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * A RecyclerView holder of one item layout and its binding.
 */
public class DataBindingViewHolder extends RecyclerView.ViewHolder {

    public final ViewDataBinding binding;

    public DataBindingViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * Inflates the layout into the parent's context, not attached yet.
     */
    public static DataBindingViewHolder create(ViewGroup parent, @LayoutRes int layoutId) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
        return new DataBindingViewHolder(binding);
    }
}
