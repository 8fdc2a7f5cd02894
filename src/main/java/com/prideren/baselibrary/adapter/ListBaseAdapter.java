package com.prideren.baselibrary.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A ListView adapter over a list of items. getItem gives null for a position outside the list.
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {

    private final List<T> datas = new ArrayList<>();

    public List<T> getDatas() {
        return datas;
    }

    /**
     * Replaces the items with the given ones (none for null) and redraws the list.
     */
    public void setData(Collection<T> data) {
        datas.clear();
        if (data != null) {
            datas.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        if (position < 0 || position >= datas.size()) {
            return null;
        }
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
