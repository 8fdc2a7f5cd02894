/*
 * Zooms and pans an image with three matrices: baseMatrix holds the image matrix of the scale type
 * in use before the first zoom, zoomMatrix collects the user's scaling and moves on top of it, and
 * drawMatrix, their product, is handed to the view. The first zoom switches the view to
 * ScaleType.MATRIX and remembers the old type, which resetZoom puts back. Every touch feeds both
 * detectors, whose callbacks end in zoomBy or applyZoom.
 */
package com.prideren.im.ui.widget.photoviewer;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Image view that can be zoomed with two fingers (1x to 4x), moved while zoomed, and zoomed in or
 * back with a double tap. A single tap is a click and a long press a long click, so the owner's
 * listeners keep working.
 */
public class PinchImageView extends AppCompatImageView {

    /**
     * Upper bound of the zoomMatrix scale, so 4 means four times the size the scale type alone
     * gives.
     */
    private static final float MAX_SCALE = 4f;

    private final Matrix zoomMatrix = new Matrix();
    private final Matrix baseMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused buffer for Matrix.getValues, so reading the scale on every touch event allocates
     * nothing.
     */
    private final float[] values = new float[9];
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * Scale type before the first zoom; null when there is nothing to restore, which resetZoom and
     * setImageDrawable test.
     */
    private ScaleType restoreScaleType;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is the change of finger span since the last event, e.g. 1.05, so
                // zoomBy multiplies the current scale step by step.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once no second tap follows, so a double tap never also clicks.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // 1.01 rather than 1 lets a scale left a hair above 1 by float rounding count as
                // unzoomed.
                if (getCurrentScale() > 1.01f) {
                    resetZoom();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getCurrentScale() <= 1.01f) {
                    return false;
                }
                // The distances are old position minus new, so their negatives move the picture
                // with the finger.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyZoom();
                return true;
            }
        });
    }

    /**
     * Only zoomMatrix is read, so 1 means the scale type's own fit whatever the picture's pixel
     * size.
     */
    public float getCurrentScale() {
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed the pager must not take the moves.
        if (getParent() != null) {
            // Several pointers also block the parent, so a pinch starting at 1x is not taken as a
            // page swipe.
            getParent().requestDisallowInterceptTouchEvent(getCurrentScale() > 1.01f || event.getPointerCount() > 1);
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        if (getScaleType() != ScaleType.MATRIX) {
            // The image matrix of the current scale type becomes the base the zoom works on.
            restoreScaleType = getScaleType();
            baseMatrix.set(getImageMatrix());
            zoomMatrix.reset();
            // From here the view draws with the matrix given to setImageMatrix instead of one
            // computed from the scale type.
            setScaleType(ScaleType.MATRIX);
        }
        float scale = getCurrentScale();
        float target = Math.max(1f, Math.min(scale * factor, MAX_SCALE));
        zoomMatrix.postScale(target / scale, target / scale, focusX, focusY);
        applyZoom();
    }

    private void applyZoom() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        // Keeps the zoomed picture covering the view where it is larger than the view.
        Drawable drawable = getDrawable();
        // The drawable's bounds mapped through drawMatrix give where the picture lands in view
        // pixels.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (rect.width() >= getWidth()) {
            if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
        } else {
            // A picture narrower than the view is centred: width 1000, picture 800 at left 50
            // gives dx = 100 - 50 = 50.
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        }
        if (rect.height() >= getHeight()) {
            if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
        } else {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        }
        // The correction goes into zoomMatrix so the next gesture starts from the corrected place;
        // drawMatrix is then rebuilt with it.
        zoomMatrix.postTranslate(dx, dy);
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
    }

    public void resetZoom() {
        zoomMatrix.reset();
        if (restoreScaleType != null) {
            setScaleType(restoreScaleType);
            restoreScaleType = null;
        } else {
            // No scale type to restore means the view is still drawn from baseMatrix, which is set
            // again.
            setImageMatrix(baseMatrix);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture while zoomed drops the zoom and restores the scale type.
        if (restoreScaleType != null) {
            resetZoom();
        }
    }
}
