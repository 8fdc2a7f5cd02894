/*
 * Turns a subclass's sections into one flat list, where each section takes a header row and then
 * its item rows. getCount adds up the rows once and keeps the total. Each position-based override
 * first asks isSectionHeader, then maps the position to a section and an index within it. Those
 * lookups scan the sections and cache each result by position. Both notify methods clear the
 * caches and the stored count before telling observers.
 */
package za.co.immedia.pinnedheaderlistview;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List adapter made of sections: each section is a header row followed by its item rows. The
 * subclass describes the sections; this class maps list positions to (section, position).
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    /**
     * The view type values must stay below getViewTypeCount (2) so that each type gets its own
     * pool of recycled views.
     */
    private static final int HEADER_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 1;

    /**
     * Both caches are keyed by flat list position and hold only positions already looked up; they
     * are valid only until the data changes.
     */
    private final SparseArray<Integer> mSectionCache = new SparseArray<>();
    private final SparseArray<Integer> mSectionPositionCache = new SparseArray<>();
    /**
     * A value of -1 means the count has not been worked out since the last data change.
     */
    private int mCount = -1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    /**
     * Whether the row at the list position can be swiped to the left.
     */
    public abstract boolean getLeftSlidable(int position);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public void notifyDataSetChanged() {
        // The cached data is cleared before super so that observers calling back into getCount see
        // the new sections.
        mSectionCache.clear();
        mSectionPositionCache.clear();
        mCount = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        mSectionCache.clear();
        mSectionPositionCache.clear();
        mCount = -1;
        super.notifyDataSetInvalidated();
    }

    @Override
    public final int getCount() {
        if (mCount >= 0) {
            return mCount;
        }
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // The +1 counts the section's header row; sections of 2 and 0 items give 3 + 1 = 4
            // rows.
            count += getCountForSection(i) + 1;
        }
        mCount = count;
        return count;
    }

    @Override
    public final Object getItem(int position) {
        if (isSectionHeader(position)) {
            return null;
        }
        return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        if (isSectionHeader(position)) {
            // Header rows get -1, since they hold no item to identify.
            return -1;
        }
        return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (isSectionHeader(position)) {
            return getSectionHeaderView(getSectionForPosition(position), convertView, parent);
        }
        return getItemView(getSectionForPosition(position), getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public final int getItemViewType(int position) {
        return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be clicked or selected.
        return !isSectionHeader(position);
    }

    public final int getSectionForPosition(int position) {
        Integer cached = mSectionCache.get(position);
        if (cached != null) {
            return cached;
        }
        int sectionStart = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // sectionEnd is exclusive; with a first section of 2 items, section 0 covers positions
            // 0 to 2 and section 1 starts at 3.
            int sectionEnd = sectionStart + getCountForSection(i) + 1;
            if (position >= sectionStart && position < sectionEnd) {
                mSectionCache.put(position, i);
                return i;
            }
            sectionStart = sectionEnd;
        }
        // A position past the last section maps to section 0 and is not cached.
        return 0;
    }

    public int getPositionInSectionForPosition(int position) {
        Integer cached = mSectionPositionCache.get(position);
        if (cached != null) {
            return cached;
        }
        int sectionStart = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int sectionEnd = sectionStart + getCountForSection(i) + 1;
            if (position >= sectionStart && position < sectionEnd) {
                // The -1 skips the header, so a section's first item at position 4 (section start
                // 3) gives 0; the header itself gives -1.
                int positionInSection = position - sectionStart - 1;
                mSectionPositionCache.put(position, positionInSection);
                return positionInSection;
            }
            sectionStart = sectionEnd;
        }
        return 0;
    }

    public final boolean isSectionHeader(int position) {
        int sectionStart = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            if (position == sectionStart) {
                return true;
            } else if (position < sectionStart) {
                return false;
            }
            sectionStart += getCountForSection(i) + 1;
        }
        // Positions at or beyond the end are not headers.
        return false;
    }
}
