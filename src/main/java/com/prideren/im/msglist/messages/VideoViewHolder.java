/*
 * Binds a video row. The length comes from the message when it is positive, otherwise from the
 * parsed content, and is shown as m:ss. The cover is chosen in order: the first-frame url through
 * the image loader, then a thumbnail made from an existing local file, else a default picture.
 * bindBubble attaches the listeners to the whole video container.
 */
package com.prideren.im.msglist.messages;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prideren.im.msglist.R;
import com.prideren.im.msglist.commons.models.IMessage;
import com.prideren.im.msglist.commons.models.VoiceAndVideoInfo;
import com.prideren.im.msglist.utils.DisplayUtil;

import java.io.File;

/**
 * Video message: a cover frame with the length. The cover comes from the first-frame address in
 * the content ("url|duration|size|firstFrameUrl") or, for a video still on this device, from the
 * file itself.
 */
public class VideoViewHolder<MESSAGE extends IMessage> extends SideMessageViewHolder<MESSAGE> {

    protected ImageView mCoverIv;
    protected TextView mDurationTv;
    protected View mVideoContainer;

    public VideoViewHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
        mVideoContainer = itemView.findViewById(R.id.aurora_fl_msgitem_video_container);
        mCoverIv = itemView.findViewById(R.id.aurora_iv_msgitem_cover);
        mDurationTv = itemView.findViewById(R.id.aurora_tv_duration);
    }

    @Override
    public void onBind(MESSAGE message) {
        bindCommon(message);
        VoiceAndVideoInfo info = VoiceAndVideoInfo.fromMessageContent(message.getContent());
        // For example, a message duration of 0 with a content duration of 125 shows "2:05"; any
        // positive message duration wins.
        int duration = message.getDuration() > 0 ? message.getDuration() : info.duration;
        mDurationTv.setText(formatDuration(duration));

        String local = message.getLocalMediaUrl();
        // A remote first frame wins even when a local file exists. With no image loader, the code
        // falls through to the local file check.
        if (!TextUtils.isEmpty(info.firstFrameurl) && mImageLoader != null) {
            mImageLoader.loadVideoFirstFramesImage(mCoverIv, info.firstFrameurl);
        } else if (!TextUtils.isEmpty(local) && new File(local).exists()) {
            // Only this branch sets the cover size, to 120 by 160 dp.
            ViewGroup.LayoutParams layoutParams = mCoverIv.getLayoutParams();
            layoutParams.width = DisplayUtil.dp2px(mCoverIv.getContext(), 120);
            layoutParams.height = DisplayUtil.dp2px(mCoverIv.getContext(), 160);
            mCoverIv.setLayoutParams(layoutParams);
            // createVideoThumbnail returns null when it cannot read a frame, which leads to the
            // default image.
            Bitmap frame = ThumbnailUtils.createVideoThumbnail(local, MediaStore.Video.Thumbnails.MINI_KIND);
            if (frame != null) {
                mCoverIv.setImageBitmap(frame);
            } else {
                mCoverIv.setImageResource(R.drawable.default_image);
            }
        } else {
            mCoverIv.setImageResource(R.drawable.default_image);
        }
        bindBubble(mVideoContainer, message);
    }

    /**
     * Seconds as m:ss, e.g. 65 gives "1:05".
     */
    static String formatDuration(int seconds) {
        // Negative input counts as zero and gives "0:00".
        if (seconds < 0) {
            seconds = 0;
        }
        // Minutes are not capped: 3725 seconds gives "62:05".
        int s = seconds % 60;
        return seconds / 60 + ":" + (s < 10 ? "0" + s : String.valueOf(s));
    }
}
