/*
 * Builds a title bar in code from three children of a FrameLayout: a back image pinned to the
 * start, a centred title, and a horizontal row of actions pinned to the end. addAction turns each
 * Action into a TextView when it has text and an ImageView otherwise, tags the view with the
 * action and routes clicks to performAction; removeAction finds the view again by that tag. Sizes
 * are given in dp and converted by dp.
 */
package com.prideren.im.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title bar of the screens: a back button on the left, the title in the middle and action
 * buttons (a text or an icon each) on the right.
 */
public class TopBar extends FrameLayout {

    /**
     * A button of the bar's right side.
     */
    public interface Action {
        String getText();

        /**
         * Drawable resource used only when getText returns null or empty.
         */
        int getDrawable();

        void performAction(View view);
    }

    /**
     * An action shown as an icon.
     */
    public abstract static class ImageAction implements Action {
        private final int drawable;

        public ImageAction(int drawable) {
            this.drawable = drawable;
        }

        @Override
        public int getDrawable() {
            return drawable;
        }

        @Override
        public String getText() {
            return null;
        }
    }

    /**
     * An action shown as a text.
     */
    public abstract static class TextAction implements Action {
        private final String text;

        public TextAction(String text) {
            this.text = text;
        }

        @Override
        public int getDrawable() {
            return 0;
        }

        @Override
        public String getText() {
            return text;
        }
    }

    /**
     * Colour of the title and of text actions until a setter changes it.
     */
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;

    private final ImageView leftImageView;
    private final TextView titleTextView;
    private final LinearLayout actionsLayout;
    /**
     * Applied to text actions as they are added; setActionTextColor updates it together with the
     * existing ones.
     */
    private int actionTextColor = DEFAULT_TEXT_COLOR;

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = dp(12);

        leftImageView = new ImageView(context);
        leftImageView.setPadding(padding, 0, padding, 0);
        leftImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Hidden until setLeftImageResource gives it an image; setting only a click listener
        // leaves it hidden.
        leftImageView.setVisibility(GONE);
        addView(leftImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        titleTextView = new TextView(context);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleTextView.setTextColor(DEFAULT_TEXT_COLOR);
        titleTextView.setSingleLine();
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // The 72 dp margins keep the centred title clear of the back button and actions: on a 360
        // dp wide bar the title gets at most 216 dp before it is ellipsized.
        titleParams.leftMargin = dp(72);
        titleParams.rightMargin = dp(72);
        addView(titleTextView, titleParams);

        actionsLayout = new LinearLayout(context);
        actionsLayout.setOrientation(LinearLayout.HORIZONTAL);
        actionsLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(actionsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));

        // A minimum height set through attributes is kept; only when none is set does the bar take
        // 48 dp.
        if (getMinimumHeight() == 0) {
            setMinimumHeight(dp(48));
        }
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel: 12 dp at density 2.625 is 31.5 px, and adding 0.5 before
        // the cast gives 32.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(CharSequence title) {
        titleTextView.setText(title);
    }

    public void setTitleColor(int color) {
        titleTextView.setTextColor(color);
    }

    public void setLeftImageResource(int resId) {
        leftImageView.setImageResource(resId);
        leftImageView.setVisibility(VISIBLE);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftImageView.setOnClickListener(listener);
    }

    /**
     * The colour of the text actions, also of those added already.
     */
    public void setActionTextColor(int color) {
        actionTextColor = color;
        for (int i = 0; i < actionsLayout.getChildCount(); i++) {
            View child = actionsLayout.getChildAt(i);
            // Only TextView children are recoloured; icon actions keep their images.
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
    }

    /**
     * Adds the action as the rightmost button.
     */
    public View addAction(final Action action) {
        View view;
        // Text wins: an action with both text and a drawable is shown as text, and one with
        // neither becomes an ImageView with resource 0.
        if (!TextUtils.isEmpty(action.getText())) {
            TextView textView = new TextView(getContext());
            textView.setText(action.getText());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTextColor(actionTextColor);
            textView.setGravity(Gravity.CENTER);
            view = textView;
        } else {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(action.getDrawable());
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view = imageView;
        }
        int padding = dp(12);
        view.setPadding(padding, 0, padding, 0);
        // The tag is what removeAction compares against, so it must stay the action object.
        view.setTag(action);
        // Clicks pass the tapped view to the action.
        view.setOnClickListener(action::performAction);
        actionsLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Removes the action's button; nothing happens when it is not on the bar.
     */
    public void removeAction(Action action) {
        for (int i = 0; i < actionsLayout.getChildCount(); i++) {
            View child = actionsLayout.getChildAt(i);
            // Identity comparison: the same Action instance given to addAction is needed, and only
            // the first matching button is removed, so an action added twice needs two calls.
            if (child.getTag() == action) {
                actionsLayout.removeViewAt(i);
                return;
            }
        }
    }
}
