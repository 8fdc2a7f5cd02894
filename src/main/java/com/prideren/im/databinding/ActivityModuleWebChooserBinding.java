/*
 * Holds the two views of activity_module_web_chooser, a FrameLayout and a TopBar. The binding is
 * created either by inflating that layout through DataBindingUtil or by wrapping an existing view
 * with ViewDataBinding.bind. Overloads without a DataBindingComponent supply
 * DataBindingUtil.getDefaultComponent(), and every path passes
 * R.layout.activity_module_web_chooser. The result is the library's binding class for that layout,
 * typed as this class.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class ActivityModuleWebChooserBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout flFragmengContainer;
    @NonNull
    public final com.prideren.im.ui.TopBar topbar;
    /**
     * Subclasses pass the views found in the inflated hierarchy. Both references are final, so
     * they stay fixed for the binding's lifetime.
     */
    protected ActivityModuleWebChooserBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.FrameLayout flFragmengContainer, com.prideren.im.ui.TopBar topbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flFragmengContainer = flFragmengContainer;
        this.topbar = topbar;
    }

    @NonNull
    public static ActivityModuleWebChooserBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return android.databinding.DataBindingUtil.<ActivityModuleWebChooserBinding>inflate(inflater, com.prideren.im.R.layout.activity_module_web_chooser, root, attachToRoot, component);
    }

    /**
     * Inflates detached, with a null parent and attachToRoot false, so the caller must add
     * getRoot() to a view hierarchy.
     */
    @NonNull
    public static ActivityModuleWebChooserBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        return android.databinding.DataBindingUtil.<ActivityModuleWebChooserBinding>inflate(inflater, com.prideren.im.R.layout.activity_module_web_chooser, null, false, component);
    }

    @NonNull
    public static ActivityModuleWebChooserBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityModuleWebChooserBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view already inflated from activity_module_web_chooser. The layout id selects the
     * binding class the library builds, and the cast returns it as this type.
     */
    public static ActivityModuleWebChooserBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent component) {
        return (ActivityModuleWebChooserBinding) bind(component, view, com.prideren.im.R.layout.activity_module_web_chooser);
    }

    public static ActivityModuleWebChooserBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
}
