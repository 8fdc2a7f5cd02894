/*
 * Resizes and repositions a RelativeLayout child by rewriting its own RelativeLayout.LayoutParams
 * width, height and margins. The margins used are on the corner named by the margin mode.
 * startScale must run first: it records the base size and the margins on the anchored sides.
 * setScale multiplies the base size by a factor, clamps the result between the minimum size and
 * the parent's content area, and shifts the anchored margins so growth is about the view's center.
 * scaleAndMove instead centers the view on a focus point. The scale-listener callbacks forward to
 * an optional external listener before doing their own handling, and the gesture detector's tap
 * listener calls performClick.
 */
package com.lanvilio.callscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanvilio.base.util.DisplayUtils;
import com.lanvilio.common.DebugLog;

public class ScalableLayout extends RelativeLayout implements ScaleGestureDetector.OnScaleGestureListener {
    private static final String TAG = ScalableLayout.class.getSimpleName();
    private static final boolean DEBUG = true;
    private static final boolean SCALE_GEGESTURE_ENABLE = false;

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    // 外部缩放监听
    private ScaleGestureDetector.OnScaleGestureListener mLsnr;

    private int mStartWidth;
    private int mStartHeight;
    private int mStartXMargin;
    private int mStartYMargin;
    /**
     * With the default bottom-right anchor, the right and bottom margins are the ones read and
     * changed.
     */
    private int mMarginMode = Gravity.BOTTOM | Gravity.RIGHT;

    public ScalableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        mGestureDetector = new GestureDetector(getContext(), mGestureLsnr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (DEBUG) {
            DebugLog.i(TAG, "onTouchEvent " + event.getActionMasked());
        }
        return super.onTouchEvent(event);
    }

    public void setOnScaleLsnr(ScaleGestureDetector.OnScaleGestureListener lsnr) {
        mLsnr = lsnr;
    }

    /**
     * Both a vertical and a horizontal gravity are required. The field is assigned before the
     * checks, so a call that throws still leaves the new value stored.
     */
    public void setMarginMode(int gravity) {
        mMarginMode = gravity;

        if (!Gravity.isVertical(gravity)) {
            throw new IllegalArgumentException("vertical gravity not found!");
        }
        if (!Gravity.isHorizontal(gravity)) {
            throw new IllegalArgumentException("horizontal gravity not found!");
        }
    }

    /**
     * Picks left or right and top or bottom margins according to the anchor. setScale and
     * scaleAndMove divide by the stored sizes, so this must run first with nonzero sizes.
     */
    public void startScale(int w, int h) {
        mStartWidth = w;
        mStartHeight = h;

        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) getLayoutParams();

        if (DisplayUtils.hasGravity(mMarginMode, Gravity.LEFT)) {
            mStartXMargin = p.leftMargin;
        } else {
            mStartXMargin = p.rightMargin;
        }

        if (DisplayUtils.hasGravity(mMarginMode, Gravity.TOP)) {
            mStartYMargin = p.topMargin;
        } else {
            mStartYMargin = p.bottomMargin;
        }
    }

    public void setScale(float scale) {
        View v = (View) getParent();

        // The limits are the parent's size minus its padding, and margins are clamped within that
        // content box.
        int maxWidth = v.getWidth() - v.getPaddingLeft() - v.getPaddingRight();
        int maxHeight = v.getHeight() - v.getPaddingTop() - v.getPaddingBottom();

        //        不能超出，也不能低于最小值
        float maxScaleX = maxWidth * 1.0f / mStartWidth;
        float maxScaleY = maxHeight * 1.0f / mStartHeight;
        scale = Math.min(scale, Math.min(maxScaleX, maxScaleY));

        float minScaleX = getMinimumWidth() * 1.0f / mStartWidth;
        float minScaleY = getMinimumHeight() * 1.0f / mStartHeight;
        scale = Math.max(scale, Math.max(minScaleX, minScaleY));

        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) getLayoutParams();
        p.width = (int) (mStartWidth * scale);
        p.height = (int) (mStartHeight * scale);

