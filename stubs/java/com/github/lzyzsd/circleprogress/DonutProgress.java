// Stand-in for circleprogress's DonutProgress (the served 1.1.0 lacks setDonut_progress(String)): a ring
// whose arc shows progress out of max (100) with the percentage written in its middle.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {
    private static final int MAX = 100;

    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int progress;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeWidth(4 * density);
        finishedPaint.setColor(Color.rgb(66, 145, 241));
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStrokeWidth(4 * density);
        unfinishedPaint.setColor(Color.rgb(204, 204, 204));
        textPaint.setColor(Color.rgb(66, 145, 241));
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamps to 0..100 with a fixed maximum. The library's setProgress lets the maximum be set
        // and wraps a value above it modulo the maximum.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    /**
     * Sets the progress from its decimal text ("42"); text that is no number is ignored.
     */
    public void setDonut_progress(String percent) {
        if (percent == null) {
            return;
        }
        try {
            setProgress((int) Float.parseFloat(percent.trim()));
        } catch (NumberFormatException ignored) {
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fallback = (int) (100 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(fallback, widthMeasureSpec), resolveSize(fallback, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = finishedPaint.getStrokeWidth() / 2;
        float side = Math.min(getWidth(), getHeight());
        ring.set(inset, inset, side - inset, side - inset);
        float sweep = 360f * progress / MAX;
        canvas.drawArc(ring, -90, sweep, false, finishedPaint);
        canvas.drawArc(ring, -90 + sweep, 360 - sweep, false, unfinishedPaint);
        float baseline = side / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", side / 2, baseline, textPaint);
    }
}
