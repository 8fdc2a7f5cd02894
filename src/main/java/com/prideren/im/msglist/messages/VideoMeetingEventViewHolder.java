/*
 * Shows a call-event message as a chat row. Its JSON content gives a call kind and a duration in
 * seconds, which choose a video or audio icon per side and either a not-connected label or the
 * formatted call length. onBind also sets the date, avatar, display name and send-state widgets.
 * onRefresh only updates the progress and resend widgets. applyStyle does nothing, so the name
 * check in onBind depends on the view's visibility from the layout or from an earlier bind.
 */
package com.prideren.im.msglist.messages;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prideren.im.msglist.R;
import com.prideren.im.msglist.commons.MessageStatus;
import com.prideren.im.msglist.commons.models.IMessage;
import com.prideren.im.msglist.commons.models.SingleChatVideoMeetingEventInfo;

public class VideoMeetingEventViewHolder<MESSAGE extends IMessage>
    extends BaseMessageViewHolder<MESSAGE>
    implements MsgListAdapter.DefaultMessageViewHolder {

  private final String TAG = "VoiceViewHolder";
  private boolean mIsSender;
  private TextView mDisplayNameTv;
  private TextView mDateTv;
  private ImageButton mResendIb;
  private ProgressBar mSendingPb;
  private ImageView mAvatarIv;

  private LinearLayout eventInfoContainer;
  private ImageView eventTypeImageView;
  private TextView eventInfoTextView;

  public VideoMeetingEventViewHolder(View itemView, boolean isSender) {
    super(itemView);
    mIsSender = isSender;
    mDateTv = (TextView) itemView.findViewById(R.id.aurora_tv_msgitem_date);
    mAvatarIv = (ImageView) itemView.findViewById(R.id.aurora_iv_msgitem_avatar);
    // The progress bar is only looked up for sender rows, so receiver rows keep mSendingPb null.
    // onBind's status switch runs only for senders.
    if (!isSender) {
      mDisplayNameTv = (TextView) itemView.findViewById(R.id.aurora_tv_msgitem_receiver_display_name);
    } else {
      mSendingPb = (ProgressBar) itemView.findViewById(R.id.aurora_pb_msgitem_sending);
      mDisplayNameTv = (TextView) itemView.findViewById(R.id.aurora_tv_msgitem_sender_display_name);
    }
    mResendIb = (ImageButton) itemView.findViewById(R.id.aurora_ib_msgitem_resend);

    eventInfoContainer = itemView.findViewById(R.id.eventInfoContainer);
    eventTypeImageView = itemView.findViewById(R.id.eventTypeImageView);
    eventInfoTextView = itemView.findViewById(R.id.eventInfoTextView);

    unReadCountTextView = (TextView) itemView.findViewById(R.id.unReadCountTextView);
  }

  @Override
  public void onRefresh(final MESSAGE message) {

    MessageStatus status = message.getStatus();
    if (status == MessageStatus.SEND_FAILED || status == MessageStatus.SENDING) {
      mSendingPb.setVisibility(View.GONE);
      Log.i("TxtViewHolder", "send message failed");
      mResendIb.setVisibility(View.VISIBLE);
      mResendIb.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mMsgStatusViewClickListener != null) {
            mMsgStatusViewClickListener.onStatusViewClick(message);
          }
        }
      });
    }
    if (status == MessageStatus.SEND_SUCCEED || status == MessageStatus.DEFAULT) {
      if (mSendingPb != null) {
        mSendingPb.setVisibility(View.GONE);
      }
      if (mResendIb != null) {
        mResendIb.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onBind(final MESSAGE message) {
    // The date is only set here and is never hidden when the time is empty.
    if (!TextUtils.isEmpty(message.getTime())) {
      mDateTv.setText(message.getTime());
    }

    if (message.isSender()) {
      if (message.getFromUser() != null) {
        mImageLoader.loadAvatarImage(mAvatarIv,message.getFromUser().getAvatar());
      }
    } else if (message.chatType() == 0 || message.chatType() == 1){
      //头像
      if (message.getFromUser() != null) {
        mImageLoader.loadAvatarImage(mAvatarIv,message.getFromUser().getAvatar());
      }
    } else {
      if (message.chatType() == 2) {
        mImageLoader.loadAvatarImage(mAvatarIv, "", 3,
                message.getFromUser().getId());
      }
      if (message.chatType() == 3) {
        mImageLoader.loadAvatarImage(mAvatarIv, "", 4,
                message.getFromUser().getId());
      }
    }

    // Only chat type 1 with a visible name view shows the sender's name. Otherwise the view is set
    // GONE and stays that way for later binds.
    if (mDisplayNameTv.getVisibility() == View.VISIBLE && message.chatType() == 1) {
      mDisplayNameTv.setText(message.getFromUser().getName());
    } else {
      mDisplayNameTv.setVisibility(View.GONE);
    }

    // On sender rows, a status not listed in the switch, such as DEFAULT, leaves both widgets as
    // they were. Receiver rows hide the resend button when it exists.
    if (mIsSender) {
      switch (message.getStatus()) {
        case SEND_SUCCEED:
          mSendingPb.setVisibility(View.GONE);
          mResendIb.setVisibility(View.GONE);
          stopTimer();
          break;
        case SEND_FAILED:
          mSendingPb.setVisibility(View.GONE);
          mResendIb.setVisibility(View.VISIBLE);
          mResendIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (mMsgStatusViewClickListener != null) {
                mMsgStatusViewClickListener.onStatusViewClick(message);
              }
            }
          });
          break;
        case SENDING:
          mSendingPb.setVisibility(View.VISIBLE);
          mResendIb.setVisibility(View.GONE);
          initTimer(message);
          break;
      }
    } else {
      if (mResendIb != null) {
        mResendIb.setVisibility(View.GONE);
      }
    }

    // Kind 0 selects the video icon and any other value selects the audio icon. Sent and received
    // rows use separate icon sets.
    final SingleChatVideoMeetingEventInfo eventInfo = new Gson().fromJson(message.getContent(), SingleChatVideoMeetingEventInfo.class);

    if (mIsSender) {

      if (eventInfo.type == 0) {
        eventTypeImageView.setImageResource(R.drawable.icon_send_video_meeting_video);
      } else {
        eventTypeImageView.setImageResource(R.drawable.icon_send_video_meeting_audio);
      }
    } else  {

      if (eventInfo.type == 0) {
        eventTypeImageView.setImageResource(R.drawable.icon_recv_video_meeting_video);
      } else {
        eventTypeImageView.setImageResource(R.drawable.icon_recv_video_meeting_audio);
      }
    }

    // A zero duration means the call never connected, so the fixed label replaces the time.
    if (eventInfo.duration == 0) {
      eventInfoTextView.setText("未接通");
    } else {

      String text = "聊天时长: ";
      // Example: 3725 s gives h=1, m=(3725-3600)/60=2, s=3725-3600-120=5, shown as 1:02:05. For
      // 125 s, h=0, so only 02:05 is shown. Hours are not padded.
      int h = eventInfo.duration/3600;
      int m = (eventInfo.duration - h*60*60)/60;
      // Minutes and seconds are padded to two digits: 0 becomes 00, 1 to 9 get a leading 0, and
      // larger values are shown as they are.
      String mm = m == 0 ? "00":(m > 9 ? m+"" : ("0"+m));
      int sss = eventInfo.duration - h*60*60 - m*60;
      String ss = sss == 0 ? "00":(sss > 9 ? sss+"" : ("0"+sss));
      if (h > 0) {
        text = text + h + ":" + mm + ":" +ss;
      } else {
        text = text + mm + ":" + ss;
      }

      eventInfoTextView.setText(text);
    }

    // Refreshes the unread counter after the row content is set.
    updateUnreadCount(message);
  }

  /**
   * The style is ignored, so the avatar size and display-name visibility are not changed from the
   * list style.
   */
  @Override
  public void applyStyle(MessageListStyle style) {
  }
}
