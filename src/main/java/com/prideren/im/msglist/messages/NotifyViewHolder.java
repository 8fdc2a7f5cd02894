/*
 * Binds a centred notice row with no avatar or bubble. onBind shows the time label when present
 * and puts the text from getNotifyText into the notice view, hiding the view when the text is
 * empty. Subclasses change only the wording by overriding getNotifyText, as WithdrawViewHolder
 * does. applyStyle ignores the list style and always sets white text on the time background.
 */
package com.prideren.im.msglist.messages;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prideren.im.msglist.R;
import com.prideren.im.msglist.commons.models.IMessage;

/**
 * System notice in the middle of the chat (member joined, group renamed, ...): the content on the
 * grey time background.
 */
public class NotifyViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE>
        implements MsgListAdapter.DefaultMessageViewHolder {

    protected TextView mDateTv;
    protected TextView mNotifyTv;

    public NotifyViewHolder(View itemView) {
        super(itemView);
        mDateTv = itemView.findViewById(R.id.aurora_tv_msgitem_date);
        mNotifyTv = itemView.findViewById(R.id.eventMessageTextView);
    }

    @Override
    public void onBind(MESSAGE message) {
        if (!TextUtils.isEmpty(message.getTime())) {
            mDateTv.setVisibility(View.VISIBLE);
            mDateTv.setText(message.getTime());
        } else {
            mDateTv.setVisibility(View.GONE);
        }
        String text = getNotifyText(message);
        // Hiding an empty notice stops its background shape from drawing with no text in it.
        mNotifyTv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        mNotifyTv.setText(text);
    }

    /**
     * The default is the raw content; null content hides the view.
     */
    protected String getNotifyText(MESSAGE message) {
        return message.getContent();
    }

    @Override
    public void onRefresh(MESSAGE message) {
    }

    @Override
    public void applyStyle(MessageListStyle style) {
        mNotifyTv.setTextColor(Color.WHITE);
        mNotifyTv.setBackgroundResource(R.drawable.shape_time_background);
    }
}
