/*
 * Shows call statistics as a full-screen overlay laid over the activity's content view: total
 * send/receive bandwidth, protocol, peer device info and a signal icon on top, and a
 * per-orientation child list below. show adds at most one instance while the static mRuning flag
 * is set. initView attaches the view to android.R.id.content, registers for statistics and paints
 * the cached values, then registers the fragment as CallActivity's key listener. Updates are
 * posted to mHandler and applied only while the fragment is visible; back or the close button
 * calls dismiss, and onDestroyView detaches the view and clears mRuning.
 */
package com.lanvilio.callscreen.statistic;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvilio.base.TitleBarFragment;
import com.lanvilio.base.util.DisplayUtils;
import com.lanvilio.callscreen.CallActivity;
import com.lanvilio.callscreen.OverlayerListener;
import com.lanvilio.callscreen.R;
import com.lanvilio.callscreen.TalkManager;
import com.lanvilio.common.CallManager;
import com.lanvilio.common.data.CallStatistic;

import nortaDex.JavaInterface;

public class TalkingStatisticsGroupFragment extends TitleBarFragment implements CallManager.CallStatisticUpdateListener, View.OnClickListener, View.OnTouchListener, View.OnKeyListener {

    private static final String TAG = "TalkingStatisticsGroupFragment";

    private ViewGroup mRootView;
    private View mView;

    private TextView mSendBandWidth;
    private TextView mRecvBandWidth;
    private TextView mDeviceInfo;
    private TextView mProtocol;
    private ImageView mTalkSignal;
    private BaseTalkingStatisticsFragment mTalkingStatisticsFragment;
    private OverlayerListener mListener;
    private View mBottomLayer;

    private Handler mHandler;


    /**
     * Static, so it guards every instance: show sets it, and only onDestroyView clears it, which
     * lets show add an overlay again.
     */
    private static boolean mRuning = false;
    /**
     * Reuses a fragment already registered under TAG; if that fragment is already added, only its
     * listener is replaced and nothing is committed. onCover is called only after a commit.
     * commitAllowingStateLoss lets this run after the activity saved its state, at the cost that
     * the transaction may be lost on restore.
     */
    public static synchronized void show(FragmentManager fm, OverlayerListener listener) {
        if (mRuning) {
            return;
        }
        mRuning = true;
        FragmentTransaction ft = fm.beginTransaction();
        TalkingStatisticsGroupFragment viewer = (TalkingStatisticsGroupFragment) fm.findFragmentByTag(TAG);
        if (viewer == null) {
            viewer = new TalkingStatisticsGroupFragment();
        }
        viewer.setListener(listener);
        if (viewer.isAdded()) {
            return;
        }
        ft.add(viewer, TAG);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
        if (listener != null) {
            listener.onCover();
        }
    }


    public void setListener(OverlayerListener listener) {
        mListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The view was added by hand to the activity's content view in initView, so it must be
        // removed here or it would stay on screen after the fragment is gone.
        if (mRootView != null && mView != null) {
            mRootView.removeView(mView);
            mRootView = null;
            mView = null;
        }
        CallManager.getInstance().unregisterCallStatisticListener(this);
        mRuning = false;
        super.onDestroyView();
    }

    @Override
    protected void println(String log) {
        TalkManager.getInstance().print(Log.VERBOSE, TAG, log);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.tk_activity_talking_statistics;
    }


    @Override
    protected void initView(View rootView) {
        // The root takes clicks and consumes every touch (onTouch returns true), so input does not
        // reach the call screen underneath.
        rootView.setOnClickListener(this);
        rootView.setOnTouchListener(this);
        mView = rootView;

        initToolBar();

        mRecvBandWidth = (TextView) findViewById(R.id.cs_recv);
        mSendBandWidth = (TextView) findViewById(R.id.cs_send);
        mTalkSignal = (ImageView) findViewById(R.id.talking_status);
        mDeviceInfo = (TextView) findViewById(R.id.recv_dev);
        mProtocol = (TextView) findViewById(R.id.recv_protocol);
        mBottomLayer = findViewById(R.id.bottom_layer);

        updateBoottomLayer();

        // The listener is registered before mHandler exists; updates arriving in that gap are
        // dropped by the null check in onCallStatisticUpdated.
        CallManager.getInstance().registerCallStatisticListener(this);

        mRootView = (ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        mRootView.addView(mView);

        // Fills the header from the cached statistic at once; a null cache leaves the texts as
        // inflated.
        onDataUpdate(CallManager.getInstance().getCachedCallStatistic());

        // The no-arg Handler binds to the Looper of the thread running initView. The cast that
        // follows requires the host activity to be a CallActivity.
        mHandler = new Handler();

        ((CallActivity)getActivity()).registerKeyListener(this);
    }

    private void updateBoottomLayer() {
        // The cast requires the bottom layer to sit in a RelativeLayout. In portrait, the spacer
        // takes the navigation bar height when DisplayUtils reports that the bar is shown;
        // otherwise, and always in landscape, it is 0.
        RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams)mBottomLayer.getLayoutParams();
        boolean isPortrait = isPortraitPhone();
        if (isPortrait) {
            ps.height = DisplayUtils.isNeedShowBottom(getActivity()) ? DisplayUtils.getNavigationBarHeight(getActivity(), isPortrait) : 0;
        } else {
            ps.height = 0;
        }
        mBottomLayer.setLayoutParams(ps);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child list can be placed only once the view holding statistics_content_container
        // exists.
        initStatisticsContent();
    }

