/*
 * RecyclerView adapter for GroupUser rows with optional multi-select checkboxes. The caller sets
 * the public selectItem and multiSelect flags and the selectedUids list. onBindViewHolder shows a
 * checkbox only when both flags are true and ticks it when the row's uid is in selectedUids. Row
 * clicks go to groupUserItemClickListener with the row's user and position. changeSelectState
 * edits selectedUids and redraws the matching visible row, and updateItem copies a new name and
 * avatar into the matching row.
 */
package com.prideren.im.ui.group.member;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prideren.baselibrary.binding.item.DataBindingViewHolder;
import com.prideren.baselibrary.binding.recyclerview.BaseRecyclerViewAdapter;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.im.R;
import com.prideren.im.db.entity.GroupUser;

import java.util.ArrayList;

public class GroupMemberAdapter extends BaseRecyclerViewAdapter<GroupUser> {

    /**
     * Uids of checked rows. It must be assigned before the first bind, because onBindViewHolder
     * reads its size every time, and changeSelectState edits it in place.
     */
    public ArrayList<String> selectedUids;
    /**
     * 是否开启选择模式
     */
    public boolean selectItem;

    /**
     * 是否开启多选模式
     */
    public boolean multiSelect;

    public interface GroupUserItemClickListener {
        void onItemClicked(GroupUser groupUser, int position);
    }
    public GroupUserItemClickListener groupUserItemClickListener;

    @Override
    public DataBindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DataBindingViewHolder holder = DataBindingViewHolder.create(parent, viewType);
        holder.binding.getRoot().setBackgroundResource(R.drawable.ripple_touch_bg);
        return holder;
    }

    @Override
    public void onBindViewHolder(DataBindingViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final GroupUser groupUser = getItem(position);
        // Set again on every bind, so a recycled row keeps the ripple background.
        holder.binding.getRoot().setBackgroundResource(R.drawable.ripple_touch_bg);

        View rootView = holder.binding.getRoot();
        ImageView checkboxImageView = (ImageView) rootView.findViewById(R.id.checkImageView);
        Log.d("GroupMemberAdapter", "selectedSize: " + selectedUids.size() + " ");
        if (selectItem && multiSelect) {
            checkboxImageView.setVisibility(View.VISIBLE);
            boolean selected = false;
            if (!CollectionUtils.isEmpty(selectedUids)) {
                if (selectedUids.contains(groupUser.getUid())) {
                    selected = true;
                }
            }
            if (selected) {
                checkboxImageView.setImageResource(R.drawable.icon_checkbox_selected);
            } else {
                checkboxImageView.setImageResource(R.drawable.icon_checkbox_normal);
            }
        } else {
            checkboxImageView.setVisibility(View.GONE);
        }
        // A new lambda is attached on each bind, so a recycled row reports its current user and
        // position. The listener field is read at click time, so it can be set after binding.
        rootView.setOnClickListener(view -> {
            if (groupUserItemClickListener != null) {
                groupUserItemClickListener.onItemClicked(groupUser, position);
            }
        });
    }

    public void changeSelectState(String uid, boolean selected) {
        if (selected) {
            selectedUids.add(uid);
        } else {
            selectedUids.remove(uid);
        }
        // Only the visible range is searched, and the layout manager must be a
        // LinearLayoutManager. A row that is off screen picks up its new state from selectedUids
        // when it is next bound.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        GroupUser groupUser = null;
        // Stops at the first match, so if two rows share a uid only one is redrawn.
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            groupUser = getItem(i);
            if (TextUtils.equals(uid, groupUser.getUid())) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void updateItem(GroupUser updateGroupUser) {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            GroupUser groupUser = getItem(i);
            if (TextUtils.equals(groupUser.getUid(), updateGroupUser.getUid())) {
                // Only name and avatar are copied into the existing object. The first row with the
                // same uid is updated and redrawn, and an unknown uid changes nothing.
                groupUser.setName(updateGroupUser.getName());
                groupUser.setAvatar(updateGroupUser.getAvatar());
                notifyItemChanged(i);
                break;
            }
        }
    }
}
