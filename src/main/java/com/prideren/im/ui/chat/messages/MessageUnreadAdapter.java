package com.prideren.im.ui.chat.messages;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.prideren.im.R;
import com.prideren.im.db.entity.GroupUser;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class MessageUnreadAdapter extends ArrayAdapter<GroupUser> implements StickyListHeadersAdapter {

    List<GroupUser> groupUsers;
    private int unReadCount;
    private int readCount;

    Context context;

    public MessageUnreadAdapter(@NonNull Context context, int resource, @NonNull List<GroupUser> objects, int unReadCount, int readcount) {
        super(context, resource, objects);
        this.groupUsers = objects;
        this.unReadCount=unReadCount;
        this.readCount = readcount;
        this.context = context;

    }

    @Override
    public int getCount() {
        return groupUsers.size();
    }

    @Nullable
    @Override
    public GroupUser getItem(int position) {
        return groupUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.view_item_at_group_member, parent, false);
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.name_tv = (TextView) view.findViewById(R.id.name_tv);
            viewHolder.subtitle_tv = (TextView) view.findViewById(R.id.subtitle_tv);
            viewHolder.icon_iv = (ImageView) view.findViewById(R.id.icon_iv);
        }
        GroupUser groupUser = getItem(position);
        showHead(groupUser, viewHolder.icon_iv);

        viewHolder.name_tv.setText(groupUser.getName());
        viewHolder.user = groupUser;
        view.setTag(viewHolder);
        return view;
    }

    private void showHead(GroupUser groupUser, ImageView imageView) {
        int id = R.drawable.default_head;
        RequestOptions requestOptions = RequestOptions.placeholderOf(id)
                .error(id)
                .circleCrop()
                .override(400, Target.SIZE_ORIGINAL);

        Glide.with(context).load(groupUser.getAvatar()).apply(requestOptions).into(imageView);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();

            LayoutInflater inflater = LayoutInflater.from(parent
                    .getContext());
            convertView = inflater.inflate(
                    R.layout.item_msg_unread_detail_header, parent,
                    false);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        holder.textView = (TextView) convertView.findViewById(R.id.index);
        if(unReadCount==0){
            holder.textView.setText("已读(" + readCount + ")");

        }else if(position<unReadCount){
            holder.textView.setText("未读(" + unReadCount + ")");

        }else {
            holder.textView.setText("已读(" + readCount + ")");

        }

        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        if(unReadCount==0){
            return 0;
        }
        else if(position<unReadCount){
            return 0;
        }else{
            return 1;
        }
    }



    public static class ViewHolder {
        TextView name_tv;  //用户名
        TextView subtitle_tv;
        ImageView icon_iv;    //用户头像

        public GroupUser user;

    }

    public static class HeaderViewHolder {
        public TextView textView;
    }

}
