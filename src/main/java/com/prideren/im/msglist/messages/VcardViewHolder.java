/*
 * Shows a message whose content is JSON for a contact card as a chat list row. onBind fills the
 * date, avatar, display name, card name and picture, the send-state widgets and the click handlers
 * for the current message. applyStyle sets the display-name visibility and the avatar size from
 * the list style, and onBind only reads that visibility back: it can hide the name but never shows
 * it. onRefresh updates only the progress bar and the resend button when a status changes without
 * a full rebind. The timer, unread-count and listener fields come from the base holder.
 */
package com.prideren.im.msglist.messages;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prideren.im.msglist.BuildConfig;
import com.prideren.im.msglist.R;
import com.prideren.im.msglist.commons.MessageStatus;
import com.prideren.im.msglist.commons.models.IMessage;
import com.prideren.im.msglist.commons.models.VcardInfo;

public class VcardViewHolder<MESSAGE extends IMessage>
        extends BaseMessageViewHolder<MESSAGE>
        implements MsgListAdapter.DefaultMessageViewHolder {

    /**
     * Fixed at construction: it picks which display-name view is looked up and whether onBind runs
     * the send-status switch.
     */
    private boolean mIsSender;
    private ImageView mResendIb;
    private ProgressBar mSendingPb;
    private TextView mDisplayNameTv;
    private TextView mDateTv;
    private ImageView mAvatarIv;
    private LinearLayout announcementContainer;
    private ImageView vcardHeadImageView;
    private TextView vcardNameTextView;

    public VcardViewHolder(View itemView, boolean isSender) {
        super(itemView);
        mIsSender = isSender;
        mDateTv = (TextView) itemView.findViewById(R.id.aurora_tv_msgitem_date);
        mAvatarIv = (ImageView) itemView.findViewById(R.id.aurora_iv_msgitem_avatar);
        // Sender and receiver layouts use different ids for the name view, so only the one for
        // this side is looked up.
        if (isSender) {
            mDisplayNameTv = (TextView) itemView.findViewById(R.id.aurora_tv_msgitem_sender_display_name);
        } else {
            mDisplayNameTv = (TextView) itemView.findViewById(R.id.aurora_tv_msgitem_receiver_display_name);
        }
        mResendIb = (ImageView) itemView.findViewById(R.id.aurora_ib_msgitem_resend);
        mSendingPb = (ProgressBar) itemView.findViewById(R.id.aurora_pb_msgitem_sending);

        announcementContainer = itemView.findViewById(R.id.announcementContainer);
        vcardHeadImageView = itemView.findViewById(R.id.vcardHeadImageView);
        vcardNameTextView = itemView.findViewById(R.id.vcardNameTextView);

        // This is a base-class field, and findViewById returns null when the layout lacks the
        // view, which is why onBind checks it before use.
        unReadCountTextView = (TextView) itemView.findViewById(R.id.unReadCountTextView);
    }

    @Override
    public void onBind(final MESSAGE message) {
        // A null or empty time hides the date, so a reused row does not keep the previous
        // message's date.
        if (!TextUtils.isEmpty(message.getTime())) {
            mDateTv.setVisibility(View.VISIBLE);
            mDateTv.setText(message.getTime());
        } else {
            mDateTv.setVisibility(View.GONE);
        }

        // Own messages and chat types 0 and 1 load the sender's avatar URL, types 2 and 3 load by
        // sender id, and any other type on a received row loads nothing.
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
         // Types 2 and 3 pass an empty URL together with kind 3 or 4 and the sender id to the
         // loader.
         if (message.chatType() == 2) {
                mImageLoader.loadAvatarImage(mAvatarIv, "", 3,
                        message.getFromUser().getId());
            }
            if (message.chatType() == 3) {
                mImageLoader.loadAvatarImage(mAvatarIv, "", 4,
                        message.getFromUser().getId());
            }
        }

        // The name is only filled for chat type 1 when applyStyle left the view visible, and a
        // null sender gives empty text. Any other case sets it GONE, and it stays hidden on later
        // binds until applyStyle makes it visible again.
        if (mDisplayNameTv.getVisibility() == View.VISIBLE && message.chatType() == 1) {
            mDisplayNameTv.setText(message.getFromUser() != null ? message.getFromUser().getName() : "");
        } else {
            mDisplayNameTv.setVisibility(View.GONE);
        }

        // The listener captures this bind's message, so each rebind replaces it and a click
        // reports the row's current message.
        if (mResendIb != null) {
            mResendIb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMsgStatusViewClickListener != null) {
                        mMsgStatusViewClickListener.onStatusViewClick(message);
                    }
                }
            });
        }

        // The content is parsed with Gson into the card model: name fills the label, and headUrl
        // with type goes to the loader with an empty id.
        VcardInfo vcardInfo = new Gson().fromJson(message.getContent(), VcardInfo.class);

        vcardNameTextView.setText(vcardInfo.name);
        mImageLoader.loadAvatarImage(vcardHeadImageView,vcardInfo.headUrl,vcardInfo.type,"");

        // Only sender rows track send state. SENDING starts the base timer through initTimer, and
        // the default branch stops it.
        if (mIsSender) {

            switch (message.getStatus()) {
                case SEND_FAILED:
                    mSendingPb.setVisibility(View.GONE);
                    Log.i("TxtViewHolder", "send message failed");
                    mResendIb.setVisibility(View.VISIBLE);
                    break;
                case SENDING:
                    mSendingPb.setVisibility(View.VISIBLE);
                    mResendIb.setVisibility(View.GONE);
                    initTimer(message);
                    Log.i("TxtViewHolder", "sending message");
                    break;
                // DEFAULT and every other status, including SEND_SUCCEED, hide both widgets and
                // stop the timer. Only this branch null-checks the views.
                case DEFAULT:
                default:
                    if (mSendingPb != null) {
                        mSendingPb.setVisibility(View.GONE);
                    }
                    if (mResendIb != null) {
                        mResendIb.setVisibility(View.GONE);
                    }
                    stopTimer();
                    Log.i("TxtViewHolder", "send message succeed");
                    break;
            }
        }

        announcementContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMsgClickListener !=null) {
                    mMsgClickListener.onMessageClick(message);
                }
            }
        });
        // Returning true consumes the long press even when no listener is set, so no other handler
        // receives it. A debug build logs the dropped event.
        announcementContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mMsgLongClickListener != null) {
                    mMsgLongClickListener.onMessageLongClick(message);
                } else {
                    if (BuildConfig.DEBUG) {
                        Log.w("MsgListAdapter", "Didn't set long click listener! Drop event.");
                    }
                }
                return true;
            }
        });

        mAvatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAvatarClickListener != null) {
                    mAvatarClickListener.onAvatarClick(message);
                }
            }
        });
        // This also always consumes the long press, whether or not a listener exists.
        mAvatarIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mAvatarLongClickListener != null) {
                    mAvatarLongClickListener.onAvatarLongClick(message);
                }
                return true;
            }
        });

        // The click reports the message bound here to the unread listener.
        if (unReadCountTextView != null) {
            unReadCountTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (unReadTextViewClickListener != null) {
                        unReadTextViewClickListener.onUnReadTextViewClicked(message);
                    }
                }
            });
        }
        // Runs last, after every listener is bound, to refresh the unread counter for this
        // message.
        updateUnreadCount(message);


    }

    /**
     * The progress drawables are only replaced when the style supplies them. The avatar's layout
     * params get the style's width and height on every call, for example 48 by 48 if the style
     * gives those sizes.
     */
    @Override
    public void applyStyle(MessageListStyle style) {

        if (mIsSender) {
            if (style.getSendingProgressDrawable() != null) {
                mSendingPb.setProgressDrawable(style.getSendingProgressDrawable());
            }
            if (style.getSendingIndeterminateDrawable() != null) {
                mSendingPb.setIndeterminateDrawable(style.getSendingIndeterminateDrawable());
            }
            if (style.getShowSenderDisplayName()) {
                mDisplayNameTv.setVisibility(View.VISIBLE);
            } else {
                mDisplayNameTv.setVisibility(View.GONE);
            }
        } else {
            if (style.getShowReceiverDisplayName()) {
                mDisplayNameTv.setVisibility(View.VISIBLE);
            } else {
                mDisplayNameTv.setVisibility(View.GONE);
            }
        }
        ViewGroup.LayoutParams paramsAv = mAvatarIv.getLayoutParams();
        paramsAv.width = style.getAvatarWidth();
        paramsAv.height = style.getAvatarHeight();
        mAvatarIv.setLayoutParams(paramsAv);
    }

    public ImageView getAvatar() {
        return mAvatarIv;
    }

    /**
     * SENDING is handled like SEND_FAILED here: the progress bar is hidden and the resend button
     * is shown, wired to this message. SEND_SUCCEED and DEFAULT hide both, and any other status
     * leaves the widgets unchanged.
     */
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
}
