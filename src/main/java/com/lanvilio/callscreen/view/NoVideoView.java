/*
 * Shows a black placeholder that draws one bitmap in its center. The bitmap is scaled to fit
 * inside half the view's width and half its height, and its aspect ratio is kept. It is decoded
 * from resources once, into a static field, on the first construction, and every later instance
 * reuses it.
 */
package com.lanvilio.callscreen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import com.lanvilio.callscreen.R;

public class NoVideoView extends View {
    /**
     * Static, so it is shared by all instances and decoded only while it is still null.
     */
    private static Bitmap mBitmap;
    private static final float RATIO = 0.5f;

    public NoVideoView(Context context) {
        super(context);

        if (mBitmap == null) {
            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tk_no_video_head);
        }

        // 黑色背景
        setBackgroundColor(Color.BLACK);

        // Clears the will-not-draw flag so the framework calls onDraw for this view.
        setWillNotDraw(false);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int max_width = (int) (getWidth() * RATIO);
        int max_height = (int) (getHeight() * RATIO);

        float ratioW = mBitmap.getWidth() * 1.0f / mBitmap.getHeight();
        float ratioV = getWidth() * 1.0f / getHeight();

        int width;
        int height;
        // The fit is chosen by aspect ratio. Bitmap 200x100 (ratio 2.0) in a 400x800 view (ratio
        // 0.5) takes the first branch, giving width 200 and height 100. In a 1000x200 view (ratio
        // 5.0) it takes the else branch, giving height 100 and width 200.
        if (ratioW > ratioV) {
            width = max_width;
            height = (int) (max_width / ratioW);
        } else {
            height = max_height;
            width = (int) (max_height * ratioW);
        }

        int begX = (getWidth() - width) / 2;
        int begY = (getHeight() - height) / 2;

        // 居中绘制
        Rect rect = new Rect(begX, begY, begX + width, begY + height);
        canvas.drawBitmap(mBitmap, null, rect, null);
    }
}
