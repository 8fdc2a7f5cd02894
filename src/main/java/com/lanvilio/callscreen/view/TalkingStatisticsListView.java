/*
 * Shows call statistics as a list of header rows and name/value rows. init(type) must be called
 * before use. It sets which value columns appear, creates the inflater and the internal adapter,
 * and attaches the adapter through the superclass, because the public setAdapter is overridden to
 * do nothing. updateData replaces the adapter's contents and refreshes the list. The adapter
 * chooses each row's layout from the row kind and the mode. Headers show only a name. Items use a
 * three-column layout with received and sent values in TYPE_ALL mode, and a two-column layout with
 * one value otherwise.
 */
package com.lanvilio.callscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvilio.base.SimpleAdapter;
import com.lanvilio.base.view.ViewHolder;
import com.lanvilio.callscreen.R;

import java.util.ArrayList;
import java.util.List;

public class TalkingStatisticsListView extends ListView {

    /**
     * These are bit flags, and TYPE_ALL (3) is TYPE_RECV | TYPE_SEND. getView compares mType for
     * equality with each one, so any other value leaves the value cell unset.
     */
    public static final int TYPE_RECV = 1;      // 接收
    public static final int TYPE_SEND = TYPE_RECV << 1;    // 发送
    public static final int TYPE_ALL = 3;       // 全部

    /**
     * ListView requires view types from 0 up to one less than getViewTypeCount, which is
     * VIEW_TYPE_MAX here.
     */
    public static final int VIEW_TYPE_HEAD = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_MAX = 2;

    private int mType;
    private List<ITalkingStatisticsData> mTalkingDataList;
    private LayoutInflater mInflater;
    private TsAdaper mAdaper;

    public TalkingStatisticsListView(Context context) {
        super(context);
    }

    public TalkingStatisticsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(int type) {
        mType = type;
        mTalkingDataList = new ArrayList<>();
        mInflater = LayoutInflater.from(getContext());

        setDivider(getResources().getDrawable(R.drawable.list_diliver_light));
        setFooterDividersEnabled(true);
        setHeaderDividersEnabled(true);

        // 直接用父类的
        mAdaper = new TsAdaper(getContext());
        mAdaper.setData(mTalkingDataList);
        super.setAdapter(mAdaper);
    }

    /**
     * Copies the given rows into the adapter's list, so the caller's list is not kept. init must
     * have run first.
     */
    public void updateData(List<ITalkingStatisticsData> data) {
        mAdaper.getDataList().clear();
        mAdaper.getDataList().addAll(data);
        mAdaper.notifyDataSetChanged();
    }

    /**
     * A no-op, so an outside adapter can never replace the one that init attaches.
     */
    @Override
    @Deprecated
    public void setAdapter(ListAdapter adapter) {
        // 让他只能在内部调用
    }

    /**
     * 标签类型
     */
    public static class Head implements ITalkingStatisticsData {
        public String name;

        public Head(String _name) {
            name = _name;
        }
    }
    /**
     * 数据项类型
     */
    public static class Item implements ITalkingStatisticsData {
        public String name;
        public String recValue; // 接收
        public String sendValue;    // 发送

        public Item(String _name, String _recV, String _sendV) {
            name = _name;
            recValue = _recV;
            sendValue = _sendV;
        }
    }

    public interface ITalkingStatisticsData {
    }

    class TsAdaper extends SimpleAdapter<ITalkingStatisticsData> {

        public TsAdaper(Context context) {
            super(context, 0, new ArrayList<ITalkingStatisticsData>());
        }

        @Override
        public void convert(ViewHolder holder, ITalkingStatisticsData item) {
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE_MAX;
        }

        @Override
        public int getItemViewType(int position) {
            // Anything that is not a Head counts as an item. getView then casts it to Item, so the
            // data may hold only Head and Item objects.
            Object obj = getItem(position);
            if (obj instanceof Head) {
                return VIEW_TYPE_HEAD;
            }
            return VIEW_TYPE_ITEM;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            int type = getItemViewType(position);

            Holder holder = null;
            // ListView only passes back a recycled row of the same view type, and mType is fixed
            // by init, so a reused row's holder matches its layout.
            if (null == convertView) {
                if (type == VIEW_TYPE_ITEM && mType == TYPE_ALL) { // 显示两列数据
                    convertView = mInflater.inflate(R.layout.tk_statistics_item_three_column, parent, false);
                    holder = new Holder();
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.text0 = (TextView) convertView.findViewById(R.id.recv_value);
                    holder.text1 = (TextView) convertView.findViewById(R.id.send_value);
                } else if (type == VIEW_TYPE_ITEM && mType != TYPE_ALL) { // 显示一列数据
                    convertView = mInflater.inflate(R.layout.tk_statistics_item_two_column, parent, false);
                    holder = new Holder();
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.text0 = (TextView) convertView.findViewById(R.id.value);
                } else {
                    convertView = mInflater.inflate(R.layout.tk_statistics_head, parent, false);
                    holder = new Holder();
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                }
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            if (type == VIEW_TYPE_HEAD) {
                Head data = (Head) getItem(position);
                holder.name.setText(data.name);
            } else {
                Item data = (Item) getItem(position);
                holder.name.setText(data.name);
                switch (mType) {
                    case TYPE_RECV:
                        holder.text0.setText(data.recValue);
                        break;
                    case TYPE_SEND:
                        holder.text0.setText(data.sendValue);
                        break;
                    case TYPE_ALL:
                        holder.text0.setText(data.recValue);
                        holder.text1.setText(data.sendValue);
                        break;
                }

            }

            return convertView;
        }

        /**
         * text0 holds the received value, or the single value; text1 exists only in the
         * three-column layout.
         */
        public class Holder {
            public TextView name;
            public TextView text0;
            public TextView text1;
        }
    }
}
