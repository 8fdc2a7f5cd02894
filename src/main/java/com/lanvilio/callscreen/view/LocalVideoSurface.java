package com.lanvilio.callscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lanvilio.common.CallManager;

import nortaDex.LogicInterface;

/**
 * Surface the engine renders the local camera preview on. It hands itself to the engine once it
 * exists and again whenever its window changes, unless the layer is locked.
 */
public class LocalVideoSurface extends SurfaceView implements SurfaceHolder.Callback {
    private boolean mCreated;
    private boolean mLocked;

    LocalVideoSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * Binds the surface to the engine's local stream again.
     */
    public void resetVideoType() {
        if (mCreated) {
            CallManager.getInstance().setLocalVideoView(this);
        }
    }

    public void lockLayer(boolean lock) {
        mLocked = lock;
    }

    public void updateWindow() {
        if (!mLocked) {
            resetVideoType();
        }
    }

    /**
     * Turns the captured picture to the current screen rotation.
     */
    public void resetOrientation() {
        LogicInterface.UpdateCapturedOrientationAuto();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mCreated = true;
        resetVideoType();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        updateWindow();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mCreated = false;
    }
}
