/*
 * Caches the views of one list row by id, finding each with findViewById on first request and
 * reusing it afterwards.
 */
package com.lanvilio.base.view;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Finds the views of one list row once and keeps them.
 */
public class ViewHolder {
    private final View mConvertView;
    private final SparseArray<View> mViews = new SparseArray<View>();

    public ViewHolder(View convertView) {
        mConvertView = convertView;
    }

    public View getView(int id) {
        View view = mViews.get(id);
        // An id that is not in the row caches null, so it is looked up again on every call.
        if (view == null) {
            view = mConvertView.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }

    public void setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
    }
}
