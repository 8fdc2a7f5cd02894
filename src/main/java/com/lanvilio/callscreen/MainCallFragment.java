/*
 * Runs the call screen by swapping one child fragment in the overlay container between a
 * ringing/dialing view, an in-call view and an end-of-call view, driven by call-manager and
 * phone-state callbacks. onCreate registers both listeners and onDestroy removes them.
 * onCreateView rebuilds the right child from the manager's current state, and startCall places an
 * outgoing call. Each show method looks up its child by tag before creating one, so a recreated
 * screen reuses the existing instance. The current call id is shared by all callbacks and saved in
 * the instance state.
 */
package com.lanvilio.callscreen;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvilio.base.util.InputUtil;
import com.lanvilio.callscreen.ringbell.IncomeOutgoFragment;
import com.lanvilio.common.AppWrapper;
import com.lanvilio.common.CallManager;
import com.lanvilio.common.ContactManager;
import com.lanvilio.common.DebugLog;
import com.lanvilio.common.NativeInit;
import com.lanvilio.common.SettingsManager;
import com.lanvilio.common.data.CallParams;
import com.lanvilio.common.data.CallSession;

public class MainCallFragment extends Fragment implements HangupFragment.Listener, TalkingFragment.Listener {
    public static final String TAG = MainCallFragment.class.getSimpleName();
    private static final String KEY_CALL_ID = "KEY_CALL_ID";

    private FragmentActivity mActivity;
    /**
     * Set in onCreate when the native layer is not initialised; every other field then stays
     * unset, so onCreateView returns the bare layout and onDestroy skips unregistering listeners
     * that were never registered.
     */
    private boolean isAbort = false;
    private Handler mHandler;
    private AudioManager mAudioManager;
    private CallManager mCallManager;
    private IncomeOutgoFragment mIncomeOutgoFragment;
    private TalkingFragment mTalkingFragment;
    private HangupFragment mHangupFragment;

    private View mLayout;
    private CallParams mCallParams;

    /**
     * Stays 0 until a call is placed or reported. It is updated by startCall, handleIncoming,
     * onCallDataChanged and onConferenceCallIDReplaced, and onSaveInstanceState persists it.
     */
    private int mCallId =0;

    /**
     * The params are stored before the isAdded check, so a call made before the fragment is
     * attached is still pending; onCreateView later finds the non-null number and calls this
     * method again.
     */
    public void startCall(CallParams callParams) {
        mCallParams = callParams;
        if(mCallParams == null) return;
        DebugLog.i(TAG, "startCall " + callParams.getLog());
        if (!isAdded()) {
            DebugLog.e(TAG, "startCall when fragment is not added!!");
            return;
        }
        // An empty number is rejected unless the call type is CALL_TYPE_CREATE_MEETING, which may
        // proceed without one.
        if (TextUtils.isEmpty(callParams.getNumber()) && callParams.getCallType()!= CallParams.CALL_TYPE_CREATE_MEETING) {
            DebugLog.e(TAG, "startCall failed, number empty!");
            showHangupFragment(HangupFragment.TYPE_FAILED, 0, -1, false);
            return;
        }

        // A call already in progress ends the attempt with the failed end screen and error code
        // -1.
        if (mCallManager.isBusy()) {
            DebugLog.e(TAG, "startCall failed, CallManager busy!");
            showHangupFragment(HangupFragment.TYPE_FAILED, 0, -1, false);
            return;
        }

        // A positive id from call() counts as success; zero or negative leads to the failure
        // branch below.
        mCallId = mCallManager.call(callParams);
        DebugLog.i(TAG, "makecall " + mCallId);

        InputUtil.hideInputMethod(mActivity, mLayout);
        if (mCallId > 0) {
            // The name shown while dialing comes first from the subject. With the contact module
            // on, it comes from the cached contact name and then the cloud name, either of which
            // may stay empty. Otherwise it comes from the external contact lookup, falling back to
            // the number. Example: subject empty, module off, number "1001" with no contact found
            // gives "1001".
            String displayName;
            if (!TextUtils.isEmpty(callParams.getSubject())) {
                displayName = callParams.getSubject();
            } else if (SettingsManager.getInstance().getEnableContactModule()) {
                displayName = ContactManager.getInstance().getCachedName(callParams.getNumber());
                if (TextUtils.isEmpty(displayName)) {
                    displayName = ContactManager.getInstance().getCloudNameByNumber(callParams.getNumber());
                }
            } else {
                // An empty number only gets this far for meeting creation, and the empty value is
                // then used as the name.
                if (TextUtils.isEmpty(callParams.getNumber())) {
                    displayName = callParams.getNumber();
                } else {
                    displayName = AppWrapper.getInstance().getOutInterface().findContactName(callParams.getNumber());
                    if (TextUtils.isEmpty(displayName)) {
                        displayName = callParams.getNumber();
                    }
                }
            }
            showIncomeOutgoFragment(false, callParams.isVideoCall(), displayName, callParams.getNumber(), "");
        } else {
            // The six-argument overload passes the non-positive call id as the extra code,
            // together with fixed error, protocol and meeting values.
            showHangupFragment(HangupFragment.TYPE_FAILED, 0, 1, mCallId, 2, true);
        }
        // Clearing the number makes the pending-params check in onCreateView false, so a later
        // view recreation does not dial the same call again.
        mCallParams.setNumber(null);
    }

