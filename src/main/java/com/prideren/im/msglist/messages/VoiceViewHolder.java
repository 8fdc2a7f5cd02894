package com.prideren.im.msglist.messages;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.prideren.im.msglist.R;
import com.prideren.im.msglist.commons.models.IMessage;
import com.prideren.im.msglist.commons.models.VoiceAndVideoInfo;
import com.prideren.im.msglist.media.player.AudioPlayer;
import com.prideren.im.msglist.media.player.AudioStatus;
import com.prideren.im.msglist.utils.DisplayUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Voice message: a bubble whose width grows with the length (2 to 60 s). A tap plays the voice
 * through AudioPlayer, a second tap stops it; the speaker icon blinks while it plays. A received
 * voice not yet heard carries a red dot.
 */
public class VoiceViewHolder<MESSAGE extends IMessage> extends SideMessageViewHolder<MESSAGE> {

    protected View mVoiceContainer;
    protected ImageView mVoiceIv;
    protected TextView mLengthTv;
    protected ImageView mReadStatusIv;

    private MESSAGE mMessage;
    private Disposable playDisposable;
    private boolean playing = false;

    public VoiceViewHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
        mVoiceContainer = itemView.findViewById(R.id.aurora_fl_msgitem_voice_container);
        mVoiceIv = itemView.findViewById(R.id.aurora_iv_msgitem_voice_anim);
        mLengthTv = itemView.findViewById(R.id.aurora_tv_voice_length);
        mReadStatusIv = itemView.findViewById(R.id.aurora_iv_msgitem_read_status);
    }

    @Override
    public void onBind(final MESSAGE message) {
        mMessage = message;
        bindCommon(message);
        int duration = getDuration(message);
        mLengthTv.setText(duration + "''");

        int minWidth = DisplayUtil.dp2px(mVoiceContainer.getContext(), 70);
        int maxWidth = DisplayUtil.dp2px(mVoiceContainer.getContext(), 200);
        ViewGroup.LayoutParams layoutParams = mVoiceContainer.getLayoutParams();
        layoutParams.width = minWidth + (maxWidth - minWidth) * Math.min(duration, 60) / 60;
        mVoiceContainer.setLayoutParams(layoutParams);

        if (mReadStatusIv != null) {
            mReadStatusIv.setVisibility(!message.isSender() && message.unRead() > 0 ? View.VISIBLE : View.GONE);
        }

        ViewHolderController.getInstance().addView(getAdapterPosition(), this);
        bindBubble(mVoiceContainer, message);
        // A tap toggles the voice instead of reporting the message; the long press stays.
        mVoiceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playing) {
                    stopPlay();
                } else {
                    play();
                }
            }
        });
    }

    private int getDuration(MESSAGE message) {
        if (message.getDuration() > 0) {
            return message.getDuration();
        }
        return VoiceAndVideoInfo.fromMessageContent(message.getContent()).duration;
    }

    /**
     * The local recording when it still exists, otherwise the address in the content.
     */
    private String getPlayUri(MESSAGE message) {
        String mediaUrl = message.getMediaUrl();
        if (TextUtils.isEmpty(mediaUrl)) {
            return "";
        }
        return VoiceAndVideoInfo.fromMessageContent(mediaUrl).content;
    }

    void play() {
        if (mMessage == null || AudioPlayer.getInstance() == null) {
            return;
        }
        String uri = getPlayUri(mMessage);
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        disposePlay();
        ViewHolderController.getInstance().setPlaying(getAdapterPosition(), this);
        if (mReadStatusIv != null) {
            mReadStatusIv.setVisibility(View.GONE);
        }
        long msgId = mMessage.getMsgId() == null ? 0 : mMessage.getMsgId();
        playing = true;
        startAnim();
        playDisposable = AudioPlayer.getInstance().creatPlayFlowable(msgId, uri)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> {
                    switch (status.getStatus()) {
                        case AudioStatus.STATUS_COMPLETE:
                        case AudioStatus.STATUS_PAUSE:
                        case AudioStatus.STATUS_PLAY_FAIL:
                            onPlayEnded();
                            break;
                        default:
                            break;
                    }
                }, throwable -> onPlayEnded());
    }

    void replay() {
        stopPlay();
        play();
    }

    void stopPlay() {
        if (playing && AudioPlayer.getInstance() != null) {
            AudioPlayer.getInstance().stop();
            AudioPlayer.getInstance().clear();
        }
        disposePlay();
        onPlayEnded();
    }

    private void onPlayEnded() {
        playing = false;
        stopAnim();
        ViewHolderController.getInstance().notifyStopped(this);
    }

    private void disposePlay() {
        if (playDisposable != null && !playDisposable.isDisposed()) {
            playDisposable.dispose();
        }
        playDisposable = null;
    }

    void startAnim() {
        AlphaAnimation blink = new AlphaAnimation(1f, 0.2f);
        blink.setDuration(400);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        mVoiceIv.startAnimation(blink);
    }

    void stopAnim() {
        mVoiceIv.clearAnimation();
    }
}
