/*
 * Draws an ImageView clipped to a rounded rectangle whose four corner radii are held by its
 * ShapeHelper. Each setter on the helper stores one radius and invalidates the view. onDraw then
 * builds the clip path from the helper's radii, and when every radius is zero it draws without
 * clipping.
 */
package com.prideren.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose corners can be rounded one by one, set through getHelper().
 */
public class ShapeImageView extends ImageView {

    private final ShapeHelper helper = new ShapeHelper(this);
    /**
     * The path and rect are reused on each draw, so onDraw allocates nothing but the radii array.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public ShapeImageView(Context context) {
        super(context);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShapeHelper getHelper() {
        return helper;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no positive radius the image is drawn as usual and no clip is set up.
        if (!helper.hasCorners()) {
            super.onDraw(canvas);
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, helper.radii(), Path.Direction.CW);
        // Saving before the clip and restoring after keeps the clip from affecting anything drawn
        // later on this canvas.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    /**
     * The corner radii of a ShapeImageView, in pixels. Each change redraws the view.
     */
    public static class ShapeHelper {
        private final ShapeImageView view;
        private float topLeft;
        private float topRight;
        private float bottomRight;
        private float bottomLeft;

        ShapeHelper(ShapeImageView view) {
            this.view = view;
        }

        public void setCornerTopLeft(float radius) {
            topLeft = radius;
            view.invalidate();
        }

        public void setCornerTopRight(float radius) {
            topRight = radius;
            view.invalidate();
        }

        public void setCornerBottomLeft(float radius) {
            bottomLeft = radius;
            view.invalidate();
        }

        public void setCornerBottomRight(float radius) {
            bottomRight = radius;
            view.invalidate();
        }

        boolean hasCorners() {
            // A negative or zero radius counts as no corner.
            return topLeft > 0 || topRight > 0 || bottomRight > 0 || bottomLeft > 0;
        }

        float[] radii() {
            // addRoundRect takes x and y radius pairs clockwise from top-left, so each corner is
            // given twice for a circular arc.
            return new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        }
    }
}
