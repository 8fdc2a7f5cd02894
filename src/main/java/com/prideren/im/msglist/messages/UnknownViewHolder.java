/*
 * Fallback row for messages whose type has no dedicated view holder. It shows the message time
 * when one is present, followed by a fixed notice string.
 */
package com.prideren.im.msglist.messages;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prideren.im.msglist.R;
import com.prideren.im.msglist.commons.models.IMessage;

public class UnknownViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE>
        implements  MsgListAdapter.DefaultMessageViewHolder{

    private TextView mDateTv;
    private TextView notifyTextView;

    public UnknownViewHolder(View itemView) {
        super(itemView);

        mDateTv = (TextView) itemView.findViewById(R.id.aurora_tv_msgitem_date);
        notifyTextView = itemView.findViewById(R.id.eventMessageTextView);
    }

    @Override
    public void onBind(MESSAGE message) {
        // An empty or null time hides the date view, so the row takes no space for it.
        if (!TextUtils.isEmpty(message.getTime())) {
            mDateTv.setVisibility(View.VISIBLE);
            mDateTv.setText(message.getTime());
        } else {
            mDateTv.setVisibility(View.GONE);

        }

        notifyTextView.setText("未知消息类型，请升级客户端");
    }

    @Override
    public void onRefresh(MESSAGE message) {
    }

    /**
     * The style argument is ignored. The notice always gets white text on the
     * shape_time_background drawable.
     */
    @Override
    public void applyStyle(MessageListStyle style) {
        notifyTextView.setTextColor(Color.WHITE);
        notifyTextView.setBackgroundResource(R.drawable.shape_time_background);
    }
}
