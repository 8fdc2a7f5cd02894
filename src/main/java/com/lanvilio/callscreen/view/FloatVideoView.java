/*
 * Builds a floating video-call window by stacking a screen-share view, remote video, the local
 * preview, an outgoing caption, a mute badge and a border in one RelativeLayout. Views are never
 * removed; they are switched between full size and a 2x2-pixel size so they stay attached, and
 * call state decides which one fills the window. updateUI derives that layout from the call
 * manager, and call events received while attached rerun parts of it. resize chooses a portrait or
 * landscape window shape from the call state and the screen's aspect ratio and reports it to the
 * listener.
 */
package com.lanvilio.callscreen.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvilio.base.util.DisplayUtils;
import com.lanvilio.callscreen.R;
import com.lanvilio.common.CallManager;
import com.lanvilio.common.DebugLog;
import com.lanvilio.common.data.CallSession;
import com.lanvilio.callscreen.view.DoubleVideoView.BoarderView;

public class FloatVideoView extends BaseFloatView {

    private static final String TAG = "FloatTalkingView";
    private LocalVideoView mLocalVideoView;
    private RemoteVideoView mRemoteVideoView;
    private RemoteVideoView mShareVideoView;
    private TextView mMessageView;
    private BoarderView mSmallBoarderView;
    private ImageView mSmallMuteIcon;
    /**
     * Last window size reported to the listener by resize.
     */
    private int mWidth;
    private int mHeight;
    // Size in pixels used to keep a video view attached but effectively hidden
    private static final int MINIMIZE_SIZE = 2;

    private CallManager.CallAdapter mCallAdapter = new CallManager.CallAdapter(){

        // Mute by the other side toggles only the small mute badge.
        @Override
        public void onMuteByHim(boolean isMute) {
            updateIconStatus();
        }

        @Override
        public void onScreenShare(boolean on) {
            // Share on gives the share view the full window and shrinks remote video; share off
            // reverses this.
            if (on) {
                showShareScreen();
            } else {
                hideShareScreen();
            }
        }

        @Override
        public void onScreenShareReset() {
            // A share reset reapplies the full-size share layout.
            showShareScreen();
        }

        @Override
        public void onCallEstablished(CallSession session) {
            super.onCallEstablished(session);
            // Establishment reruns the whole layout, so the caption, local preview, share layout
            // and window shape follow the new call state.
            updateUI();
        }
    };

    public FloatVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void setOnFloatViewLsnr(OnFloatViewLsnr lsnr) {
        super.setOnFloatViewLsnr(lsnr);
    }

    private void init() {
        // Children are added bottom to top in drawing order, so the later local preview covers
        // remote video when both fill the window, and the caption, badge and border sit over all
        // video.
        mShareVideoView = new RemoteVideoView(this.getContext(), null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The share view starts minimized and remote video starts full size, the same layout
        // hideShareScreen produces.
        lp.width = MINIMIZE_SIZE;
        lp.height = MINIMIZE_SIZE;
        addView(mShareVideoView, lp);
        mShareVideoView.setVideoType(4);

        mRemoteVideoView = new RemoteVideoView(this.getContext(), null);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        addView(mRemoteVideoView, lp);
        mRemoteVideoView.setVideoType(2);

        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.height = MINIMIZE_SIZE;
        lp.width = MINIMIZE_SIZE;
        // The local preview starts at 2x2 pixels and is enlarged by showLocalVideo.
        mLocalVideoView = new LocalVideoView(this.getContext(), null);
        addView(mLocalVideoView, lp);

        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The caption takes its height from a dimension resource and is pinned to the bottom edge.
        lp.height = getResources().getDimensionPixelOffset(R.dimen.tk_video_float_win_text_height);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        mMessageView = new TextView(getContext(), null);
        mMessageView.setTextColor(getResources().getColor(R.color.bs_text_white_normal));
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tk_float_win_text_size));
        mMessageView.setGravity(Gravity.CENTER);
        mMessageView.setText(R.string.tk_outgoing);
        mMessageView.setBackgroundColor(getResources().getColor(R.color.tk_menu_background));
        mMessageView.setVisibility(GONE);
        addView(mMessageView, lp);

        mSmallMuteIcon = new ImageView(getContext());
        mSmallMuteIcon.setImageResource(R.drawable.tk_mute_small);
        mSmallMuteIcon.setVisibility(GONE);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The mute badge keeps its intrinsic size in the top-right corner.
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(mSmallMuteIcon, lp);

