/*
 * Lays the pages of all added sets end to end as one pager. Positions run through the first set's
 * pages, then the next set's. Each page builds its own view through its instantiate listener.
 */
package com.prideren.im.msglist.keyboard.adpater;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.prideren.im.msglist.keyboard.data.PageEntity;
import com.prideren.im.msglist.keyboard.data.PageSetEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over the pages of all sets, set after set.
 */
public class PageSetAdapter extends PagerAdapter {

    private final List<PageSetEntity> mPageSetEntityList = new ArrayList<>();

    public List<PageSetEntity> getPageSetEntityList() {
        return mPageSetEntityList;
    }

    /**
     * Null sets are skipped. Nothing here notifies the pager, so a caller adding sets after it is
     * attached must call notifyDataSetChanged.
     */
    public void add(PageSetEntity pageSetEntity) {
        if (pageSetEntity != null) {
            mPageSetEntityList.add(pageSetEntity);
        }
    }

    /**
     * Pager position of the first page of the set, or 0 if the set is not here.
     */
    public int getPageSetStartPosition(PageSetEntity pageSetEntity) {
        // Sets match by uuid. With sets of 4 and 3 pages, the second starts at 4. A set not found
        // also gives 0, the same as the first set.
        int count = 0;
        for (PageSetEntity each : mPageSetEntityList) {
            if (each.getUuid().equals(pageSetEntity.getUuid())) {
                return count;
            }
            count += each.getPageCount();
        }
        return 0;
    }

    public PageEntity getPageEntity(int position) {
        for (PageSetEntity each : mPageSetEntityList) {
            // Subtracts each set's page count until the position falls inside one. Position 5 with
            // sets of 4 and 3 gives the second set's page 1. A position past the end gives null.
            if (position < each.getPageCount()) {
                return (PageEntity) each.getPageEntityList().get(position);
            }
            position -= each.getPageCount();
        }
        return null;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (PageSetEntity each : mPageSetEntityList) {
            count += each.getPageCount();
        }
        return count;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(ViewGroup container, int position) {
        PageEntity pageEntity = getPageEntity(position);
        View view = pageEntity.instantiateItem(container, position, pageEntity);
        // A page can return a view it built earlier, which may still have a parent. addView would
        // throw on such a view, so it is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so identity is the match.
        return view == object;
    }
}
