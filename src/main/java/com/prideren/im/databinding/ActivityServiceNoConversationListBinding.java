/*
 * Gives typed access to the activity_service_no_conversation_list layout: a list, a classic
 * pull-to-refresh frame and a top bar. It has no bindable variables, so it only carries view
 * references, assigned once in the constructor. Callers build it with inflate or wrap an existing
 * view with bind. Overloads that take no component delegate with DataBindingUtil's default
 * component.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Unlike the chat screens, the refresh frame here is typed as PtrClassicFrameLayout, so callers
 * can use that subclass's members without a cast.
 */
public abstract class ActivityServiceNoConversationListBinding extends android.databinding.ViewDataBinding {

    // views
    @NonNull
    public final android.widget.ListView listView;
    @NonNull
    public final in.srain.cube.views.ptr.PtrClassicFrameLayout ptrFrameLayout;
    @NonNull
    public final com.prideren.im.ui.TopBar topbar;

    /**
     * The views arrive already resolved, and _localFieldCount goes straight to the base class.
     */
    protected ActivityServiceNoConversationListBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.ListView listView, in.srain.cube.views.ptr.PtrClassicFrameLayout ptrFrameLayout, com.prideren.im.ui.TopBar topbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listView = listView;
        this.ptrFrameLayout = ptrFrameLayout;
        this.topbar = topbar;
    }

    @NonNull
    public static ActivityServiceNoConversationListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * With attachToRoot true the inflated layout is added to root; otherwise root only informs the
     * layout parameters.
     */
    @NonNull
    public static ActivityServiceNoConversationListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityServiceNoConversationListBinding)android.databinding.DataBindingUtil.<ActivityServiceNoConversationListBinding>inflate(inflater, com.prideren.im.R.layout.activity_service_no_conversation_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityServiceNoConversationListBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Uses a null parent and false, so the returned root is detached until the caller adds it.
     */
    @NonNull
    public static ActivityServiceNoConversationListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityServiceNoConversationListBinding)android.databinding.DataBindingUtil.<ActivityServiceNoConversationListBinding>inflate(inflater, com.prideren.im.R.layout.activity_service_no_conversation_list, null, false, bindingComponent);
    }
    public static ActivityServiceNoConversationListBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The view must come from activity_service_no_conversation_list, because the lookup result is
     * cast straight to this type.
     */
    public static ActivityServiceNoConversationListBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityServiceNoConversationListBinding)bind(bindingComponent, view, com.prideren.im.R.layout.activity_service_no_conversation_list);
    }
}
