/*
 * Backs a sectioned list with one header per section and a parallel list of children per section.
 * The section count comes from mHeaders, and each section's rows come from the matching entry of
 * mSubList. setData replaces both lists together, then notifies the view to redraw.
 */
package za.co.immedia.pinnedheaderlistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter displays pinned headers data, clients can extends from this class to support headers,
 * such as alphabetic, month and others category.
 */
public abstract class BasePinnedHeaderAdapter<Header, Child> extends SectionedBaseAdapter {
    protected List<Header> mHeaders = new ArrayList<>();
    protected List<List<Child>> mSubList = new ArrayList<>();

    @Override
    public Child getItem(int section, int position) {
        // Assumes mSubList has an entry at each header index, so fewer sublists than headers
        // throws IndexOutOfBoundsException.
        return mSubList.get(section).get(position);
    }

    @Override
    public long getItemId(int section, int position) {//返回的相当于固定使用position，按照indexPath来做的
        return position;
    }

    @Override
    public int getSectionCount() {
        return mHeaders.size();
    }

    @Override
    public int getCountForSection(int section) {//每一段的长度 不要加1
        // A null sublist counts as an empty section. For example, headers [A, B] with sublists
        // [[x], null] give counts 1 and 0.
        if (mSubList.get(section) == null)
            return 0;
        return mSubList.get(section).size();
    }

    @Override
    public boolean getLeftSlidable(int mTouchPosition) {
        return false;
    }

    public void setData(List<Header> headers, List<List<Child>> subList) {
        // Null arguments become empty lists, so getSectionCount returns 0 instead of failing.
        // Non-null lists are stored as given rather than copied, so later changes to them by the
        // caller show up here.
        List<Header> mHeaderArray = (null == headers) ? new ArrayList<Header>() : headers;
        List<List<Child>> mSubArrayList = (null == subList) ? new ArrayList<List<Child>>() : subList;
        mHeaders = mHeaderArray;
        mSubList = mSubArrayList;
        notifyDataSetChanged();
    }

}
