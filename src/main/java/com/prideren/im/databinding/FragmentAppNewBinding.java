/*
 * Gives typed access to eight views of the fragment_app_new layout: a toolbar, a text label, an
 * edit button, a pull-to-refresh recycler list, a load status view, and an icon, a name and a
 * container whose names end in Cover. It declares no bindable variables, so after inflation it
 * serves only as a holder of view references. Instances come from the inflate overloads, which
 * inflate the layout through DataBindingUtil, or from bind, which wraps an existing view.
 */
package com.prideren.im.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.prideren.im.R;
import com.prideren.im.ui.widget.LoadStatusView;

public abstract class FragmentAppNewBinding extends ViewDataBinding {
    @NonNull
    public final Button appEditButton;
    @NonNull
    public final ImageView appIconImageViewCover;
    @NonNull
    public final TextView appNameTextViewCover;
    @NonNull
    public final PullToRefreshRecyclerView appRecyclerView;
    @NonNull
    public final LinearLayout itemContainerViewCover;
    @NonNull
    public final LoadStatusView loadStatusView;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final Toolbar toolbar;

    /**
     * The views arrive already looked up in the inflated hierarchy; the constructor only keeps the
     * references, and localFieldCount passes to ViewDataBinding unchanged.
     */
    protected FragmentAppNewBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, Button appEditButton, ImageView appIconImageViewCover, TextView appNameTextViewCover, PullToRefreshRecyclerView appRecyclerView, LinearLayout itemContainerViewCover, LoadStatusView loadStatusView, TextView textView2, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.appEditButton = appEditButton;
        this.appIconImageViewCover = appIconImageViewCover;
        this.appNameTextViewCover = appNameTextViewCover;
        this.appRecyclerView = appRecyclerView;
        this.itemContainerViewCover = itemContainerViewCover;
        this.loadStatusView = loadStatusView;
        this.textView2 = textView2;
        this.toolbar = toolbar;
    }

    @NonNull
    public static FragmentAppNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; the four-argument overload takes an explicit
        // component for custom binding adapters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentAppNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return (FragmentAppNewBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_app_new, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentAppNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentAppNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // There is no parent, so the root receives no layout parameters from a container and is
        // not attached; the caller must add it.
        return (FragmentAppNewBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_app_new, null, false, component);
    }

    public static FragmentAppNewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAppNewBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Wraps a view inflated elsewhere, which should be the root of fragment_app_new since the
        // result is cast to this type.
        return (FragmentAppNewBinding)bind(component, view, R.layout.fragment_app_new);
    }
}
