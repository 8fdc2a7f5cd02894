package com.prideren.im.ui.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow built with builder(): its content view, whether it wraps its content (else it takes
 * the parent view's width), the view it is shown against and the listener its items report to
 * (the content view calls it itself).
 * showParentTop() shows it right above the parent view.
 */
public class CustomPopupWindow extends PopupWindow {

    private final View parentView;

    private CustomPopupWindow(Builder builder) {
        super(builder.contentView,
                builder.isWrap ? ViewGroup.LayoutParams.WRAP_CONTENT : builder.parentView.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.parentView = builder.parentView;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Shows the popup with its bottom on the parent view's top edge. contentHeight is the content's
     * height in pixels; with Gravity.CENTER_VERTICAL (or CENTER) the popup is centred on the parent
     * horizontally, otherwise it starts at the parent's left edge.
     */
    public void showParentTop(int contentHeight, int gravity) {
        int[] location = new int[2];
        parentView.getLocationOnScreen(location);
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = content.getMeasuredWidth();
        int x = location[0];
        if ((gravity & Gravity.CENTER_VERTICAL) == Gravity.CENTER_VERTICAL) {
            x = location[0] + (parentView.getWidth() - width) / 2;
        }
        int y = location[1] - contentHeight;
        showAtLocation(parentView, Gravity.NO_GRAVITY, x, y);
    }

    public interface CustomPopupWindowListener {
        void initPopupView(View contentView);
    }

    public static class Builder {
        private View contentView;
        private boolean isWrap;
        private View parentView;
        private CustomPopupWindowListener listener;

        public Builder contentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder isWrap(boolean isWrap) {
            this.isWrap = isWrap;
            return this;
        }

        public Builder parentView(View parentView) {
            this.parentView = parentView;
            return this;
        }

        public Builder customListener(CustomPopupWindowListener listener) {
            this.listener = listener;
            return this;
        }

        public CustomPopupWindow build() {
            return new CustomPopupWindow(this);
        }
    }
}
