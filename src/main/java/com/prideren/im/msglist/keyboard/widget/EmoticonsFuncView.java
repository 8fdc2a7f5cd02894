/*
 * A ViewPager whose pages are the pages of all emoticon sets laid end to end by PageSetAdapter. On
 * each selection, checkPageChange maps the global position back to a set and a page offset by
 * summing page counts. It compares the result with the previous position, which is updated only
 * afterwards. setAdapter resets the position to 0 and announces the first set, so a listener set
 * after the adapter misses that first call.
 */
package com.prideren.im.msglist.keyboard.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.prideren.im.msglist.keyboard.adpater.PageSetAdapter;
import com.prideren.im.msglist.keyboard.data.PageSetEntity;

import java.util.List;

/**
 * Pager of the emoticon panel. Turning pages reports the set and the page within it: playTo when
 * the page belongs to another set than before (together with emoticonSetChanged), playBy when it
 * moves inside the same set.
 */
public class EmoticonsFuncView extends ViewPager {

    public interface OnEmoticonsPageViewListener {
        void emoticonSetChanged(PageSetEntity pageSetEntity);

        void playTo(int position, PageSetEntity pageSetEntity);

        void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity);
    }

    protected PageSetAdapter mPageSetAdapter;
    protected int mCurrentPagePosition;
    private OnEmoticonsPageViewListener mOnEmoticonsPageViewListener;

    public EmoticonsFuncView(Context context) {
        this(context, null);
    }

    public EmoticonsFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Order matters: checkPageChange reads mCurrentPagePosition as the old page, so it
                // must run before the field is overwritten.
                checkPageChange(position);
                mCurrentPagePosition = position;
            }
        });
    }

    public void setAdapter(PageSetAdapter adapter) {
        super.setAdapter(adapter);
        this.mPageSetAdapter = adapter;
        mCurrentPagePosition = 0;
        List<PageSetEntity> sets = adapter.getPageSetEntityList();
        // An empty set list announces nothing, and the reset to 0 still happens.
        if (!sets.isEmpty() && mOnEmoticonsPageViewListener != null) {
            mOnEmoticonsPageViewListener.emoticonSetChanged(sets.get(0));
            mOnEmoticonsPageViewListener.playTo(0, sets.get(0));
        }
    }

    public void setCurrentPageSet(PageSetEntity pageSetEntity) {
        if (mPageSetAdapter == null || mPageSetAdapter.getCount() <= 0) {
            return;
        }
        // Jumps to the set's first page; the page change listener then reports playTo and
        // emoticonSetChanged if that page lies in a different set.
        setCurrentItem(mPageSetAdapter.getPageSetStartPosition(pageSetEntity));
    }

    public void checkPageChange(int position) {
        if (mPageSetAdapter == null || mOnEmoticonsPageViewListener == null) {
            return;
        }
        // Example: sets with 3 and 2 pages give the ranges 0 to 2 and 3 to 4. Moving from page 1
        // to page 4 lands in the second set while the old page does not, so emoticonSetChanged and
        // playTo(1) follow. Moving from 3 to 4 gives playBy(0, 1).
        int end = 0;
        for (PageSetEntity pageSetEntity : mPageSetAdapter.getPageSetEntityList()) {
            int start = end;
            end += pageSetEntity.getPageCount();
            // A position at or past the total page count matches no set and reports nothing.
            if (position < end) {
                boolean sameSet = mCurrentPagePosition >= start && mCurrentPagePosition < end;
                if (sameSet) {
                    mOnEmoticonsPageViewListener.playBy(mCurrentPagePosition - start, position - start, pageSetEntity);
                } else {
                    mOnEmoticonsPageViewListener.emoticonSetChanged(pageSetEntity);
                    mOnEmoticonsPageViewListener.playTo(position - start, pageSetEntity);
                }
                return;
            }
        }
    }

    public void setOnIndicatorListener(OnEmoticonsPageViewListener listener) {
        mOnEmoticonsPageViewListener = listener;
    }
}
