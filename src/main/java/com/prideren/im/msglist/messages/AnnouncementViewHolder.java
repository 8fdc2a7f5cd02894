/*
 * Binds a group-announcement row: bindCommon fills the time, avatar, name and send state, the text
 * view gets the content as it is, and bindBubble then puts the tap and long-press listeners on the
 * announcement container.
 */
package com.prideren.im.msglist.messages;

import android.view.View;
import android.widget.TextView;

import com.prideren.im.msglist.R;
import com.prideren.im.msglist.commons.models.IMessage;

/**
 * Group announcement: a card titled 群公告 with the announcement text; a tap opens the group's
 * announcement.
 */
public class AnnouncementViewHolder<MESSAGE extends IMessage> extends SideMessageViewHolder<MESSAGE> {

    protected View mAnnouncementContainer;
    protected TextView mContentTv;

    public AnnouncementViewHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
        mAnnouncementContainer = itemView.findViewById(R.id.announcementContainer);
        mContentTv = itemView.findViewById(R.id.aurora_tv_msgitem_message);
    }

    @Override
    public void onBind(MESSAGE message) {
        bindCommon(message);
        // The content is set as plain text, with none of the emoji or link handling that
        // TxtViewHolder applies.
        mContentTv.setText(message.getContent());
        bindBubble(mAnnouncementContainer, message);
    }
}
