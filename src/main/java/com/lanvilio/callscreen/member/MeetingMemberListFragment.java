/*
 * Full-screen conference member overlay: show adds the fragment without a container, and initView
 * attaches its view by hand to the activity's content root, removing it again in onDestroyView. A
 * delegate obtained in onCreate builds the content and receives the content container, update
 * requests and back presses. The conference and call listeners only post messages to a Handler,
 * and handleMessage then asks the delegate to reload members or resync the lock and mute buttons
 * while the fragment is added. Closing goes through dismiss, which drops the key listener and then
 * pops and removes the fragment.
 */
package com.lanvilio.callscreen.member;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanvilio.base.TitleBarFragment;
import com.lanvilio.base.util.DisplayUtils;
import com.lanvilio.callscreen.CallActivity;
import com.lanvilio.callscreen.OverlayerListener;
import com.lanvilio.callscreen.R;
import com.lanvilio.callscreen.TalkManager;
import com.lanvilio.common.CallManager;
import com.lanvilio.common.DebugLog;
import com.lanvilio.common.NotifyManager;
import com.lanvilio.common.YmsConferenceManager;
import com.lanvilio.common.listener.ConferenceListener;

public class MeetingMemberListFragment extends TitleBarFragment implements View.OnClickListener, View.OnKeyListener, Handler.Callback {
    private static final String TAG = "MeetingMemberListFragment";
    /**
     * Static guard so repeated show calls add only one fragment. It is cleared in initView or
     * onDestroy; until then, further show calls do nothing.
     */
    private static boolean mCreate;
    private static final int MSG_LOAD_DATA = 201;
    private static final int MSG_UPDATE_LIST_AND_BOTTOM = 202;

    private CallManager mCallManager;
    private YmsConferenceManager mConfManager;

    private ViewGroup mRootView;
    private ViewGroup mContentContainer;
    private View mView;
    private View mBottomLayer;
    private Handler mHandler;

    private OverlayerListener mLsnr;
    private IMeetingControlDelegate mDelegate;

    /**
     * Synchronized together with the static guard so that concurrent calls add at most one
     * fragment; the listener's onCover fires right after the commit is queued, and onRemove fires
     * later from onDestroyView.
     */
    public static synchronized void show(FragmentManager manager, OverlayerListener lsnr) {
        if (mCreate) {
            return;
        } else {
            mCreate = true;
        }
        FragmentTransaction ft = manager.beginTransaction();
        MeetingMemberListFragment fragment = new MeetingMemberListFragment();
        fragment.setLsnr(lsnr);
        ft.add(fragment, "MeetingMemberListFragment");
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
        if (lsnr != null) {
            lsnr.onCover();
        }
    }

    /**
     * The activity stops delivering keys here before the fragment is popped and removed, and state
     * loss is allowed so the commit does not throw after the activity state is saved.
     */
    private void dismiss() {
        ((CallActivity) getActivity()).unregisterKeyListener(this);
        getFragmentManager().popBackStack();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.remove(this);
        ft.commitAllowingStateLoss();
    }

    public void setLsnr(OverlayerListener lsnr) {
        mLsnr = lsnr;
    }

    @Override
    protected void println(String msg) {
        DebugLog.e(TAG, msg);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.tk_member_layer;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtained before the view exists so that initView can hand it the content container;
        // every later use checks it for null.
        mDelegate = TalkManager.getInstance().getMeetingControlDelegate(this);
    }

    @Override
    public void onDestroy() {
        // The view may never have been created, so the guard is cleared here as well.
        mCreate = false;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The view was added to the activity's content root rather than to a fragment container,
        // so it has to be removed here or it would stay on screen.
        if (mRootView != null && mView != null) {
            mRootView.removeView(mView);
        }
        if (mDelegate != null) {
            mDelegate.onDestoryView();
        }

        if (mLsnr != null) {
            mLsnr.onRemove();
        }

        // The listeners registered in initView are dropped here so they stop posting messages once
        // the view is torn down.
        NotifyManager.instance().unRegistConferenceLsnr(mConferenceListener);
        mCallManager.unregisterCallListener(mCallAdapter);
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        dismiss();
        return super.onBackPressed();
    }

