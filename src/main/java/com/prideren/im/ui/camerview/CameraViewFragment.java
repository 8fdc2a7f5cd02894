/*
 * Wraps the CameraView in the fragment's layout and drives its start, stop, capture, lens and
 * flash calls. The camera starts once the enter animation ends and then follows the observed
 * resume, pause and destroy events. isPreview records that a capture was requested, so a resume
 * does not restart the preview. Flash values use the constants defined in CameraSignInModel.
 */
package com.prideren.im.ui.camerview;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Bundle;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.Flash;
import com.prideren.im.R;
import com.prideren.im.databinding.FragmentCameraViewBinding;
import com.prideren.im.ui.base.BaseFragment;

import java.io.File;

public class CameraViewFragment extends BaseFragment<FragmentCameraViewBinding> implements LifecycleObserver {

    private CameraListener cameraListener;
    /**
     * True after capturePhoto(true) and false after capturePhoto(false); onLifeResume reads it.
     */
    private boolean isPreview;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_camera_view;
    }

    @Override
    public void init() {
    }

    /**
     * true captures a picture and marks preview mode; false restarts the live camera.
     */
    public void capturePhoto(boolean status) {
        isPreview = status;
        if (status) {
            bindingView.camera.capturePicture();
        } else {
            bindingView.camera.start();
        }
    }

    public void showPreview(File image) {
        if (image == null) {
            return;
        }
        // Stops the live camera only when an image was given; the file itself is not used here.
        bindingView.camera.stop();
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onLifeResume() {
        // Skips restarting while a captured photo is being previewed.
        if (bindingView != null && !isPreview) {
            bindingView.camera.start();
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onLifePause() {
        if (bindingView != null) {
            bindingView.camera.stop();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onLifeDestory() {
        if (bindingView != null) {
            bindingView.camera.destroy();
        }
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);

        // The listener is added only if setCameraListener was called before the enter animation
        // ended.
        if (cameraListener != null) {
            bindingView.camera.addCameraListener(cameraListener);
        }

        bindingView.camera.start();
    }

    public void setCameraListener(CameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    public void toggleFacing() {

        if (bindingView == null || bindingView.camera == null) {
            return;
        }

        bindingView.camera.toggleFacing();
    }

    public void switchFlashModel(int flashModel) {
        // Maps the three view model flash constants to CameraView flash modes; any other value
        // uses AUTO.
        switch (flashModel) {
            case CameraSignInModel.FLASH_MODEL_AUTO:
                bindingView.camera.setFlash(Flash.AUTO);
                break;
            case CameraSignInModel.FLASH_MODEL_ON:
                bindingView.camera.setFlash(Flash.ON);
                break;
            case CameraSignInModel.FLASH_MODEL_OFF:
                bindingView.camera.setFlash(Flash.OFF);
                break;
            default:
                bindingView.camera.setFlash(Flash.AUTO);
                break;
        }
    }
}
