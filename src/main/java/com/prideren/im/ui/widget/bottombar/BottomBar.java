/*
 * Holds tabs added in code, each taking an equal share of the width, and tracks the selected index
 * in currentPosition. Clicks and setCurrentItem both go through select, which updates the tabs'
 * selected state before notifying the listener.
 */
package com.prideren.im.ui.widget.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向排列的底部标签栏。第一个标签初始为选中；点击其他标签回调 onTabUnselected 与 onTabSelected，
 * 再次点击当前标签回调 onTabReselected。
 */
public class BottomBar extends LinearLayout {

    private final List<BottomBarTab> tabs = new ArrayList<>();
    private int currentPosition = 0;
    private OnTabSelectedListener listener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(final BottomBarTab tab) {
        // The position is the insertion index; the tab whose index equals currentPosition (0 at
        // start) is shown selected as it is added.
        tab.setTabPosition(tabs.size());
        tab.setSelected(tabs.size() == currentPosition);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(tab.getTabPosition());
            }
        });
        tabs.add(tab);
        // Width 0 with weight 1 splits the bar equally among the tabs.
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentItemPosition() {
        return currentPosition;
    }

    public void setCurrentItem(int position) {
        // Out-of-range positions are ignored. Passing the current position still reaches select
        // and produces onTabReselected.
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        select(position);
    }

    private void select(int position) {
        if (position == currentPosition) {
            if (listener != null) {
                listener.onTabReselected(position);
            }
            return;
        }
        // The old tab is cleared before the new one is set, then the listener gets
        // onTabUnselected(previous) followed by onTabSelected(new, previous): moving from 0 to 2
        // calls onTabUnselected(0), then onTabSelected(2, 0).
        int prePosition = currentPosition;
        currentPosition = position;
        if (prePosition >= 0 && prePosition < tabs.size()) {
            tabs.get(prePosition).setSelected(false);
        }
        tabs.get(position).setSelected(true);
        if (listener != null) {
            listener.onTabUnselected(prePosition);
            listener.onTabSelected(position, prePosition);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