    @Override
    protected void initView(View view) {
        mCreate = false;
        mView = view;
        // Created before the listeners are registered below, because their callbacks send messages
        // through it; it is bound to the looper of the thread that runs initView.
        mHandler = new Handler(this);

        mCallManager = CallManager.getInstance();
        mConfManager = YmsConferenceManager.getInstance();

        mBottomLayer = mView.findViewById(R.id.bottom_layer);
        mContentContainer = (ViewGroup) mView.findViewById(R.id.content);
        if (mDelegate != null) {
            // The delegate inflates its list and toolbar into the content container before the
            // view is attached to the window below.
            mDelegate.onViewCreated(mContentContainer);
        }

        initToolBar();

        updateBoottomLayer();

        NotifyManager.instance().registConferenceLsnr(mConferenceListener);
        mCallManager.registerCallListener(mCallAdapter);
        // The window's content view; the overlay is appended as its last child.
        mRootView = (ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        mRootView.addView(mView);

        ((CallActivity) getActivity()).registerKeyListener(this);
    }

    @Override
    protected void onScreenOrientationChanged(int orientation) {
        updateBoottomLayer();
        if (mDelegate != null) {
            mDelegate.onScreenOrientationChanged(orientation);
        }
    }

    private void initToolBar() {
        setTitle(R.string.tk_member_title);
        setTitleBarDrawable(2, R.drawable.tk_msg_bg, 0);
        setTitleBarOnClickListener(2, this);
        setTitleBarOnClickListener(1, this);
    }

    /**
     * Sizes the bottom spacer. In portrait, when DisplayUtils reports the bottom bar as shown, it
     * takes the navigation bar height, e.g. a 48 px bar gives a 48 px spacer; otherwise, including
     * landscape, it is 0.
     */
    private void updateBoottomLayer() {
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) mBottomLayer.getLayoutParams();
        final boolean isPortrait = isPortraitPhone();
        int bottomHeight = 0;
        if (isPortrait) {
            bottomHeight = DisplayUtils.isNeedShowBottom(getActivity()) ? DisplayUtils.getNavigationBarHeight(getActivity(), isPortrait) : 0;
        } else {
            bottomHeight = 0;
        }
        layoutParams.height = bottomHeight;
        mBottomLayer.setLayoutParams(layoutParams);
    }

    public void updateMuteAllBtn(boolean isMuteAll) {
        if (mDelegate != null) {
            mDelegate.updateMuteAllBtn(isMuteAll);
        }
    }

    private void updateLockMeetingBtn(boolean isLockMeeting) {
        if (mDelegate != null) {
            mDelegate.updateLockMeetingBtn(isLockMeeting);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_rl_left) {
            dismiss();
        } else if (id == R.id.title_rl_right) {
            // The right title button opens the message list on top of this overlay.
            MeetingMessageListFragment.show(getFragmentManager());
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only back on ACTION_UP dismisses, unless the delegate consumes it. Returning true
        // consumes every key, including the ACTION_DOWN of back.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (mDelegate != null && mDelegate.onKey(v, keyCode, event)) {
                return true;
            }

            dismiss();
        }
        return true;
    }

    /**
     * Events are not handled inline; each one posts a message so the work runs in handleMessage on
     * the Handler's thread. Member changes reload the list, while global info and pattern changes
     * resync the buttons.
     */
    private ConferenceListener mConferenceListener = new ConferenceListener() {
        @Override
        public void memberListUpdate() {
            mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        }

        @Override
        public void globalInfoUpdate() {
            mHandler.sendEmptyMessage(MSG_UPDATE_LIST_AND_BOTTOM);
        }

        @Override
        public void confPatternChanged(int confPattern) {
            mHandler.sendEmptyMessage(MSG_UPDATE_LIST_AND_BOTTOM);
        }
    };

    /**
     * Every call event handled here, success or failure, triggers the same member reload.
     */
    private CallManager.CallAdapter mCallAdapter = new CallManager.CallAdapter() {
        @Override
        public void onConferenceUserConnected(boolean bIsConnected, String strConfAccessMember) {
            mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        }

        @Override
        public void onConferenceInviteUserFailed(int iConfInviteFailedCode, String strMember) {
            mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        }

        @Override
        public void onConferenceAudioMuteFailed(int conferenceId, boolean isMute, int operatedByID, String operatedUserUri) {
            mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        }

        @Override
        public void onConferenceUserUpdate(int conferenceId, int userId) {
            mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        }

        @Override
        public void onConferenceRoleChange(int confRole) {
            mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        }

        @Override
        public void onConferenceLecturerChange(boolean isLecturer) {
            mHandler.sendEmptyMessage(MSG_LOAD_DATA);

        }
    };

    @Override
    public boolean handleMessage(Message message) {
        // Both cases check isAdded because messages can still be queued after the fragment is
        // removed; true is returned for every message, including unknown ones.
        switch (message.what) {
            case MSG_UPDATE_LIST_AND_BOTTOM:
                if (isAdded()) {
                    DebugLog.i(TAG, "lock " + mConfManager.getConfLock() + ", allMute " + mConfManager.getConfAllMute());
                    updateLockMeetingBtn(mConfManager.getConfLock());
                    updateMuteAllBtn(mConfManager.getConfAllMute());
                }
                break;

            case MSG_LOAD_DATA:
                if (isAdded() && mDelegate != null) {
                    mDelegate.updateMemberList();
                }
                break;

            default:
                break;
        }
        return true;
    }
}
