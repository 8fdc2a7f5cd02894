/*
 * Keeps a copy of the current section's header view and paints it over the list's top edge after
 * the rows are drawn. onScroll does the bookkeeping: it maps the first visible row to a section,
 * builds and measures that section's header when the section changes, and computes a negative
 * offset while the next section's header is within the pinned header's height. dispatchDraw then
 * paints at that offset, so each scroll ends with invalidate().
 */
package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List of a SectionedBaseAdapter whose current section header stays pinned at the top while the
 * section's rows scroll under it; the next header pushes it up.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    private SectionedBaseAdapter mAdapter;
    private View mCurrentHeader;
    /**
     * -1 means no section is cached, which forces onScroll to fetch a header view on its next
     * call.
     */
    private int mCurrentSection = -1;
    /**
     * Zero, or negative pixels while the next header is pushing the pinned one up.
     */
    private float mHeaderOffset;
    private OnScrollListener mOnScrollListener;

    public PinnedHeaderListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list listens to its own scrolls through super, because setOnScrollListener below is
        // overridden to only store the caller's listener, which both scroll callbacks then forward
        // to.
        super.setOnScrollListener(this);
    }

    public void setAdapter(SectionedBaseAdapter adapter) {
        mAdapter = adapter;
        mCurrentHeader = null;
        mCurrentSection = -1;
        super.setAdapter(adapter);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // An adapter that is not a SectionedBaseAdapter leaves mAdapter null, so onScroll clears
        // the header and nothing is pinned.
        mAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
        mCurrentHeader = null;
        mCurrentSection = -1;
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        // Forces the next scroll to fetch a fresh header for the changed data.
        mCurrentSection = -1;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (mAdapter == null || mAdapter.getCount() == 0 || firstVisibleItem < getHeaderViewsCount()) {
            mCurrentHeader = null;
            mHeaderOffset = 0;
            return;
        }
        int position = firstVisibleItem - getHeaderViewsCount();
        int section = mAdapter.getSectionForPosition(position);
        if (mCurrentHeader == null || section != mCurrentSection) {
            mCurrentHeader = mAdapter.getSectionHeaderView(section, mCurrentHeader, this);
            measureHeader(mCurrentHeader);
            mCurrentSection = section;
        }
        mHeaderOffset = 0;
        // The next section's header pushes the pinned one up as it arrives.
        for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
            int listPosition = i - getHeaderViewsCount();
            if (listPosition > position && mAdapter.isSectionHeader(listPosition)) {
                View next = getChildAt(i - firstVisibleItem);
                if (next != null && next.getTop() < mCurrentHeader.getMeasuredHeight()) {
                    // Example: a 40-pixel header and a next header whose top is at 25 give -15, so
                    // the pinned one is drawn 15 pixels higher.
                    mHeaderOffset = next.getTop() - mCurrentHeader.getMeasuredHeight();
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    private void measureHeader(View header) {
        if (header == null) {
            return;
        }
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.measure(widthSpec, heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mCurrentHeader == null) {
            return;
        }
        int saveCount = canvas.save();
        canvas.translate(getPaddingLeft(), mHeaderOffset);
        canvas.clipRect(0, 0, getWidth(), mCurrentHeader.getMeasuredHeight());
        mCurrentHeader.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
