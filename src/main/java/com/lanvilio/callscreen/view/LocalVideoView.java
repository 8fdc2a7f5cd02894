/*
 * Black-backed frame holding a full-size, centred LocalVideoSurface and passing video type, layer
 * lock and window updates through to it. In minimized mode, layout moves the surface's box right
 * by one screen width and makes the background transparent. Otherwise it uses the normal frame
 * layout on black.
 */
package com.lanvilio.callscreen.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvilio.base.util.DisplayUtils;
import com.lanvilio.common.DebugLog;

public class LocalVideoView extends FrameLayout {
    private final String TAG = "LocalVideoView";

    private LocalVideoSurface mView;
    private boolean mIsMinimize = false;
    /**
     * Tracks the colour last applied, so layout only calls setBackgroundColor when it actually
     * changes.
     */
    private int mBackground = Color.BLACK;

    public LocalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(mBackground);

        mView = new LocalVideoSurface(context, attrs);
        mView.setFocusable(false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(mView, params);

        setFocusable(false);
    }

    public LocalVideoSurface getSurface() {
        return mView;
    }

    public void setMinimize(boolean minimize) {
    }

    public void resetVideoType(){
        mView.resetVideoType();
    }

    public void lockLayer(boolean lock) {
        mView.lockLayer(lock);
    }

    //小窗口的坐标位置在大窗口的基础上向右偏移屏幕宽度距离
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mIsMinimize) {
            Point screenSize = DisplayUtils.getScreenSize(getContext());
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child == mView) {
                    // With l 0, r 1080 and a screen 1080 wide, the surface is laid out from 1080
                    // to 2160, off the visible screen. Any child laid out after it also gets the
                    // shifted bounds.
                    l += screenSize.x;
                    r += screenSize.x;
                    DebugLog.i(TAG, "set local surfaceview l:" + l + " t:" + t + " r:" + r + " b:" + b);
                    child.layout(l, t, r, b);
                } else {
                    child.layout(l, t, r, b);
                }
            }
            // Colour 0 is transparent.
            if (mBackground != 0) {
                mBackground = 0;
                setBackgroundColor(mBackground);
            }
        } else {
            if (mBackground != Color.BLACK) {
                mBackground = Color.BLACK;
                setBackgroundColor(mBackground);
            }
            super.onLayout(changed, l, t, r, b);
        }
    }

    public void updateWindow() {
        mView.updateWindow();
    }
}
