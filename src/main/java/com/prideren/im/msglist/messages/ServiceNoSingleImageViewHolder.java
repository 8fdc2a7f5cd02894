/*
 * Renders a service-number message as one card: an image, a title, and a button-style detail text.
 * onBind parses the message content as JSON into ServiceNumberChatMsg and uses only the first
 * outline entry for the image, title and click URL, with the button text taken from extras.
 * Clicking anywhere on the item sends that URL to the service-number click listener. Detaching the
 * item view calls the base class's stopTimer.
 */
package com.prideren.im.msglist.messages;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prideren.im.msglist.R;
import com.prideren.im.msglist.commons.models.IMessage;
import com.prideren.im.msglist.commons.models.ServiceNumberChatMsg;

public class ServiceNoSingleImageViewHolder<MESSAGE extends IMessage>
        extends BaseMessageViewHolder<MESSAGE>
        implements  MsgListAdapter.DefaultMessageViewHolder{

    private ImageView imageView;
    private TextView titleTextView;
    private TextView detailTextView;
    private TextView mDateTv;

    public ServiceNoSingleImageViewHolder(View itemView) {
        super(itemView);
        mDateTv = (TextView) itemView.findViewById(R.id.aurora_tv_msgitem_date);
        imageView = (ImageView) itemView.findViewById(R.id.singleImageView);
        titleTextView = (TextView) itemView.findViewById(R.id.singleTextView);
        detailTextView = (TextView) itemView.findViewById(R.id.detailTextView);

        // Registered once in the constructor, so every detach of this recycled view calls
        // stopTimer.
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
        // Declared final so the click listener below can capture it. The outline must hold at
        // least one entry, since index 0 is read without a check.
        final ServiceNumberChatMsg serviceNumberChatMsg = gson.fromJson(content, ServiceNumberChatMsg.class);
        if (!TextUtils.isEmpty(message.getTime())) {
            mDateTv.setVisibility(View.VISIBLE);
            mDateTv.setText(message.getTime());
        } else {
            mDateTv.setVisibility(View.GONE);

        }

        // When no image loader is set, the image view is left untouched and may still show the
        // previous message's image.
        if(mImageLoader != null){
            mImageLoader.loadServiceMainImageView(imageView, serviceNumberChatMsg.extras.getOutline().get(0).getImg());
        }
        titleTextView.setText(serviceNumberChatMsg.extras.getOutline().get(0).getTitle());
        detailTextView.setText(serviceNumberChatMsg.extras.getButtonText());
        // The listener is set on the whole item view and replaced on each bind. It reads the
        // outline when clicked, from the message parsed for this bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mServicenoClickListener != null){
                    mServicenoClickListener.onServiceNoClicked(serviceNumberChatMsg.extras.getOutline().get(0).getUrl());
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
