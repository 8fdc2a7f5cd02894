/*
 * Declares the view fields for fragment_my and the static entry points that inflate that layout or
 * attach to an already inflated one. Every inflate or bind overload that takes no component passes
 * the default component from DataBindingUtil to its sibling, so a binding component is fixed at
 * creation. The fields are final and set once by the constructor from the views handed to it.
 */
package com.prideren.im.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prideren.im.R;

/**
 * Abstract so that only a concrete binding can be created, and only through the inflate and bind
 * methods below.
 */
public abstract class FragmentMyBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout aboutUsContainer;

    @NonNull
    public final LinearLayout accountContainer;

    @NonNull
    public final ImageView bgHeadImageView;

    @NonNull
    public final LinearLayout commonPhoneNumberContainer;

    @NonNull
    public final LinearLayout headContainer;

    @NonNull
    public final ImageView headImageView;

    @NonNull
    public final LinearLayout myAppContainers;

    @NonNull
    public final TextView myNameTextView;

    @NonNull
    public final TextView myPoseTextView;

    @NonNull
    public final RecyclerView rvMyApp;

    @NonNull
    public final LinearLayout settingContainer;

    /**
     * The eleven views arrive already located and cast; localFieldCount tells the base class how
     * many observable slots to allocate.
     */
    protected FragmentMyBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        LinearLayout aboutUsContainer,
        LinearLayout accountContainer,
        ImageView bgHeadImageView,
        LinearLayout commonPhoneNumberContainer,
        LinearLayout headContainer,
        ImageView headImageView,
        LinearLayout myAppContainers,
        TextView myNameTextView,
        TextView myPoseTextView,
        RecyclerView rvMyApp,
        LinearLayout settingContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.aboutUsContainer = aboutUsContainer;
        this.accountContainer = accountContainer;
        this.bgHeadImageView = bgHeadImageView;
        this.commonPhoneNumberContainer = commonPhoneNumberContainer;
        this.headContainer = headContainer;
        this.headImageView = headImageView;
        this.myAppContainers = myAppContainers;
        this.myNameTextView = myNameTextView;
        this.myPoseTextView = myPoseTextView;
        this.rvMyApp = rvMyApp;
        this.settingContainer = settingContainer;
    }

    @NonNull
    public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing the default component lets this overload inflate exactly as the four-argument
        // one does.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent component) {
        // DataBindingUtil inflates R.layout.fragment_my into root and returns the binding for that
        // layout. With attachToRoot false, root only supplies layout parameters.
        return DataBindingUtil.<FragmentMyBinding>inflate(inflater, R.layout.fragment_my, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // The view is inflated with no parent and is not attached, so the caller must add
        // binding.getRoot() to a container itself.
        return DataBindingUtil.<FragmentMyBinding>inflate(inflater, R.layout.fragment_my, null, false, component);
    }

    /**
     * Wraps a view that already exists instead of inflating a new one.
     */
    public static FragmentMyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentMyBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The view is expected to be the root of a fragment_my layout, since the result is cast to
        // FragmentMyBinding.
        return (FragmentMyBinding)bind(component, view, R.layout.fragment_my);
    }
}
