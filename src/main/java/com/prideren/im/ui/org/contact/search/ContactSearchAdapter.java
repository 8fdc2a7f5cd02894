/*
 * Binds UserInfo search results into a list with ripple backgrounds, optional checkboxes and a
 * click callback, and keeps a shared list of selected uids in step with the rows. A row shows as
 * checked when its user is flagged selected or its id is in selectedUids. Checkboxes appear only
 * when both selectItem and multiSelect are set. changeSelectState updates the uid list and redraws
 * the matching visible row, while updateItem merges fresh data into the first row with the same
 * id.
 */
package com.prideren.im.ui.org.contact.search;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prideren.baselibrary.binding.item.DataBindingViewHolder;
import com.prideren.baselibrary.binding.recyclerview.BaseRecyclerViewAdapter;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.im.R;
import com.prideren.im.db.entity.UserInfo;

import java.util.ArrayList;

public class ContactSearchAdapter extends BaseRecyclerViewAdapter<UserInfo> {
    //是否能选择子项
    public boolean selectItem;
    //多选还是单选
    public boolean multiSelect;
    //已选用户集合
    public ArrayList<String> selectedUids;

    public UserItemClickListener userItemClickListener;

    @Override
    public DataBindingViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        DataBindingViewHolder holder = DataBindingViewHolder.create(parent, viewType);
        holder.binding.getRoot().setBackgroundResource(R.drawable.ripple_touch_bg);
        return holder;
    }

    @Override
    public void onBindViewHolder(DataBindingViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        View view = holder.binding.getRoot();

        view.setBackgroundResource(R.drawable.ripple_touch_bg);


        final UserInfo userInfo = getItem(position);

        // This only sets the flag to true; a user whose id is not in the list keeps whatever
        // selected state it already had.
        if (!CollectionUtils.isEmpty(selectedUids) && selectedUids.contains(userInfo.getId())) {
            userInfo.setSelected(true);
        }
        ImageView iv = (ImageView) view.findViewById(R.id.checkImageView);
        if (selectItem && multiSelect) {

            iv.setVisibility(View.VISIBLE);
            if (userInfo.isSelected()) {
                iv.setImageResource(R.drawable.icon_checkbox_selected);
            } else {
                iv.setImageResource(R.drawable.icon_checkbox_normal);
            }
        } else {
            iv.setVisibility(View.GONE);
        }

        // The listener is read at click time, so it can be set after binding; if none is set,
        // clicks do nothing.
        view.setOnClickListener(v -> {
            if (userItemClickListener != null) {

                userItemClickListener.onItemClicked(userInfo, position);
            }
        });
    }

    /**
     * Removes whatever item is last, which callers use for the load-more row; on an empty list
     * this asks for position -1.
     */
    public void removeLoadMore() {
        UserInfo menuItem = getItem(getItemCount() - 1);
        remove(menuItem);
    }


    /**
     * selectedUids must be non-null. Adding does not check for duplicates, and remove drops only
     * the first matching entry. Only visible rows are scanned, and the scan stops at the first one
     * with that uid; off-screen rows are left untouched.
     */
    public void changeSelectState(String uid, boolean check) {
        //更新已选用户集合
        if (check) {
            selectedUids.add(uid);
        } else {
            selectedUids.remove(uid);
        }
        //刷新列表显示的check内容
        int lastItemPosition = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        int firstItemPosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        for (int i = firstItemPosition; i <= lastItemPosition; i++) {
            UserInfo userInfo = getItem(i);
            if (TextUtils.equals(uid, userInfo.getId())) {
                userInfo.setSelected(check);
                notifyItemChanged(i);
                break;
            }
        }

    }
    /**
     * Scans every item and copies the new fields into the existing object through fromOther, so
     * the row keeps the same object, then redraws only that row. An id that is not in the list is
     * ignored.
     */
    public void updateItem(UserInfo updateUserInfo) {
        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            UserInfo userInfo = getItem(i);
            if (TextUtils.equals(userInfo.getId(), updateUserInfo.getId())) {
                userInfo.fromOther(updateUserInfo);
                notifyItemChanged(i);
                break;
            }
        }
    }

    public interface UserItemClickListener {

        /**
         * 联系人列表点击事件回调
         */
        void onItemClicked(UserInfo userInfo, int position);
    }
}
