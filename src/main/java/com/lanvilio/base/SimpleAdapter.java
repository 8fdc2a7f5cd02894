/*
 * List adapter that inflates every row from one layout and recycles rows through a ViewHolder kept
 * in the row's tag. getView builds or reuses the row, then hands the holder and the item at that
 * position to the subclass's convert.
 */
package com.lanvilio.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvilio.base.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are all inflated from one layout; convert fills a row through its
 * ViewHolder.
 */
public abstract class SimpleAdapter<T> extends CommonAdapter<T> {
    private final int mLayoutRes;

    public SimpleAdapter(Context context, int layoutRes) {
        this(context, layoutRes, new ArrayList<T>());
    }

    public SimpleAdapter(Context context, int layoutRes, List<T> datas) {
        super(context);
        mLayoutRes = layoutRes;
        setData(datas);
    }

    public abstract void convert(ViewHolder holder, T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the parent.
            convertView = LayoutInflater.from(mContext).inflate(mLayoutRes, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so its views are not looked up again.
            holder = (ViewHolder) convertView.getTag();
        }
        convert(holder, getItem(position));
        return convertView;
    }
}
