package com.prideren.im.msglist.messages;

import android.text.TextUtils;
import android.view.View;

import com.prideren.im.msglist.commons.models.IMessage;
import com.prideren.im.msglist.commons.models.IUser;

/**
 * Row of a recalled message: "你撤回了一条消息" for one's own, otherwise the sender's name followed
 * by the recall text that came with the recall.
 */
public class WithdrawViewHolder<MESSAGE extends IMessage> extends NotifyViewHolder<MESSAGE> {

    public WithdrawViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected String getNotifyText(MESSAGE message) {
        String name;
        if (message.isSender()) {
            name = "你";
        } else {
            IUser user = message.getFromUser();
            name = user == null || TextUtils.isEmpty(user.getName()) ? "对方" : user.getName();
        }
        String content = message.getWithdrawContent();
        if (TextUtils.isEmpty(content)) {
            content = "撤回了一条消息";
        }
        return name + content;
    }
}
