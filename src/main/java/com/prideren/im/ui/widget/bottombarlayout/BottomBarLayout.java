/*
 * Collects its BottomBarItem children after inflation, numbers them in order and keeps the
 * selected index in currentItem. Clicks, setCurrentItem and optional ViewPager page changes all
 * lead to setCurrentItem, which repaints every item's state and then notifies the listener. Notify
 * dots are passed on to the items by the same index.
 */
package com.prideren.im.ui.widget.bottombarlayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：横向排列布局中的 BottomBarItem。点击某项（或 setCurrentItem）时把该项设为选中并回调
 * OnItemSelectedListener（重复点击同一项也回调，此时两个位置相同）；关联 ViewPager 后，滑动翻页也会选中对应项。
 */
public class BottomBarLayout extends LinearLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition);
    }

    private final List<BottomBarItem> items = new ArrayList<>();
    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem = 0;

    public BottomBarLayout(Context context) {
        this(context, null);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The item list is rebuilt from scratch each time.
        items.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BottomBarItem) {
                // Index counts BottomBarItem children only, so children [View, Item, Item] give
                // the items positions 0 and 1. It is captured as final so each click listener
                // selects its own item.
                final int position = items.size();
                items.add((BottomBarItem) child);
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCurrentItem(position);
                    }
                });
            }
        }
        // Applies the initial selection, item 0, once the items are known.
        updateItemStatus();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * 关联 ViewPager：页面切换时选中对应的项。
     */
    public void setViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // An already selected page is skipped, so a page change that follows a selection
                // made here does not fire the listener a second time. Pages beyond the item count
                // are dropped by the range check in setCurrentItem.
                if (position != currentItem) {
                    setCurrentItem(position);
                }
            }
        });
    }

    public void setCurrentItem(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        // The old index is read before the update so the listener receives both positions.
        int previousPosition = currentItem;
        currentItem = position;
        updateItemStatus();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(items.get(position), previousPosition, position);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void showNotify(int position) {
        // Out-of-range positions are ignored without error.
        if (position >= 0 && position < items.size()) {
            items.get(position).showNotify();
        }
    }

    public void hideNotify(int position) {
        if (position >= 0 && position < items.size()) {
            items.get(position).hideNotify();
        }
    }

    private void updateItemStatus() {
        for (int i = 0; i < items.size(); i++) {
            // Each item is set explicitly, so only the item at currentItem is shown selected.
            items.get(i).setStatus(i == currentItem);
        }
    }
}
