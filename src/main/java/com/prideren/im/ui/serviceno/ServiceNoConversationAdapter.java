/*
 * Binds service-number conversations to list rows showing avatar, name, content, time and an
 * unread badge. The constructor's list is both handed to ArrayAdapter and kept as conversations,
 * and setData refills that same list, so getItem and getCount read one source. Each row's views
 * are cached in a ViewHolder stored as the row's tag. The avatar URL comes from Profile's
 * service-number info for the conversation's session id and is loaded by Glide as a circle.
 */
package com.prideren.im.ui.serviceno;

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
import com.prideren.im.R;
import com.prideren.im.cache.Profile;
import com.prideren.im.common.Constant;
import com.prideren.im.db.entity.Conversation;
import com.prideren.im.db.entity.serviceno.ServiceNumberBean;
import com.prideren.im.ui.widget.CornerView;
import com.prideren.im.util.TimeUtil;

import java.util.List;

public class ServiceNoConversationAdapter extends ArrayAdapter<Conversation> {

    private Context context;
    /**
     * Same list object handed to super; setData changes its contents in place.
     */
    private List<Conversation> conversations;

    public ServiceNoConversationAdapter(@NonNull Context context, int resource, @NonNull List<Conversation> objects) {
        super(context, resource, objects);
        this.context = context;
        this.conversations = objects;
    }

    /**
     * Caches a row's views so findViewById runs only when a row is first built; it also records
     * the conversation last bound to the row.
     */
    public static class ViewHolder{
        public ImageView headImageView;
        public TextView nameTextView;
        public TextView contentTextView;
        public TextView timeTextView;
        public CornerView unreadCornewView;

        public Conversation conversation;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_service_conversation,parent,false);
        }

        // Fresh rows have no tag yet; the new holder is stored at the end of getView.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.headImageView = convertView.findViewById(R.id.imgAvatar);
            viewHolder.nameTextView = convertView.findViewById(R.id.name);
            viewHolder.contentTextView = convertView.findViewById(R.id.content);
            viewHolder.timeTextView = convertView.findViewById(R.id.time);
            viewHolder.unreadCornewView = convertView.findViewById(R.id.unread);
        }

        Conversation conversation = getItem(position);
        viewHolder.nameTextView.setText(conversation.getLinkerName());
        viewHolder.contentTextView.setText(conversation.getSpannerContent());
        viewHolder.timeTextView.setText(TimeUtil.getMessageTimeStr(conversation.getTime()));
        // The badge receives the count but is made INVISIBLE, which keeps its layout space without
        // drawing it.
        viewHolder.unreadCornewView.setNum(conversation.getUnReadNum());
        viewHolder.unreadCornewView.setVisibility(View.INVISIBLE);
        viewHolder.conversation = conversation;

        String avatar = "";
        String sessionId = conversation.getSessionId();
        // Without cached info for this session the avatar string stays empty.
        ServiceNumberBean serviceNumberBean = Profile.getInstance().getServiceNoInfo(sessionId);
        if (serviceNumberBean!=null){
            avatar = serviceNumberBean.getIcon();
        }

        // Placeholder and error both use IMG_SERVICE_NO, so a missing or failed avatar shows the
        // default service image.
        RequestOptions options = RequestOptions
                .placeholderOf(Constant.IMG_SERVICE_NO)
                .error(Constant.IMG_SERVICE_NO)
                .circleCrop();

        Glide.with(context).load(avatar).apply(options).into(viewHolder.headImageView);

        convertView.setTag(viewHolder);

        return convertView;
    }

    public void setData(List<Conversation> data){
        // Refills the shared list rather than replacing the reference, because ArrayAdapter reads
        // the same object.
        conversations.clear();
        conversations.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts the shared list that setData refills.
        return conversations.size();
    }
}
