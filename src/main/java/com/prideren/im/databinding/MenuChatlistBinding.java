/*
 * Gives typed access to the two TextViews of the menu_chatlist layout, del and withdraw, with no
 * bound data variable. Instances come from inflating the layout or from binding an existing view
 * of it. Overloads without a DataBindingComponent fall back to DataBindingUtil's default one. The
 * views are fixed at construction and exposed as final fields for the caller to wire up.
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
import android.widget.TextView;

import com.prideren.im.R;

public abstract class MenuChatlistBinding extends ViewDataBinding {
    @NonNull
    public final TextView del;
    @NonNull
    public final TextView withdraw;

    /**
     * Receives the two views already located in the inflated layout; _localFieldCount is passed
     * straight to ViewDataBinding.
     */
    protected MenuChatlistBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                  TextView del, TextView withdraw) {
        super(_bindingComponent, _root, _localFieldCount);
        this.del = del;
        this.withdraw = withdraw;
    }

    @NonNull
    public static MenuChatlistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MenuChatlistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (MenuChatlistBinding) DataBindingUtil.inflate(inflater, R.layout.menu_chatlist, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MenuChatlistBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MenuChatlistBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is passed, so the menu root stays detached and carries no container layout
        // params until the caller places it.
        return (MenuChatlistBinding) DataBindingUtil.inflate(inflater, R.layout.menu_chatlist, null, false, bindingComponent);
    }

    public static MenuChatlistBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MenuChatlistBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Wraps a view already inflated from menu_chatlist rather than inflating a new one.
        return (MenuChatlistBinding) bind(bindingComponent, view, R.layout.menu_chatlist);
    }
}