//        以中心为基准缩放，并限制在父布局范围内

        if (DisplayUtils.hasGravity(mMarginMode, Gravity.LEFT)) {
            // Moving the margin back by half the growth keeps the center fixed. Base width 200,
            // margin 100 and scale 1.5 give width 300 and margin 50. The margin is then pulled
            // into the range 0 to maxWidth - width.
            p.leftMargin = mStartXMargin - (p.width - mStartWidth) / 2;
            if (p.leftMargin + p.width > maxWidth) {
                p.leftMargin = maxWidth - p.width;
            }
            if (p.leftMargin < 0) {
                p.leftMargin = 0;
            }
            if (DEBUG) {
                DebugLog.i(TAG, "leftMargin " + p.leftMargin);
            }
        } else {
            p.rightMargin = mStartXMargin - (p.width - mStartWidth) / 2;
            if (p.rightMargin + p.width > maxWidth) {
                p.rightMargin = maxWidth - p.width;
            }
            if (p.rightMargin < 0) {
                p.rightMargin = 0;
            }
            if (DEBUG) {
                DebugLog.i(TAG, "rightMargin " + p.rightMargin);
            }
        }

        if (DisplayUtils.hasGravity(mMarginMode, Gravity.TOP)) {
            p.topMargin = mStartYMargin - (p.height - mStartHeight) / 2;
            if (p.topMargin + p.height > maxHeight) {
                p.topMargin = maxHeight - p.height;
            }
            if (p.topMargin < 0) {
                p.topMargin = 0;
            }
            if (DEBUG) {
                DebugLog.i(TAG, "topMargin " + p.topMargin);
            }
        } else {
            p.bottomMargin = mStartYMargin - (p.height - mStartHeight) / 2;
            if (p.bottomMargin + p.height > maxHeight) {
                p.bottomMargin = maxHeight - p.height;
            }
            if (p.bottomMargin < 0) {
                p.bottomMargin = 0;
            }
            if (DEBUG) {
                DebugLog.i(TAG, "bottomMargin " + p.bottomMargin);
            }
        }

        // Reassigning the params makes the parent lay this view out again with the new size and
        // margins.
        setLayoutParams(p);
    }

    /**
     * Unlike setScale, this applies only the upper scale limit. focusX and focusY are taken as
     * positions in the parent's content area.
     */
    public void scaleAndMove(float scale, int focusX, int focusY) {
        View v = (View) getParent();

        int maxWidth = v.getWidth() - v.getPaddingLeft() - v.getPaddingRight();
        int maxHeight = v.getHeight() - v.getPaddingTop() - v.getPaddingBottom();

        float maxScaleX = maxWidth * 1.0f / mStartWidth;
        float maxScaleY = maxHeight * 1.0f / mStartHeight;
        scale = Math.min(scale, Math.min(maxScaleX, maxScaleY));

        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) getLayoutParams();
        p.width = (int) (mStartWidth * scale);
        p.height = (int) (mStartHeight * scale);

        if (DisplayUtils.hasGravity(mMarginMode, Gravity.LEFT)) {
            p.leftMargin = focusX - p.width / 2;
            if (p.leftMargin + p.width > maxWidth) {
                p.leftMargin = maxWidth - p.width;
            }
            if (p.leftMargin < 0) {
                p.leftMargin = 0;
            }
            if (DEBUG) {
                DebugLog.i(TAG, "leftMargin " + p.leftMargin);
            }
        } else {
            // This converts the focus to a right margin. maxWidth 1000, focusX 700 and width 200
            // give rightMargin 200, so the view spans 600 to 800, centered on 700.
            p.rightMargin = maxWidth - focusX - p.width / 2;
            if (p.rightMargin + p.width > maxWidth) {
                p.rightMargin = maxWidth - p.width;
            }
            if (p.rightMargin < 0) {
                p.rightMargin = 0;
            }
            if (DEBUG) {
                DebugLog.i(TAG, "rightMargin " + p.rightMargin);
            }
        }

        if (DisplayUtils.hasGravity(mMarginMode, Gravity.TOP)) {
            p.topMargin = focusY - p.height / 2;
            if (p.topMargin + p.height > maxHeight) {
                p.topMargin = maxHeight - p.height;
            }
            if (p.topMargin < 0) {
                p.topMargin = 0;
            }
            if (DEBUG) {
                DebugLog.i(TAG, "topMargin " + p.topMargin);
            }
        } else {
            p.bottomMargin = maxHeight - focusY - p.height / 2;
            if (p.bottomMargin + p.height > maxHeight) {
                p.bottomMargin = maxHeight - p.height;
            }
            if (p.bottomMargin < 0) {
                p.bottomMargin = 0;
            }
            if (DEBUG) {
                DebugLog.i(TAG, "bottomMargin " + p.bottomMargin);
            }
        }

        setLayoutParams(p);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (DEBUG) {
            DebugLog.i(TAG, "onScale " + detector.getScaleFactor()
                    + " mStartXMargin:" + mStartXMargin
                    + " mStartYMargin:" + mStartYMargin);
        }

        if (mLsnr != null) {
            mLsnr.onScale(detector);
        }

        setScale(detector.getScaleFactor());
        // Returning false makes the detector keep accumulating, so the factor stays relative to
        // the size recorded in onScaleBegin.
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        if (DEBUG) {
            DebugLog.i(TAG, "onScaleBegin " + detector.getScaleFactor());
        }

        if (mLsnr != null) {
            mLsnr.onScaleBegin(detector);
        }

        // The current size becomes the base that later factors multiply.
        startScale(getWidth(), getHeight());
        // Returning true lets the detector go on with this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (DEBUG) {
            DebugLog.i(TAG, "onScaleEnd " + detector.getScaleFactor());
        }

        if (mLsnr != null) {
            mLsnr.onScaleEnd(detector);
        }
    }

    private GestureDetector.OnGestureListener mGestureLsnr = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (DEBUG) {
                DebugLog.i(TAG, "onSingleTapUp");
            }
            //            主动触发点击事件
            performClick();
            return false;
        }
    };

}