        mSmallBoarderView = new BoarderView(getContext());
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mSmallBoarderView, lp);

        setBackgroundResource(R.color.bs_text_black);
        // Runs after every child exists, since updateUI and the methods it calls reshape those
        // children; its resize has no effect while no listener is set.
        updateUI();
    }

    public void updateUI() {
        updateIconStatus();

        // The caption with the outgoing text is visible only while dialing out.
        if (mCallManager.isOutgoing() && mMessageView != null) {
            mMessageView.setVisibility(VISIBLE);
        } else {
            mMessageView.setVisibility(GONE);
        }

        // During an incoming or outgoing call the local preview fills the window and remote video
        // is minimized; otherwise the preview shrinks back to 2x2.
        if(mCallManager.isIncoming() || mCallManager.isOutgoing()){
            showLocalVideo();
        } else {
            hideLocalVideo();
        }

        if (mCallManager.hasScreenShare()){
            showShareScreen();
        } else {
            hideShareScreen();
        }

        // Reports the window size again after all the layout changes above, including the share
        // changes, which do not resize on their own.
        resize();
    }

    public void updateIconStatus() {
        if (mSmallMuteIcon != null){
            mSmallMuteIcon.setVisibility(mCallManager.isMuteByHim() ? VISIBLE : GONE);
        }
    }

    public void showShareScreen(){
        if (mShareVideoView != null && mRemoteVideoView != null){
            // Layout params are changed in place and set back so the view requests a new layout
            // pass.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mShareVideoView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mShareVideoView.setLayoutParams(lp);

            lp = (RelativeLayout.LayoutParams) mRemoteVideoView.getLayoutParams();
            lp.width = MINIMIZE_SIZE;
            lp.height = MINIMIZE_SIZE;
            mRemoteVideoView.setLayoutParams(lp);
        }
    }

    public void hideShareScreen(){
        if (mShareVideoView != null && mRemoteVideoView != null){
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mShareVideoView.getLayoutParams();
            lp.width = MINIMIZE_SIZE;
            lp.height = MINIMIZE_SIZE;
            mShareVideoView.setLayoutParams(lp);

            lp = (RelativeLayout.LayoutParams) mRemoteVideoView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mRemoteVideoView.setLayoutParams(lp);
        }
    }

    public void showLocalVideo() {
        if (mLocalVideoView != null && mRemoteVideoView != null) {
            DebugLog.i(TAG, "showLocalVideo");
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLocalVideoView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mLocalVideoView.setLayoutParams(lp);
            // Remote video is told to minimize while the local preview takes the full window.
            mRemoteVideoView.setMinimize(true);
            resize();
        }
    }

    public void hideLocalVideo() {
        if (mLocalVideoView != null && mRemoteVideoView != null) {
            DebugLog.i(TAG, "hideLocalVideo");
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLocalVideoView.getLayoutParams();
            lp.width = MINIMIZE_SIZE;
            lp.height = MINIMIZE_SIZE;
            mLocalVideoView.setLayoutParams(lp);
            mRemoteVideoView.setMinimize(false);
            resize();
        }
    }

    @Override
    public void resize() {
        DebugLog.i(TAG, "resize");
        if (mLsnr != null) {
            // Incoming or outgoing calls get a portrait window: width from the dimension, height
            // scaled by the long screen side over the short one. With a 200-pixel dimension on a
            // 1080x1920 screen, height is 200*1920/1080 = 355 after integer truncation.
            if (mCallManager.isIncoming() || mCallManager.isOutgoing()) {
                mWidth = getResources().getDimensionPixelSize(R.dimen.tk_video_float_win_height);
                Point p = DisplayUtils.getScreenSize(getContext());
                if (p.y > p.x) {
                    mHeight = mWidth * p.y / p.x;
                } else {
                    mHeight = mWidth * p.x / p.y;
                }
                mLsnr.onViewRestSize(mWidth, mHeight);
            } else {
                // Other states get a landscape window of the same proportions, such as 355x200;
                // the shape follows the call state, not the screen orientation, and a square
                // screen gives a square window.
                mHeight = getResources().getDimensionPixelSize(R.dimen.tk_video_float_win_height);
                Point p = DisplayUtils.getScreenSize(getContext());
                if (p.y > p.x) {
                    mWidth = mHeight * p.y / p.x;
                } else {
                    mWidth = mHeight * p.x / p.y;
                }
                mLsnr.onViewRestSize(mWidth, mHeight);
            }
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCallManager != null) {
            // Call events reach this view only between attach and detach, while the adapter is
            // registered with mHandler.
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
        // No message codes are handled by this view, and false is returned for every message.
        return false;
    }
}
