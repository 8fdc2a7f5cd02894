/*
 * Floating bubble for an audio call that shows a pulsing icon beside either an outgoing label or a
 * running HH:MM:SS duration, using the call manager, handler and size listener inherited from
 * BaseFloatView. When the view is attached it registers for call events and, if a call is in
 * progress, starts a one-second tick. Each tick reads the session's establish time, redraws the
 * text and reschedules itself. Detaching stops the animation, drops pending ticks and unregisters
 * the listener. A call-established callback reruns updateUI, which resizes the window and picks
 * the text.
 */
package com.lanvilio.callscreen.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvilio.callscreen.R;
import com.lanvilio.common.CallManager;
import com.lanvilio.common.DebugLog;
import com.lanvilio.common.data.CallSession;

/**
 * 音频界面样式
 */
public class GreenFloatAudioView extends BaseFloatView   {
    /**
     * Message code for the self-rescheduling one-second duration tick.
     */
    public static final int MSG_UPDATE_CALL_DURATION = 0xc8;
    private static final String TAG = "FloatAudioView";


    private TextView mContent;
    private AnimationDrawable mLeftAnimatable;
    private int mHeight;
    private int mWidth;

    /**
     * Registered together with mHandler on attach and unregistered on detach.
     */
    private CallManager.CallAdapter mCallAdapter = new CallManager.CallAdapter() {

        @Override
        public void onCallEstablished(CallSession session) {
            super.onCallEstablished(session);
            updateUI();
        }

    };

    public GreenFloatAudioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void setOnFloatViewLsnr(OnFloatViewLsnr lsnr) {
        super.setOnFloatViewLsnr(lsnr);
    }

    private void init() {
        // Wraps the text's width, fills the height, and centres it both ways.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mContent = new TextView(getContext(), null);
        mContent.setTextColor(getResources().getColor(R.color.tk_text_white));
        // Uses pixel units because getDimension already returns pixels.
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
                R.dimen.tk_float_win_text_size));
        mContent.setGravity(Gravity.CENTER);

        int padding = getResources().getDimensionPixelOffset(
                R.dimen.tk_uc_audio_float_drawable_padding);
        mContent.setCompoundDrawablePadding(padding);
        mLeftAnimatable = (AnimationDrawable) getResources().getDrawable(
                R.drawable.tk_uc_float_outging);
        mContent.setCompoundDrawablesWithIntrinsicBounds(mLeftAnimatable, null, null, null);
        mContent.setVisibility(View.VISIBLE);
        addView(mContent, params);

        setBackgroundResource(R.drawable.tk_uc_float_bg);
        // During construction, resize does nothing while no listener is set.
        updateUI();
        mLeftAnimatable.start();
    }

    public void updateUI() {
        resize();
        // An outgoing call shows the label, a talking call starts the counter, and in any other
        // state the text is left unchanged.
        if(mCallManager.isOutgoing()){
            mContent.setText(R.string.tk_outgoing);
        }else{
            if(mCallManager.isTalking()){
                startCallDurationCounter();
            }
        }
    }

    @Override
    public void resize() {
        // Sizes come from fixed resource dimensions and are passed to the listener, which resizes
        // the window.
        if (mLsnr != null) {
            mWidth = getResources().getDimensionPixelOffset(R.dimen.tk_uc_audio_float_win_width);
            mHeight = getResources().getDimensionPixelOffset(R.dimen.tk_uc_audio_float_win_height);
            mLsnr.onViewRestSize(mWidth, mHeight);

        }
    }

    private void startCallDurationCounter() {
        DebugLog.i(TAG, "startCallDurationCount");
        // The first update arrives one second later, so the text changes only after that delay.
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_CALL_DURATION, 1000);

    }

    private void cancelCallDurationCount() {
        DebugLog.i(TAG, "cancelCallDurationCount");
        mHandler.removeMessages(MSG_UPDATE_CALL_DURATION);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCallManager != null) {
            mCallManager.registerCallListener(mCallAdapter, mHandler);
            // The hasMessages check keeps a second tick chain from running alongside one already
            // queued.
            if (mCallManager.isTalking() && !mHandler.hasMessages(MSG_UPDATE_CALL_DURATION)) {
                startCallDurationCounter();
            }
        } else {
            DebugLog.e(TAG, "onAttachedToWindow CallManager is null!");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mLeftAnimatable != null) {
            mLeftAnimatable.stop();
        }
        // Removing pending ticks breaks the self-rescheduling loop.
        cancelCallDurationCount();
        if (mCallManager != null) {
            mCallManager.unregisterCallListener(mCallAdapter);
        } else {
            DebugLog.e(TAG, "onDetachedFromWindow CallManager is null!");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_CALL_DURATION:
                // When there is no session the tick is not reposted, so the counter stops.
                CallSession session = mCallManager.updateSession();
                if (session == null) {
                    break;
                }
                long mills = session.establishTimeMills;
                // Elapsed whole seconds since establishment: 3725 s shows 01:02:05.
                mContent.setText(toDurationString((int) ((System.currentTimeMillis() - mills) / 1000)));
                mHandler.sendEmptyMessageDelayed(MSG_UPDATE_CALL_DURATION, 1000);
                break;
        }
        return false;
    }

    /**
     * Hours are not wrapped at 24, so 90000 seconds gives 25:00:00.
     */
    public static String toDurationString(int times) {
        int second = times % 60;
        int minute = times / 60 % 60;
        int hour = times / 60 / 60;
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }


}
