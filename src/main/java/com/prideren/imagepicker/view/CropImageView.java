/*
 * Shows a picture behind a darkened mask with a clear frame in the centre, and lets the user pan
 * and pinch it while the frame stays covered. One Matrix holds the whole placement. resetMatrix
 * builds it from the frame and the picture's intrinsic size, drag and pinch gestures post-multiply
 * it, and fitToFocus corrects it after each gesture so the picture still covers focusRect.
 * updateFocusRect recomputes focusRect and focusPath from the frame size, the style and the view
 * size on each reset and each draw. getCropBitmap inverts the same matrix to map the frame back
 * into bitmap pixels, and saveBitmapToFile writes that result to disk.
 */
package com.prideren.imagepicker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture under a fixed focus frame (a rectangle or a circle) in the middle of the view. The
 * picture can be moved and zoomed with the fingers but always covers the frame; getCropBitmap
 * cuts out what lies inside the frame.
 */
public class CropImageView extends AppCompatImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }

    /**
     * Semi-transparent black drawn over everything outside the frame.
     */
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Image-to-view transform shared by reset, gestures and cropping; it is changed in place and
     * pushed to the view with setImageMatrix after each change.
     */
    private final Matrix matrix = new Matrix();
    private final RectF focusRect = new RectF();
    private final Path focusPath = new Path();
    private Style style = Style.RECTANGLE;
    /**
     * Requested frame size in pixels; updateFocusRect shrinks it to the view size when it is
     * larger.
     */
    private int focusWidth = 250;
    private int focusHeight = 250;
    /**
     * Last pointer position, the origin of the next drag delta.
     */
    private float lastX;
    private float lastY;
    private ScaleGestureDetector scaleDetector;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // MATRIX scale type makes the ImageView draw the drawable through setImageMatrix instead
        // of fitting it itself, which the whole pan and zoom scheme depends on.
        setScaleType(ScaleType.MATRIX);
        maskPaint.setColor(Color.parseColor("#AA000000"));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Border width is 2dp converted to pixels, e.g. 6px at density 3.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Zooms around the fingers' midpoint, then fitToFocus clamps the result so a pinch
                // cannot leave part of the frame empty. Returning true consumes the factor, so the
                // next factor is relative to this step.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                fitToFocus();
                return true;
            }
        });
    }

    public void setFocusStyle(Style style) {
        // A null style falls back to a rectangle. onDraw rebuilds the path from the new style, so
        // only a redraw is needed and the picture placement is kept.
        this.style = style == null ? Style.RECTANGLE : style;
        invalidate();
    }

    public void setFocusWidth(int width) {
        this.focusWidth = width;
        // A new frame size needs a new cover scale, so the placement is rebuilt from scratch and
        // any pan or zoom is lost.
        resetMatrix();
    }

    public void setFocusHeight(int height) {
        this.focusHeight = height;
        resetMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Each new picture starts at its cover placement.
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame is centred in the view, so a size change re-centres both the frame and the
        // picture.
        resetMatrix();
    }

    private void updateFocusRect() {
        // The frame is clamped to the view and centred: a 1080x1920 view with the default 250x250
        // frame gives left 415, top 835, right 665, bottom 1085. The circle's radius is half the
        // shorter side, so a non-square frame holds a circle inscribed in focusRect, while
        // clamping and cropping still use the full rectangle.
        float fw = Math.min(focusWidth, getWidth());
        float fh = Math.min(focusHeight, getHeight());
        float left = (getWidth() - fw) / 2f;
        float top = (getHeight() - fh) / 2f;
        focusRect.set(left, top, left + fw, top + fh);
        focusPath.reset();
        if (style == Style.CIRCLE) {
            focusPath.addCircle(focusRect.centerX(), focusRect.centerY(), Math.min(fw, fh) / 2f, Path.Direction.CCW);
        } else {
            focusPath.addRect(focusRect, Path.Direction.CCW);
        }
    }

    /**
     * The picture scaled so that it just covers the frame, centred on it.
     */
    private void resetMatrix() {
        Drawable drawable = getDrawable();
        // Before layout the view size is 0 and the frame cannot be placed; onSizeChanged calls
        // back here once the size is known.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        updateFocusRect();
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // The larger of the two ratios makes the picture cover the frame in both directions:
        // 1000x500 into 250x250 gives max(0.25, 0.5) = 0.5, so the picture becomes 500x250 and
        // overflows only sideways.
        float scale = Math.max(focusRect.width() / dw, focusRect.height() / dh);
        matrix.reset();
        matrix.postScale(scale, scale);
        // Centres the scaled picture on the frame: with the numbers above, x = 540 - 250 = 290 and
        // y = 960 - 125 = 835.
        matrix.postTranslate(focusRect.centerX() - dw * scale / 2f, focusRect.centerY() - dh * scale / 2f);
        setImageMatrix(matrix);
    }

    /**
     * Keeps the picture covering the frame after a gesture. It first scales up around the frame
     * centre if the mapped picture is narrower or shorter than the frame, then shifts it so that
     * no picture edge lies inside the frame.
     */
    private void fitToFocus() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Picture bounds in view coordinates under the current matrix.
        matrix.mapRect(rect);
        if (rect.width() < focusRect.width() || rect.height() < focusRect.height()) {
            // Smallest uniform factor that restores cover, e.g. a 200x300 picture over a 250x250
            // frame gets max(1.25, 0.83) = 1.25. The bounds are remapped afterwards because the
            // shift below must use the new size.
            float scale = Math.max(focusRect.width() / rect.width(), focusRect.height() / rect.height());
            matrix.postScale(scale, scale, focusRect.centerX(), focusRect.centerY());
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        float dx = 0;
        float dy = 0;
        // The picture is now at least as large as the frame, so a gap can open on only one side of
        // each axis and one branch is enough: a picture left edge at 450 against a frame left edge
        // at 415 gives dx = -35.
        if (rect.left > focusRect.left) {
            dx = focusRect.left - rect.left;
        } else if (rect.right < focusRect.right) {
            dx = focusRect.right - rect.right;
        }
        if (rect.top > focusRect.top) {
            dy = focusRect.top - rect.top;
        } else if (rect.bottom < focusRect.bottom) {
            dy = focusRect.bottom - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the scale detector first so it can track a second finger; the drag
        // below stands aside while the detector reports a scale in progress.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger and no active pinch, so the drag does not fight the
                // zoom.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    fitToFocus();
                }
                // Updated even when no pan happened, so the first single-finger move after a pinch
                // does not jump by the whole distance travelled.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the drag continues from a finger that stays down: if index
                // 0 lifted, index 1 is used, otherwise index 0.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            default:
                break;
        }
        // Claiming every event, ACTION_DOWN included, keeps the full gesture stream coming to this
        // view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) {
            return;
        }
        // Rebuilt on every draw so a style change from setFocusStyle shows without a reset.
        updateFocusRect();
        canvas.save();
        // DIFFERENCE clips to everything outside the frame, so the mask darkens only the
        // surroundings; save and restore lift the clip before the border is stroked.
        canvas.clipPath(focusPath, android.graphics.Region.Op.DIFFERENCE);
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        canvas.restore();
        canvas.drawPath(focusPath, borderPaint);
    }

    /**
     * The part of the picture inside the frame, scaled to expectWidth x expectHeight. A circle
     * frame gives a circle with transparent corners unless isSaveRectangle.
     */
    public Bitmap getCropBitmap(int expectWidth, int expectHeight, boolean isSaveRectangle) {
        Drawable drawable = getDrawable();
        // Only a BitmapDrawable gives pixels to cut from; other drawables and non-positive output
        // sizes give null.
        if (!(drawable instanceof BitmapDrawable) || expectWidth <= 0 || expectHeight <= 0) {
            return null;
        }
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        Matrix inverse = new Matrix();
        // The inverse maps view coordinates back to bitmap pixels, so the frame rectangle becomes
        // the source rectangle: with scale 0.5 and offset (290, 835), frame (415, 835, 665, 1085)
        // maps to (250, 0, 750, 500).
        matrix.invert(inverse);
        RectF src = new RectF(focusRect);
        inverse.mapRect(src);
        // Clamps to the bitmap so createBitmap is not given a rectangle past its edges; width and
        // height are at least 1 before the edge clamp.
        int left = Math.max(0, (int) src.left);
        int top = Math.max(0, (int) src.top);
        int width = Math.min(source.getWidth() - left, Math.max(1, (int) src.width()));
        int height = Math.min(source.getHeight() - top, Math.max(1, (int) src.height()));
        Bitmap cropped = Bitmap.createBitmap(source, left, top, width, height);
        // The output is stretched to exactly expectWidth x expectHeight, so an aspect ratio other
        // than the frame's distorts the picture.
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, expectWidth, expectHeight, true);
        if (style == Style.CIRCLE && !isSaveRectangle) {
            // An ARGB_8888 bitmap starts transparent, so clipping the draw to the circle leaves
            // the corners see-through.
            Bitmap circle = Bitmap.createBitmap(expectWidth, expectHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(circle);
            Path path = new Path();
            path.addCircle(expectWidth / 2f, expectHeight / 2f, Math.min(expectWidth, expectHeight) / 2f, Path.Direction.CCW);
            canvas.clipPath(path);
            canvas.drawBitmap(scaled, 0, 0, null);
            return circle;
        }
        return scaled;
    }

    /**
     * Saves the cut-out into folder as a new file and returns it (PNG for a circle, JPEG else).
     */
    public File saveBitmapToFile(File folder, int expectWidth, int expectHeight, boolean isSaveRectangle) throws IOException {
        Bitmap bitmap = getCropBitmap(expectWidth, expectHeight, isSaveRectangle);
        if (bitmap == null) {
            throw new IOException("nothing to crop");
        }
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        // PNG keeps the circle's transparent corners; JPEG has no alpha channel.
        boolean png = style == Style.CIRCLE && !isSaveRectangle;
        // The file name comes from the current time in milliseconds.
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Quality 90 applies to JPEG; PNG is lossless and ignores it.
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            // The stream is closed even when compress throws.
            out.close();
        }
        return file;
    }
}
