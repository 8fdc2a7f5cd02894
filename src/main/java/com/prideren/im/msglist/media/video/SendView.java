/*
 * Builds the two round buttons in code, each a RelativeLayout with an oval GradientDrawable
 * background and a centered TextView label. Both are 70 dp square and stacked in the center, and
 * the bar starts hidden. startAnim reveals the view and slides the buttons apart over 200 ms by
 * equal distances. stopAnim snaps them back to the center before hiding.
 */
package com.prideren.im.msglist.media.video;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Bar shown after a picture or video is taken: "重拍" (back) and "使用" (select) buttons. startAnim
 * shows the bar and moves the two buttons apart from the middle; stopAnim hides it again. The
 * owner sets the click listeners of mBackLayout and mSelectLayout.
 */
public class SendView extends RelativeLayout {

    public RelativeLayout mBackLayout;
    public RelativeLayout mSelectLayout;

    public SendView(Context context) {
        this(context, null);
    }

    public SendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int size = dp(70);
        mBackLayout = createButton(context, "重拍", Color.parseColor("#DDFFFFFF"), Color.parseColor("#333333"));
        mSelectLayout = createButton(context, "使用", Color.parseColor("#FF438AFF"), Color.WHITE);
        LayoutParams backParams = new LayoutParams(size, size);
        // Both buttons share the center, and only the translationX animation in startAnim
        // separates them.
        backParams.addRule(CENTER_IN_PARENT);
        LayoutParams selectParams = new LayoutParams(size, size);
        selectParams.addRule(CENTER_IN_PARENT);
        addView(mBackLayout, backParams);
        addView(mSelectLayout, selectParams);
        setVisibility(GONE);
    }

    private RelativeLayout createButton(Context context, String text, int background, int textColor) {
        RelativeLayout layout = new RelativeLayout(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(background);
        layout.setBackground(circle);
        // Makes the whole circle respond to touch, with the label filling the layout.
        layout.setClickable(true);
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(textColor);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        label.setGravity(Gravity.CENTER);
        layout.addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return layout;
    }

    private int dp(int value) {
        // Converts dp to px for the current display and truncates; 70 dp at density 2.0 gives 140
        // px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void startAnim() {
        setVisibility(VISIBLE);
        // Before the first layout the width is 0, so a fixed 90 dp is used instead. A 1080 px wide
        // view moves each button 270 px.
        int distance = getWidth() > 0 ? getWidth() / 4 : dp(90);
        AnimatorSet set = new AnimatorSet();
        // Each animator starts from 0, so calling startAnim while the buttons are apart snaps them
        // to the middle first.
        set.playTogether(
                ObjectAnimator.ofFloat(mBackLayout, "translationX", 0, -distance),
                ObjectAnimator.ofFloat(mSelectLayout, "translationX", 0, distance));
        set.setDuration(200);
        set.start();
    }

    public void stopAnim() {
        mBackLayout.setTranslationX(0);
        mSelectLayout.setTranslationX(0);
        setVisibility(GONE);
    }
}
