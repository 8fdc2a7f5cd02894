/*
 * Owns the floating call window: it picks a video or audio float view from the call's media type,
 * wraps it in a clickable FrameLayout and shows it through a FloatViewWrapper. mCallAdapter
 * watches media-type, establishment and conference-ID events and rebuilds the window whenever the
 * video flag flips. The view reports its size back through onViewRestSize, which resizes the
 * wrapper, and a click destroys the panel and hands off to TalkManager.onClickFloatWin.
 */
package com.lanvilio.callscreen.view;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanvilio.callscreen.TalkManager;
import com.lanvilio.common.CallManager;
import com.lanvilio.common.DebugLog;
import com.lanvilio.common.data.CallSession;
import com.lanvilio.utils.PerformanceTrack;

public class FloatTalkingPanel implements BaseFloatView.OnFloatViewLsnr {

    private static final String TAG = "FloatTalkingPanel";

    private ViewGroup mFloatViewContainer;
    private BaseFloatView mFloatView;
    private FloatViewWrapper mFloatViewWrapper;
    private boolean mIsVideo;
    private CallManager mCallManager;
    private IContext mContext;
    private Handler mHandler;
    /**
     * All three events go through updateMediaType, which rebuilds the window only if isVideo
     * changed.
     */
    CallManager.CallAdapter mCallAdapter = new CallManager.CallAdapter(){
        @Override
        public void onMediaTypeChange(boolean isVideo) {
            updateMediaType();
        }

        @Override
        public void onCallEstablished(CallSession session) {
            updateMediaType();
        }

        @Override
        public void onConferenceCallIDReplaced(int replaceID, int oldID) {
            updateMediaType();
        }
    };

    public FloatTalkingPanel(IContext context){
        // The Handler binds to the looper of the constructing thread and is passed in when
        // registering the adapter.
        mHandler = new Handler();
        mCallManager = CallManager.getInstance();
        mContext = context;
        // mIsVideo is read before the first build so the initial view matches the media type; the
        // adapter is registered only after a view exists.
        mIsVideo = mCallManager.isVideo();
        updateFloatView();
        mCallManager.registerCallListener(mCallAdapter, mHandler);
    }

    private synchronized void updateMediaType() {
        boolean oldVideo = mIsVideo;
        mIsVideo = mCallManager.isVideo();
        if (mIsVideo != oldVideo) {
            updateFloatView();
        }
    }

    public synchronized void updateFloatView(){
        if (mFloatViewWrapper != null) {
            // Clearing the old view's listener first stops a late resize from that view from
            // resizing the replacement wrapper, because onViewRestSize always targets the current
            // mFloatViewWrapper.
            mFloatView.setOnFloatViewLsnr(null);
            mFloatViewWrapper.destory();
        }

        if (mIsVideo) {
            mFloatView = new FloatVideoView(mContext.getContext(), null);
        } else {
            // A UI_MODE of 1 selects the green audio view; any other value selects the blue one.
            if (TalkManager.getCfg().UI_MODE == 1){
                mFloatView = new GreenFloatAudioView(mContext.getContext(), null);
            } else {
                mFloatView = new BlueFloatAudioView(mContext.getContext(), null);
            }
        }
        mFloatView.setOnFloatViewLsnr(this);

        mFloatViewContainer = new FrameLayout(mContext.getContext(), null);
        mFloatViewContainer.addView(mFloatView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mFloatViewContainer.setOnClickListener(mOnFloatViewClickLsnr);

        mFloatViewWrapper = new FloatViewWrapper(mContext.getApplication(), mFloatViewContainer);
        // The wrapper must exist before this resize, because onViewRestSize ignores sizes while
        // mFloatViewWrapper is null; the view's own resize during construction ran with no
        // listener, so this call gives the wrapper its first size.
        mFloatView.resize();
        mFloatViewWrapper.show();
    }

    public void destory() {
        // The adapter is unregistered only when a wrapper exists, and after construction one
        // always does.
        if (mFloatViewWrapper != null){
            mCallManager.unregisterCallListener(mCallAdapter);
            mFloatViewWrapper.destory();
        }
    }

    private View.OnClickListener mOnFloatViewClickLsnr = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DebugLog.i(TAG, "OnFloatViewClick");
            PerformanceTrack.startTrack("revert TalkingFragment");
            // The panel is destroyed before TalkManager is told of the click; mContext is still
            // read afterwards for the Context argument.
            destory();
            TalkManager.getInstance().onClickFloatWin(FloatTalkingPanel.this.mContext.getContext());
        }
    };

    @Override
    public void onViewRestSize(int width, int height) {
        if (mFloatViewWrapper != null) {
            DebugLog.i(TAG, "FloatViewRestSize : " + width + " x " + height);
            mFloatViewWrapper.resetSize(width, height);
        }
    }

    /**
     * Supplies the Application for the window wrapper and the Context used to build the views.
     */
    public interface IContext{
        Application getApplication();
        Context getContext();
        LayoutInflater getLayoutInflater();
        Resources getResources();
        void stop();
     }
}
