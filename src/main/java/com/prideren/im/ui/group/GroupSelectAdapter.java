/*
 * Shows a list of groups, each with a check icon whose image follows the item's selected flag; the
 * icon is hidden unless multiSelect is set. Each row click is passed to groupItemClickListener
 * with the item and its bound position, and that listener decides how selection changes.
 * selectedUids holds the ids that should appear checked. Binding turns on the flag for matching
 * items, and remove drops an id and unchecks its row if that row is visible. The public fields are
 * read directly during binding, so the owner has to set them before data arrives.
 */
package com.prideren.im.ui.group;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prideren.baselibrary.binding.item.DataBindingViewHolder;
import com.prideren.baselibrary.binding.recyclerview.BaseRecyclerViewAdapter;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.im.R;
import com.prideren.im.db.entity.GroupInfo;

import java.util.ArrayList;

public class GroupSelectAdapter extends BaseRecyclerViewAdapter<GroupInfo> {

    /**
     * When this is null, row clicks do nothing.
     */
    public GroupItemClickListener groupItemClickListener;

    public boolean multiSelect;

    /**
     * Binding only ever switches the flag on from this list; clearing a flag has to go through
     * remove or through the listener.
     */
    public ArrayList<String> selectedUids;

    @Override
    public DataBindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DataBindingViewHolder viewHolder = DataBindingViewHolder.create(parent, viewType);
        viewHolder.binding.getRoot().setBackgroundResource(R.drawable.ripple_touch_bg);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DataBindingViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.binding.getRoot().setBackgroundResource(R.drawable.ripple_touch_bg);
        GroupInfo groupInfo = getItem(position);

        // Example: with selectedUids ["g1"], binding the item with id "g1" sets it selected; an
        // item not in the list keeps whatever flag it already had.
        if (!CollectionUtils.isEmpty(selectedUids) && selectedUids.contains(groupInfo.getId())) {
            groupInfo.setSelected(true);
        }

        View view = holder.binding.getRoot();

        // The row layout must contain checkImageView, and the cast assumes it is an ImageView.
        ImageView checkBoxIv = (ImageView) view.findViewById(R.id.checkImageView);
        if (multiSelect) {
            checkBoxIv.setVisibility(View.VISIBLE);
        } else {
            checkBoxIv.setVisibility(View.GONE);
        }
        // The icon image is chosen even while the icon is GONE.
        if (groupInfo.isSelected()) {
            checkBoxIv.setImageResource(R.drawable.icon_checkbox_selected);
        } else {
            checkBoxIv.setImageResource(R.drawable.icon_checkbox_normal);
        }

        // The position captured at bind time is handed on, and the listener uses it to refresh
        // this row.
        view.setOnClickListener(v -> {
            if (groupItemClickListener != null) {
                groupItemClickListener.onSelectImageClicked(groupInfo, position);
            }
        });
    }

    /**
     * Needs selectedUids to be non-null and the layout manager to be a LinearLayoutManager. Only
     * the visible positions are scanned, and the loop stops at the first row whose id matches.
     */
    public void remove(String uid) {
        selectedUids.remove(uid);
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int lastPos = layoutManager.findLastVisibleItemPosition();
        int firstPos = layoutManager.findFirstVisibleItemPosition();
        GroupInfo item;
        for (int i = firstPos; i <= lastPos; i++) {
            item = getItem(i);
            if (TextUtils.equals(uid, item.getId())) {
                item.setSelected(false);
                notifyItemChanged(i);
                return;
            }
        }
    }

    public interface GroupItemClickListener {
        void onSelectImageClicked(GroupInfo item, int position);
    }

}
