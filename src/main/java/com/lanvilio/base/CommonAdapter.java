/*
 * Base list adapter over a list of T, with subclasses supplying getView. setData swaps the list
 * and refreshes attached views, and getCount and getItem read that same list.
 */
package com.lanvilio.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of T; subclasses build the rows in getView.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    private List<T> mDatas = new ArrayList<T>();

    public CommonAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<T> datas) {
        // A null list becomes empty so getCount never sees null; a given list is kept, not copied.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
