package com.prideren.im.msglist.messages;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.im.msglist.commons.ImageLoader;
import com.prideren.im.msglist.commons.MessageStatus;
import com.prideren.im.msglist.commons.ViewHolder;
import com.prideren.im.msglist.commons.models.IMessage;
import com.prideren.im.msglist.commons.models.IUser;
import com.prideren.im.msglist.view.card.CardMainImageView;
import com.prideren.im.msglist.view.card.CardTitleView;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Base for message rows. It owns the send-timeout timer and the read-receipt label that subclasses
 * share. The listener and loader fields are never assigned here, so every use of them checks for
 * null first.
 */
public abstract class BaseMessageViewHolder<MESSAGE extends IMessage> extends ViewHolder<MESSAGE> {

    protected boolean mIsSelected;
    protected int mPosition;
    protected boolean mScroll;

    protected Context mContext;
    protected List<MsgListAdapter.Wrapper> mData;
    protected float mDensity;

    protected MsgListAdapter.OnMsgClickListener<MESSAGE> mMsgClickListener;
    protected MsgListAdapter.OnMsgLongClickListener<MESSAGE> mMsgLongClickListener;
    protected MsgListAdapter.OnMsgStatusViewClickListener<MESSAGE> mMsgStatusViewClickListener;
    protected MsgListAdapter.OnAvatarClickListener<MESSAGE> mAvatarClickListener;
    protected MsgListAdapter.OnAvatarLongClickListener<MESSAGE> mAvatarLongClickListener;
    protected MsgListAdapter.OnFileMsgClickListener<MESSAGE> mFileMsgClickListener;
    protected MsgListAdapter.OnAppClickListener<MESSAGE> mAppClickListner;
    protected MsgListAdapter.OnServiceNoClickListener<MESSAGE> mServicenoClickListener;
    protected MsgListAdapter.OnUnReadTextViewClickListener unReadTextViewClickListener = null;

    protected CardTitleView.CardTitleImageLoader cardTitleImageLoader;
    protected CardTitleView.CardTitleClickListener cardTitleClickListener;

    protected CardMainImageView.CardItemClickListener cardItemClickListener;
    protected CardMainImageView.CardImageViewLoader cardImageViewLoader;


    TextView unReadCountTextView;
    protected ImageLoader mImageLoader;

    /**
     * In milliseconds. Subclasses may lengthen it by overriding getSendFailTimeout.
     */
    protected long sendFailTimeout;

    public BaseMessageViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
    }

    /**
     * get context
     *
     * @return context
     */
    public Context getmContext() {
        return mContext;
    }


    /**
     * get resend timeout
     *
     * @return long, ms
     */
    public long getSendFailTimeout() {
        return sendFailTimeout;
    }

    /**
     * set send fail timeout
     *
     * @param sendFailTimeout send fail timeout
     */
    public void setSendFailTimeout(long sendFailTimeout) {
        this.sendFailTimeout = sendFailTimeout;

    }

    /**
     * 更新user信息
     *
     * @param user
     */
    public void updateUser(IUser user) {
    }

    /**
     * 初始化计时器
     *
     * @param message
     */
    public void initTimer(MESSAGE message) {
        // Only outgoing messages can time out, so incoming ones never start a timer.
        if (!message.isSender()) {
            return;
        }
        long now = System.currentTimeMillis();
        final long times = message.getTimeStamp();
        // Time left before the message counts as failed. Example: a 30000 ms timeout for a message
        // sent 10000 ms ago gives 20000. The tick with count 20, about 21 s after start, then
        // fires. A negative value fires on the first tick.
        final long remainTime = getSendFailTimeout() - (now - times);
        // Dispose of any earlier timer first so that a rebound holder never runs two at once.
        stopTimer();
        timer = Flowable.interval(1000, TimeUnit.MILLISECONDS).
                compose(RxUtil.doInBackground())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object count) throws Exception {
                        Log.d("BaseMessageViewHolder", "refresh times: " + count + " remind: " + remainTime);
                        //如果超过失败时长则判定为失败
                        if ((((Long) count) * 1000 >= remainTime && message.getStatus() == MessageStatus.SENDING) ||
                                message.getStatus() == MessageStatus.SEND_SUCCEED ||
                                message.getStatus() == MessageStatus.SEND_FAILED || message.getStatus() == MessageStatus.DEFAULT) {
                            onRefresh(message);
                            stopTimer();
                        }
                    }
                });
    }

    /**
     * 停止计时器
     */
    public void stopTimer() {
        // Can be called when no timer runs; timer is null afterwards either way.
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
        }
        timer = null;
    }

    /**
     * 刷新
     *
     * @param message
     */
    public abstract void onRefresh(MESSAGE message);

    private Disposable timer;

    /**
     * 加载未读数（仅用于发送方）
     *
     * @param message
     */
    public void updateUnreadCount(MESSAGE message) {
        // Read state shows only on outgoing messages, and only for layouts that contain the label.
        if (!message.isSender() || unReadCountTextView == null) {
            return;
        }
        // Values below -1 never show a label. A value of -1 is hidden in chatType 0, while in
        // chatType 1 it means nobody has read.
        if (message.unRead() < -1) {
            unReadCountTextView.setVisibility(View.GONE);
            return;
        }
        if (message.unRead() == -1 && message.chatType() == 0) {
            unReadCountTextView.setVisibility(View.GONE);
            return;
        }
        // Receipts appear only once the message is DEFAULT or SEND_SUCCEED, so SENDING and
        // SEND_FAILED hide them.
        if (message.getStatus() != MessageStatus.DEFAULT && message.getStatus() != MessageStatus.SEND_SUCCEED) {
            unReadCountTextView.setVisibility(View.GONE);
            return;
        }
        // chatType 0 shows a plain read or unread flag. chatType 1 shows a count, e.g. unRead 3
        // gives "3人未读". Any other chatType hides the label.
        if (message.chatType() == 0) {
            unReadCountTextView.setVisibility(View.VISIBLE);
            if (message.unRead() > 0) {
                unReadCountTextView.setText("未读");
                unReadCountTextView.setTextColor(Color.parseColor("#438AFF"));
            } else {
                unReadCountTextView.setText("已读");
                unReadCountTextView.setTextColor(Color.parseColor("#999999"));
            }
        } else if (message.chatType() == 1) {
            unReadCountTextView.setVisibility(View.VISIBLE);
            if (message.unRead() > 0) {
                unReadCountTextView.setText(message.unRead() + "人未读");
                unReadCountTextView.setTextColor(Color.parseColor("#438AFF"));
            } else if (message.unRead() == 0) {
                unReadCountTextView.setText("全部已读");
                unReadCountTextView.setTextColor(Color.parseColor("#999999"));
            } else if(message.unRead() == -1){
                unReadCountTextView.setText("全部未读");
                unReadCountTextView.setTextColor(Color.parseColor("#438AFF"));
            }
        } else {
            unReadCountTextView.setVisibility(View.GONE);
        }

    }
}
