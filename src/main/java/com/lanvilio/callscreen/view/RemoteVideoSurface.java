/*
 * Surface for a remote stream. surfaceCreated marks it live and binds it to CallManager as the
 * screen-share view or the remote video view, depending on the video type. setVideoType rebinds at
 * once while the surface exists. Otherwise the new type waits for the next surfaceCreated.
 */
package com.lanvilio.callscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lanvilio.common.CallManager;

import nortaDex.LogicInterface;

/**
 * Surface the engine renders a remote stream on. The video type (LogicInterface.VT_REMOTE or
 * VT_SHARE_RECV) picks which stream; the surface hands itself to the engine once it exists.
 */
class RemoteVideoSurface extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Any value other than VT_SHARE_RECV is bound as remote video in bind().
     */
    private int mVideoType = LogicInterface.VT_REMOTE;
    private boolean mCreated;

    RemoteVideoSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public int getVideoType() {
        return mVideoType;
    }

    public void setVideoType(int type) {
        mVideoType = type;
        if (mCreated) {
            bind();
        }
    }

    private void bind() {
        if (mVideoType == LogicInterface.VT_SHARE_RECV) {
            CallManager.getInstance().setScreenShareView(this);
        } else {
            CallManager.getInstance().setRemoteVideoView(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mCreated = true;
        bind();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that a type change while the surface is gone only stores the type.
        mCreated = false;
    }
}
