/*
 * Declares the typed handle for the activity_sales_tool_pdf layout. It holds six view references
 * that are fixed at construction and one bindable model slot. Callers get an instance by inflating
 * the layout through the static inflate overloads, or by wrapping a view that was already inflated
 * through bind. Every overload without a component argument forwards to its counterpart with
 * DataBindingUtil's default component. The Impl subclass supplies setModel, so getModel returns
 * null until a model has been set.
 */
package com.prideren.im.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.prideren.im.ui.h5.salestool.SalesToolPdfViewModel;

/**
 * The view fields are final and assigned only in the constructor, so they keep pointing at the
 * views found when the layout was first mapped.
 */
public abstract class ActivitySalesToolPdfBinding extends android.databinding.ViewDataBinding {

    // views
    @NonNull
    public final com.github.lzyzsd.circleprogress.DonutProgress circleProgress;
    @NonNull
    public final android.widget.LinearLayout pdfLayout;
    @NonNull
    public final android.widget.LinearLayout pdfProgressContainer;
    @NonNull
    public final android.widget.FrameLayout pdfViewContainer;
    @NonNull
    public final android.widget.TextView textView;
    @NonNull
    public final com.prideren.im.ui.TopBar topbar;
    // variables
    @Bindable
    protected SalesToolPdfViewModel mModel;

    /**
     * The views arrive already resolved from the layout. _localFieldCount sizes the base class's
     * table of observable registrations, and the Impl subclass passes 2.
     */
    protected ActivitySalesToolPdfBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , com.github.lzyzsd.circleprogress.DonutProgress circleProgress, android.widget.LinearLayout pdfLayout, android.widget.LinearLayout pdfProgressContainer, android.widget.FrameLayout pdfViewContainer, android.widget.TextView textView, com.prideren.im.ui.TopBar topbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.circleProgress = circleProgress;
        this.pdfLayout = pdfLayout;
        this.pdfProgressContainer = pdfProgressContainer;
        this.pdfViewContainer = pdfViewContainer;
        this.textView = textView;
        this.topbar = topbar;
    }
    /**
     * An implementation must store the model in mModel and also mark it dirty, so the next rebind
     * pushes the model's values into the views.
     */
    public abstract void setModel(@Nullable SalesToolPdfViewModel Model);
    @Nullable
    public SalesToolPdfViewModel getModel() {
        return mModel;
    }

    @NonNull
    public static ActivitySalesToolPdfBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySalesToolPdfBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivitySalesToolPdfBinding)android.databinding.DataBindingUtil.<ActivitySalesToolPdfBinding>inflate(inflater, com.prideren.im.R.layout.activity_sales_tool_pdf, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivitySalesToolPdfBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, so the returned root is detached until the caller adds it to a
     * container.
     */
    @NonNull
    public static ActivitySalesToolPdfBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivitySalesToolPdfBinding)android.databinding.DataBindingUtil.<ActivitySalesToolPdfBinding>inflate(inflater, com.prideren.im.R.layout.activity_sales_tool_pdf, null, false, bindingComponent);
    }
    public static ActivitySalesToolPdfBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Expects a view whose layout is activity_sales_tool_pdf, because the result is cast straight
     * to this binding type.
     */
    public static ActivitySalesToolPdfBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivitySalesToolPdfBinding)bind(bindingComponent, view, com.prideren.im.R.layout.activity_sales_tool_pdf);
    }
}
