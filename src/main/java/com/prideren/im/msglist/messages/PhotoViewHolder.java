package com.prideren.im.msglist.messages;

import android.view.View;
import android.widget.ImageView;

import com.prideren.im.msglist.R;
import com.prideren.im.msglist.commons.models.IMessage;

/**
 * Picture message: the thumbnail is loaded by the list's image loader, which also sizes the view.
 */
public class PhotoViewHolder<MESSAGE extends IMessage> extends SideMessageViewHolder<MESSAGE> {

    protected ImageView mPhotoIv;

    public PhotoViewHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
        mPhotoIv = itemView.findViewById(R.id.aurora_iv_msgitem_photo);
    }

    @Override
    public void onBind(MESSAGE message) {
        bindCommon(message);
        if (mImageLoader != null) {
            mImageLoader.loadImage(mPhotoIv, message);
        }
        bindBubble(mPhotoIv, message);
    }
}
