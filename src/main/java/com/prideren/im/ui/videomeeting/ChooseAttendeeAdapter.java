/*
 * Draws one row per group member with name, organisation, and a checked or unchecked icon taken
 * from the member's selected flag. ChooseAttendeeActivity replaces the contents through
 * updateUsers and refreshes a single row through updateGroupUser after a tap.
 */
package com.prideren.im.ui.videomeeting;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.db.entity.GroupUser;

import java.util.ArrayList;
import java.util.List;

public class ChooseAttendeeAdapter extends ArrayAdapter<GroupUser> {

    /**
     * This is the same list given to the superclass, so when updateUsers mutates it, getItem and
     * getCount see the new contents.
     */
    List<GroupUser> groupUsers;
    private Context context;
    private LayoutInflater layoutInflater;

    public ChooseAttendeeAdapter(@NonNull Context context, int resource, @NonNull List<GroupUser> objects) {
        super(context, resource, objects);
        groupUsers = objects;
        if(groupUsers == null){
            groupUsers = new ArrayList<>();
        }
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view;
        if(convertView == null){
            view = layoutInflater.inflate(R.layout.item_choose_attendee,parent,false);
        }else {
            view = convertView;
        }

        // Row views cache their child lookups in the view tag. A recycled row reuses them, while a
        // new row builds them and stores them at the end.
        AttendeeViewHolder viewHolder = (AttendeeViewHolder) view.getTag();
        if(viewHolder == null){
            viewHolder = new AttendeeViewHolder();
            viewHolder.nameTextView = view.findViewById(R.id.nameTextView);
            viewHolder.orgTextView = view.findViewById(R.id.orgTextView);
            viewHolder.checkImageView = view.findViewById(R.id.checkImageView);
        }

        GroupUser groupUser = getItem(position);
        viewHolder.nameTextView.setText(groupUser.getName());
        viewHolder.orgTextView.setText(groupUser.getOrgName());
        // The icon is set in both branches so a recycled row never keeps the previous member's
        // check state.
        if(groupUser.selected){
            viewHolder.checkImageView.setImageResource(R.drawable.icon_attendee_checked);
        }else {
            viewHolder.checkImageView.setImageResource(R.drawable.icon_attendee_not_checked);
        }
        view.setTag(viewHolder);

        return view;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Nullable
    @Override
    public GroupUser getItem(int position) {
        return super.getItem(position);
    }

    /**
     * Writes the flag into the backing list, then redraws the row in place only when it is on
     * screen, by passing the existing child view back into getView. Off-screen rows pick up the
     * flag the next time they are bound. For example, with rows 5 to 12 visible, position 7
     * rebinds child 2.
     */
    public void updateGroupUser(int position, boolean selected, ListView list) {
        GroupUser groupUser = groupUsers.get(position);
        groupUser.selected = selected;
        int firstPos = list.getFirstVisiblePosition();
        int lastPos = list.getLastVisiblePosition();
        if (position < firstPos || position > lastPos) {
            return;
        }
        View view = list.getChildAt(position - firstPos);
        getView(position, view, list);
    }

    /**
     * Copies the entries into the backing list rather than keeping the caller's list, so later
     * edits to that list do not reach the adapter.
     */
    public void updateUsers(List<GroupUser> users) {
        groupUsers.clear();
        groupUsers.addAll(users);
        notifyDataSetChanged();
    }

    public static class AttendeeViewHolder {

        public TextView nameTextView;
        public TextView orgTextView;
        public ImageView checkImageView;

    }
}
