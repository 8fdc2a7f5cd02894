/*
 * Exposes the three views of the activity_service_chat layout as final fields: a pull-to-refresh
 * frame, a list and a top bar. It holds no bindable variables, so it only carries view references.
 * The inflate overloads create the layout and bind wraps a view that already exists. Overloads
 * without a component argument delegate with DataBindingUtil's default component.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Every field is assigned once in the constructor, so each reference stays tied to the view mapped
 * at creation.
 */
public abstract class ActivityServiceChatBinding extends android.databinding.ViewDataBinding {

    // views
    @NonNull
    public final in.srain.cube.views.ptr.PtrFrameLayout ptrFrameLayout;
    @NonNull
    public final android.widget.ListView serviceChatList;
    @NonNull
    public final com.prideren.im.ui.TopBar topbar;

    /**
     * The views arrive already resolved, and _localFieldCount goes straight to the base class.
     */
    protected ActivityServiceChatBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , in.srain.cube.views.ptr.PtrFrameLayout ptrFrameLayout, android.widget.ListView serviceChatList, com.prideren.im.ui.TopBar topbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ptrFrameLayout = ptrFrameLayout;
        this.serviceChatList = serviceChatList;
        this.topbar = topbar;
    }

    @NonNull
    public static ActivityServiceChatBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * With attachToRoot false, root only informs the layout parameters and the inflated view is
     * not added to it.
     */
    @NonNull
    public static ActivityServiceChatBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityServiceChatBinding)android.databinding.DataBindingUtil.<ActivityServiceChatBinding>inflate(inflater, com.prideren.im.R.layout.activity_service_chat, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityServiceChatBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent, so the caller must attach the returned root itself.
     */
    @NonNull
    public static ActivityServiceChatBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityServiceChatBinding)android.databinding.DataBindingUtil.<ActivityServiceChatBinding>inflate(inflater, com.prideren.im.R.layout.activity_service_chat, null, false, bindingComponent);
    }
    public static ActivityServiceChatBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Casts the lookup result to this type, so the view has to come from activity_service_chat.
     */
    public static ActivityServiceChatBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityServiceChatBinding)bind(bindingComponent, view, com.prideren.im.R.layout.activity_service_chat);
    }
}
