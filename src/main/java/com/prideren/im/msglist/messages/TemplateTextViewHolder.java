/*
 * Renders a templated text card with up to three title lines and a button text, all taken from the
 * message content parsed as JSON into ServiceNumberChatMsg. The first title comes from the
 * top-level title and the others from extras. The third line is hidden when it is empty. Clicking
 * the item passes the extras' pluginId and url to the app click listener rather than the
 * service-number one. Detaching the item view calls the base class's stopTimer.
 */
package com.prideren.im.msglist.messages;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prideren.im.msglist.R;
import com.prideren.im.msglist.commons.models.IMessage;
import com.prideren.im.msglist.commons.models.ServiceNumberChatMsg;

public class TemplateTextViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE>
        implements  MsgListAdapter.DefaultMessageViewHolder {
    private TextView titleTextView;
    private TextView title2TextView;
    private TextView title3TextView;
    private TextView detailTextView;
    private TextView mDateTv;

    public TemplateTextViewHolder(View itemView) {
        super(itemView);
        mDateTv = (TextView) itemView.findViewById(R.id.aurora_tv_msgitem_date);
        titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
        title2TextView = (TextView) itemView.findViewById(R.id.title2TextView);
        title3TextView = (TextView) itemView.findViewById(R.id.title3TextView);
        detailTextView = (TextView) itemView.findViewById(R.id.detailTextView);

        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener(){

            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                stopTimer();
            }

        });
    }

    @Override
    public void onBind(MESSAGE message) {
        String content = message.getContent();
        Gson gson = new Gson();
        // extras must be present in the JSON, because title2, title3, the button text and the
        // click data are all read from it without a null check.
        final ServiceNumberChatMsg serviceNumberChatMsg = gson.fromJson(content, ServiceNumberChatMsg.class);
        if (!TextUtils.isEmpty(message.getTime())) {
            mDateTv.setVisibility(View.VISIBLE);
            mDateTv.setText(message.getTime());
        } else {
            mDateTv.setVisibility(View.GONE);

        }
        titleTextView.setText(serviceNumberChatMsg.title);
        title2TextView.setText(serviceNumberChatMsg.extras.title2);
        // Only title3 is optional. title and title2 are always shown, even when empty.
        if(!TextUtils.isEmpty(serviceNumberChatMsg.extras.title3)){
            title3TextView.setText(serviceNumberChatMsg.extras.title3);
            title3TextView.setVisibility(View.VISIBLE);
        }else{
            title3TextView.setVisibility(View.GONE);
        }
        detailTextView.setText(serviceNumberChatMsg.extras.getButtonText());
        // The click target is the whole item, and the callback is skipped when no app click
        // listener is set.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mAppClickListner != null){
                    mAppClickListner.onAppClicked(serviceNumberChatMsg.extras.pluginId, serviceNumberChatMsg.extras.url);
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
