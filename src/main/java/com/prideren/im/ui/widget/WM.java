/*
 * Tiles a text label across the view in a grid rotated 30 degrees, drawn in a faint translucent
 * gray. setText turns a numeric string into the label and triggers a redraw. onDraw derives the
 * grid spacing from the view size on every pass.
 */
package com.prideren.im.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.prideren.baselibrary.util.DisplayUtil;

public class WM extends View {

    private Paint mPaint;
    private int mColor;

    private float distance;
    private int hCount = 6;
    private int sCount = 6;

    private String uid;

    public WM(Context context) {
        super(context);
        init();
    }

    public WM(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WM(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        uid = " ";
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mColor = Color.argb(80, 226, 226, 226);
        mPaint.setColor(mColor);
        mPaint.setTextSize(DisplayUtil.sp2px(11));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        distance = 1.0f * getMeasuredHeight() / 6;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rotation turns about the top-left corner, so both loops start at -6 to reach the
        // area the rotation swings away; each loop spans 18 steps, for 324 draws in all.
        canvas.rotate(30);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            distance = getWidth() / 6;
        }else{
            // Integer division: a 1200 px height gives 200 px between neighbouring labels.
            distance = getHeight() / 6;
        }
        for (int i = -sCount; i < (sCount * 2); i++) {
            for (int j = -hCount; j < (hCount * 2); j++) {
                float x = j * (distance) + 3F;
                float y = i * (distance) - 10F;
                canvas.drawText(uid, x, y, mPaint);
            }
        }
    }


    public void setText(String uid) {
        // Long.parseLong throws NumberFormatException for non-numeric input; for example, "255"
        // becomes 510 and is drawn as "1FE".
        Long l = Long.parseLong(uid)*2;
        this.uid = Long.toHexString(l).toUpperCase();
        invalidate();
    }
}