    private void initToolBar() {
        setTitle(com.lanvilio.callscreen.R.string.tk_cs_act_title);

        setTitleBarDrawable(1, com.lanvilio.callscreen.R.drawable.tk_btn_title_close, 0);
        setTitleBarText(1, "");
        setTitleBarOnClickListener(1, this);
    }

    /**
     * replace swaps out any child already in the container, so calling this again after a rotation
     * leaves a single list of the matching variant.
     */
    private void initStatisticsContent() {
        if (isPortraitPhone()) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            mTalkingStatisticsFragment = new TalkingStatisticsPortFragment();
            ft.replace(R.id.statistics_content_container, mTalkingStatisticsFragment, "TalkingStatisticsPortFragment");
            ft.commit();
        } else {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            mTalkingStatisticsFragment = new TalkingStatisticsLandscapeFragment();
            ft.replace(R.id.statistics_content_container, mTalkingStatisticsFragment, TalkingStatisticsLandscapeFragment.TAG);
            ft.commit();
        }
    }





    /**
     * Synchronized on the fragment; both the cached call from initView and the posted updates land
     * here. A null statistic changes nothing, and an empty protocol clears the protocol text. A
     * bandwidth of 256 is passed to the format string as "256 kb/s".
     */
    private synchronized void onDataUpdate(CallStatistic callStatistic) {
        if (callStatistic == null) {
            return;
        }

        // 码率
        String send = "";
        String recv = "";
        String proto = "";
        String device = "";

        send = getResources().getString(R.string.tk_cs_send, callStatistic.totalBandWidthSend + " kb/s");
        recv = getResources().getString(R.string.tk_cs_recv, callStatistic.totalBandWidthRecv + " kb/s");

        if (!TextUtils.isEmpty(callStatistic.protocol)) {
            proto = getString(R.string.tk_cs_protocol_value, callStatistic.protocol);
        }

        device = getResources().getString(R.string.tk_cs_device_info, callStatistic.userAgent);

        if (mSendBandWidth != null) {
            mSendBandWidth.setText(send);
        }
        if (mRecvBandWidth != null) {
            mRecvBandWidth.setText(recv);
        }
        if (mDeviceInfo != null) {
            mDeviceInfo.setText(device);
        }
        if (mProtocol != null) {
            mProtocol.setText(proto);
        }
    }

    /**
     * Maps cached levels 0 to 4 onto big1 to big5, so level 2 shows big3; any other value shows
     * the no-signal icon.
     */
    private void refreshSignal() {
        int signal = R.drawable.tk_status_no_signal;
        int level = CallManager.getInstance().getCachedSignalLevel();
        switch (level) {
            case 0:
                signal = R.drawable.tk_status_big1;
                break;
            case 1:
                signal = R.drawable.tk_status_big2;
                break;
            case 2:
                signal = R.drawable.tk_status_big3;
                break;
            case 3:
                signal = R.drawable.tk_status_big4;
                break;
            case 4:
                signal = R.drawable.tk_status_big5;
                break;
            default:
                break;
        }

        mTalkSignal.setImageResource(signal);
    }

    /**
     * 网络状态回调
     */
    @Override
    public void onCallStatisticUpdated(final CallStatistic callStatistic) {
        // The update is applied on mHandler's thread and only while isVisible holds, so a hidden
        // or detached fragment does not touch its views.
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isVisible()) {
                        onDataUpdate(callStatistic);
                        refreshSignal();
                    }
                }
            });
        }
    }

    @Override
    public void onNetworkUnstableChange(boolean unstable) {
    }

    @Override
    public void onScreenOrientationChanged(int orientation) {
        updateBoottomLayer();
        initStatisticsContent();
    }

    /**
     * Unregisters the key listener first so later back presses no longer reach this fragment. It
     * then removes the child list at once with commitNow, pops the back-stack entry that show
     * added, removes itself, and finally tells the listener through onRemove.
     */
    private void dismiss() {
        ((CallActivity)getActivity()).unregisterKeyListener(this);
        if (mTalkingStatisticsFragment != null) {
            getChildFragmentManager().beginTransaction().remove(mTalkingStatisticsFragment).commitNowAllowingStateLoss();
            mTalkingStatisticsFragment = null;
        }
        getFragmentManager().popBackStack();

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.remove(this);
        ft.commitAllowingStateLoss();
        if (mListener != null) {
            mListener.onRemove();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the view with id title_rl_left dismisses; other clicks, including those on the
        // root, do nothing.
        if (id == R.id.title_rl_left) {
            dismiss();
            return;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A focus background is drawn only when JavaInterface.isTv() is true; elsewhere the
        // background is left alone.
        if (JavaInterface.isTv()) {
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.tk_bg_focus);
            } else {
                v.setBackground(null);
            }
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Dismiss happens on key-up only, so one press dismisses once.
        // Every key is reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
        }
        return true;
    }
}
