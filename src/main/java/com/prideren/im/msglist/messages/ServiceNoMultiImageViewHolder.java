/*
 * Renders a service-number message made of several articles: one large main image with a title,
 * followed by a stacked list of smaller rows. onBind parses the message content as JSON into
 * ServiceNumberChatMsg and reads its outline list. Entry 0 fills the main image and title, and
 * each later entry is inflated into a sub row inside subImageContainer. Clicking the main image or
 * any sub row passes that entry's URL to the shared service-number click listener. Detaching the
 * item view calls the base class's stopTimer.
 */
package com.prideren.im.msglist.messages;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prideren.im.msglist.R;
import com.prideren.im.msglist.commons.models.IMessage;
import com.prideren.im.msglist.commons.models.ServiceNumberChatMsg;
import com.prideren.im.msglist.commons.models.ServiceNumberMessageContentBean;
import com.prideren.im.msglist.utils.DisplayUtil;

import java.util.List;

public class ServiceNoMultiImageViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE>
        implements  MsgListAdapter.DefaultMessageViewHolder{
    /**
     * Holds the rows for outline entries 1 and up. It is emptied and refilled on every bind.
     */
    LinearLayout subImageContainer;
    private ImageView mainImageView;
    private TextView mainTextView;
    private TextView mDateTv;
    /**
     * Context of the item view, used to get the LayoutInflater that builds the sub rows.
     */
    Context context;

    public ServiceNoMultiImageViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        mDateTv = (TextView) itemView.findViewById(R.id.aurora_tv_msgitem_date);

        mainImageView = itemView.findViewById(R.id.mainImageView);
        mainTextView = itemView.findViewById(R.id.mainTextView);
        subImageContainer = itemView.findViewById(R.id.subImageContainer);

        // The attach listener is registered once per holder, so stopTimer runs every time this
        // recycled view leaves the window.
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
        // The content must be JSON matching ServiceNumberChatMsg with a non-null extras object.
        // The outline is read at index 0 without a check, so it must hold at least one entry.
        ServiceNumberChatMsg serviceNumberChatMsg = gson.fromJson(content, ServiceNumberChatMsg.class);

        List<ServiceNumberMessageContentBean> contentBeans = serviceNumberChatMsg.extras.getOutline();
        if (!TextUtils.isEmpty(message.getTime())) {
            mDateTv.setVisibility(View.VISIBLE);
            mDateTv.setText(message.getTime());
        } else {
            mDateTv.setVisibility(View.GONE);
        }

        // With no image loader set, the main image is left as it was, which may be the image from
        // the previous message this holder showed.
        if(mImageLoader != null){
            mImageLoader.loadServiceMainImageView(mainImageView, contentBeans.get(0).getImg());
        }

        if(!TextUtils.isEmpty(contentBeans.get(0).getTitle())){
            mainTextView.setText(contentBeans.get(0).getTitle());

            mainTextView.setVisibility(View.VISIBLE);
        }else {
            mainTextView.setVisibility(View.GONE);
        }

        // The listener captures this bind's contentBeans, so a click always reports the URL of the
        // message bound most recently.
        mainImageView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                if(mServicenoClickListener != null) {
                    mServicenoClickListener.onServiceNoClicked(contentBeans.get(0).getUrl());
                }
            }
        });

        // Stores entry 0 on the view under glide_tag, so code that reads that tag can find which
        // entry the view shows.
        mainImageView.setTag(R.id.glide_tag, contentBeans.get(0));

        // Required because holders are recycled. Without it, rows from earlier messages would pile
        // up under the new ones.
        subImageContainer.removeAllViews();

        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // The loop starts at 1 because entry 0 is the main image. A one-entry outline adds no
        // rows. With three entries, rows are built for entries 1 and 2.
        for(int i=1;i<contentBeans.size();i++){
            final ServiceNumberMessageContentBean contentBean = contentBeans.get(i);
            // Inflating with the container as parent but without attaching gives
            // LinearLayout.LayoutParams, which the cast below depends on, and addView attaches the
            // row later.
            View subView = layoutInflater.inflate(R.layout.item_service_sub_image,subImageContainer, false);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) subView.getLayoutParams();

            // The first row has its top margin set to 0 and every later row gets 10dp, so the
            // spacing sits only between rows. With three entries, row 1 has a top margin of 0 and
            // row 2 has 10dp.
            if(i==1){
                layoutParams.setMargins(layoutParams.leftMargin, 0, layoutParams.rightMargin, layoutParams.bottomMargin);

            }else {
                layoutParams.setMargins(layoutParams.leftMargin, DisplayUtil.dp2px(subView.getContext(), 10), layoutParams.rightMargin, layoutParams.bottomMargin);
            }

            TextView tvTitle = subView.findViewById(R.id.subTextview);
            ImageView subImageView = subView.findViewById(R.id.subImageView);

            tvTitle.setText(contentBean.getTitle());

            if(mImageLoader != null){
                mImageLoader.loadServiceSubImageView(subImageView,contentBean.getImg());
            }

            subView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mServicenoClickListener != null) {
                        mServicenoClickListener.onServiceNoClicked(contentBean.getUrl());
                    }
                }
            });

            View dividerLine = subView.findViewById(R.id.dividerLine);

            // Only the last row hides its divider. With three entries, row 2 has no divider.
            if(i == contentBeans.size() - 1){
                dividerLine.setVisibility(View.GONE);
            }else {
                dividerLine.setVisibility(View.VISIBLE);
            }

            subView.setTag(R.id.glide_sub_tag, contentBean);

            subImageContainer.addView(subView);
        }

    }

    @Override
    public void onRefresh(MESSAGE message) {
    }

    @Override
    public void applyStyle(MessageListStyle style) {
    }
}
