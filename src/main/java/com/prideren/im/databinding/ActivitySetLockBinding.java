/*
 * Exposes the five views of the activity_set_lock layout, two LockPatternView instances and three
 * TextViews, as final fields. Static factories either inflate the layout or bind to an existing
 * view from it. The factories form two chains: those without a DataBindingComponent fill in
 * DataBindingUtil's default and call their four-argument or two-argument sibling. Those siblings,
 * together with bind, are the only calls that name R.layout.activity_set_lock.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.ui.widget.lock.LockPatternView;

public abstract class ActivitySetLockBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final TextView lockClearPattern;
    @NonNull
    public final LockPatternView lockPreview;
    @NonNull
    public final TextView lockSetSkip;
    @NonNull
    public final TextView lockSetTips;
    @NonNull
    public final LockPatternView lockView;
    /**
     * Three TextView and two LockPatternView parameters share types, so swapping lockPreview and
     * lockView, or any two of the TextViews, would compile silently; each parameter is stored in
     * the field of the same name.
     */
    protected ActivitySetLockBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        TextView lockClearPattern, LockPatternView lockPreview, TextView lockSetSkip, TextView lockSetTips,
        LockPatternView lockView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lockClearPattern = lockClearPattern;
        this.lockPreview = lockPreview;
        this.lockSetSkip = lockSetSkip;
        this.lockSetTips = lockSetTips;
        this.lockView = lockView;
    }
    @NonNull
    public static ActivitySetLockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySetLockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The parent and attachToRoot are passed through unchanged, so with attachToRoot true the
        // pattern views end up inside root immediately.
        return android.databinding.DataBindingUtil.<ActivitySetLockBinding>inflate(inflater, R.layout.activity_set_lock, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivitySetLockBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySetLockBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, leaving the caller to place the root view.
        return android.databinding.DataBindingUtil.<ActivitySetLockBinding>inflate(inflater, R.layout.activity_set_lock, null, false, bindingComponent);
    }
    public static ActivitySetLockBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySetLockBinding bind(@NonNull View view,
        @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Uses ViewDataBinding's static bind with activity_set_lock, so the view should be that
        // layout's root; the cast narrows the returned ViewDataBinding.
        return (ActivitySetLockBinding)bind(bindingComponent, view, R.layout.activity_set_lock);
    }
}
