/*
 * Gives typed access to the four views of the activity_select_local_region layout: a dialog text
 * view, a clearable filter input, a list with sticky headers and a side bar. It declares no
 * bindable variables, so it only carries view references, which are set once in the constructor.
 * Instances come from the inflate overloads, which create the layout, or from the bind overloads,
 * which wrap a view that was already inflated. Overloads without a component argument delegate
 * with DataBindingUtil's default component.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * With no variables and no observables, nothing here ever marks the binding dirty, so the class
 * serves only as a holder of view references.
 */
public abstract class ActivitySelectLocalRegionBinding extends android.databinding.ViewDataBinding {

    // views
    @NonNull
    public final android.widget.TextView dialog;
    @NonNull
    public final com.lanvilio.base.view.ClearEditText filterEdit;
    @NonNull
    public final se.emilsjolander.stickylistheaders.StickyListHeadersListView groupMemberList;
    @NonNull
    public final com.prideren.im.ui.widget.Sidebar sidebar;

    /**
     * Receives views already resolved from the layout and passes _localFieldCount unchanged to the
     * base class.
     */
    protected ActivitySelectLocalRegionBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.TextView dialog, com.lanvilio.base.view.ClearEditText filterEdit, se.emilsjolander.stickylistheaders.StickyListHeadersListView groupMemberList, com.prideren.im.ui.widget.Sidebar sidebar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dialog = dialog;
        this.filterEdit = filterEdit;
        this.groupMemberList = groupMemberList;
        this.sidebar = sidebar;
    }

    /**
     * When attachToRoot is true the inflated layout is added to root; when it is false, root only
     * informs the layout parameters.
     */
    @NonNull
    public static ActivitySelectLocalRegionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySelectLocalRegionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivitySelectLocalRegionBinding)android.databinding.DataBindingUtil.<ActivitySelectLocalRegionBinding>inflate(inflater, com.prideren.im.R.layout.activity_select_local_region, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivitySelectLocalRegionBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes a null parent and false, so the returned root is detached from any container.
     */
    @NonNull
    public static ActivitySelectLocalRegionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivitySelectLocalRegionBinding)android.databinding.DataBindingUtil.<ActivitySelectLocalRegionBinding>inflate(inflater, com.prideren.im.R.layout.activity_select_local_region, null, false, bindingComponent);
    }
    public static ActivitySelectLocalRegionBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The view must come from activity_select_local_region, because the result is cast straight to
     * this type.
     */
    public static ActivitySelectLocalRegionBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivitySelectLocalRegionBinding)bind(bindingComponent, view, com.prideren.im.R.layout.activity_select_local_region);
    }
}
