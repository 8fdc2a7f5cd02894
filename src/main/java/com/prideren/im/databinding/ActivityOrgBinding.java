/*
 * Holds the two views of activity_org, a FrameLayout and a TopBar, and creates the binding by
 * inflating that layout or by wrapping a view already inflated from it. Inflate overloads end in
 * DataBindingUtil.inflate and bind overloads in ViewDataBinding.bind, both with
 * R.layout.activity_org. Overloads missing a DataBindingComponent use
 * DataBindingUtil.getDefaultComponent().
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class ActivityOrgBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout orgContentFrameLayout;
    @NonNull
    public final com.prideren.im.ui.TopBar topbar;
    /**
     * Called by subclasses with the views they found. Both fields are final, so they never point
     * elsewhere afterwards.
     */
    protected ActivityOrgBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.FrameLayout orgContentFrameLayout, com.prideren.im.ui.TopBar topbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.orgContentFrameLayout = orgContentFrameLayout;
        this.topbar = topbar;
    }

    @NonNull
    public static ActivityOrgBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return android.databinding.DataBindingUtil.<ActivityOrgBinding>inflate(inflater, com.prideren.im.R.layout.activity_org, root, attachToRoot, component);
    }

    /**
     * Detached inflation: null parent, attachToRoot false, so parent layout parameters are not
     * applied.
     */
    @NonNull
    public static ActivityOrgBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        return android.databinding.DataBindingUtil.<ActivityOrgBinding>inflate(inflater, com.prideren.im.R.layout.activity_org, null, false, component);
    }

    @NonNull
    public static ActivityOrgBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityOrgBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view inflated from activity_org. The layout id decides which binding class the
     * library constructs, returned here through a cast.
     */
    public static ActivityOrgBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent component) {
        return (ActivityOrgBinding) bind(component, view, com.prideren.im.R.layout.activity_org);
    }

    public static ActivityOrgBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
}
