/*
 * Exposes the two views of the fragment_camera_view layout, a CameraView named camera and an
 * ImageView named preview, with the same inflate and bind factories as the other layout holders.
 * Every factory reaches DataBindingUtil with the fragment_camera_view layout id and casts the
 * result; no variables are bound.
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
import android.widget.ImageView;

import com.otaliastudios.cameraview.CameraView;
import com.prideren.im.R;

public abstract class FragmentCameraViewBinding extends ViewDataBinding {
    @NonNull
    public final CameraView camera;
    @NonNull
    public final ImageView preview;

    /**
     * Both references are final and set once from the views found during inflation.
     */
    protected FragmentCameraViewBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, CameraView camera, ImageView preview) {
        super(bindingComponent, root, localFieldCount);
        this.camera = camera;
        this.preview = preview;
    }

    @NonNull
    public static FragmentCameraViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent when the caller gives none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCameraViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return (FragmentCameraViewBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_camera_view, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCameraViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates without a parent, so no layout parameters come from a container and the view is
        // not attached.
        return (FragmentCameraViewBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_camera_view, null, false, component);
    }

    public static FragmentCameraViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCameraViewBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Wraps an existing root view of fragment_camera_view, and the result is cast to this
        // type.
        return (FragmentCameraViewBinding)bind(component, view, R.layout.fragment_camera_view);
    }
}
