/*
 * Binds a list of OrgInfo rows for picking organisations, each with a checkbox image whose state
 * comes from the item's selected flag and from selectedUids. Taps go two ways: a tap on the row
 * goes to onItemClicked and a tap on the checkbox goes to onSelectImageClicked of the
 * OrgItemClickListener. That listener owns the selection logic and calls remove or
 * notifyItemChanged to redraw.
 */
package com.prideren.im.ui.org.orgchoose;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prideren.baselibrary.binding.item.DataBindingViewHolder;
import com.prideren.baselibrary.binding.recyclerview.BaseRecyclerViewAdapter;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.im.R;
import com.prideren.im.db.entity.OrgInfo;

import java.util.ArrayList;

public class OrgChooseAdapter extends BaseRecyclerViewAdapter<OrgInfo> {

    public ArrayList<String> selectedUids;

    public OrgItemClickListener orgItemClickListener;

    public boolean multiSelect;

    public OrgChooseAdapter() {
    }

    @Override
    public DataBindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DataBindingViewHolder holder = DataBindingViewHolder.create(parent, viewType);
        holder.binding.getRoot().setBackgroundResource(R.drawable.ripple_touch_bg);
        return holder;
    }

    @Override
    public void onBindViewHolder(DataBindingViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.binding.getRoot().setBackgroundResource(R.drawable.ripple_touch_bg);
        OrgInfo orgInfo = getItem(position);
        // An id found in selectedUids marks the item selected, but nothing here sets the flag back
        // to false; only remove or the listener clears it.
        if (!CollectionUtils.isEmpty(selectedUids) && selectedUids.contains(orgInfo.getId())) {
            orgInfo.setSelected(true);
        }
        View rootView = holder.binding.getRoot();
        ImageView checkboxImageView = rootView.findViewById(R.id.checkImageView);
        // The checkbox is made visible on every row, whatever multiSelect holds.
        checkboxImageView.setVisibility(View.VISIBLE);
        if (orgInfo.isSelected()) {
            checkboxImageView.setImageResource(R.drawable.icon_checkbox_selected);
        } else {
            checkboxImageView.setImageResource(R.drawable.icon_checkbox_normal);
        }
        // The position passed to the listener is the one captured when this row was bound.
        rootView.setOnClickListener(view -> {
            if (orgItemClickListener != null) {
                orgItemClickListener.onItemClicked(orgInfo, position);
            }
        });


        checkboxImageView.setClickable(true);
        checkboxImageView.setOnClickListener(view -> {
            if (orgItemClickListener != null) {
                orgItemClickListener.onSelectImageClicked(orgInfo, position);
            }
        });
    }

    /**
     * Drops uid from selectedUids and unchecks the matching row. Every row is checked, and the
     * scan stops at the first match.
     */
    public void remove(String uid) {
        // Taking the id out first keeps the next bind of that row from marking it selected again.
        selectedUids.remove(uid);
        for (int i = 0; i < getItemCount(); i++) {
            OrgInfo orgInfo = getItem(i);
            if (TextUtils.equals(uid, orgInfo.getId())) {
                orgInfo.setSelected(false);
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Callbacks for the two tap targets of a row; while no listener is set, taps do nothing.
     */
    public interface OrgItemClickListener {
        void onItemClicked(OrgInfo orgInfo, int position);

        void onSelectImageClicked(OrgInfo orgInfo, int position);
    }
}
