/*
 * Backs the sticky-header member list. It keeps its own row list and the set of rows checked for
 * removal, and it answers header and section lookups from each row's index letter. The activity
 * fills it with setData and toggles rows with updateSelectedState, whose returned count controls
 * the remove button. After a successful removal the activity calls removeMember. Admin rows share
 * one header and, like the signed-in user, cannot be checked.
 */
package com.prideren.im.ui.group.member;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.prideren.im.R;
import com.prideren.im.cache.Profile;
import com.prideren.im.db.entity.GroupUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class GroupMemberDeleteAdapter extends ArrayAdapter<GroupMemberSortModel>
        implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * Rows actually displayed; getCount and getItem read this list rather than the one passed to
     * the ArrayAdapter constructor, so data must go through setData.
     */
    private final List<GroupMemberSortModel> mModels = new ArrayList<>();
    /**
     * Parallel selection state: selectedUids feeds the removal request and selectedUsers the
     * removal event, and the two are always changed together.
     */
    public ArrayList<String> selectedUids;
    public ArrayList<GroupMemberSortModel> selectedUsers;

    Context context;
    boolean showDelete;

    public GroupMemberDeleteAdapter(@NonNull Context context, int resource, @NonNull List<GroupMemberSortModel> objects, boolean showDelete) {
        super(context, resource, objects);
        this.context = context;
        selectedUids = new ArrayList<>();
        selectedUsers = new ArrayList<>();
        this.showDelete = showDelete;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        View view;
        if (convertView != null) {
            view = convertView;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.view_item_groupmember, parent, false);
        }

        // A reused view carries its ViewHolder in its tag; a fresh view gets one built here and
        // stored at the end.
        ViewHolder holder = (ViewHolder) view.getTag();

        if (holder == null) {
            holder = new ViewHolder();
            holder.name_tv = view.findViewById(R.id.name_tv);
            holder.subtitle_tv = view.findViewById(R.id.subtitle_tv);
            holder.icon_iv = view.findViewById(R.id.icon_iv);
            holder.checkImageView = view.findViewById(R.id.checkImageView);
        }

        // prepare data
        GroupMemberSortModel model = getItem(position);
        // Admins and the signed-in user get no checkbox, matching updateSelectedState, which
        // ignores taps on them.
        if (model.getMember().getIsAdmin() == 1
                || TextUtils.equals(model.getMember().getUid(), Profile.getInstance().getmId())) {
            holder.checkImageView.setVisibility(View.GONE);
        } else {
            holder.checkImageView.setVisibility(View.VISIBLE);
        }
        GroupUser member = model.getMember();
        // head portrait
        showHead(member, holder.icon_iv);

        // nick name
        holder.name_tv.setText(member.getName());

        // The checkbox image follows selectedUids, so a recycled view shows the right state after
        // notifyDataSetChanged.
        if (showDelete) {
            if (selectedUids.contains(member.getUid())) {
                holder.checkImageView.setImageResource(R.drawable.icon_checkbox_selected);
            } else {
                holder.checkImageView.setImageResource(R.drawable.icon_checkbox_normal);
            }
        } else {
            holder.checkImageView.setVisibility(View.GONE);
        }
        holder.model = model;

        view.setTag(holder);

        return view;
    }

    private void showHead(GroupUser groupUser, ImageView imageView) {

        // The avatar is circle-cropped, its width capped at 400 with the original height kept, and
        // default_head is shown while loading and on error.
        RequestOptions options = RequestOptions.placeholderOf(R.drawable.default_head)
                .error(R.drawable.default_head)
                .circleCrop()
                .override(400, Target.SIZE_ORIGINAL);

        Glide.with(context)
                .load(groupUser.getAvatar())
                .apply(options)
                .into(imageView);
    }

    @Override
    public int getCount() {
        return mModels.size();
    }

    @Override
    public GroupMemberSortModel getItem(int position) {
        return mModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object[] getSections() {
        return getSectionLetters();
    }

    /**
     * Returns one letter per row in list order, so repeated letters appear as separate entries.
     */
    private String[] getSectionLetters() {
        String[] letters = new String[mModels.size()];
        for (int i = 0; i < mModels.size(); i++) {
            letters[i] = getItem(i).getSortModel().getLetters();
        }
        return letters;
    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < mModels.size(); i++) {
            SortModel sortModel = mModels.get(i).getSortModel();
            GroupUser member = mModels.get(i).getMember();
            // Example: section 66 ('B') matches the first row lettered B that is neither an admin
            // nor the signed-in user; the result is -1 when there is none.
            if (member.getIsAdmin() == 0 && !TextUtils.equals(member.getUid(), Profile.getInstance().getmId())) {
                char firstChar = sortModel.getLetters().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        }
        return -1;
    }

    public int getPositionForSection(String selectLetter) {

        // The sidebar's "#" always scrolls to the top; other letters go to the first row with
        // exactly that letter, admin rows included, or return -1.
        if ("#".equals(selectLetter)) {
            return 0;
        }

        for (int i = 0; i < mModels.size(); i++) {
            SortModel sortModel = mModels.get(i).getSortModel();
            if (sortModel.getLetters().equals(selectLetter)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the letter's char code, e.g. "C" gives 67.
        return mModels.get(position).getSortModel().getLetters().charAt(0);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_group_member_list_item_header_un, parent, false);
            holder.index = (TextView) convertView.findViewById(R.id.index);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        GroupMemberSortModel model = getItem(position);
        GroupUser member = model.getMember();
        SortModel sortModel = model.getSortModel();
        // Admin rows are headed by the owner label, the others by their letter.
        if (member.getIsAdmin() == 0) {
            holder.index.setText(sortModel.getLetters());
        } else {
            holder.index.setText(context.getString(R.string.group_member_owner));
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        GroupMemberSortModel model = getItem(position);
        // All admin rows share header id 0, so they sit under one header; other rows are grouped
        // by their letter's char code.
        if (model.getMember().getIsAdmin() == 1) {
            return 0;
        }
        return model.getSortModel().getLetters().charAt(0);
    }

    public void setData(Collection<GroupMemberSortModel> lists) {
        mModels.clear();
        mModels.addAll(lists);
        notifyDataSetChanged();
    }

    public List<GroupMemberSortModel> getDatas() {
        // Returns the live list, not a copy.
        return mModels;
    }

    public int updateSelectedState(int position) {
        GroupMemberSortModel model = getItem(position);
        // Taps on admins or the signed-in user leave the selection unchanged but still report the
        // current count.
        if (model.getMember().getIsAdmin() == 1
                || TextUtils.equals(model.getMember().getUid(), Profile.getInstance().getmId())) {
            // do nothing
        } else {
            GroupUser member = model.getMember();
            if (selectedUids.contains(member.getUid())) {
                selectedUids.remove(member.getUid());
                selectedUsers.remove(model);
            } else {
                selectedUids.add(member.getUid());
                selectedUsers.add(model);
            }

            notifyDataSetChanged();
        }

        return selectedUids.size();
    }

    public void removeMember() {
        // GroupMemberSortModel does not override equals, so removeAll drops exactly the selected
        // instances; the selection is then emptied.
        mModels.removeAll(selectedUsers);
        selectedUids.clear();
        selectedUsers.clear();
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView name_tv;
        TextView subtitle_tv;
        ImageView icon_iv;
        ImageView checkImageView;
        public GroupMemberSortModel model;
    }

    static class HeaderViewHolder {
        TextView index;
    }
}
