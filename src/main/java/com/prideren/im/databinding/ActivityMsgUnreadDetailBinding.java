/*
 * Exposes the three views of activity_msg_unread_detail: a LoadStatusView, a TopBar and a
 * StickyListHeadersListView from the stickylistheaders library. The binding is built either by
 * inflating the layout or by wrapping a view already inflated from it. All inflate overloads reach
 * DataBindingUtil.inflate with R.layout.activity_msg_unread_detail, and all bind overloads reach
 * ViewDataBinding.bind with the same id. Overloads lacking a DataBindingComponent use
 * DataBindingUtil.getDefaultComponent().
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class ActivityMsgUnreadDetailBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final com.prideren.im.ui.widget.LoadStatusView loadStatusView;
    @NonNull
    public final com.prideren.im.ui.TopBar topbar;
    @NonNull
    public final se.emilsjolander.stickylistheaders.StickyListHeadersListView unreadListView;
    /**
     * Called only by subclasses, which pass the located views in this order together with the
     * count of observable fields they track. The final fields keep those views fixed afterwards.
     */
    protected ActivityMsgUnreadDetailBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , com.prideren.im.ui.widget.LoadStatusView loadStatusView, com.prideren.im.ui.TopBar topbar, se.emilsjolander.stickylistheaders.StickyListHeadersListView unreadListView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadStatusView = loadStatusView;
        this.topbar = topbar;
        this.unreadListView = unreadListView;
    }

    /**
     * root and attachToRoot reach the layout inflater as given. When attachToRoot is true, the
     * inflated hierarchy is added to root.
     */
    @NonNull
    public static ActivityMsgUnreadDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return android.databinding.DataBindingUtil.<ActivityMsgUnreadDetailBinding>inflate(inflater, com.prideren.im.R.layout.activity_msg_unread_detail, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so layout parameters from a parent are not
     * applied.
     */
    @NonNull
    public static ActivityMsgUnreadDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        return android.databinding.DataBindingUtil.<ActivityMsgUnreadDetailBinding>inflate(inflater, com.prideren.im.R.layout.activity_msg_unread_detail, null, false, component);
    }

    @NonNull
    public static ActivityMsgUnreadDetailBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMsgUnreadDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * For a view already inflated from activity_msg_unread_detail. The library builds the binding
     * class registered for that layout id, and the cast types it as this class.
     */
    public static ActivityMsgUnreadDetailBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent component) {
        return (ActivityMsgUnreadDetailBinding) bind(component, view, com.prideren.im.R.layout.activity_msg_unread_detail);
    }

    public static ActivityMsgUnreadDetailBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
}
