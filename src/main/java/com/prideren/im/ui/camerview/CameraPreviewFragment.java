/*
 * Shows a JPEG byte array in the preview image view, loading it with Glide once the fragment's
 * enter animation has ended.
 */
package com.prideren.im.ui.camerview;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.prideren.im.R;
import com.prideren.im.databinding.FragmentCamerPreviewBinding;
import com.prideren.im.ui.base.BaseFragment;

import java.lang.ref.WeakReference;

public class CameraPreviewFragment extends BaseFragment<FragmentCamerPreviewBinding> {

    /**
     * The bytes are held weakly, so they may be collected before the animation ends; in that case
     * nothing is shown.
     */
    private WeakReference<byte[]> image;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_camer_preview;
    }

    @Override
    public void init() {

    }

    public void setImage(@Nullable byte[] im) {
        // Passing null clears any image set earlier.
        this.image = im == null ? null : new WeakReference<byte[]>(im);
    }


    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        byte[] b = image == null ? null : image.get();
        if (b == null)
            return;
        Glide.with(this).load(b).into(bindingView.ivPreview);
    }
}
