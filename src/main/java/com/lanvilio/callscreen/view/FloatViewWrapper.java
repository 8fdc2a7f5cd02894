/*
 * Wraps a caller-supplied view in a floating system overlay window anchored at the top right,
 * which the user can drag and which callers can resize, show and remove. The constructor reads the
 * action bar height and a touch slop, fills the window layout params, then attaches a touch
 * listener, and show() adds the view to the window manager. A touch that moves farther than the
 * slop switches into drag mode, in which each move shifts the window by the finger's delta.
 * Because gravity is RIGHT, the x offset counts leftwards from the right edge, so horizontal
 * deltas are subtracted.
 */
package com.lanvilio.callscreen.view;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.lanvilio.callscreen.R;
import com.lanvilio.common.DebugLog;

public class FloatViewWrapper {
    public static final String TAG = "FloatViewWrapper";

    private Application mContext;
    private WindowManager mWindowManager;
    private Resources mResources;

    private View mFloatLayout;
    private WindowManager.LayoutParams mWmParams;

    // 实时位置
    private float mCurrentX;
    private float mCurrentY;
    // 移动点击点位置
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;

    private boolean mTouchDown;
    private boolean mStartMove;
    private int mTouchSlop;
    private int mActionBarHeight;

    public FloatViewWrapper(Application application, View view) {
        mContext = application;
        // init() runs before mFloatLayout is assigned, and createFloatView() runs after, because
        // setWmParams needs mWmParams and mActionBarHeight while the listener needs the view.
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mResources = mContext.getResources();
        init();
        mFloatLayout = view;
        createFloatView();
    }

    private void init() {
        TypedValue tv = new TypedValue();
        // If the theme has no actionBarSize, mActionBarHeight stays 0 and the window starts at the
        // top margin alone.
        if (mContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            mActionBarHeight = TypedValue
                    .complexToDimensionPixelSize(tv.data, mResources.getDisplayMetrics());
        }
        mWmParams = new WindowManager.LayoutParams();
        // Uses 1.5 times the scaled slop, truncated, so a scaled slop of 8 px gives 12.
        mTouchSlop = (int) (ViewConfiguration.get(mContext).getScaledTouchSlop() * 1.5);
    }

    // 创建悬浮球
    private void createFloatView() {
        setWmParams();
        //设置拖动
        mFloatLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = event.getRawX();
                        mDownY = event.getRawY();
                        mLastX = mDownX;
                        mLastY = mDownY;
                        mTouchDown = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A move with no recorded down is ignored.
                        if (!mTouchDown)
                            return false;
                        if (mStartMove) {
                            // The delta is taken from the previous move, not from the down point,
                            // so rounding does not build up across moves.
                            updateWmParams(event.getRawX() - mLastX, event.getRawY() - mLastY);
                            mLastX = event.getRawX();
                            mLastY = event.getRawY();
                        } else {
                            // Squared distances are compared, which avoids a square root: with a
                            // slop of 12, xD 9 and yD 9 give 162 > 144 and dragging starts.
                            int xD = (int) Math.abs(event.getRawX() - mDownX);
                            int yD = (int) Math.abs(event.getRawY() - mDownY);

                            if (xD * xD + yD * yD > mTouchSlop * mTouchSlop) {
                                mStartMove = true;
                            }

                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        DebugLog.i(TAG, "ACTION_UP");
                        // After a drag, the up event is consumed so the view does not also treat
                        // it as a click, and the flags are cleared for the next gesture.
                        if (mStartMove) {
                            resetState();
                            return true;
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the view's own touch handling, such as clicks, still see
                // the event.
                return false;
            }
        });
    }

    private void resetState() {
        mTouchDown = false;
        mStartMove = false;
    }

    /**
     * The new size always goes into the params, but it is pushed to the window manager only while
     * the view's window is visible.
     */
    public void resetSize(int width, int height) {
        if (mWmParams != null) {
            mWmParams.width = width;
            mWmParams.height = height;
            if (mFloatLayout != null
                    && mFloatLayout.getWindowVisibility() == View.VISIBLE) {
                mWindowManager.updateViewLayout(mFloatLayout, mWmParams);
            }
        }
    }

    private void setWmParams() {

        int topMargin = mResources.getDimensionPixelOffset(R.dimen.tk_float_win_margin_top);

        mWmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        mWmParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input keeps going to the windows behind the overlay.
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        mWmParams.gravity = Gravity.TOP | Gravity.RIGHT;

        mCurrentX = 0;
        // Starts just below the action bar plus the dimension margin, flush against the right
        // edge.
        mCurrentY = mActionBarHeight + topMargin;

        mLastX = mCurrentX;
        mLastY = mCurrentY;

        mWmParams.x = 0;
        mWmParams.y = Math.round(mCurrentY);
        // 设置宽高
        mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    private void updateWmParams(float dx, float dy) {
        DebugLog.i(TAG, "deltaX,Y : " + dx + "," + dy);
        // With right gravity, dragging right by 10 px lowers x by 10, which moves the window 10 px
        // closer to the right edge.
        mCurrentX -= dx;
        mCurrentY += dy;
        mWmParams.x = Math.round(mCurrentX);
        mWmParams.y = Math.round(mCurrentY);
        // 刷新
        mWindowManager.updateViewLayout(mFloatLayout, mWmParams);
    }

    /**
     * Adds the view with the params prepared in the constructor.
     */
    public void show() {
        // 悬浮球 所需成的参数信息
        mWindowManager.addView(mFloatLayout, mWmParams);
        // 主动计算出当前View的宽高信息。
        int mWaitWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int mWaitHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // An UNSPECIFIED measure gives the view's natural width and height through its measured
        // size.
        mFloatLayout.measure(mWaitWidth, mWaitHeight);
    }

    /**
     * Removes the view only while its window is visible.
     */
    public void destory() {
        if (mFloatLayout != null
                && mFloatLayout.getWindowVisibility() == View.VISIBLE) {
            mWindowManager.removeView(mFloatLayout);
        }
    }
}
