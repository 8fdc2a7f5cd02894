/*
 * Gives typed access to the thirteen views of the activity_module_web layout, and builds that
 * binding either by inflating the layout or by wrapping a view already inflated from it. Every
 * inflate overload ends in DataBindingUtil.inflate with R.layout.activity_module_web. Every bind
 * overload ends in ViewDataBinding.bind with the same id. Both paths therefore return the binding
 * class the library maps to this layout, typed as this class. Overloads that take no
 * DataBindingComponent pass DataBindingUtil.getDefaultComponent(). The view references are set
 * once in the constructor and never reassigned.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class ActivityModuleWebBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.TextView backtoapp;
    @NonNull
    public final android.widget.ImageView closeTextView;
    @NonNull
    public final android.widget.FrameLayout container;
    @NonNull
    public final android.widget.TextView dialogText;
    @NonNull
    public final android.widget.LinearLayout downloadProgressContainer;
    @NonNull
    public final android.widget.TextView etvSubTitle;
    @NonNull
    public final com.daimajia.numberprogressbar.NumberProgressBar numberProgressBar;
    @NonNull
    public final android.widget.LinearLayout panelRootView;
    @NonNull
    public final android.widget.ImageView progressImageView;
    @NonNull
    public final android.widget.ImageView rightMenu;
    @NonNull
    public final android.widget.FrameLayout toolbarContainer;
    @NonNull
    public final android.widget.TextView tvMenuRight;
    @NonNull
    public final android.widget.TextView tvTitle;
    /**
     * Only subclasses call this. They find the views in the inflated hierarchy and pass them in
     * this parameter order, while _localFieldCount tells ViewDataBinding how many observable
     * fields the subclass tracks. Every reference is final, so a binding never changes which views
     * it points at after construction.
     */
    protected ActivityModuleWebBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.TextView backtoapp, android.widget.ImageView closeTextView, android.widget.FrameLayout container, android.widget.TextView dialogText, android.widget.LinearLayout downloadProgressContainer, android.widget.TextView etvSubTitle, com.daimajia.numberprogressbar.NumberProgressBar numberProgressBar, android.widget.LinearLayout panelRootView, android.widget.ImageView progressImageView, android.widget.ImageView rightMenu, android.widget.FrameLayout toolbarContainer, android.widget.TextView tvMenuRight, android.widget.TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backtoapp = backtoapp;
        this.closeTextView = closeTextView;
        this.container = container;
        this.dialogText = dialogText;
        this.downloadProgressContainer = downloadProgressContainer;
        this.etvSubTitle = etvSubTitle;
        this.numberProgressBar = numberProgressBar;
        this.panelRootView = panelRootView;
        this.progressImageView = progressImageView;
        this.rightMenu = rightMenu;
        this.toolbarContainer = toolbarContainer;
        this.tvMenuRight = tvMenuRight;
        this.tvTitle = tvTitle;
    }

    /**
     * The most general factory, which the shorter overloads reduce to. root and attachToRoot go to
     * the layout inflater unchanged. A non-null root therefore supplies layout parameters for the
     * layout's top element even when attachToRoot is false.
     */
    @NonNull
    public static ActivityModuleWebBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return android.databinding.DataBindingUtil.<ActivityModuleWebBinding>inflate(inflater, com.prideren.im.R.layout.activity_module_web, root, attachToRoot, component);
    }

    /**
     * Inflates with a null parent and attachToRoot false. The top element gets no parent-derived
     * layout parameters, and the caller must add getRoot() to a hierarchy itself.
     */
    @NonNull
    public static ActivityModuleWebBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        return android.databinding.DataBindingUtil.<ActivityModuleWebBinding>inflate(inflater, com.prideren.im.R.layout.activity_module_web, null, false, component);
    }

    /**
     * Goes through the two-argument overload with the default component, so it also inflates
     * detached.
     */
    @NonNull
    public static ActivityModuleWebBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Same as the four-argument form, using the default component.
     */
    @NonNull
    public static ActivityModuleWebBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view already inflated from activity_module_web. The layout id tells the library
     * which binding class to build for that view, and the result is cast back to this type.
     */
    public static ActivityModuleWebBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent component) {
        return (ActivityModuleWebBinding) bind(component, view, com.prideren.im.R.layout.activity_module_web);
    }

    /**
     * Uses the default component.
     */
    public static ActivityModuleWebBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
}
