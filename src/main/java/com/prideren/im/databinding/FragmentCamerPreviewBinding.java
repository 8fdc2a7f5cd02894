/*
 * Holds the single PinchImageView of the fragment_camer_preview layout. It offers inflate and bind
 * factories that resolve that layout through DataBindingUtil and cast the result. No variables are
 * bound, so the class only exposes the view reference.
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
import com.prideren.im.ui.widget.photoviewer.PinchImageView;

public abstract class FragmentCamerPreviewBinding extends ViewDataBinding {
    @NonNull
    public final PinchImageView ivPreview;

    /**
     * The preview view is passed in after lookup in the inflated hierarchy; the field is final, so
     * a binding keeps the same view for its whole life.
     */
    protected FragmentCamerPreviewBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, PinchImageView ivPreview) {
        super(bindingComponent, root, localFieldCount);
        this.ivPreview = ivPreview;
    }

    @NonNull
    public static FragmentCamerPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, the one set on DataBindingUtil through
        // setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCamerPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return (FragmentCamerPreviewBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_camer_preview, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentCamerPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCamerPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // The null parent and false flag leave the root detached, so the caller attaches it.
        return (FragmentCamerPreviewBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_camer_preview, null, false, component);
    }

    public static FragmentCamerPreviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCamerPreviewBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The view must be the root of fragment_camer_preview for the cast to hold.
        return (FragmentCamerPreviewBinding)bind(component, view, R.layout.fragment_camer_preview);
    }
}
