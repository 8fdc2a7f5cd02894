/*
 * Shows a small floating audio-call window with one centered label. The label reads the outgoing
 * string while dialing and an hours:minutes:seconds timer once the call is talking. The timer is a
 * MSG_UPDATE_CALL_DURATION message posted to mHandler every second; handleMessage recomputes
 * elapsed time from the session's establish time and posts the next tick. Call events reach
 * mCallAdapter only while the view is attached, and attaching or detaching also restarts or
 * cancels the timer.
 */
package com.lanvilio.callscreen.view;

import android.content.Context;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvilio.callscreen.R;
import com.lanvilio.common.CallManager;
import com.lanvilio.common.DebugLog;
import com.lanvilio.common.data.CallSession;

public class BlueFloatAudioView extends BaseFloatView {

    private static final String TAG = "FloatAudioView";
    /**
     * Message code for the one-second timer tick; the same value is posted and removed, so both
     * uses must match.
     */
    public static final int MSG_UPDATE_CALL_DURATION = 200;
    private TextView mContent;
    /**
     * Last size reported to the listener, read from dimension resources in resize.
     */
    private int mWidth;
    private int mHeight;

    /**
     * An established call reruns updateUI so the label switches from the outgoing text to the
     * running timer.
     */
    private CallManager.CallAdapter mCallAdapter = new CallManager.CallAdapter() {

        @Override
        public void onCallEstablished(CallSession session) {
            super.onCallEstablished(session);
            updateUI();
        }
    };

    public BlueFloatAudioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void setOnFloatViewLsnr(OnFloatViewLsnr lsnr) {
        super.setOnFloatViewLsnr(lsnr);
    }

    private void init() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        mContent = new TextView(getContext(), null);
        mContent.setTextColor(getResources().getColor(R.color.tk_text_blue));
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tk_float_win_text_size));
        mContent.setGravity(Gravity.CENTER);
        mContent.setBackgroundColor(getResources().getColor(R.color.tk_white));
        mContent.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tk_icon_outgoing, 0, 0);
        mContent.setVisibility(VISIBLE);
        addView(mContent, lp);

        // While mLsnr is null, resize inside updateUI reports nothing, so this call only gives a
        // size to a listener set before it.
        updateUI();
        setBackgroundResource(R.drawable.tk_bg_audio_float_view);
    }

    public void updateUI() {
        resize();

        if (mCallManager.isOutgoing()) {
            mContent.setText(R.string.tk_outgoing);
        } else {
            // The first tick is delayed one second, so the label keeps its old text until then;
            // when neither outgoing nor talking, the text is left as it is.
            if (mCallManager.isTalking()) {
                startCallDurationCounter();
            }
        }
    }

    @Override
    public void resize() {
        if (mLsnr != null) {
            mWidth = getResources().getDimensionPixelOffset(R.dimen.tk_audio_float_win_width);
            mHeight = getResources().getDimensionPixelOffset(R.dimen.tk_audio_float_win_height);

            mLsnr.onViewRestSize(mWidth, mHeight);
        }
    }

    private void startCallDurationCounter() {
        DebugLog.i(TAG, "startCallDurationCount");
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
            // Removing pending ticks before posting a new one leaves exactly one tick queued after
            // re-attaching, rather than two loops running side by side.
            if (mCallManager.isTalking()) {
                cancelCallDurationCount();
                startCallDurationCounter();
            }
        } else {
            DebugLog.e(TAG, "onAttachedToWindow CallManager is null!");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the tick loop so no further updates are posted while the view is out of its
        // window.
        cancelCallDurationCount();
        if (mCallManager != null) {
            mCallManager.unregisterCallListener(mCallAdapter);
        } else {
            DebugLog.e(TAG, "onDetachedFromWindow CallManager is null!");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_UPDATE_CALL_DURATION) {
            CallSession session = mCallManager.updateSession();
            long establishTime = 0;
            // With no session the method returns without posting again, which ends the tick loop
            // until it is started again.
            if (session == null) {
                return false;
            }
            establishTime = session.establishTimeMills;
            // Integer division truncates to whole seconds; 61500 ms elapsed gives 61, shown as
            // 00:01:01.
            int duration = (int)((System.currentTimeMillis() - establishTime) / 1000);
            mContent.setText(toDurationString(duration));
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_CALL_DURATION, 1000);
        }
        return false;
    }

    /**
     * Splits seconds into zero-padded hours, minutes and seconds with no wrap on hours: 3725 gives
     * 01:02:05 and 90000 gives 25:00:00.
     */
    public static String toDurationString(int elapseSeconds) {
        String timeStr;
        int hour;
        int minute;
        int second;
        second = elapseSeconds % 60;
        elapseSeconds /= 60;
        minute = elapseSeconds % 60;
        elapseSeconds /= 60;
        hour = elapseSeconds;
        timeStr = String.format("%02d:%02d:%02d", hour, minute, second);
        return timeStr;
    }
}
