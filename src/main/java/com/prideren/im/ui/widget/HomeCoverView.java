/*
 * Paints a light gray panel whose top edge is cut by a transparent circle, reshaped by the drag
 * offset passed to setOffset. onDraw fills from getRectTop down, then erases a circle placed by
 * getCenterY and getRadius inside an offscreen layer. During a pull-up past a threshold it uses a
 * flat edge at baseTop instead. All sizes scale from a 1080-pixel-wide design through ratio.
 */
package com.prideren.im.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class HomeCoverView extends View {
    int screenHeight = 0;
    int screenWidth = 0;
    int initRectTop = 0;
    int offset = 0;
    boolean isRefresh = false;
    double initCenterY;
    double initRadius;
    double ratio;
    int baseTop;

    public HomeCoverView(Context context) {
        super(context);
        init();
    }

    public HomeCoverView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeCoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Example at 1080 px wide and density 3: ratio is 1.0 and dpToPx(130) is 390, so initRadius is
     * 930, initCenterY is -540 + 120 = -420, and initRectTop is 300.
     */
    public void init() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        ratio = screenWidth * 1.0 / 1080;
        initRadius = screenWidth / 2 + dpToPx(getContext(), (int) (ratio * 130));
        initCenterY = -screenWidth / 2 + dpToPx(getContext(), (int) (ratio * 40));
        initRectTop = (int) (ratio * 300);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The layer confines the transparent erase to this view's own pixels instead of clearing
        // whatever was drawn beneath it.
        int saved = canvas.saveLayer(null, null, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        // With SRC_OUT, a transparent source leaves zero alpha wherever it overlaps, so the circle
        // cuts a hole in the gray fill.
        Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#f3f5f7"));
        int rectTop = getRectTop();
        // A pull-up past ratio*35 dp (105 px at ratio 1.0 and density 3) switches to a flat top at
        // baseTop; the same test below must stay identical.
        if (!isRefresh && offset > dpToPx(getContext(), (int) (ratio * 35))) {
            rectTop = baseTop;
        }
        RectF dst = new RectF(0, rectTop, screenWidth, screenHeight);
        canvas.drawRect(dst, paint);
        paint.setXfermode(xfermode);
        paint.setColor(Color.TRANSPARENT);
        if (!isRefresh && offset > dpToPx(getContext(), (int) (ratio * 35))) {
            RectF dst1 = new RectF(0, 0, screenWidth, baseTop);
            canvas.drawRect(dst1, paint);
        } else {
            canvas.drawCircle(screenWidth / 2, getCenterY(), getRadius(), paint);
        }
        paint.setXfermode(null);
        canvas.restoreToCount(saved);
    }

    protected static int dpToPx(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public void setOffset(boolean isRefresh, int offset, int baseTop) {
        this.offset = offset;
        this.isRefresh = isRefresh;
        // invalidate only schedules the redraw, so baseTop, set just after it, is already in place
        // when onDraw runs on the UI thread.
        invalidate();
        this.baseTop = baseTop;
    }

    private int getCenterY() {
        if (isRefresh) {
            //下拉
            int cY = (int) (initCenterY + offset);
            // Pulling down moves the center down one pixel per offset pixel, but never below the
            // view's top edge.
            if (cY >= 0) cY = 0;
            return cY;
        } else {
            //上拉
            return (int) (initCenterY - offset * ratio * 43);
        }
    }

    private int getRadius() {
        if (isRefresh) {
            //下拉
            return (int) (initRadius - offset * ratio * 2 / 5);
        } else {
            //上拉
            return (int) (initRadius + offset * ratio * 40);
        }
    }

    private int getRectTop() {
        if (isRefresh) {
            //下拉
            return (int) (initRectTop + Math.sqrt(offset * ratio * 0.3));
        } else {
            //上拉
            int top = (int) (initRectTop - offset * ratio * 3);
            if (top < 0) top = 0;
            return top;
        }
    }
}
