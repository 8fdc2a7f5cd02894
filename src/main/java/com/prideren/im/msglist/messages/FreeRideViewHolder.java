/*
 * Binds a free-ride service card that has no avatar or bubble. onBind shows the time label when
 * there is one, parses the content into a ServiceNumberChatMsg, and fills the title, two optional
 * lines and the button text from its extras. Without extras the optional views are hidden and the
 * row is not clickable. With extras, a tap passes the plugin id and url to the app click listener.
 * onRefresh and applyStyle do nothing, so the card keeps its layout's look.
 */
package com.prideren.im.msglist.messages;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prideren.im.msglist.R;
import com.prideren.im.msglist.commons.models.IMessage;
import com.prideren.im.msglist.commons.models.ServiceNumberChatMsg;

/**
 * Free-ride service card: title, route lines and the button text of the service message; a tap
 * opens the app page named in its extras.
 */
public class FreeRideViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE>
        implements MsgListAdapter.DefaultMessageViewHolder {

    private TextView mDateTv;
    private TextView titleTextView;
    private TextView title2TextView;
    private TextView title3TextView;
    private TextView detailTextView;

    public FreeRideViewHolder(View itemView) {
        super(itemView);
        mDateTv = itemView.findViewById(R.id.aurora_tv_msgitem_date);
        titleTextView = itemView.findViewById(R.id.titleTextView);
        title2TextView = itemView.findViewById(R.id.title2TextView);
        title3TextView = itemView.findViewById(R.id.title3TextView);
        detailTextView = itemView.findViewById(R.id.detailTextView);
    }

    @Override
    public void onBind(MESSAGE message) {
        // A null or empty time sets the label to GONE, so it takes no space.
        if (!TextUtils.isEmpty(message.getTime())) {
            mDateTv.setVisibility(View.VISIBLE);
            mDateTv.setText(message.getTime());
        } else {
            mDateTv.setVisibility(View.GONE);
        }
        final ServiceNumberChatMsg chatMsg = ServiceNumberChatMsg.initWithChatMsg(message.getContent());
        titleTextView.setText(chatMsg.title);
        // Holders are reused, so this branch must hide the views and clear any listener set by an
        // earlier card. Without that, an old route and click would carry over to this row.
        if (chatMsg.extras == null) {
            title2TextView.setVisibility(View.GONE);
            title3TextView.setVisibility(View.GONE);
            detailTextView.setVisibility(View.GONE);
            itemView.setOnClickListener(null);
            return;
        }
        // Each line shows only when its text is non-empty, but the text is set either way, so a
        // hidden view keeps no earlier text.
        title2TextView.setVisibility(TextUtils.isEmpty(chatMsg.extras.title2) ? View.GONE : View.VISIBLE);
        title2TextView.setText(chatMsg.extras.title2);
        title3TextView.setVisibility(TextUtils.isEmpty(chatMsg.extras.title3) ? View.GONE : View.VISIBLE);
        title3TextView.setText(chatMsg.extras.title3);
        detailTextView.setVisibility(View.VISIBLE);
        detailTextView.setText(chatMsg.extras.getButtonText());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so one set after binding still gets the click.
                if (mAppClickListner != null) {
                    mAppClickListner.onAppClicked(chatMsg.extras.pluginId, chatMsg.extras.url);
                }
            }
        });
    }

    @Override
    public void onRefresh(MESSAGE message) {
    }

    @Override
    public void applyStyle(MessageListStyle style) {
    }
}
