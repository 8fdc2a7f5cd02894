package com.prideren.im.msglist.commons;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Base of the list styles: keeps the context and the attributes of the view it styles and turns
 * resource ids and dp values into pixels, colors and drawables.
 */
public class Style {

    protected Context context;
    protected Resources resources;
    protected AttributeSet attrs;

    protected Style(Context context, AttributeSet attrs) {
        this.context = context;
        this.resources = context.getResources();
        this.attrs = attrs;
    }

    protected final int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    protected final int getDimension(@DimenRes int dimenRes) {
        return resources.getDimensionPixelSize(dimenRes);
    }

    protected final int getColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    protected final Drawable getDrawable(@DrawableRes int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }
}
