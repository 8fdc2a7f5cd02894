/*
 * Base for rows drawn beside an avatar. The constructor looks up the views for one side: sender
 * rows also get the progress bar and resend button, while receiver rows get the receiver name
 * view. Subclasses call bindCommon, fill their bubble, then call bindBubble. applyStyle decides
 * whether the name may show, and bindCommon follows that choice. onRefresh updates only the
 * send-state views and read count of sender rows, without a full rebind.
 */
package com.prideren.im.msglist.messages;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prideren.im.msglist.BuildConfig;
import com.prideren.im.msglist.R;
import com.prideren.im.msglist.commons.MessageStatus;
import com.prideren.im.msglist.commons.models.IMessage;

/**
 * Shared part of the rows drawn as a bubble beside an avatar, on the sender's or the receiver's
 * side: time label, avatar, display name, sending progress, resend button and read label. The
 * subclasses fill the bubble and hand its view to bindBubble for the click listeners.
 */
abstract class SideMessageViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE>
        implements MsgListAdapter.DefaultMessageViewHolder {

    /**
     * Set once at construction; it decides which views exist. mSendingPb and mResendIb are only
     * looked up for sender rows, so each use of them sits behind this flag.
     */
    protected boolean mIsSender;
    protected TextView mDateTv;
    protected ImageView mAvatarIv;
    protected TextView mDisplayNameTv;
    protected ProgressBar mSendingPb;
    protected ImageView mResendIb;
    /**
     * Whether the name may appear. It starts from the layout's own visibility, is replaced by
     * applyStyle, and is checked on each bind.
     */
    private boolean mShowDisplayName;

    SideMessageViewHolder(View itemView, boolean isSender) {
        super(itemView);
        mIsSender = isSender;
        mDateTv = itemView.findViewById(R.id.aurora_tv_msgitem_date);
        mAvatarIv = itemView.findViewById(R.id.aurora_iv_msgitem_avatar);
        if (isSender) {
            mDisplayNameTv = itemView.findViewById(R.id.aurora_tv_msgitem_sender_display_name);
            mSendingPb = itemView.findViewById(R.id.aurora_pb_msgitem_sending);
            mResendIb = itemView.findViewById(R.id.aurora_ib_msgitem_resend);
        } else {
            mDisplayNameTv = itemView.findViewById(R.id.aurora_tv_msgitem_receiver_display_name);
        }
        // This field is inherited and may be absent from a layout, so later uses check it for
        // null.
        unReadCountTextView = itemView.findViewById(R.id.unReadCountTextView);
        // This is read before applyStyle runs, so the layout's visibility is the default when no
        // style is applied.
        mShowDisplayName = mDisplayNameTv != null && mDisplayNameTv.getVisibility() == View.VISIBLE;
    }

    /**
     * Time, avatar, name and send state; the subclass binds the bubble afterwards.
     */
    protected void bindCommon(final MESSAGE message) {
        // Holders are reused, so the label is both shown and hidden here; a null or empty time
        // hides it.
        if (!TextUtils.isEmpty(message.getTime())) {
            mDateTv.setVisibility(View.VISIBLE);
            mDateTv.setText(message.getTime());
        } else {
            mDateTv.setVisibility(View.GONE);
        }

        if (mAvatarIv != null && mImageLoader != null) {
            // Own messages and chat types 0 and 1 load the sender's avatar url. Types 2 and 3
            // instead pass an empty url, a kind of 3 or 4 and the sender id. Any other type loads
            // nothing.
            if (message.isSender() || message.chatType() == 0 || message.chatType() == 1) {
                if (message.getFromUser() != null) {
                    mImageLoader.loadAvatarImage(mAvatarIv, message.getFromUser().getAvatar());
                }
            } else if (message.chatType() == 2) {
                mImageLoader.loadAvatarImage(mAvatarIv, "", 3, message.getFromUser().getId());
            } else if (message.chatType() == 3) {
                mImageLoader.loadAvatarImage(mAvatarIv, "", 4, message.getFromUser().getId());
            }
            // Listeners are rebuilt on every bind so they capture this message, not the one the
            // holder showed before.
            mAvatarIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAvatarClickListener != null) {
                        mAvatarClickListener.onAvatarClick(message);
                    }
                }
            });
            mAvatarIv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mAvatarLongClickListener != null) {
                        mAvatarLongClickListener.onAvatarLongClick(message);
                    }
                    // Returning true consumes the long press, so no plain click follows it.
                    return true;
                }
            });
        }

        // The name shows in group chats only, and only where applyStyle allows it.
        if (mDisplayNameTv != null) {
            // For example, a received row in chat type 1 with a known sender shows the name if the
            // style allows it, while a type 0 chat hides it even then.
            if (mShowDisplayName && message.chatType() == 1
                    && message.getFromUser() != null) {
                mDisplayNameTv.setVisibility(View.VISIBLE);
                mDisplayNameTv.setText(message.getFromUser().getName());
            } else {
                mDisplayNameTv.setVisibility(View.GONE);
            }
        }

        if (mIsSender) {
            // Only SENDING calls initTimer; SEND_FAILED and every other status call stopTimer.
            switch (message.getStatus()) {
                case SENDING:
                    mSendingPb.setVisibility(View.VISIBLE);
                    mResendIb.setVisibility(View.GONE);
                    initTimer(message);
                    break;
                case SEND_FAILED:
                    mSendingPb.setVisibility(View.GONE);
                    mResendIb.setVisibility(View.VISIBLE);
                    stopTimer();
                    break;
                default:
                    mSendingPb.setVisibility(View.GONE);
                    mResendIb.setVisibility(View.GONE);
                    stopTimer();
                    break;
            }
            mResendIb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMsgStatusViewClickListener != null) {
                        mMsgStatusViewClickListener.onStatusViewClick(message);
                    }
                }
            });
        }

        // The read label's listener is set only when the layout has that view, but
        // updateUnreadCount runs either way.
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
        updateUnreadCount(message);
    }

    /**
     * A tap on the bubble reports the message, a long press opens the message menu.
     */
    protected void bindBubble(View bubble, final MESSAGE message) {
        // The view comes from the subclass, for example the text view or the photo view.
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMsgClickListener != null) {
                    mMsgClickListener.onMessageClick(message);
                }
            }
        });
        bubble.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mMsgLongClickListener != null) {
                    mMsgLongClickListener.onMessageLongClick(message);
                } else if (BuildConfig.DEBUG) {
                    Log.w("MsgListAdapter", "Didn't set long click listener! Drop event.");
                }
                return true;
            }
        });
    }

    @Override
    public void onRefresh(final MESSAGE message) {
        // Receiver rows have no send-state views, so there is nothing to refresh.
        if (!mIsSender) {
            return;
        }
        MessageStatus status = message.getStatus();
        if (status == MessageStatus.SEND_FAILED || status == MessageStatus.SENDING) {
            mSendingPb.setVisibility(View.GONE);
            mResendIb.setVisibility(View.VISIBLE);
        }
        // Only these two statuses refresh the read count.
        if (status == MessageStatus.SEND_SUCCEED || status == MessageStatus.DEFAULT) {
            mSendingPb.setVisibility(View.GONE);
            mResendIb.setVisibility(View.GONE);
            updateUnreadCount(message);
        }
    }

    @Override
    public void applyStyle(MessageListStyle style) {
        // A null style keeps the layout defaults, including the name visibility read in the
        // constructor.
        if (style == null) {
            return;
        }
        if (mIsSender) {
            if (style.getSendingProgressDrawable() != null) {
                mSendingPb.setProgressDrawable(style.getSendingProgressDrawable());
            }
            if (style.getSendingIndeterminateDrawable() != null) {
                mSendingPb.setIndeterminateDrawable(style.getSendingIndeterminateDrawable());
            }
        }
        if (mDisplayNameTv != null) {
            // With the default style this shows names on received rows and hides them on sent
            // ones, and bindCommon further limits names to chat type 1.
            boolean show = mIsSender ? style.getShowSenderDisplayName() : style.getShowReceiverDisplayName();
            mShowDisplayName = show;
            mDisplayNameTv.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (mAvatarIv != null) {
            // The avatar's layout size is replaced by the style's size, 40 by 40 dp from
            // MessageListStyle.parse.
            ViewGroup.LayoutParams layoutParams = mAvatarIv.getLayoutParams();
            layoutParams.width = style.getAvatarWidth();
            layoutParams.height = style.getAvatarHeight();
            mAvatarIv.setLayoutParams(layoutParams);
        }
    }
}
