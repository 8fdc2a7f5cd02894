/*
 * Declares the binding base type for R.layout.fragment_guide_page. It exposes the layout's
 * ImageView and its RelativeLayout container. It has no binding variables, so it has no setter or
 * getter and only passes the local field count on to ViewDataBinding. The inflate overloads
 * delegate to DataBindingUtil.inflate with the layout id and use the default component when none
 * is passed. bind attaches to an already inflated view.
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

public abstract class FragmentGuidePageBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView image;
    @NonNull
    public final android.widget.RelativeLayout ivContainer;


    /**
     * Views come in parameter order, image first and container second, and are kept as final
     * fields.
     */
    protected FragmentGuidePageBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView image
        , android.widget.RelativeLayout ivContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.ivContainer = ivContainer;
    }




    @NonNull
    public static FragmentGuidePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Short form: adds the default component and forwards to the four-argument version.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentGuidePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast relies on DataBindingUtil returning the binding registered for
        // fragment_guide_page.
        return (FragmentGuidePageBinding)DataBindingUtil.<FragmentGuidePageBinding>inflate(inflater, R.layout.fragment_guide_page, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentGuidePageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentGuidePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, so the root view is not attached and the caller adds it.
        return (FragmentGuidePageBinding)DataBindingUtil.<FragmentGuidePageBinding>inflate(inflater, R.layout.fragment_guide_page, null, false, bindingComponent);
    }
    public static FragmentGuidePageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentGuidePageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Resolves the binding for a view that was already inflated from fragment_guide_page.
        return (FragmentGuidePageBinding)bind(bindingComponent, view, R.layout.fragment_guide_page);
    }


}
