/*
 * Wraps the activity_service_search layout with typed, final references to its ListView and
 * LoadStatusView, and supplies static factories that either inflate that layout or attach to a
 * view already inflated from it. Overloads without a DataBindingComponent argument fetch
 * DataBindingUtil's default component and forward to the overload that takes one. As a result, the
 * layout id is named only in the two inflate calls and the bind call that do the work.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prideren.im.R;
import com.prideren.im.ui.widget.LoadStatusView;

public abstract class ActivityServiceSearchBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final ListView listView;
    @NonNull
    public final LoadStatusView loadStatusView;
    /**
     * Subclasses locate the two views and pass them in; the component, root and local field count
     * go straight to ViewDataBinding.
     */
    protected ActivityServiceSearchBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        ListView listView, LoadStatusView loadStatusView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listView = listView;
        this.loadStatusView = loadStatusView;
    }
    @NonNull
    public static ActivityServiceSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityServiceSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // When attachToRoot is true, the inflated tree is added to root; a null root with
        // attachToRoot false leaves the tree unparented.
        return android.databinding.DataBindingUtil.<ActivityServiceSearchBinding>inflate(inflater, R.layout.activity_service_search, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityServiceSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityServiceSearchBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A null parent means the root element's layout params are not resolved against any
        // container, so the caller must supply them when adding the view.
        return android.databinding.DataBindingUtil.<ActivityServiceSearchBinding>inflate(inflater, R.layout.activity_service_search, null, false, bindingComponent);
    }
    public static ActivityServiceSearchBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityServiceSearchBinding bind(@NonNull View view,
        @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Delegates to ViewDataBinding's static bind with this layout id, so the view passed
        // should be that layout's root; the cast narrows the general result to this type.
        return (ActivityServiceSearchBinding)bind(bindingComponent, view, R.layout.activity_service_search);
    }
}
