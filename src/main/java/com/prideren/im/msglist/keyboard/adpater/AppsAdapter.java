/*
 * Turns a list of AppBean entries into grid cells of icon and name. A tap on a cell calls the
 * click listener with that entry's id.
 */
package com.prideren.im.msglist.keyboard.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prideren.im.msglist.R;
import com.prideren.im.msglist.keyboard.data.AppBean;

import java.util.ArrayList;

/**
 * Grid of the app panel (picture, camera, file, ...). A tap reports the entry's id.
 */
public class AppsAdapter extends BaseAdapter {

    public interface AppClickedListener {
        void onAppClicked(int appId);
    }

    private final LayoutInflater inflater;
    /**
     * The caller's list is kept as given. Null becomes an empty list, so getCount returns 0
     * instead of failing.
     */
    private final ArrayList<AppBean> mDdata;
    private final AppClickedListener appClickedListener;

    public AppsAdapter(Context context, ArrayList<AppBean> data, AppClickedListener appClickedListener) {
        this.inflater = LayoutInflater.from(context);
        this.mDdata = data == null ? new ArrayList<AppBean>() : data;
        this.appClickedListener = appClickedListener;
    }

    @Override
    public int getCount() {
        return mDdata.size();
    }

    @Override
    public AppBean getItem(int position) {
        return mDdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are unique but change if entries move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New cells inflate item_app and keep their two views in a holder tag. Recycled cells
        // reuse the tag instead of looking the views up again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_app, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.iv_icon = convertView.findViewById(R.id.iv_app_icon);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_app_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final AppBean appBean = mDdata.get(position);
        viewHolder.iv_icon.setImageResource(appBean.getIcon());
        viewHolder.tv_name.setText(appBean.getFuncName());
        // The listener is set on every bind, because a recycled cell may have shown another entry.
        // The captured appBean makes the tap report this position's id. A null listener makes taps
        // do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appClickedListener != null) {
                    appClickedListener.onAppClicked(appBean.getId());
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
    }
}
