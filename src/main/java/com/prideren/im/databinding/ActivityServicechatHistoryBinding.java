/*
 * Holds typed, final references to the LoadStatusView, RecyclerView and TopBar of the
 * activity_servicechat_history layout. It provides static ways to get an instance: inflate the
 * layout, optionally into a parent, or bind to a view tree that already came from it. Each
 * overload lacking a DataBindingComponent reads DataBindingUtil.getDefaultComponent() and forwards
 * to its sibling, so callers that never set a default component pass whatever that call yields.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prideren.im.R;
import com.prideren.im.ui.TopBar;
import com.prideren.im.ui.widget.LoadStatusView;

public abstract class ActivityServicechatHistoryBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final LoadStatusView loadStatusView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TopBar topbar;
    /**
     * Receives the three views from a subclass that has already found them in the inflated tree,
     * and forwards the remaining arguments to ViewDataBinding.
     */
    protected ActivityServicechatHistoryBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        LoadStatusView loadStatusView, RecyclerView recyclerView, TopBar topbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadStatusView = loadStatusView;
        this.recyclerView = recyclerView;
        this.topbar = topbar;
    }
    @NonNull
    public static ActivityServicechatHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityServicechatHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // This is the only place the layout is inflated with a caller-chosen parent; the
        // three-argument overload above only adds the default component.
        return android.databinding.DataBindingUtil.<ActivityServicechatHistoryBinding>inflate(inflater, R.layout.activity_servicechat_history, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityServicechatHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityServicechatHistoryBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The same layout is inflated with no parent and no attachment, for callers that add the
        // returned root view themselves.
        return android.databinding.DataBindingUtil.<ActivityServicechatHistoryBinding>inflate(inflater, R.layout.activity_servicechat_history, null, false, bindingComponent);
    }
    public static ActivityServicechatHistoryBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityServicechatHistoryBinding bind(@NonNull View view,
        @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Routes through ViewDataBinding's static bind with activity_servicechat_history, so the
        // given view should be that layout's root; the result is cast to this type.
        return (ActivityServicechatHistoryBinding)bind(bindingComponent, view, R.layout.activity_servicechat_history);
    }
}
