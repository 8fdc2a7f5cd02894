/*
 * Shows a floating audio-call window with a single centered label: the outgoing text while
 * dialing, then an hours:minutes:seconds timer once the call is talking. The timer is a
 * MSG_UPDATE_CALL_DURATION message on mHandler that posts itself again each second and recomputes
 * elapsed time from the session's establish time. mCallAdapter is registered only while the view
 * is attached, and resize reports a fixed window size from dimension resources to the listener.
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

public class FloatAudioView extends BaseFloatView {

    private static final String TAG = "FloatAudioView";
    /**
     * Message code for the one-second timer tick, matched in handleMessage and removed by
     * cancelCallDurationCount.
     */
    public static final int MSG_UPDATE_CALL_DURATION = 200;
    private TextView mContent;
    private int mWidth;
    private int mHeight;

    /**
     * An established call reruns updateUI, which starts the timer when the call manager reports
     * talking.
     */
    private CallManager.CallAdapter mCallAdapter = new CallManager.CallAdapter() {

        @Override
        public void onCallEstablished(CallSession session) {
            super.onCallEstablished(session);
            updateUI();
        }
    };

    public FloatAudioView(Context context, @Nullable AttributeSet attrs) {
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

        // While mLsnr is null, resize inside updateUI reports nothing, so the size reaches only a
        // listener set before this call.
        updateUI();
        this.setBackgroundResource(R.drawable.tk_bg_audio_float_view);
    }


    public void updateUI() {
        resize();

        // While dialing the label shows the outgoing string; otherwise, if talking, the first tick
        // replaces the text one second later.
        if (mCallManager.isOutgoing()) {
            mContent.setText(R.string.tk_outgoing);
        } else {
            if (mCallManager.isTalking()) {
                startCallDurationCounter();
            }
        }
    }

    @Override
    public void resize() {
        // No size is read without a listener, since there is nowhere to report it.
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
            // The adapter is registered with mHandler on attach and removed on detach, so call
            // events reach this view only while it is in a window.
            mCallManager.registerCallListener(mCallAdapter, mHandler);
        } else {
            DebugLog.e(TAG, "onAttachedToWindow CallManager is null!");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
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
            // The tick is posted again whether or not a session is returned, so the loop runs
            // until its messages are removed.
            if (session != null) {
                establishTime = session.establishTimeMills;
            }
            // Milliseconds are truncated to whole seconds; 61500 ms becomes 61 and displays as
            // 00:01:01.
            int duration = (int)((System.currentTimeMillis() - establishTime) / 1000);
            mContent.setText(toDurationString(duration));
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_CALL_DURATION, 1000);
        }
        return false;
    }


    /**
     * Breaks seconds into zero-padded hours, minutes and seconds with no wrap on hours: 3725 gives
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
