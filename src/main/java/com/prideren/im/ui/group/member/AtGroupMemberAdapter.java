/*
 * ArrayAdapter for the mention picker that also acts as a sticky-header adapter and a section
 * index. Rows come only from mModels, which setData replaces wholesale; getCount, getItem and the
 * section and header methods all read it, not the list given to the superclass constructor. Each
 * row shows the member's name and a circular Glide avatar, and its ViewHolder keeps the row's
 * model for click handling. Headers group rows by first letter, with admins sharing one header
 * that shows the owner label.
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

public class AtGroupMemberAdapter extends ArrayAdapter<GroupMemberSortModel> implements StickyListHeadersAdapter,
        SectionIndexer {

    /**
     * Backing list for every lookup here; filled by setData and returned as is by getDatas.
     */
    private final List<GroupMemberSortModel> mModels = new ArrayList<GroupMemberSortModel>();
    Context context;

    public AtGroupMemberAdapter(@NonNull Context context, int resource, @NonNull List<GroupMemberSortModel> objects) {
        super(context, resource, objects);
        this.context = context;
    }

    @Override
    public
    @NonNull
    View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view;
        if (convertView != null) {
            view = convertView;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.view_item_at_group_member, parent, false);
        }

        // A recycled view already carries its holder in the tag. A fresh inflation has none, so
        // the child views are looked up once here and the holder is stored below.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.name_tv = (TextView) view.findViewById(R.id.name_tv);
            holder.subtitle_tv = (TextView) view.findViewById(R.id.subtitle_tv);
            holder.icon_iv = (ImageView) view.findViewById(R.id.icon_iv);
        }

        GroupMemberSortModel model = getItem(position);
        GroupUser groupUser = model.getMember();

        showHead(groupUser, holder.icon_iv);

        holder.name_tv.setText(groupUser.getName());

        // AtGroupMemberActivity's click listener reads the tapped member from this field through
        // the view tag.
        holder.model = model;

        view.setTag(holder);
        return view;
    }


    private void showHead(GroupUser item, ImageView iconIv) {
        int placeHolder = R.drawable.default_head;
        // The everyone entry (uid "-1") uses the at icon as placeholder and error image, so that
        // icon shows when it has no avatar. Real members fall back to the default head.
        if (TextUtils.equals(item.getUid(), "-1")) {
            placeHolder = R.drawable.icon_at;

        }

        // Width is fixed at 400 px while height keeps the source size, and the result is cropped
        // to a circle.
        RequestOptions options = RequestOptions.placeholderOf(placeHolder)
                .error(placeHolder).circleCrop().override(400, Target.SIZE_ORIGINAL);
        Glide.with(context).load(item.getAvatar()).apply(options).into(iconIv);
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
        // Ids are positions, so they change whenever setData reorders the list.
        return position;
    }

    @Override
    public Object[] getSections() {
        return getSectionLetters();
    }

    //获取所有条目的首字母
    private String[] getSectionLetters() {
        // One entry per row, not per distinct letter, so index i of the sections matches row i.
        String[] letters = new String[mModels.size()];
        for (int i = 0; i < mModels.size(); i++) {
            letters[i] = getItem(i).getSortModel().getLetters();
        }
        return letters;
    }

    @Override
    public int getPositionForSection(int section) {

        // Returns the first row whose letter's first char equals section as a character code (65
        // matches "A"), skipping rows whose getIsAdmin() is not 0 and the current user; -1 when
        // none match.
        for (int i = 0; i < mModels.size(); i++) {
            SortModel model = mModels.get(i).getSortModel();
            GroupUser u = mModels.get(i).getMember();
            if (u.getIsAdmin() == 0 && !TextUtils.equals(u.getUid(), Profile.getInstance().getmId())) {
                if (model.getLetters().charAt(0) == section) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Used by the sidebar. "#" maps straight to row 0; any other letter maps to the first row with
     * exactly that letter string, admins included, or to -1.
     */
    public int getPositionForSection(String selectLetter) {
        if ("#".equals(selectLetter)) {
            return 0;
        }
        for (int i = 0; i < mModels.size(); i++) {
            SortModel model = mModels.get(i).getSortModel();
            if (model.getLetters().equals(selectLetter)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first letter's character code, 90 for "Z", which is the unit
        // getPositionForSection(int) compares with.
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
        // Admins show the owner label instead of a letter, matching getHeaderId, which gives every
        // admin one shared header.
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

        // Admins share id 0, so the sticky list draws a single header over them. Others use their
        // letter's character code, 65 for "A", so rows with the same letter share a header.
        if (model.getMember().getIsAdmin() == 1) {
            return 0;
        } else {
            return model.getSortModel().getLetters().charAt(0);
        }

    }

    public void setData(Collection<GroupMemberSortModel> datas) {
        // Clears and then copies, so the caller's collection is not kept; notifyDataSetChanged
        // redraws rows and headers.
        mModels.clear();
        mModels.addAll(datas);
        notifyDataSetChanged();
    }

    public List<GroupMemberSortModel> getDatas() {
        return mModels;
    }


    public static class ViewHolder {
        public GroupMemberSortModel model;
        TextView name_tv;
        TextView subtitle_tv;
        ImageView icon_iv;
    }

    static class HeaderViewHolder {
        TextView index;
    }
}
