/*
 * Hosts one RemoteVideoSurface that fills a frame with a black background. It exposes that surface
 * and forwards the video-type getter and setter to it. When minimized, onLayout shifts the surface
 * right by the screen width so it lies off screen, lays out other children at the frame's bounds,
 * and makes the background transparent. When not minimized, it restores opaque black and uses
 * FrameLayout's normal layout. setMinimize only stores the flag, so the change shows up on the
 * next layout pass.
 */
package com.lanvilio.callscreen.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvilio.base.util.DisplayUtils;

public class RemoteVideoView extends FrameLayout {
    public final String TAG = "RemoteVideoView";

    private RemoteVideoSurface mView;
    private boolean mIsMinimize = false;
    /**
     * Holds the color last applied, so setBackgroundColor runs only when the mode switches between
     * transparent 0 and opaque black 0xFF000000.
     */
    private int mBackground = 0xFF000000;

    public RemoteVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
	setBackgroundColor(mBackground);
	mView = new RemoteVideoSurface(context,attrs);

        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;

        addView(mView, lp);
    }
    public SurfaceView getSurface() {
        return mView;
    }

    public int getVideoType(){
	return mView.getVideoType();
	}

    public void setVideoType(int type){
	mView.setVideoType(type);
	}

    /**
     * Does not request a layout itself; callers need a layout pass for the new mode to take
     * effect.
     */
    public void setMinimize(boolean isMinimize) {
        mIsMinimize = isMinimize;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mIsMinimize) {
            int left = l;
            int right = r;
            int top = t;
            int bottom = b;

            // The screen width from DisplayUtils is the horizontal offset, so the surface is
            // pushed a full screen to the right.
            Point point = DisplayUtils.getScreenSize(getContext());

            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child == mView) {
                    // 最小化时把视频移到屏幕外
                    left += point.x;
                    right += point.x;
                    child.layout(left, top, right, bottom);
                } else {
                    child.layout(left, top, right, bottom);
                }
            }

            if (mBackground != 0) {
                mBackground = 0;
                setBackgroundColor(mBackground);
            }

        } else {
            if (mBackground != 0xFF000000) {
                mBackground = 0xFF000000;
                setBackgroundColor(mBackground);
            }

            // Normal mode relies on the surface's MATCH_PARENT, centered params set in the
            // constructor.
            super.onLayout(changed, l, t, r, b);

        }
    }
}
