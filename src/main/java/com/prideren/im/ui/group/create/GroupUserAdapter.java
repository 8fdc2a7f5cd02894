/*
 * RecyclerView adapter for UserInfo rows that skips an add when an item equal by UserInfo.equals
 * is already in items.
 */
package com.prideren.im.ui.group.create;

import com.prideren.baselibrary.binding.recyclerview.BaseRecyclerViewAdapter;
import com.prideren.im.db.entity.UserInfo;

public class GroupUserAdapter extends BaseRecyclerViewAdapter<UserInfo> {
    @Override
    public void addData(UserInfo object) {
        if (!items.contains(object)) {
            super.addData(object);
        }
    }

}
