/*
 * Builds a tab in code as a vertical stack: a 24dp icon above an 11sp title, with 4dp padding at
 * top and bottom. The colour of both follows the view's selected state.
 */
package com.prideren.im.ui.widget.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部栏的一个标签：图标在上，文字在下，选中时变为蓝色
 */
public class BottomBarTab extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#2F7CF6");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private final ImageView ivIcon;
    private final TextView tvTitle;
    /**
     * Stays -1 until BottomBar assigns the insertion index through the package-private setter.
     */
    private int tabPosition = -1;

    public BottomBarTab(Context context, int icon, String title) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);

        ivIcon = new ImageView(context);
        ivIcon.setImageResource(icon);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        addView(ivIcon, new LayoutParams(size, size));

        tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Runs only after both children exist, because the override below touches them; it applies
        // the normal grey at start.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        int color = selected ? COLOR_SELECTED : COLOR_NORMAL;
        tvTitle.setTextColor(color);
        // Tints the whole icon in one colour, replacing the icon's own colours.
        ivIcon.setColorFilter(color);
    }

    public String getTitle() {
        return tvTitle.getText().toString();
    }

    void setTabPosition(int position) {
        tabPosition = position;
    }

    public int getTabPosition() {
        return tabPosition;
    }
}
