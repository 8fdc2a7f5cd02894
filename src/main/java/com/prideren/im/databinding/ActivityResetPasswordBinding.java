/*
 * Gives callers typed ways to create or attach the activity_reset_password layout. Each overload
 * that takes no component fills in DataBindingUtil's default component and calls its partner. The
 * partner passes the layout id to DataBindingUtil. The bind pair does the same for a view that
 * already exists.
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

import com.prideren.im.R;

public abstract class ActivityResetPasswordBinding extends ViewDataBinding {
    /**
     * Subclasses pass their count of observed fields straight on to ViewDataBinding.
     */
    protected ActivityResetPasswordBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the new view is added to root; the default component is
        // filled in here.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent component) {
        // The layout id is fixed here, so every inflate path creates the same layout.
        return DataBindingUtil.<ActivityResetPasswordBinding>inflate(inflater, R.layout.activity_reset_password, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the overload below, but with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // A null parent and false create the view without attaching it anywhere.
        return DataBindingUtil.<ActivityResetPasswordBinding>inflate(inflater, R.layout.activity_reset_password, null, false, component);
    }

    public static ActivityResetPasswordBinding bind(@NonNull View view) {
        // Delegates with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityResetPasswordBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // ViewDataBinding.bind is given this layout id, and its result is cast to this type.
        return (ActivityResetPasswordBinding)bind(component, view, R.layout.activity_reset_password);
    }
}
