/*
 * Classifies a single-pointer touch gesture as vertical or not and forwards vertical movement to a
 * listener. onTouchEvent must receive the full event stream: ACTION_DOWN arms tracking, and moves
 * are ignored until the finger passes a slop radius. The gesture is then either committed as
 * vertical, giving one begin call followed by a scroll call per move, or skipped for the rest of
 * the gesture. Up or cancel ends a committed scroll and resets. A second pointer also resets, so
 * later moves are ignored until the next down.
 */
package com.lanvilio.base.view;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class VerticalScrollDetector {
    private static final boolean DEBUG = true;
    private static final String TAG = VerticalScrollDetector.class.getSimpleName();

    public interface VerticalScrollListener {
        boolean onVerticalScrollBegin(int offset);

        boolean onVerticalScroll(int offset);

        void onVerticalScrollEnd();
    }

    private VerticalScrollListener mLsnr;
    private int mTouchSlop;

    private float mDownX;
    private float mDownY;

    private boolean mTouchDown;

    private boolean mStartVerticalScroll;

    private boolean mSkipVerticalScroll;

    private float mLastY;

    public VerticalScrollDetector(Context context) {
        ViewConfiguration cfg = ViewConfiguration.get(context);
        // The slop is 1.5 times the platform touch slop, e.g. 8 px becomes 12.
        mTouchSlop = (int) (cfg.getScaledTouchSlop() * 1.5);
    }

    public void setListener(VerticalScrollListener lsnr) {
        mLsnr = lsnr;
    }

    public boolean isVerticalScrollStarted() {
        return mStartVerticalScroll;
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean rv = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                resetState();
                mTouchDown = true;
                mDownX = event.getX();
                mDownY = event.getY();
                mLastY = mDownY;
                // Claiming ACTION_DOWN lets a caller that returns this value keep receiving the
                // rest of the gesture.
                rv = true;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (mTouchDown && !mSkipVerticalScroll) {
                    rv = true;
                    if (mStartVerticalScroll) {
                        if (DEBUG)
                            Log.i(TAG, "onVerticalScroll");
                        // The offset is measured from the last Y the listener accepted; if it
                        // returns false, mLastY stays put, so the next offset also includes this
                        // movement.
                        if (mLsnr.onVerticalScroll((int) (event.getY() - mLastY))) {
                            mLastY = event.getY();
                        }
                    } else {
                        int x = (int) Math.abs((event.getX() - mDownX));
                        int y = (int) Math.abs((event.getY() - mDownY));
                        // Compares squared distances to avoid a square root: a slop of 12 gives
                        // 144, and dx 5, dy 12 gives 169, which passes.
                        if (x * x + y * y > mTouchSlop * mTouchSlop) {
                            // Float division, so an x of 0 gives infinity and counts as vertical;
                            // dx 5, dy 12 gives 2.4. Any movement steeper than 45 degrees is
                            // vertical.
                            float scale = 1.0f * y / x;
                            if (scale > 1.0f) {
                                mStartVerticalScroll = true;
                                if (DEBUG)
                                    Log.i(TAG, "onVerticalScrollBegin");
                                // mLsnr must be set through setListener before a gesture passes
                                // the slop, since it is called here without a null check.
                                if (mLsnr.onVerticalScrollBegin((int) (event.getY() - mDownY))) {
                                    mLastY = event.getY();
                                }
                            } else {
                                // Once a gesture is marked as not vertical, its remaining moves
                                // are ignored.
                                mSkipVerticalScroll = true;
                                if (DEBUG)
                                    Log.i(TAG, "gesture is not vertical!!");
                            }
                        }
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (DEBUG)
                    Log.i(TAG, "onTouchEvent up or cancel, mStartVerticalScroll:" + mStartVerticalScroll);
                if (mStartVerticalScroll) {
                    mLsnr.onVerticalScrollEnd();
                }
                resetState();
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                resetState();
                break;
            }
        }

        return rv;
    }


    private void resetState() {
        mTouchDown = false;
        mStartVerticalScroll = false;
        mSkipVerticalScroll = false;

    }
}
