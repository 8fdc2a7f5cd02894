/*
 * List adapter for the layout rows that tracks one selected position so the highlight can move
 * with a single refresh. setData recomputes that position from the items' selected flags. select
 * and selectByLayerTag flip the flags on the old and new items. A row is drawn as selected by
 * enabling its icon and content views, and as unselected by disabling them.
 */
package com.lanvilio.callscreen.layerctrl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilio.base.CommonAdapter;
import com.lanvilio.callscreen.R;
import com.lanvilio.common.DebugLog;

import java.util.List;

public class LayerTypeAdapter extends CommonAdapter<LayerType> {
    /**
     * Index of the selected row, or -1 when no row is selected.
     */
    private int mLastSelectPosition = -1;

    public LayerTypeAdapter(Context cx) {
        super(cx);
    }

    @Override
    public void setData(List<LayerType> datas) {
        // Records the first selected item. If no item is selected, the position is cleared.
        mLastSelectPosition = -1;
        for (int i = 0; i < datas.size(); i++) {
            LayerType item = datas.get(i);
            if (item != null && item.selected) {
                mLastSelectPosition = i;
                break;
            }
        }

        super.setData(datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tk_layctrl_item, parent, false);
            holder = new Holder();
            holder.arrow = (ImageView) convertView.findViewById(R.id.layctrl_item_arrow);
            holder.icon = (ImageView) convertView.findViewById(R.id.layctrl_item_icon);
            holder.text = (TextView) convertView.findViewById(R.id.layctrl_item_text);
            holder.content = (ViewGroup) convertView.findViewById(R.id.layctrl_item_content);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        LayerType layerType = getItem(position);
        if (layerType != null) {
            holder.arrow.setVisibility(layerType.arrowEnable ? View.VISIBLE : View.GONE);
            holder.text.setText(layerType.textRes);
            holder.icon.setBackgroundResource(layerType.iconDrawableRes);
            // Both states are set explicitly because recycled rows keep the state of the item they
            // showed last.
            if (layerType.selected) {
                holder.icon.setEnabled(true);
                holder.content.setEnabled(true);
            } else {
                holder.icon.setEnabled(false);
                holder.content.setEnabled(false);
            }
        } else
            DebugLog.e(LayerControllMainFragment.TAG, "getItem is null !");

        return convertView;
    }


    /**
     * Example: with row 0 selected, select(2) sets row 2 to true and row 0 to false, then
     * refreshes. Selecting the row already selected changes nothing and does not refresh. The
     * position must be inside the list.
     */
    public void select(int position) {
        final int oldPosition = mLastSelectPosition;
        mLastSelectPosition = position;

        if (mLastSelectPosition != oldPosition) {
            getItem(position).selected = true;
            if (oldPosition != -1) {
                getItem(oldPosition).selected = false;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Selects the first row whose tag matches. A null tag or no match leaves the selection
     * unchanged.
     */
    public void selectByLayerTag(String layerTag) {
        for (int i = 0; i < getCount(); i++) {
            LayerType item = getItem(i);
            if (layerTag != null && layerTag.equals(item.tag)) {
                select(i);
                break;
            }
        }
    }

    private class Holder {
        ImageView icon;
        TextView text;
        ImageView arrow;
        ViewGroup content;
    }
}
