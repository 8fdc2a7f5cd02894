/*
 * Abstract binding for the common phone number screen. It holds final references to the top bar,
 * the pull-to-refresh frame, its list view and the load status view. The static inflate and bind
 * overloads all resolve to DataBindingUtil with the activity_common_phone_number layout. The
 * overloads without a DataBindingComponent fill in DataBindingUtil's default component.
 */
package com.prideren.im.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prideren.im.ui.TopBar;
import com.prideren.im.ui.widget.LoadStatusView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class ActivityCommonPhoneNumberBinding extends ViewDataBinding {
    @NonNull
    public final LoadStatusView loadStatusView;
    @NonNull
    public final PtrFrameLayout ptrFrameLayout;
    @NonNull
    public final ListView pullToRefreshListView;
    @NonNull
    public final TopBar topbar;
    /**
     * _localFieldCount is the number of observable fields a subclass tracks. The view arguments
     * are stored as given, so the subclass decides which inflated view fills each field.
     */
    protected ActivityCommonPhoneNumberBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        LoadStatusView loadStatusView, PtrFrameLayout ptrFrameLayout, ListView pullToRefreshListView,
        TopBar topbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadStatusView = loadStatusView;
        this.ptrFrameLayout = ptrFrameLayout;
        this.pullToRefreshListView = pullToRefreshListView;
        this.topbar = topbar;
    }

    /**
     * Use this when the result's root should take layout params from root or be added to it; with
     * attachToRoot false, the caller adds the view itself.
     */
    @NonNull
    public static ActivityCommonPhoneNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCommonPhoneNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityCommonPhoneNumberBinding)DataBindingUtil.<ActivityCommonPhoneNumberBinding>inflate(inflater, com.prideren.im.R.layout.activity_common_phone_number, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityCommonPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, so the returned root view has no parent until
     * the caller adds it.
     */
    @NonNull
    public static ActivityCommonPhoneNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityCommonPhoneNumberBinding)DataBindingUtil.<ActivityCommonPhoneNumberBinding>inflate(inflater, com.prideren.im.R.layout.activity_common_phone_number, null, false, bindingComponent);
    }
    /**
     * Wraps a view already inflated from this layout instead of inflating a new one.
     */
    public static ActivityCommonPhoneNumberBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityCommonPhoneNumberBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityCommonPhoneNumberBinding)bind(bindingComponent, view, com.prideren.im.R.layout.activity_common_phone_number);
    }
}
