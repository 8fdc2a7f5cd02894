/*
 * Lets vertical drags scroll this container and leaves a mostly sideways drag to the child under
 * the finger.
 */
package com.prideren.im.ui.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 首页的纵向滚动容器：只在手指纵向移动多于横向时才拦截触摸，横向滑动（如横幅翻页）留给子视图处理。
 */
public class NotRestrictNestedScrollView extends NestedScrollView {

    private final int touchSlop;
    private float downX;
    private float downY;

    public NotRestrictNestedScrollView(Context context) {
        this(context, null);
    }

    public NotRestrictNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The system's minimum travel, in pixels, before a movement counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Example with touchSlop 16: moving 30 px sideways and 10 px down gives 30 > 16
                // and 30 > 10, so this view doesn't intercept. A 10 px sideways move still goes to
                // the normal check below.
                if (dx > touchSlop && dx > dy) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
