/*
 * Holds references to the views of the view_pdf layout: a DonutProgress ring, a close ImageButton,
 * the outer pdfLayout frame, a pdfProgressContainer LinearLayout, a pdfViewContainer frame and a
 * TextView. There is no bound variable, so callers drive these views directly once the binding
 * exists. Creation goes through inflate for a fresh view tree, or through bind for one already
 * inflated. Both default to DataBindingUtil's default component when none is given.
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.prideren.im.R;

public abstract class ViewPdfBinding extends ViewDataBinding {
    @NonNull
    public final DonutProgress circleProgress;
    @NonNull
    public final ImageButton closePdf;
    @NonNull
    public final FrameLayout pdfLayout;
    @NonNull
    public final LinearLayout pdfProgressContainer;
    @NonNull
    public final FrameLayout pdfViewContainer;
    @NonNull
    public final TextView textView;

    /**
     * Each view arrives already located in the inflated layout and is kept as a final field for
     * the binding's lifetime.
     */
    protected ViewPdfBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                             DonutProgress circleProgress, ImageButton closePdf, FrameLayout pdfLayout,
                             LinearLayout pdfProgressContainer, FrameLayout pdfViewContainer, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.circleProgress = circleProgress;
        this.closePdf = closePdf;
        this.pdfLayout = pdfLayout;
        this.pdfProgressContainer = pdfProgressContainer;
        this.pdfViewContainer = pdfViewContainer;
        this.textView = textView;
    }

    @NonNull
    public static ViewPdfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewPdfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds only because R.layout.view_pdf maps to this binding type, so the two must
        // change together.
        return (ViewPdfBinding) DataBindingUtil.inflate(inflater, R.layout.view_pdf, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewPdfBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewPdfBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With a null parent and attachToRoot false, the root gets no container layout params and
        // must be added by the caller.
        return (ViewPdfBinding) DataBindingUtil.inflate(inflater, R.layout.view_pdf, null, false, bindingComponent);
    }

    public static ViewPdfBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ViewPdfBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Wraps a view inflated from view_pdf without creating new views.
        return (ViewPdfBinding) bind(bindingComponent, view, R.layout.view_pdf);
    }
}
