/*
 * Reserves space after every item except the last and paints a divider in that space.
 * getItemOffsets leaves size pixels at the right of each item when the layout manager is a
 * horizontal LinearLayoutManager, and at the bottom otherwise. onDraw walks the attached children
 * and fills the same strip with the drawable or the Paint. Which of the two is set depends on the
 * constructor used, and size serves both paths.
 */
package com.prideren.baselibrary.binding.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line under each item of a list (beside each item of a horizontal one), drawn with a drawable
 * or as a coloured bar of the given thickness. The last item has none.
 */
class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private Drawable drawable;
    private Paint paint;
    private final int size;

    RecyclerViewDivider(Context context, int drawableId) {
        drawable = ContextCompat.getDrawable(context, drawableId);
        // The thickness is the drawable's intrinsic height, raised to at least 1 pixel. A drawable
        // without an intrinsic size reports -1, so it still shows as a 1-pixel line. A missing
        // drawable gives 0, and nothing is drawn.
        size = drawable == null ? 0 : Math.max(drawable.getIntrinsicHeight(), 1);
    }

    /**
     * @param size  thickness in pixels
     * @param color colour of the line
     */
    RecyclerViewDivider(int size, int color) {
        this.size = size;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Only a LinearLayoutManager, or a subclass of it, set to HORIZONTAL counts as horizontal; any
     * other manager gets dividers below its items.
     */
    private static boolean isHorizontal(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        return layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    private static boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        // With no adapter, every view counts as last, so none gets space or a line. With 5 items,
        // only position 4 is last.
        return adapter == null || position == adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (isHorizontal(parent)) {
            // For example, size 2 in a horizontal list pushes the next item 2 px to the right, and
            // the last item gets no gap.
            outRect.set(0, 0, size, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean horizontal = isHorizontal(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left;
            int top;
            int right;
            int bottom;
            if (horizontal) {
                // The strip starts just past the child's right margin and spans the parent's
                // height inside its padding. The vertical case mirrors this below the bottom
                // margin, across the padded width.
                left = child.getRight() + params.rightMargin;
                right = left + size;
                top = parent.getPaddingTop();
                bottom = parent.getHeight() - parent.getPaddingBottom();
            } else {
                top = child.getBottom() + params.bottomMargin;
                bottom = top + size;
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
            }
            // The drawable constructor leaves paint null and the size constructor leaves drawable
            // null. So one of the two draws, or neither when the drawable id resolved to nothing.
            if (drawable != null) {
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(c);
            } else if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
