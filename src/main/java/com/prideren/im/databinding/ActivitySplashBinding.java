/*
 * Base class for the splash layout's binding. It holds an ImageView and a DonutProgress passed in
 * by a subclass, plus a SplashViewModel field that getModel returns. The static inflate and bind
 * overloads all end in DataBindingUtil with R.layout.activity_splash, and they use the default
 * component when none is given.
 */
package com.prideren.im.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.prideren.im.R;
import com.prideren.im.ui.startup.SplashViewModel;

public abstract class ActivitySplashBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivAd;

    @NonNull
    public final DonutProgress tvSkip;

    @Bindable
    protected SplashViewModel mModel;

    protected ActivitySplashBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        ImageView ivAd,
        DonutProgress tvSkip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAd = ivAd;
        this.tvSkip = tvSkip;
    }

    /**
     * Each concrete binding decides how the model is stored and how it is applied to the views.
     */
    public abstract void setModel(@Nullable SplashViewModel model);

    @Nullable
    public SplashViewModel getModel() {
        // Returns the field as it is; it stays null until something assigns it.
        return mModel;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent component) {
        return DataBindingUtil.<ActivitySplashBinding>inflate(inflater, R.layout.activity_splash, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // No parent is given and nothing is attached, so the caller must add the returned root to
        // a view hierarchy itself.
        return DataBindingUtil.<ActivitySplashBinding>inflate(inflater, R.layout.activity_splash, null, false, component);
    }

    public static ActivitySplashBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySplashBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Delegates to ViewDataBinding's static bind for this layout id and narrows the result to
        // this type.
        return (ActivitySplashBinding)bind(component, view, R.layout.activity_splash);
    }
}
