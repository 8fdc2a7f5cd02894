/*
 * Reserves a gap under every list item except the last and paints the divider drawable into each
 * gap. The Builder only picks the drawable; the gap height is fixed at construction from the
 * drawable's intrinsic height.
 */
package com.prideren.im.ui.widget.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 在列表项之间画一条横向分隔线，高度取分隔 drawable 的高度（没有时为 1px），最后一项下方不画。
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int height;

    private HorizontalDividerItemDecoration(Drawable divider) {
        this.divider = divider;
        int intrinsicHeight = divider == null ? 0 : divider.getIntrinsicHeight();
        // Falls back to 1px for a null drawable or one without an intrinsic height, such as a
        // plain ColorDrawable.
        this.height = intrinsicHeight > 0 ? intrinsicHeight : 1;
    }

    private boolean isLast(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Without an adapter, or for a view with no adapter position (as during removal), the view
        // counts as last and gets no gap. With 5 items only position 4 is last.
        return adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set. A null drawable still leaves the 1px gap, which is then
        // left unpainted.
        outRect.set(0, 0, 0, isLast(view, parent) ? 0 : height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts below the item's bottom margin and follows translationY, so the
            // line moves with item animations: bottom 200, margin 8 and height 2 draw it from 208
            // to 210.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            divider.setBounds(child.getLeft(), top, child.getRight(), top + height);
            divider.draw(c);
        }
    }

    public static class Builder {

        private final Context context;
        private Drawable divider;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder drawable(int drawableRes) {
            divider = ContextCompat.getDrawable(context, drawableRes);
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(divider);
        }
    }
}
