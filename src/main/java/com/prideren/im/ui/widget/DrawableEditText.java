/*
 * Intercepts touches to clear the text when the finger lifts over the right compound drawable, and
 * passes every other touch to the normal EditText handling.
 */
package com.prideren.im.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 带图标的输入框：左边的图标只做显示，点击右边的图标清空输入内容
 */
public class DrawableEditText extends AppCompatEditText {

    public DrawableEditText(Context context) {
        super(context);
    }

    public DrawableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        // The hit area starts the icon width plus the right padding from the right edge: width
        // 600, padding 20 and icon 40 clear on a lift at x 540 or more.
        if (right != null && event.getAction() == MotionEvent.ACTION_UP && !TextUtils.isEmpty(getText())
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
