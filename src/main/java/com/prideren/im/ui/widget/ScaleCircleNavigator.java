/*
 * Draws circleCount circles in a row centred in the view, each in a slot twice maxRadius wide plus
 * the spacing. Pager callbacks set currentIndex and currentOffset. onDraw turns these into a 0..1
 * fraction per circle that sets its radius and colour; the current circle and the next one,
 * wrapping to the first, share the change. A tap picks the circle whose centre is nearest in x.
 */
package com.prideren.im.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * 横幅下方的圆点指示器：每页一个圆点，当前页的圆点最大（maxRadius）并用选中色，其余为 minRadius 和普通色；
 * 翻页过程中两点的大小和颜色随滑动比例渐变。点击某个圆点回调它的序号。
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {

    public interface OnCircleClickListener {
        void onClick(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleCount;
    private int normalCircleColor = Color.LTGRAY;
    private int selectedCircleColor = Color.GRAY;
    /**
     * maxRadius also sets each slot's width, so the circles keep their places while they grow and
     * shrink.
     */
    private int maxRadius;
    private int minRadius;
    private int circleSpacing;
    private int currentIndex;
    private float currentOffset;
    private OnCircleClickListener circleClickListener;

    public ScaleCircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        maxRadius = (int) (4 * density);
        // The dp values are truncated to pixels; at density 3 they give 12 and 9 px.
        minRadius = (int) (3 * density);
        circleSpacing = (int) (8 * density);
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        requestLayout();
        invalidate();
    }

    public void setNormalCircleColor(int normalCircleColor) {
        this.normalCircleColor = normalCircleColor;
        invalidate();
    }

    public void setSelectedCircleColor(int selectedCircleColor) {
        this.selectedCircleColor = selectedCircleColor;
        invalidate();
    }

    public void setMaxRadius(int maxRadius) {
        this.maxRadius = maxRadius;
        requestLayout();
    }

    public void setMinRadius(int minRadius) {
        this.minRadius = minRadius;
        requestLayout();
    }

    public void setCircleSpacing(int circleSpacing) {
        this.circleSpacing = circleSpacing;
        requestLayout();
    }

    public void setCircleClickListener(OnCircleClickListener circleClickListener) {
        this.circleClickListener = circleClickListener;
    }

    private int contentWidth() {
        // Example: 3 circles with maxRadius 8 and spacing 16 give 3*16 + 2*16 = 80 px. No circles
        // take no width.
        return circleCount <= 0 ? 0 : circleCount * maxRadius * 2 + (circleCount - 1) * circleSpacing;
    }

    private float circleCenterX(int index) {
        float start = (getWidth() - contentWidth()) / 2f;
        // Continuing the example, in a 200 px view start is 60, so the centres are at 68, 100 and
        // 132.
        return start + maxRadius + index * (maxRadius * 2 + circleSpacing);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the content size, caps it at an AT_MOST limit, or replaces it with an
        // EXACTLY size.
        setMeasuredDimension(resolveSize(contentWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(maxRadius * 2 + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            float fraction = 0f;
            if (i == currentIndex) {
                // As the offset goes from 0 to 1, this circle shrinks from max to min while the
                // next one grows. With offset 0.25 and radii 12 and 9, this circle is 9 + 3*0.75 =
                // 11.25 and the next is 9.75.
                fraction = 1f - currentOffset;
            } else if (i == (currentIndex + 1) % circleCount) {
                fraction = currentOffset;
            }
            float radius = minRadius + (maxRadius - minRadius) * fraction;
            paint.setColor(blendColor(normalCircleColor, selectedCircleColor, fraction));
            canvas.drawCircle(circleCenterX(i), centerY, radius, paint);
        }
    }

    private static int blendColor(int from, int to, float fraction) {
        // Each channel moves in a straight line from the normal colour to the selected one and is
        // truncated to an int.
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (circleClickListener == null || circleCount <= 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            int nearest = 0;
            float nearestDistance = Float.MAX_VALUE;
            for (int i = 0; i < circleCount; i++) {
                // Only x is compared, so a tap above or below the row still picks a circle.
                float distance = Math.abs(circleCenterX(i) - x);
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearest = i;
                }
            }
            circleClickListener.onClick(nearest);
        }
        // Returning true for DOWN as well keeps the later events coming to this view, including
        // the UP that picks a circle.
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (circleCount <= 0) {
            return;
        }
        // The modulo maps a pager with more pages than circles onto the dots. The guard above
        // keeps it from dividing by zero.
        currentIndex = position % circleCount;
        currentOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (circleCount <= 0) {
            return;
        }
        currentIndex = position % circleCount;
        // A settled page has no offset, so its circle is drawn at full size.
        currentOffset = 0f;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }
}
