package com.prideren.im.msglist.messages;

import android.view.View;

import com.prideren.im.msglist.commons.models.IMessage;
import com.prideren.im.msglist.commons.models.ServiceNumberChatMsg;

/**
 * Text received from a service number: the content is the service message JSON, whose content
 * value is the text shown. Content that is not such JSON is shown as it is.
 */
public class ServiceNoReceivedTxtViewHolder<MESSAGE extends IMessage> extends TxtViewHolder<MESSAGE> {

    public ServiceNoReceivedTxtViewHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
    }

    @Override
    protected CharSequence getShowedText(MESSAGE message) {
        ServiceNumberChatMsg chatMsg = ServiceNumberChatMsg.initWithChatMsg(message.getContent());
        if (chatMsg.content != null && chatMsg.content.value != null) {
            return chatMsg.content.value;
        }
        return super.getShowedText(message);
    }
}
