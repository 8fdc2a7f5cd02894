/*
 * Styles itself entirely in code as small white text on a red rounded drawable, and setNum()
 * decides both its text and whether it is visible.
 */
package com.prideren.im.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The red unread badge of a conversation: the number (99+ above 99), hidden when there is
 * nothing unread.
 */
public class CornerView extends TextView {

    public CornerView(Context context) {
        this(context, null);
    }

    public CornerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (4 * density);
        setPadding(padding, 0, padding, 0);
        // The equal minimum width and height, with a corner radius of half that (9 dp), make a
        // one-digit badge a circle, while longer text stretches it into a pill.
        setMinWidth((int) (18 * density));
        setMinHeight((int) (18 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(9 * density);
        setBackground(background);
    }

    public void setNum(int num) {
        // Zero and negative counts clear the text and hide the view; for example 0 hides it, 7
        // shows 7 and 100 shows 99+.
        if (num <= 0) {
            setText("");
            setVisibility(GONE);
            return;
        }
        setText(num > 99 ? "99+" : String.valueOf(num));
        setVisibility(VISIBLE);
    }
}