    /**
     * Logs a fragment's attachment, visibility and parent one second later through mHandler. It
     * needs onCreate to have run, because mHandler is created there.
     */
    public void dumpFragment(final Fragment f) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentActivity a = f.getActivity();
                String act = "null";
                if (a != null) {
                    act = Integer.toHexString(a.hashCode());
                }
                String parent = "null";
                String viewV = "null";
                if (f.getView() != null) {
                    viewV = String.valueOf(f.getView().getVisibility());
                    if (f.getView().getParent() != null) {
                        parent = f.getView().getParent().toString();
                    }
                }
                DebugLog.i(TAG, String.format("%s isAdd %b,isResumed %b,isVisible %b,isInLayout %b,activity %s,viewVisible %s,parent %s", f.getTag(), f.isAdded(), f.isResumed(), f.isVisible(),
                        f.isInLayout(), act, viewV, parent));
            }
        }, 1000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!NativeInit.isInited()) {
            isAbort = true;
            return;
        }
        mActivity = getActivity();
        mHandler = new Handler();
        mCallManager = CallManager.getInstance();
        // Call callbacks are delivered through a Handler bound to the thread running onCreate, so
        // the listener code below runs on that thread.
        mCallManager.registerCallListener(mCallListener, mHandler);
        TelephoneManager.getInstance().registerPhoneStateChangerListner(mPhoneStateChangeListener);
        mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.i(TAG, "onCreateView " + this);
        // Passing a null root means the container's layout params are not applied to the inflated
        // root.
        mLayout = inflater.inflate(R.layout.tk_main_fragment, null);
        if (isAbort) {
            return mLayout;
        }
        // Child references are rebound before the state rebuild below, so the show methods find
        // the fragments restored by the child manager.
        restoreInstanceState(savedInstanceState);

        // The UI is rebuilt from the call manager's current state in this order: cached session
        // for STATE_RINGING, talking, incoming or outgoing, then pending params or STATE_FINISHED.
        if(mCallManager.getState() == CallSession.STATE_RINGING) {
            CallSession lastSession = mCallManager.getCacheSession();
            if(lastSession!=null) {
                mCallListener.onIncomingCall(lastSession);
            }else {
                DebugLog.e(TAG,"state is ringing, but sesssion is null!");
            }

        }else if(mCallManager.isTalking()) {
            CallSession lastSession = mCallManager.updateSession();
            DebugLog.i(TAG, "restart CallActivity " + lastSession.remoteDisplayName + " isVideo:" + lastSession.isVideoTalking);
            // During view creation the fragment is normally not yet resumed, so this usually opens
            // the talking view with video muted.
            showTalkingFragment(lastSession.isVideoTalking ? TalkingFragment.VIDEO : TalkingFragment.AUDIO, !isResumed());

        } else if (mCallManager.isIncoming() || mCallManager.isOutgoing()) {
            CallSession session = mCallManager.getCacheSession();
            // The remote display name is passed as both the display name and the cloud name.
            showIncomeOutgoFragment(false, session.isVideoTalking, session.remoteDisplayName, session.remoteUserName, session.remoteDisplayName);
        } else {
            // A pending call stored by startCall before the fragment was added is dialed here.
            if(mCallParams != null && mCallParams.getNumber()!=null) {
                startCall(mCallParams);
            } else if(mCallManager.getState() == CallSession.STATE_FINISHED) {
                DebugLog.e(TAG, "onCreateView CallSession STATE_FINISHED");
                // A finished session shows the end screen with the manager's last error code and
                // no duration.
                showHangupFragment(HangupFragment.TYPE_BY_HIM, 0, mCallManager.getLastErrorCode(), false);
            }else {
                DebugLog.e(TAG, "nothing to do!!");
            }
        }
        return mLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the call id survives recreation; mCallParams is not saved.
        outState.putInt(KEY_CALL_ID, mCallId);
    }

    private void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mIncomeOutgoFragment = (IncomeOutgoFragment) getChildFragmentManager().findFragmentByTag(IncomeOutgoFragment.TAG);
            mTalkingFragment = (TalkingFragment) getChildFragmentManager().findFragmentByTag("TalkingFragment");
            mHangupFragment = (HangupFragment) getChildFragmentManager().findFragmentByTag(HangupFragment.TAG);
            mCallId = savedInstanceState.getInt(KEY_CALL_ID);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.i(TAG, "onResume " + this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isAbort) {
            return;
        }
        DebugLog.i(TAG, "onDestroy " + this);
        mCallManager.unregisterCallListener(mCallListener);
        TelephoneManager.getInstance().unregisterPhoneStateChangerListner(mPhoneStateChangeListener);
    }

    /**
     * The method is synchronized and returns early when the activity is gone or finishing, so late
     * callbacks do not touch a dying host. The previous end screen's listener is cleared so its
     * timeout can no longer reach onHangupFragmentTimeout and finish the activity once a new call
     * starts.
     */
    protected synchronized void showIncomeOutgoFragment(boolean isIncome, boolean isVideo, String displayname, String username, String cloudname) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Fragment f = getChildFragmentManager().findFragmentByTag(IncomeOutgoFragment.TAG);
        if (f == null) {
            DebugLog.i(TAG, "create new IncomeOutgoFragment");
            mIncomeOutgoFragment = new IncomeOutgoFragment();
        } else {
            DebugLog.i(TAG, "use existing IncomeOutgoFragment");
            mIncomeOutgoFragment = (IncomeOutgoFragment) f;
        }
        if (mHangupFragment != null) {
            mHangupFragment.setListener(null);
        }
        mIncomeOutgoFragment.setCallType(isIncome);
        mIncomeOutgoFragment.setIsVideo(isVideo);
        mIncomeOutgoFragment.setInfo(displayname, username, cloudname);

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.overlay, mIncomeOutgoFragment, IncomeOutgoFragment.TAG);
        // Allowing state loss lets the swap go through even after the host has saved its state,
        // for example when a callback arrives in the background.
        ft.commitAllowingStateLoss();
        // The grant result is ignored; the view is shown whether or not focus is obtained.
        requestAudioFocus();
    }

    private boolean requestAudioFocus() {
        // Requests transient exclusive focus on the music stream and returns true only when the
        // request is granted.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager.requestAudioFocus(mFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }
    public boolean abandonFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager.abandonAudioFocus(mFocusChangeListener);
    }

    /**
     * Receives call events and translates them into screen changes and call id updates.
     */
    private CallManager.CallAdapter mCallListener = new CallManager.CallAdapter() {

        @Override
        public void onCallDataChanged(int callId) {
            mCallId = callId;
        }

        @Override
        public void onIncomingCall(CallSession session) {
            // mActivity is captured in onCreate, so this check covers the host as it was at
            // creation.
            if (mActivity.isFinishing()) {
                DebugLog.e(TAG, "onIncomingCall when activity is shuting down");
                return;
            }
            handleIncoming(session);
        }

        @Override
        public void onCallEstablished(CallSession session) {
            DebugLog.i(TAG, "onCallEstablished " + session.remoteDisplayName + " isVideo:" + session.isVideoTalking);



            showTalkingFragment(session.isVideoTalking ? TalkingFragment.VIDEO : TalkingFragment.AUDIO, !isResumed());

            // The established event is posted after the talking view has been scheduled.
            TalkManager.getInstance().postTalkEvent(
                    ExternalInterface.EVENT_TALK_ESTABLISH,
                    null
            );
        }

        @Override
        public void onCallFailed(CallSession session, int reason, int extraCode) {
            DebugLog.i(TAG, "onCallFailed " + session.remoteDisplayName + " error:" + reason);
            // The UI cache is released before the finish event is posted, in both the failed and
            // the finished path.
            UiCache.release();

            // The reason goes under "key_1" and the extra code under "key_2"; the finished path
            // uses the same keys.
            Bundle bundle = new Bundle();
            bundle.putInt("key_1",reason);
            bundle.putInt("key_2",extraCode);
            TalkManager.getInstance().postTalkEvent(ExternalInterface.EVENT_CALL_FINISH,bundle);

            // When the user did not hang up, an incoming call shows TYPE_BY_HIM and an outgoing
            // one TYPE_FAILED, each with the full error details. A user hangup shows TYPE_BY_ME
            // with a duration and error 0.
            if (!session.hangupByMe) {
                if (session.isIncoming) {
                    showHangupFragment(HangupFragment.TYPE_BY_HIM, 0, reason, extraCode, session.protocol, session.isMeeting());
                }else {
                    showHangupFragment(HangupFragment.TYPE_FAILED, 0, reason, extraCode, session.protocol, session.isMeeting());
                }
            } else {
                // The duration is whole seconds since establishment, e.g. established 65,400 ms
                // ago gives 65. An establishTimeMills of 0 means the call was never established
                // and forces 0.
                int duration = (int) ((System.currentTimeMillis() - session.establishTimeMills) / 1000);
                duration = (session.establishTimeMills == 0 ? 0 : duration);
                showHangupFragment(HangupFragment.TYPE_BY_ME, duration, 0, session.isMeeting());
            }
        }

        @Override
        public void onCallFinished(CallSession session, int reason, int extraCode) {
            DebugLog.i(TAG, "onCallFinished " + session.remoteDisplayName + " error:" + reason);
            UiCache.release();

            Bundle bundle = new Bundle();
            bundle.putInt("key_1",reason);
            bundle.putInt("key_2",extraCode);
            TalkManager.getInstance().postTalkEvent(ExternalInterface.EVENT_CALL_FINISH,bundle);
            int duration = (int) ((System.currentTimeMillis() - session.establishTimeMills) / 1000);
            duration = (session.establishTimeMills == 0 ? 0 : duration);
            if (!session.hangupByMe) {
                showHangupFragment(HangupFragment.TYPE_BY_HIM, duration, reason, extraCode, session.protocol, session.isMeeting());
            } else {
                // The four-argument overload drops extraCode and protocol and passes 0 for both.
                showHangupFragment(HangupFragment.TYPE_BY_ME, duration, reason, session.isMeeting());
            }
        }

        @Override
        public void onConferenceCallIDReplaced(int newCallID, int oldCallID) {
            mCallId = newCallID;
        }
    };

    /**
     * Only a permanent loss releases focus; transient and duckable losses are ignored.
     */
    private AudioManager.OnAudioFocusChangeListener mFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    abandonFocus();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The ringing view is always opened with the video flag true, and the fitted display name
     * comes from the session.
     */
    protected void handleIncoming(CallSession session) {
        DebugLog.i(TAG, "onIncomingCall displayCloudName:" + session.remoteDisplayName + " userName:" + session.remoteUserName);
        mCallId = session.getId();
        InputUtil.hideInputMethod(mActivity, mLayout);
        showIncomeOutgoFragment(true, true, session.getFitDisplayName(), session.remoteUserName, session.remoteDisplayName);
    }

 

    private TelephoneManager.PhoneStateChangeListener mPhoneStateChangeListener = new TelephoneManager.PhoneStateChangeListener() {
        @Override
        public void onOffHook() {
            DebugLog.i(TAG, "system call has established, so hangup all lanvilio calls!");
            // A system call going off-hook hangs up the current call, but only when the manager
            // reports one in progress.
            if (mCallManager.isBusy()) {
                mCallManager.hangUp();
            }
        }

        @Override
        public void onIdle() {
        }
    };

    /**
     * Fills the extra code and protocol with 0.
     */
    private void showHangupFragment(int type, int duration, int errorCode, boolean isMeeting) {
        showHangupFragment(type, duration, errorCode, 0, 0, isMeeting);
    }

    private synchronized void showHangupFragment(int type, int duration, int error, int extra, int protocol, boolean isMeeting) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Dropping the talking reference makes a later showTalkingFragment create a fresh instance
        // instead of reusing this one.
        mTalkingFragment = null;
        Fragment f = getChildFragmentManager().findFragmentByTag(HangupFragment.TAG);
        if (f == null) {
            DebugLog.i(TAG, "create new HangupFragment");
            // Setters run after commit because the commit only queues the transaction, so they
            // still apply before the fragment is attached. When an end screen already exists, it
            // is kept as is and the new type, codes and duration are not applied to it.
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            mHangupFragment = new HangupFragment();
            ft.replace(R.id.overlay, mHangupFragment, HangupFragment.TAG);
            ft.commitAllowingStateLoss();
            mHangupFragment.setListener(this);
            mHangupFragment.setHangupType(type);
            mHangupFragment.setErrorCode(error);
            mHangupFragment.setExtraCode(protocol, extra);
            mHangupFragment.setDuration(duration);
            mHangupFragment.setIsMeeting(isMeeting);
            // Focus is released only when the end screen is first created.
            abandonFocus();
        } else {
            DebugLog.i(TAG, "use existing HangupFragment");
            mHangupFragment = (HangupFragment) f;
        }
    }

    private void showTalkingFragment(int callType, boolean muteVideo) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Fragment f = getChildFragmentManager().findFragmentByTag("TalkingFragment");

        if (f == null) {
            // When the tag lookup misses but a reference exists, a transaction for it is still
            // queued, so it is reused without committing a second one.
            if (mTalkingFragment == null) {
                DebugLog.i(TAG, "create new TalkingFragment");
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();

                mTalkingFragment = new TalkingFragment();

                if (!CallActivity.isShowing() && !mCallManager.isTalking()) { //第一次调用 摄像头状态复位
                    // The camera's current mute state is saved into isCameraLastMute before local
                    // video is turned off.
                    mCallManager.isCameraLastMute.set(mCallManager.getCameraMuteState());
                    mTalkingFragment.setVideoDefaultMute();
                    mCallManager.setLocalVideoEnabled(false);
                }

                ft.replace(R.id.overlay, mTalkingFragment, "TalkingFragment");
                ft.commitAllowingStateLoss();
            }
        } else {
            DebugLog.i(TAG, "use existing TalkingFragment");
            mTalkingFragment = (TalkingFragment) f;
        }
        // The listener and call type are applied to every path, including reuse, so an
        // audio-to-video switch updates an existing view.
        mTalkingFragment.setListener(this);
        mTalkingFragment.setCallType(callType);
        if (muteVideo) {
            DebugLog.e(TAG, "call is establised but fragment is paused, so mute video!!");
            mTalkingFragment.setVideoDefaultMute();
        }
    }

    @Override
    public void onHangupFragmentTimeout() {
        DebugLog.i(TAG, "onHangupFragmentTimeout");
        // The end screen timing out closes the whole host activity.
        mActivity.finish();
    }

    @Override
    public void onTalkingHangup() {
        DebugLog.i(TAG, "onTalkingHangup");
        // Only the hangup request is made here; the end screen is not shown directly by this
        // method.
        mCallManager.hangUp();
    }
}
