/*
 * Bottom bar entry whose icon and title come from the inflated layout rather than being created
 * here. After inflation it picks up the first ImageView and the first TextView child, and
 * setStatus tints both in the selected or normal colour. A flag adds a red dot that is drawn over
 * the children.
 */
package com.prideren.im.ui.widget.bottombarlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部导航栏的一项：布局里放一个图标 ImageView 和一个标题 TextView。选中时图标和标题变为主题色，
 * showNotify 时在图标右上角画一个红点。
 */
public class BottomBarItem extends LinearLayout {

    private static final int NORMAL_COLOR = Color.parseColor("#FF999999");
    private static final int SELECTED_COLOR = Color.parseColor("#FF2B7DE1");
    private static final int NOTIFY_COLOR = Color.parseColor("#FFF44336");

    private ImageView iconView;
    private TextView titleView;
    private boolean notifyShowing;
    private final Paint notifyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BottomBarItem(Context context) {
        this(context, null);
    }

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setWillNotDraw(false);
        notifyPaint.setColor(NOTIFY_COLOR);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only the first match of each kind is kept; if either is missing, the null checks
            // below skip it.
            if (iconView == null && child instanceof ImageView) {
                iconView = (ImageView) child;
            } else if (titleView == null && child instanceof TextView) {
                titleView = (TextView) child;
            }
        }
        // Starts in the unselected colours.
        setStatus(false);
    }

    public void setStatus(boolean selected) {
        setSelected(selected);
        int color = selected ? SELECTED_COLOR : NORMAL_COLOR;
        if (iconView != null) {
            // SRC_IN keeps the icon's shape from its alpha and fills that shape with a single
            // colour.
            iconView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    public void showNotify() {
        notifyShowing = true;
        invalidate();
    }

    public void hideNotify() {
        notifyShowing = false;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the dot sits on top of the icon.
        super.dispatchDraw(canvas);
        if (notifyShowing) {
            // 4dp in pixels, for example 12px at density 3.
            float radius = 4 * getResources().getDisplayMetrics().density;
            float x;
            float y;
            if (iconView != null) {
                // The dot is centred on the icon's right edge, one radius below its top, so it
                // overlaps the icon's top-right corner.
                x = iconView.getRight();
                y = iconView.getTop() + radius;
            } else {
                // Without an icon, the dot goes three radii right of the horizontal centre and two
                // radii down from the top.
                x = getWidth() / 2f + radius * 3;
                y = radius * 2;
            }
            canvas.drawCircle(x, y, radius, notifyPaint);
        }
    }
}
