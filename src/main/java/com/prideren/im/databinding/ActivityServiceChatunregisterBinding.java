/*
 * Exposes the three views of the activity_service_chatunregister layout: a pull-to-refresh frame,
 * a list and a top bar. The class declares no bindable variables, so it is only a holder of view
 * references that are set once in the constructor. The inflate overloads create the layout, and
 * the bind overloads wrap a view that was already inflated. Overloads without a component argument
 * fill in DataBindingUtil's default component.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Nothing here registers observables, so the views change only when callers update them through
 * these fields.
 */
public abstract class ActivityServiceChatunregisterBinding extends android.databinding.ViewDataBinding {

    // views
    @NonNull
    public final in.srain.cube.views.ptr.PtrFrameLayout ptrFrameLayout;
    @NonNull
    public final android.widget.ListView serviceChatListunregister;
    @NonNull
    public final com.prideren.im.ui.TopBar topbar;

    /**
     * Receives the three views already resolved and passes _localFieldCount unchanged to the base
     * class.
     */
    protected ActivityServiceChatunregisterBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , in.srain.cube.views.ptr.PtrFrameLayout ptrFrameLayout, android.widget.ListView serviceChatListunregister, com.prideren.im.ui.TopBar topbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ptrFrameLayout = ptrFrameLayout;
        this.serviceChatListunregister = serviceChatListunregister;
        this.topbar = topbar;
    }

    @NonNull
    public static ActivityServiceChatunregisterBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * When attachToRoot is false, root is used only for layout parameters and the inflated view
     * stays unattached.
     */
    @NonNull
    public static ActivityServiceChatunregisterBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityServiceChatunregisterBinding)android.databinding.DataBindingUtil.<ActivityServiceChatunregisterBinding>inflate(inflater, com.prideren.im.R.layout.activity_service_chatunregister, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityServiceChatunregisterBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with a null parent, so the caller must place the returned root in a container.
     */
    @NonNull
    public static ActivityServiceChatunregisterBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityServiceChatunregisterBinding)android.databinding.DataBindingUtil.<ActivityServiceChatunregisterBinding>inflate(inflater, com.prideren.im.R.layout.activity_service_chatunregister, null, false, bindingComponent);
    }
    public static ActivityServiceChatunregisterBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Casts the lookup result to this type, so the view has to come from
     * activity_service_chatunregister.
     */
    public static ActivityServiceChatunregisterBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityServiceChatunregisterBinding)bind(bindingComponent, view, com.prideren.im.R.layout.activity_service_chatunregister);
    }
}
