/*
 * Shows OrgInfo rows in a RecyclerView, adding a checkbox to selectable organizations and
 * forwarding row clicks to orgItemClickListener. When selectedUids is set, each bind rewrites the
 * row's selected flag from that list, so the list is what decides selection. remove drops one uid
 * from the list and clears the matching visible row.
 */
package com.prideren.im.ui.org.organization;

import android.support.v7.widget.LinearLayoutManager;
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

/**
 * des: 显示组织机构的颗粒
 */
public class OrgAdapter extends BaseRecyclerViewAdapter<OrgInfo> {

    // 是否选择卡片（组织或者人员）
    public boolean selectItem;

    // 是否多选 （暂时只用来控制组织是否可以多选）
    public boolean multiSelect;

    /**
     * When non-null, overrides each row's selected flag at bind time; remove dereferences it
     * without a null check.
     */
    public ArrayList<String> selectedUids;

    public OrgItemClickListener orgItemClickListener;

    @Override
    public DataBindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DataBindingViewHolder dataBindingViewHolder = DataBindingViewHolder.create(parent, viewType);
        dataBindingViewHolder.binding.getRoot().setBackgroundResource(R.drawable.ripple_touch_bg);
        return dataBindingViewHolder;
    }

    @Override
    public void onBindViewHolder(DataBindingViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Applied again after the base bind so that every reused holder ends with the ripple
        // background.
        holder.binding.getRoot().setBackgroundResource(R.drawable.ripple_touch_bg);
        OrgInfo orgInfo = getItem(position);
        // When selectedUids is set, binding keeps the flag in step with it.
        if (selectedUids != null) {
            orgInfo.setSelected(selectedUids.contains(orgInfo.getId()));
        }
        View root = holder.binding.getRoot();
        ImageView imageView = root.findViewById(R.id.checkImageView);
        // The checkbox appears only in multi-select selection mode and only on rows of type 1;
        // every other row hides it.
        if (selectItem && multiSelect && orgInfo.getType() == 1) {
            imageView.setVisibility(View.VISIBLE);
            if (orgInfo.isSelected()) {
                imageView.setImageResource(R.drawable.icon_checkbox_selected);
            } else {
                imageView.setImageResource(R.drawable.icon_checkbox_normal);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
        // The lambda captures position at bind time, so if items shift without a rebind the click
        // reports the old position.
        root.setOnClickListener(v -> {
            if (orgItemClickListener != null) {
                orgItemClickListener.onItemClicked(orgInfo, position);
            }
        });
    }

    /**
     * Scans only the visible range from the first to the last visible position and stops at the
     * first match; an off-screen row is not changed here but gets its flag from selectedUids when
     * next bound. The layout manager must be a LinearLayoutManager or the cast fails.
     */
    public void remove(String uid) {
        selectedUids.remove(uid);
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int end = layoutManager.findLastVisibleItemPosition();
        int start = layoutManager.findFirstVisibleItemPosition();
        for (int i = start; i <= end; i++) {
            OrgInfo orgInfo = getItem(i);
            if (TextUtils.equals(uid, orgInfo.getId())) {
                orgInfo.setSelected(false);
                notifyItemChanged(i);
                return;
            }
        }
    }

    public interface OrgItemClickListener {

        void onItemClicked(OrgInfo  orgInfo, int position);
    }
}
