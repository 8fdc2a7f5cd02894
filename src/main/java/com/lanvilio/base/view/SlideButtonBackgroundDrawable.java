/*
 * Draws the track behind the slide button as a pill of translucent white. The corner radius is
 * worked out again from the bounds height on every draw, so the ends stay round at any size.
 */
package com.lanvilio.base.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The track behind SlideButton: a translucent white bar with fully rounded ends.
 */
class SlideButtonBackgroundDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    SlideButtonBackgroundDrawable() {
        // An alpha of 0x4D (77 of 255) makes the white about 30% opaque.
        mPaint.setColor(0x4DFFFFFF);
    }

    @Override
    public void draw(Canvas canvas) {
        mRect.set(getBounds());
        // Half the height rounds the ends fully; e.g. bounds 40px high give a 20px radius.
        float radius = mRect.height() / 2;
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
