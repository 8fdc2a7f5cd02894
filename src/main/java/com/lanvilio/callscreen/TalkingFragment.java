/*
 * Runs the in-call screen for an audio or video call or meeting. It puts a top overlay (name,
 * timer, signal icon, camera, fullscreen and lock buttons, tip bar) and a bottom menu over an
 * AudioVideoLayer, and turns menu taps into CallManager and YmsConferenceManager requests. Call,
 * camera, conference, headset, Bluetooth, battery and key listeners are registered in onCreate and
 * removed in onDestroy; several call callbacks post to one Handler whose messages also drive the
 * call timer, the signal refresh loop and the menu and lock-button auto-hide. refreshUI and
 * rotation save UI state into a Bundle, re-inflate the overlay views and write the state back.
 * Speaker and Bluetooth SCO routing, wake locks, the proximity sensor and the system brightness
 * mode follow the call type and headset state, and onCreateView, onPause and onDestroy return
 * early when the native layer was not initialised at onCreate.
 */
package com.lanvilio.callscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvilio.base.model.ConferenceInfo;
import com.lanvilio.base.util.DisplayUtils;
import com.lanvilio.base.util.ToastUtil;
import com.lanvilio.base.view.ActionSheet;
import com.lanvilio.base.view.ShareThirdActionSheet;
import com.lanvilio.callscreen.function.Callback;
import com.lanvilio.callscreen.function.OnInviteListener;
import com.lanvilio.callscreen.function.OrientationFuction;
import com.lanvilio.callscreen.invite.MeetingInviteIpFragment;
import com.lanvilio.callscreen.invite.MeetingInviteLyncFragment;
import com.lanvilio.callscreen.layerctrl.LayerControllMainFragment;
import com.lanvilio.callscreen.member.MeetingMemberListFragment;
import com.lanvilio.callscreen.sheet.BaseSheet;
import com.lanvilio.callscreen.sheet.DtmfSheet;
import com.lanvilio.callscreen.sheet.MenuItem;
import com.lanvilio.callscreen.sheet.MoreMenuSheet;
import com.lanvilio.callscreen.sheet.PopMenuSheet;
import com.lanvilio.callscreen.sheet.PopPermissionApplySheet;
import com.lanvilio.callscreen.statistic.BaseTalkingStatisticsFragment;
import com.lanvilio.callscreen.statistic.TalkingStatisticsGroupFragment;
import com.lanvilio.callscreen.view.AudioVideoLayer;
import com.lanvilio.common.AppWrapper;
import com.lanvilio.common.CallManager;
import com.lanvilio.common.CloudManager;
import com.lanvilio.common.ContactManager;
import com.lanvilio.common.DebugLog;
import com.lanvilio.common.NativeInit;
import com.lanvilio.common.NotifyManager;
import com.lanvilio.common.SettingsManager;
import com.lanvilio.common.YmsConferenceManager;
import com.lanvilio.common.data.CallSession;
import com.lanvilio.common.data.ConferenceTimeInfo;
import com.lanvilio.common.data.MeetingSession;
import com.lanvilio.common.data.ServicePropertiesInfo;
import com.lanvilio.common.listener.ConferenceListener;
import com.lanvilio.common.notifier.BatteryNotifier;
import com.lanvilio.common.notifier.BluetoothNotifier;
import com.lanvilio.common.notifier.HeadsetNotifier;
import com.lanvilio.utils.Job;
import com.lanvilio.utils.ThreadPool;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import nortaDex.AudioFraming;
import nortaDex.JavaInterface;

public class TalkingFragment extends BaseCallFragment
        implements View.OnClickListener, Handler.Callback, HeadsetNotifier.HeadsetListener,
        BatteryNotifier.BatteryListener, View.OnKeyListener, BluetoothNotifier.BluetoothListener,
        PopMenuSheet.OnSubMenuClickListener, PopMenuSheet.OnMoreMenuDialogDismissListener, View.OnFocusChangeListener {

    /**
     * 呼叫类型 语音
     */
    public static final int AUDIO = 0;
    /**
     * 呼叫类型 视频
     */
    public static final int VIDEO = 1;

    /**
     * Message codes handled by handleMessage. The menu, lock and signal schedulers remove their
     * pending code before posting again, so at most one of each is queued; the call-duration tick
     * instead re-posts itself from handleMessage.
     */
    private static final int MSG_HIDE_MENU = 100;
    private static final int MSG_UPDATE_CALL_DURATION = 101;
    private static final int MSG_REFRESH_SIGNAL = 102;
    private static final int MSG_MUTE_BY_HIM = 103;
    private static final int MSG_HOLD_BY_HIM = 104;
    private static final int MSG_HAND_UP_CHANGE = 105;
    private static final int MSG_HIDE_LOCK = 106;

    /**
     * Delays in milliseconds. MENU_HIDE_DELAY (5 s) is used for both the menu and the lock-button
     * auto-hide, REFRESH_SIGNAL_DURATION (3 s) spaces the signal-icon refreshes, and ANIM_DURATION
     * (200 ms) is the length of the menu show and hide animations.
     */
    private static final long MENU_HIDE_DELAY = 5000;
    private static final long REFRESH_SIGNAL_DURATION = 3000;
    private static final long NOTIFY_SIGNAL_DURATION = 1000 * 60;
    private static final long ANIM_DURATION = 200;

    /**
     * Bundle keys shared by saveInstanceState and restoreInstanceState. The same round trip serves
     * a real configuration change (onSaveInstanceState, then onCreate and onCreateView) and the
     * in-place rebuilds in refreshUI and onScreenOrientationChanged, which save into a fresh
     * Bundle before removing views.
     */
    private static final String KEY_CALL_TYPE = "KEY_CALL_TYPE";
    private static final String KEY_ENCRYPT = "KEY_ENCRYPT";
    private static final String KEY_USER_SPEAKER_ON = "KEY_USER_SPEAKER_ON";
    private static final String KEY_DTMF_STRING = "KEY_DTMF_STRING";
    private static final String KEY_DTMF_SHOWING = "KEY_DTMF_SHOWING";
    private static final String KEY_MORE_MENU_SHOWING = "KEY_MORE_MENU_SHOWING";
    private static final String KEY_SHOULD_REVERT_MUTE = "KEY_SHOULD_REVERT_MUTE";
    private static final String KEY_MENU_VIDEO_MUTE_SELECTED = "KEY_MENU_VIDEO_MUTE_SELECTED";
    private static final String KEY_MENU_MUTE_SELECTED = "KEY_MENU_MUTE_SELECTED";
    private static final String KEY_MENU_HIDE_SMALL_VIDEO_SELECTED = "KEY_MENU_HIDE_SMALL_VIDEO_SELECTED";
    private static final String KEY_MENU_SWITCH_SPEAKER_SELECTED = "KEY_MENU_SWITCH_SPEAKER_SELECTED";
    private static final String KEY_SMALL_VIDEO_LOCAL = "KEY_SMALL_VIDEO_LOCAL";
    private static final String KEY_VOLUMN_MUTE = "KEY_VOLUMN_MUTE";
    private static final String KEY_STATISTIC_SHOWING = "KEY_STATISTIC_SHOWING";

    /**
     * Values stored as the tag of the hand-up button by updateHandup and switched on in
     * onClickHandup. MUTE and UNMUTE are also written to mNextHandupTag, where -1 means no toggle
     * from onClickHandup is pending.
     */
    private static final int MEETING_SPEAK_STATUS_HANDUP = 1;
    private static final int MEETING_SPEAK_STATUS_NORMAL = 0;
    private static final int MEETING_SPEAK_STATUS_UNKNOW = -1;
    private static final int MEETING_SPEAK_STATUS_MUTE = 2;
    private static final int MEETING_SPEAK_STATUS_UNMUTE = 3;

    public static final String TAG = "TalkingFragment";

    /**
     * onActivityResult shows the invite-failed toast only when a result arrives with request code
     * REQ_CODE_INVITE and result code RESULT_ERROR.
     */
    public static final int RESULT_ERROR = -200;

    public static final int REQ_CODE_INVITE = 200;

    private FragmentActivity mContext;

    private LayoutInflater mInflater;

    private ViewGroup mLayout;

    /**
     * Flags read from TalkManager.getCfg() in onCreate. The IS_ALLOW_VIDEO_PORTRAIT_* and
     * IS_ALLOW_VIDEO_LANDSCAP_* entries decide which overlay items hide along with the menu in
     * each orientation; other entries gate audio auto-rotation, the proximity speaker switch, the
     * brightness override, single mode and conference sharing.
     */
    private TalkConfigure mCfg;

    /**
     * AUDIO or VIDEO. Written by setCallType, switchAudioVideo and restoreInstanceState; menu
     * layout, wake locks, auto-hide, full-screen handling and the brightness override all branch
     * on it.
     */
    private int mCallType;

    private MenuManager mMenuManager;

    /**
     * Set by onClickMinimize just before the activity is finished, so the following onPause skips
     * setCallActivityForeground(false) and resetCamera.
     */
    private boolean mIsPreMinimize = false;

    private AudioVideoLayer mAudioVideoLayer;

    private RadioGroup mVideoIndicatorGroup;

    private View mSwitchCameraButn;
    private ImageView mFullScreenButn;
    private ImageView mLockOrientationBtn;
    private View mNameContainer;
    private TextView mNameText;
    private TextView mSubheadText;
    private TextView mToastView;
    private ViewGroup mToastViewContainer;
    private TextView mToastBtn;

    /**
     * mEnableUnstableNetNotify is cleared when the tip button is tapped; after that setTipText
     * hides every unstable-network tip, and the value is carried across a minimize through
     * UiCache. mTalkWillFinish is set on stream loss and makes setTipText show the no-stream
     * notice whatever text it is given.
     */
    private boolean mEnableUnstableNetNotify = true;
    private boolean mTalkWillFinish = false;

    //底部菜单栏
    private ViewGroup mMenuLayer;
    private View mEncryptIcon;
    private View mMenuContainer;
    private View mLlytHoldByHimIcon;
    private ImageView mIvHoldByHimIcon;

    private ViewGroup mTopOverlay;
    private ViewGroup mTimeContainer;

    private ViewGroup mBottomLayer;
    private TextView mTimeText;
    private ImageView mMenuSignal;

    private View mMuteByHimIcon;

    /**
     * Wired state starts from AudioManager.isWiredHeadsetOn and then follows HeadsetNotifier;
     * Bluetooth starts from A2DP or SCO being on and then follows BluetoothNotifier through
     * setBluetoothHeadsetState. Either flag being true turns the speaker off in headsetChanged,
     * blocks the proximity wake lock and makes the proximity sensor readings ignored.
     */
    private boolean mHeadsetPlugged;
    private boolean mBluetoothHeadsetPlugged;
    private boolean mIsStopMyVideo;
    /**
     * Double-tap guards. Each is cleared when its request goes to CallManager and set again only
     * from mCameraStateListener, so taps made while a camera switch or a local video change is
     * pending are dropped.
     */
    private boolean mMenuStopMyVideoClickAble = true;
    private boolean mSwitchCameraClickAble = true;

    private CallManager mCallManager;

    private YmsConferenceManager mConfManager;

    private ActionSheet mMeetInviteSheet;
    private ActionSheet mUpdateTalkSheet;

    private ShareThirdActionSheet mShareThirdActionSheet;

    private Handler mHandler;
    private ValueAnimator mObjectAnimator;

    private SensorManager mSensorManager;
    private Sensor mSensor;
    private PowerManager mPowerManager;
    private PowerManager.WakeLock mProximityLock;
    /**
     * Set when an overlay (member list, statistics or one of the invite screens) releases the
     * proximity lock; the overlay's close or result callbacks re-acquire the lock while this is
     * set.
     */
    private boolean mShouldRevertProximityLock = false;
    private boolean mHangupClicked;

    /**
     * Restore staging: restoreInstanceState copies Bundle values into these fields, and
     * restoreUiFromSavedState later applies them to the freshly inflated menu and layer. Between
     * those two calls the fields, not the views, hold the state.
     */
    private boolean mSavedDtmfShowing;

    private boolean mSaveMoreMenuShowing;

    private boolean mSaveIsEncrypt;
    private boolean mShouldRevertMute;

    private PopPermissionApplySheet mPermissionApplySheet;
    private boolean mSavedMenuVideoMuteSelected;
    private boolean mSavedMenuMuteSelected;

    private boolean mSavedMenuHideSmallVideoSelected;
    private boolean mSavedMenuSwitchSpeakerSelected;
    private boolean mSavedSmallVideoLocal;
    private boolean mSavedVolumnMute;

    private Listener mLsnr;

    /**
     * System SCREEN_BRIGHTNESS_MODE read just before overrideBrightnessMode switches to automatic;
     * restoreBrightnessMode writes it back.
     */
    private int mOrigBrightnessMode;

    /**
     * The host activity, cast in onCreate; this fragment registers as its key listener there and
     * unregisters in onDestroy. An activity that does not implement KeyRegister makes onCreate
     * throw ClassCastException.
     */
    private BaseTalkingStatisticsFragment.KeyRegister mKeyRegister;

    /**
     * Last menu control clicked; setMenuFocus(true) gives it focus again once a sheet or overlay
     * closes, so key navigation resumes where it left off.
     */
    private View mCurrentFocusView;

    /**
     * Receives CallManager events; registered in onCreate together with mHandler and removed in
     * onDestroy. The CUU_ values are distinct powers of two, so one user-update mask can carry
     * several changes, each tested with a bitwise AND.
     */
    private CallManager.CallListener mCallLsnr = new CallManager.CallAdapter() {
        //回调
        public static final int CUU_NONE = 0;
        public static final int CUU_MUTE_STATE_CHANGED = 1;
        public static final int CUU_ROLE_STATE_CHANGED = 2;
        public static final int CUU_LECTURER_STATE_CHANGED = 4;
        public static final int CUU_FLOOR_STATE_CHANGED = 8;
        public static final int CUU_MUTE_VEDIO_STATE_CHANGED = 16;
        public static final int CUU_SHARE_ACTIVE_STATE_CHANGED = 32;
        public static final int CUU_SHARE_DIRECTION_CHANGED = 64;
        public static final int CUU_MUTE_AUDIO_CHANGED = 128;
        public static final int CUU_NAME_CHANGED = 256;
        public static final int CUU_NUMBER_CHANGED = 512;
        public static final int CUU_DEPARTMENT_CHANGED = 1024;
        public static final int CUU_MUTE_BY_SERVER_CHANGED = 2048;


        // Refreshes the title from the new session and resets the layer's video type.
        @Override
        public void onCallEstablished(CallSession session) {
            super.onCallEstablished(session);
            updateName();
            if (null != mAudioVideoLayer) mAudioVideoLayer.resetVideoType();
        }

        // The flag argument is not used: MSG_HOLD_BY_HIM makes handleMessage read isHoldByHim from
        // CallManager and pass that to the layer.
        @Override
        public void onHold(boolean isHeld) {
            mHandler.sendEmptyMessage(MSG_HOLD_BY_HIM);
        }

        // As with onHold, the state is re-read in handleMessage through isMuteByHim rather than
        // taken from the argument.
        @Override
        public void onMuteByHim(boolean isMuted) {
            mHandler.sendEmptyMessage(MSG_MUTE_BY_HIM);
        }

        // A failed conference mute is rolled back by syncing the local mute to the session's own
        // audioMute flag, then MSG_HAND_UP_CHANGE refreshes the hand-up button. With no session,
        // meeting info or own member entry, only the button refresh happens.
        @Override
        public void onConferenceAudioMuteFailed(int iConfMuteFailedCallID, boolean isMute, int iConfMuteFailedCode, String strConfMuteFailedMember) {
            CallSession cs = mCallManager.getCacheSession();
            if (cs != null && cs.getMeetingInfo() != null && cs.getMeetingInfo().me != null) {
                if (cs.getMeetingInfo().me.audioMute) {
                    mCallManager.mute();
                } else {
                    mCallManager.unMute();
                }
            }
            mHandler.sendEmptyMessage(MSG_HAND_UP_CHANGE);
        }

        // mTalkWillFinish is set first so that setTipText ignores the empty text and shows the
        // no-stream notice with the dismiss button hidden.
        @Override
        public void onStreamPackLost() {
            mTalkWillFinish = true;
            setTipText("");
        }

        @Override
        public void onConferenceCancelJoin(int iConfCancelJoinCallID, int iConfCancelJoinCode) {
            CallSession cs = mCallManager.updateSession();
            if (cs != null) {
                MeetingSession ms = cs.getMeetingInfo();
                if (ms != null) {
                    if (!isAdded()) {
                        return;
                    }
                }
            }
        }

        // Turns the mask into toasts, then resyncs local mute and refreshes the hand-up button.
        // Example: mask 9 (FLOOR 8 + MUTE 1) toasts the allow-speak text; mask 8 alone toasts the
        // refusal when the own entry has requestSpeak false; mask 2049 (MUTE 1 + MUTE_BY_SERVER
        // 2048) without the floor bit toasts the server mute or unmute text. Any mask containing
        // 128 also toasts the speaker-egress state. Every toast goes through the queue in toast().
        @Override
        public void onConferenceUserUpdate(int iConfUpdateUserCallID, int iConfUpdateUserMask) {
            CallSession cs = mCallManager.updateSession();
            boolean hasMe = cs != null && cs.getMeetingInfo() != null && cs.getMeetingInfo().me != null;
            if ((iConfUpdateUserMask & CUU_FLOOR_STATE_CHANGED) > 0) {
                if ((iConfUpdateUserMask & CUU_MUTE_STATE_CHANGED) > 0) {
                    toast(getResources().getString(R.string.tk_meeting_allow_speak));
                } else {
                    if (hasMe && cs.getMeetingInfo().me.requestSpeak == false) {
                        toast(getResources().getString(R.string.tk_meeting_refuse_speak));
                    }
                }
            } else if (hasMe && (iConfUpdateUserMask & CUU_MUTE_STATE_CHANGED) > 0
                    && (iConfUpdateUserMask & CUU_MUTE_BY_SERVER_CHANGED) > 0) {
                if (cs.getMeetingInfo().me.audioMute == false && cs.getMeetingInfo().me.muteByServer == false) {
                    if (mMenuManager.handsup == null) {
                        DebugLog.e(TAG, "menu Handsup is null!");
                        return;
                    }
                    // The server-unmute toast appears only while mNextHandupTag is -1, so it is
                    // held back right after the user's own toggle in onClickHandup; an UNMUTE
                    // value is then reset to -1.
                    if (mNextHandupTag == -1) {
                        toast(getResources().getString(R.string.tk_meeting_cancel_mute_byserver));
                    }
                    if (mNextHandupTag == MEETING_SPEAK_STATUS_UNMUTE) {
                        mNextHandupTag = -1;
                    }
                } else if (cs.getMeetingInfo().me.audioMute == true && cs.getMeetingInfo().me.muteByServer == true) {
                    toast(getResources().getString(R.string.tk_meeting_mute_byserver));
                }
            }
            if ((iConfUpdateUserMask & CUU_MUTE_AUDIO_CHANGED) > 0 && cs != null) {
                if (cs.getMeetingInfo() != null && cs.getMeetingInfo().me != null) {
                    if (cs.getMeetingInfo().me.muteSpeakerByServer) {
                        toast(getResources().getString(R.string.tk_meeting_audio_egress));
                    } else {
                        toast(getResources().getString(R.string.tk_meeting_cancel_audio_egress));
                    }
                }
            }
            // Whatever toasts were shown, local mute is made to match the own member's audioMute
            // flag from the refreshed session.
            if (cs != null && cs.getMeetingInfo() != null && cs.getMeetingInfo().me != null) {
                if (cs.getMeetingInfo().me.audioMute) {
                    mCallManager.mute();
                } else {
                    mCallManager.unMute();
                }
            }
            mHandler.sendEmptyMessage(MSG_HAND_UP_CHANGE);
        }

        @Override
        public void onConferenceInviteUserFailed(int iConfInviteFailedCode, String strConfInviteMember) {
            //邀请用户失败
        }

        // Re-evaluates single-meeting mode when a member connects or disconnects, but only for a
        // meeting session while the fragment is attached.
        @Override
        public void onConferenceUserConnected(boolean isConnected, String number) {
            CallSession cs = mCallManager.updateSession();
            if (cs != null) {
                MeetingSession ms = cs.getMeetingInfo();
                if (ms != null) {
                    if (!isAdded()) {
                        return;
                    }
                    updateSingleModeUi();
                }
            }
        }

        @Override
        public void onConferenceLecturerChange(boolean granted) {
            if (granted) {
                toast(getResources().getString(R.string.tk_meeting_ntf_permit_lecturer));
            } else {
                toast(getResources().getString(R.string.tk_meeting_ntf_cancel_lecturer));
            }
        }

        // Role value 1 shows the permit-present toast; any other value shows the customer toast.
        @Override
        public void onConferenceRoleChange(int newRole) {
            if (newRole == 1) {
                toast(getResources().getString(R.string.tk_meeting_ntf_permit_present));
            } else {
                toast(getResources().getString(R.string.tk_meeting_ntf_premit_customer));
            }
        }

        // The failure code is turned into a message by ErrorCodeUtil.
        @Override
        public void OnConfDeleteFailed(int callId, int code) {
            toast(ErrorCodeUtil.getFishConferenceError(getActivity(), code));
        }

        // Rebuilds the menu in meeting mode with the session's conference pattern (0 when the
        // session or meeting info is missing) and refreshes the title. If the upgrade sheet is
        // open, it is closed and onClickInvite runs again; as the call is now a meeting, that
        // opens the meeting invite sheet. A full refreshUI and a single-mode update follow.
        @Override
        public void onCallUpdateToConference() {
            if (mMenuManager != null && mCallManager != null) {
                int conferencePattern = 0;
                CallSession session = mCallManager.getCacheSession();
                if (session != null && session.getMeetingInfo() != null) {
                    conferencePattern = session.getMeetingInfo().conferencePattern;
                }
                mMenuManager.setMeeting(mCallManager.isMeeting())
                        .setConferencePattern(conferencePattern)
                        .updateMenu();
                updateName();
                if (mUpdateTalkSheet != null && mUpdateTalkSheet.isAdded()) {
                    mUpdateTalkSheet.dismiss();
                    onClickInvite();
                }
            }
            refreshUI();
            updateSingleModeUi();
        }
    };

    /**
     * Conference operation results from NotifyManager, registered in onCreate and removed in
     * onDestroy. Each result callback shows a fixed failure toast through toast().
     */
    private ConferenceListener mConfLsnr = new ConferenceListener() {
        @Override
        public void deleteUserFailed() {
            toast(getResources().getString(R.string.tk_result_kick_failed));
        }

        @Override
        public void resultModifyRole(boolean success, int exCode, String callId) {
            toast(getResources().getString(R.string.tk_result_role_change_failed));
        }

        @Override
        public void resultEgressAudio(boolean isEnableEgressAudio, int exCode, String callId) {
            toast(getResources().getString(R.string.tk_result_audio_egress_failed));
        }

        @Override
        public void resultEgressVideo(boolean isEnableEgressVideo, int exCode, String callId) {
            toast(getResources().getString(R.string.tk_result_video_egress_failed));
        }

        @Override
        public void resultMuteAll(boolean resultMuteAll, int exCode) {
            toast(getResources().getString(R.string.tk_result_mute_all_failed));
        }

        @Override
        public void resultUnmuteAll(boolean resultUnmuteAll, int exCode) {
            toast(getResources().getString(R.string.tk_result_unmute_all_failed));
        }

        @Override
        public void resultLockConference(boolean resultLockConf, int exCode) {
            toast(getResources().getString(R.string.tk_result_lock_conf_failed));
        }

        @Override
        public void resultSetdemo(boolean resultSetDemo, int exCode, String callId) {
            toast(getResources().getString(R.string.tk_result_setdemo_failed));
        }

        // Posts refreshUI to mHandler so the view rebuild runs on the thread that created the
        // handler in onCreate, which is the main thread for a fragment.
        @Override
        public void confPatternChanged(int callId) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshUI();
                }
            });
        }
    };
    /**
     * DTMF text handed to DtmfSheet through setDefaultString; it is saved as a string and rebuilt
     * into a new builder on restore.
     */
    private StringBuilder mDtmfString = new StringBuilder();

    /**
     * mUserSpeakerOn is the user's last speaker choice, reapplied by headsetChanged when no
     * headset is plugged. mVideoDefaultMute, set by setVideoDefaultMute, makes the first
     * onCreateView of a video call take its camera mute from CallManager.isCameraLastMute.
     * mIsHideSmallVideo mirrors the small-video minimize toggle; mIsEncrypt is copied from the
     * session in updateName.
     */
    private boolean mUserSpeakerOn = true;
    private boolean mVideoDefaultMute = false;
    private boolean mIsHideSmallVideo = false;
    private boolean mIsEncrypt = false;

    private ViewGroup mIndicatorContainer;
    private TextView mChangeScreenBtn;

    /**
     * Recomputed in setupUIParams and updateSingleModeUi when IS_ENABLE_SINGLE_MODE is set, and
     * passed to the layer.
     */
    private boolean mIsSingleMeetingMode = false;

    /**
     * Called by AudioVideoLayer about its page indicator. The indicator and change-screen button
     * are shown and focusable only for a paged layer; for any other layer they are hidden and
     * taken out of the focus order.
     */
    private AudioVideoLayer.VidePageIndicatorCreator mVidePageIndicatorCreator = new AudioVideoLayer.VidePageIndicatorCreator() {
        @Override
        public void onVidePageIndicatorCreate(ViewPager viewPager, boolean isPageLayer) {
            if (isPageLayer) {
                mIndicatorContainer.setVisibility(View.VISIBLE);
                mChangeScreenBtn.setFocusable(true);
            } else {
                mIndicatorContainer.setVisibility(View.GONE);
                mChangeScreenBtn.setFocusable(false);
            }
        }

        // Page 0 gives the button the right arrow and the double-video text and checks the first
        // radio button; any other page gives the left arrow and the share-screen text and checks
        // the second.
        @Override
        public void onVidePageIndicatorUpdate(ViewPager viewPager, int position, boolean isPageLayer) {
            if (isPageLayer) {
                mIndicatorContainer.setVisibility(View.VISIBLE);
                mChangeScreenBtn.setFocusable(true);
                if (position == 0) {
                    mChangeScreenBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tk_double_arr_right, 0, 0, 0);
                    mChangeScreenBtn.setText(R.string.tk_check_double_video);
                    mVideoIndicatorGroup.check(R.id.index0);
                } else {
                    mChangeScreenBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tk_double_arr_left, 0, 0, 0);
                    mChangeScreenBtn.setText(R.string.tk_check_share_screen);
                    mVideoIndicatorGroup.check(R.id.index1);
                }
            } else {
                mChangeScreenBtn.setFocusable(false);
                mIndicatorContainer.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Records the layer's small-video state and makes sure the more-menu sheet exists.
     */
    private AudioVideoLayer.OnSmallVideoHiddenListner mOnSmallVideoHiddenListner = new AudioVideoLayer.OnSmallVideoHiddenListner() {
        @Override
        public void onSmallVideoMinimizeChange(boolean smallVideoLocal) {
            mIsHideSmallVideo = smallVideoLocal;
            createMoreMenuWindow(false);
        }
    };

    /**
     * The listener receives onTalkingHangup; when none is set, restoreInstanceState adopts a
     * parent fragment that implements Listener.
     */
    public void setListener(Listener lsnr) {
        mLsnr = lsnr;
    }

    /**
     * The same type is a no-op. While detached only the field changes and the view is built for it
     * later; while attached the whole overlay is rebuilt.
     */
    public void setCallType(int callType) {
        if (mCallType == callType) {
            return;
        }
        mCallType = callType;
        if (isAdded()) {
            refreshUI();
        }
    }

    /**
     * Rebuilds every overlay piece for the current call type and orientation, and only logs when
     * the fragment is not attached. State is saved first because saveInstanceState reads the old
     * menu buttons and layer; each piece is removed before its init re-inflates it so no duplicate
     * ids stay in the overlay; the saved values are then staged and applied to the new views.
     */
    public void refreshUI() {
        if (!isAdded()) {
            DebugLog.e(TAG, "refreshUI when talkingFragment is not added!");
            return;
        }
        updateResourceValues();
        Bundle savedState = new Bundle();
        saveInstanceState(savedState);

        // Open sheets are closed here; restoreUiFromSavedState reopens whichever the snapshot
        // marked as showing.
        dismissDtmfWindow();
        dismissMoreMenuWindow();

        mMenuLayer.removeView(mMenuContainer);
        initMenuOverlay();

        mTopOverlay.removeView(mTimeContainer);
        initTimeText();

        mTopOverlay.removeView(mNameContainer);
        initNameContainer();

        mTopOverlay.removeView(mToastViewContainer);
        initToast();

        mTopOverlay.removeView(mSwitchCameraButn);
        initSwitchCameraButn();

        mTopOverlay.removeView(mFullScreenButn);
        initFullscreenButn();

        updateTopLayerLayoutParams();

        // Must come after all re-inflation: restoreUiFromSavedState writes into the new menu
        // buttons and calls switchAudioVideo with isRestore true, so the speaker choice is not
        // re-derived from headset state.
        restoreInstanceState(savedState);
        restoreUiFromSavedState();

        // acquireProximityWakelock refuses video calls, so a lock left over from audio is dropped
        // when the rebuild leaves the call in video.
        if (mCallType == VIDEO) {
            releaseProximityWakelock();
        }
        // setupUIParams is posted to the current thread's looper, so it runs after this rebuild
        // returns and reads the menu visibility and views as they stand then.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                setupUIParams();
            }
        });

    }

    /**
     * No layout id is given; onCreateView inflates tk_fragment itself, and initView is empty.
     */
    @Override
    protected int getLayoutResID() {
        return 0;
    }

    /**
     * Handles screen lock and the orientation buttons; built in onCreate, create() is called in
     * onCreateView and after each rotation rebuild, start() in onResume and stop() in onPause.
     */
    private OrientationFuction mOrientationFuction;

    /**
     * Locking hides the menu, locks the layer, starts the lock-button auto-hide, hides the
     * change-screen button and detaches the tip button's click handler; unlocking reverses each
     * step. Both post a lock or unlock event to TalkManager.
     */
    private void initOrientationFuncion() {
        mOrientationFuction = new OrientationFuction(getActivity()) {
            @Override
            public void onScreenLockChange(boolean isLock) {
                if (isLock) {
                    hideOverlayMenu();
                    mAudioVideoLayer.lockLayer(true);
                    scheduleLockScreenAutoHide();
                    if (mChangeScreenBtn != null) {
                        mChangeScreenBtn.setVisibility(View.GONE);
                        mChangeScreenBtn.setFocusable(false);
                    }
                    if (mToastBtn != null) {
                        mToastBtn.setOnClickListener(null);
                    }
                    TalkManager.getInstance().postTalkEvent(ExternalInterface.EVENT_LOCK_SCREEN, null);
                } else {
                    showMenuLayer();
                    mAudioVideoLayer.lockLayer(false);
                    cancelLockScreenAutoHide();
                    if (mChangeScreenBtn != null) {
                        mChangeScreenBtn.setVisibility(View.VISIBLE);
                        mChangeScreenBtn.setFocusable(true);
                    }
                    if (mToastBtn != null) {
                        mToastBtn.setOnClickListener(TalkingFragment.this);
                    }
                    TalkManager.getInstance().postTalkEvent(ExternalInterface.EVENT_UNLOCK_SCREEN, null);
                }
            }

            // The helper gets the current configuration orientation here and, from getElements,
            // the lock and fullscreen buttons with their drawables; the lock button is also
            // registered with the layer as clickable each time the elements are asked for.
            @Override
            public OrientationFuction.Condition getCondition() {
                Condition condition = new Condition();
                condition.orientation = getActivity().getResources().getConfiguration().orientation;
                return condition;
            }

            @Override
            public OrientationFuction.Elements getElements() {
                Elements elements = new Elements();
                elements.context = getActivity();
                elements.lockOrientationBtn = mLockOrientationBtn;
                elements.changeOrientationBtn = mFullScreenButn;
                mAudioVideoLayer.addClickableView(elements.lockOrientationBtn);
                elements.jump2LandscapeRes = R.drawable.tk_butn_fullscreen;
                elements.jump2PortraitRes = R.drawable.tk_butn_exit_fullscreen;
                elements.screenlockRes = R.drawable.tk_butn_lockscreen;
                elements.screenUnlockRes = R.drawable.tk_butn_unlockscreen;
                return elements;
            }
        };

    }

    public void setVideoDefaultMute() {
        mVideoDefaultMute = true;
    }

    /**
     * Sends this class's log lines to TalkManager at VERBOSE level.
     */
    @Override
    protected void println(String log) {
        TalkManager.getInstance().print(Log.VERBOSE, TAG, log);
    }

    /**
     * isAbort is set in onCreate when the native layer is not initialised; onCreateView then
     * returns the bare layout, and onPause and onDestroy return at once. isTv comes from
     * JavaInterface.isTv() and removes or hides the camera, fullscreen and lock buttons and turns
     * on focus highlights.
     */
    private boolean isAbort;
    private boolean isTv;

    /**
     * Setup order matters: mHandler exists before registerCallListener because call callbacks post
     * to it; headset state is read from AudioManager before the notifiers are registered; battery
     * state is checked at once so a low battery is reported immediately; updateResourceValues and
     * restoreInstanceState run before onCreateView needs the margins and staged values.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("TalkingFragment", "isInit : " + NativeInit.isInited());
        if (!NativeInit.isInited()) {
            isAbort = true;
            return;
        }
        DebugLog.i(TAG, "Dev Mode : " + Build.MODEL);
        mCfg = TalkManager.getCfg();
        isTv = JavaInterface.isTv();
        mIsHook = SettingsManager.getInstance().getOnHook();

        mContext = getActivity();
        mKeyRegister = (BaseTalkingStatisticsFragment.KeyRegister) getActivity();

        mHandler = new Handler(this);
        mCallManager = CallManager.getInstance();
        mCallManager.registerCallListener(mCallLsnr, mHandler);
        mCallManager.registerCameraStateListener(mCameraStateListener);

        mConfManager = YmsConferenceManager.getInstance();
        NotifyManager.instance().registConferenceLsnr(mConfLsnr);

        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        mHeadsetPlugged = mAudioManager.isWiredHeadsetOn();
        HeadsetNotifier.getInstance().registerListener(this);
        mBluetoothHeadsetPlugged = mAudioManager.isBluetoothA2dpOn() || mAudioManager.isBluetoothScoOn() ? true : false;
        BluetoothNotifier.getInstance().registerListener(this);
        mPowerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        BatteryNotifier.getInstance().registerListener(this);
        onBatteryChanged(BatteryNotifier.getInstance().isBatteryLow());
        mKeyRegister.registerKeyListener(this);
        mConfManager = YmsConferenceManager.getInstance();
        updateResourceValues();
        restoreInstanceState(savedInstanceState);
        initOrientationFuncion();
        // In developer mode AudioDump is initialised here; the long press on the timer set up in
        // initTimeText then starts a dump.
        if (SettingsManager.getInstance().getDevelopEnable()) {
            AudioDump.getInstance();
        }
    }

    /**
     * On-hook setting read in onCreate; when set, the video menu neither auto-hides nor can be
     * hidden by hideOverlayMenu.
     */
    private boolean mIsHook;

    /**
     * Computes the navigation-bar height, menu height and margins used for layout and animations.
     * Portrait uses the double-line menu height and no small-video right margin. In landscape with
     * IS_ALLOW_VIDEO_LANDSCAP_HIDE_NAVIGATION_BAR off, the navigation-bar height is doubled and
     * also used as the small-video right margin: a 48 px bar gives mNavigateBarHeight 96 and a 96
     * px margin.
     */
    private void updateResourceValues() {
        boolean isPortrait = isPortraitPhone();
        if (isPortrait) {
            mNavigateBarHeight = DisplayUtils.getNavigationBarHeight(getActivity(), isPortrait);
            mMenuHeight = getResources().getDimensionPixelSize(R.dimen.tk_menu_height_double_line);
            mTopContainerRightMargin = getResources().getDimensionPixelSize(R.dimen.tk_incoming_switchcamera_margin_right);
            mSmallVideoRightMargin = 0;
        } else {
            mNavigateBarHeight = DisplayUtils.getNavigationBarHeight(getActivity(), isPortrait);
            mTopContainerRightMargin = getResources().getDimensionPixelSize(R.dimen.tk_incoming_switchcamera_margin_right);
            if (mCfg.IS_ALLOW_VIDEO_LANDSCAP_HIDE_NAVIGATION_BAR && !isPortrait) {
                mSmallVideoRightMargin = 0;
            } else {
                mNavigateBarHeight += mNavigateBarHeight;
                mSmallVideoRightMargin = mNavigateBarHeight;
            }
            mMenuHeight = getResources().getDimensionPixelSize(R.dimen.tk_menu_height);
        }
    }

    /**
     * Applies the state cached by saveInstanceStateToCache before a minimize. Each toggle handler
     * is called only when the cached value differs from the freshly built button, so the handler
     * flips both button and call into line. The speaker is skipped for video calls, and
     * UiCache.release is called once the values are applied.
     */
    private void restoreUiFromCache() {
        if (UiCache.instance().needLoad.get()) {
            if (UiCache.instance().isMuteLocalVideo != mMenuManager.stopMyVideo.isSelected()) {
                onClickStopVideo();
            }
            if (UiCache.instance().isMuteAudio != mMenuManager.mute.isSelected()) {
                onClickMute();
            }
            if (!mCallManager.isVideo() &&
                    UiCache.instance().isSpeakerOn != mMenuManager.switchSpeaker.isSelected()) {
                onClickSwitchSpeaker();
            }
            mEnableUnstableNetNotify = UiCache.instance().enableUnstableNetNotify;
            UiCache.release();
        }
    }

    /**
     * A null Bundle leaves every field untouched. Otherwise each field is read back, and when no
     * listener was set the parent fragment is adopted if it implements Listener, so a recreated
     * nested fragment still reports hangups.
     */
    private void restoreInstanceState(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            DebugLog.i(TAG, "restoreInstanceState");
            mCallType = savedInstanceState.getInt(KEY_CALL_TYPE);
            mUserSpeakerOn = savedInstanceState.getBoolean(KEY_USER_SPEAKER_ON);
            mDtmfString = new StringBuilder();
            mDtmfString.append(savedInstanceState.getString(KEY_DTMF_STRING));
            mSavedDtmfShowing = savedInstanceState.getBoolean(KEY_DTMF_SHOWING);
            mSaveMoreMenuShowing = savedInstanceState.getBoolean(KEY_MORE_MENU_SHOWING);
            mShouldRevertMute = savedInstanceState.getBoolean(KEY_SHOULD_REVERT_MUTE);
            mSavedMenuVideoMuteSelected = savedInstanceState.getBoolean(KEY_MENU_VIDEO_MUTE_SELECTED);
            mSavedMenuMuteSelected = savedInstanceState.getBoolean(KEY_MENU_MUTE_SELECTED);
            mSavedMenuHideSmallVideoSelected = savedInstanceState.getBoolean(KEY_MENU_HIDE_SMALL_VIDEO_SELECTED);
            mSavedMenuSwitchSpeakerSelected = savedInstanceState.getBoolean(KEY_MENU_SWITCH_SPEAKER_SELECTED);
            mSavedSmallVideoLocal = savedInstanceState.getBoolean(KEY_SMALL_VIDEO_LOCAL);
            mSavedVolumnMute = savedInstanceState.getBoolean(KEY_VOLUMN_MUTE);
            mSaveIsEncrypt = savedInstanceState.getBoolean(KEY_ENCRYPT);

            if (mLsnr == null) {
                Fragment f = getParentFragment();
                if (f != null && f instanceof Listener) {
                    mLsnr = (Listener) f;
                }
            }
        }
    }

    /**
     * Applies the staged values to the new views. The small-video and mute states are restored by
     * setting the opposite value and calling the toggle, which flips it back and pushes it to the
     * layer and call: a saved hide value of true becomes false, then onClickHideSmallVideo turns
     * it true and calls setSmallVideoMinimize(false). Mute is restored this way only outside
     * meetings, where the hand-up button does not replace it.
     */
    private void restoreUiFromSavedState() {
        mIsEncrypt = mSaveIsEncrypt;
        mIsStopMyVideo = mSavedMenuVideoMuteSelected;
        mMenuManager.stopMyVideo.setSelected(mIsStopMyVideo);
        mIsHideSmallVideo = !mSavedMenuHideSmallVideoSelected;
        onClickHideSmallVideo();
        if (!mCallManager.isMeeting()) {
            mMenuManager.mute.setSelected(!mSavedMenuMuteSelected);
            onClickMute();
        }

        if (null != mMenuManager.switchSpeaker && mMenuManager.switchSpeaker.isSelected()
                != mSavedMenuSwitchSpeakerSelected) {
            mMenuManager.switchSpeaker.setSelected(mSavedMenuSwitchSpeakerSelected);
        }

        mAudioVideoLayer.setSmallVideoLocal(mSavedSmallVideoLocal);
        if (mSavedVolumnMute) {
            mAudioVideoLayer.setVolumn(0);
        }

        // isRestore true skips headsetChanged, so the speaker selection just restored is not
        // overridden by headset state.
        switchAudioVideo(mCallType, true);

        // Sheets are reopened on a later handler turn and only while still attached; the more menu
        // is anchored to the newly inflated more button.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    createMoreMenuWindow(true);
                    if (mSavedDtmfShowing) {
                        createDtmfWindow();
                    }
                    if (mSaveMoreMenuShowing) {
                        if (mMenuManager.more != null) {
                            cancelMenuAutoHide();
                            mMoreMenuSheet.show(getFragmentManager(), mMenuManager.more);
                        }
                    }
                }
            }
        });
    }

    /**
     * Stores the states restoreUiFromCache reapplies after a minimize and sets needLoad so the
     * next onCreateView applies them.
     */
    public void saveInstanceStateToCache() {
        UiCache.instance().needLoad.set(true);
        UiCache.instance().isMuteLocalVideo = mMenuManager.stopMyVideo.isSelected();
        UiCache.instance().isMuteAudio = mMenuManager.mute.isSelected();
        UiCache.instance().isSpeakerOn = mMenuManager.switchSpeaker.isSelected();
        UiCache.instance().enableUnstableNetNotify = this.mEnableUnstableNetNotify;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveInstanceState(outState);
    }

    /**
     * Pixel sizes from updateResourceValues, used by setupUIParams and by the menu show and hide
     * animations.
     */
    private int mTopContainerRightMargin;
    private int mSmallVideoRightMargin;
    private int mMenuHeight;
    private int mNavigateBarHeight;

    /**
     * Reads live widgets, so it needs the menu and layer built in onCreateView. The speaker key is
     * written only when the button exists; a missing key is read back as false.
     */
    private void saveInstanceState(Bundle outState) {
        DebugLog.i(TAG, "saveInstanceState");
        outState.putInt(KEY_CALL_TYPE, mCallType);
        outState.putBoolean(KEY_USER_SPEAKER_ON, mUserSpeakerOn);
        outState.putString(KEY_DTMF_STRING, mDtmfString.toString());
        outState.putBoolean(KEY_DTMF_SHOWING, mDtmfSheet != null && mDtmfSheet.isActive());
        outState.putBoolean(KEY_MORE_MENU_SHOWING, mMoreMenuSheet != null && mMoreMenuSheet.isShowing());
        outState.putBoolean(KEY_SHOULD_REVERT_MUTE, mShouldRevertMute);
        outState.putBoolean(KEY_MENU_VIDEO_MUTE_SELECTED, mIsStopMyVideo);
        outState.putBoolean(KEY_MENU_MUTE_SELECTED, mMenuManager.mute.isSelected());
        outState.putBoolean(KEY_MENU_HIDE_SMALL_VIDEO_SELECTED, mIsHideSmallVideo);
        outState.putBoolean(KEY_ENCRYPT, mIsEncrypt);
        if (mMenuManager.switchSpeaker != null) {
            outState.putBoolean(KEY_MENU_SWITCH_SPEAKER_SELECTED, mMenuManager.switchSpeaker.isSelected());
        }
        outState.putBoolean(KEY_SMALL_VIDEO_LOCAL, mAudioVideoLayer.isSmallVideoLocal());
        outState.putBoolean(KEY_VOLUMN_MUTE, mAudioVideoLayer.isVolumnMute());
    }

    /**
     * Audio calls ignore rotation unless IS_ALLOW_AUDIO_AUTO_SCREEN_ORIENTATION is set. Otherwise
     * the orientation helper runs its job and the callback rebuilds the overlay as refreshUI does,
     * except that an open DTMF sheet is not dismissed, and then calls create() on the helper.
     */
    @Override
    public void onScreenOrientationChanged(int screenOrientation) {
        DebugLog.i(TAG, "onScreenOrientationChanged " + screenOrientation);
        if (mCallType == AUDIO && !mCfg.IS_ALLOW_AUDIO_AUTO_SCREEN_ORIENTATION) {
            return;
        }
        mOrientationFuction.doJob(1, new Callback<OrientationFuction.Result>() {
            @Override
            public void onResult(OrientationFuction.Result data) {
                updateResourceValues();
                Bundle savedState = new Bundle();
                saveInstanceState(savedState);

                dismissMoreMenuWindow();

                mMenuLayer.removeView(mMenuContainer);
                initMenuOverlay();

                mTopOverlay.removeView(mTimeContainer);
                initTimeText();

                mTopOverlay.removeView(mNameContainer);
                initNameContainer();

                mTopOverlay.removeView(mToastViewContainer);
                initToast();

                mTopOverlay.removeView(mSwitchCameraButn);
                initSwitchCameraButn();

                mTopOverlay.removeView(mFullScreenButn);
                initFullscreenButn();

                updateTopLayerLayoutParams();

                restoreInstanceState(savedState);
                restoreUiFromSavedState();
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        setupUIParams();
                    }
                });
                mOrientationFuction.create();
            }
        });
    }

    /**
     * Inflated with no parent; the returned view is attached by the fragment manager. The layer is
     * built first because the top overlay and menu register clickable views with it. The timer,
     * the signal loop and the menu auto-hide start here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.i(TAG, "onCreateView");
        mInflater = inflater;
        mLayout = (ViewGroup) inflater.inflate(R.layout.tk_fragment, null);
        if (isAbort) {
            return mLayout;
        }

        initAudioVideoLayer();
        initTopLayer();
        initMenuOverlay();

        scheduleMenuAutoHide();
        startCallDurationCounter();

        refreshSignal();
        scheduleRefreshSignal();

        // First creation picks the initial settings. Both call types turn the speaker on unless a
        // wired or Bluetooth headset is plugged. For video, camera mute comes from
        // isCameraLastMute when mVideoDefaultMute is set and otherwise from getCameraMuteState,
        // applied through onClickStopVideo.
        if (null == savedInstanceState) {
            switchAudioVideo(mCallType, false);

            boolean plugged = mHeadsetPlugged || mBluetoothHeadsetPlugged;
            if (mCallType == VIDEO) {
                if (!plugged) {
                    setSpeakerOn(true);
                } else {
                    setSpeakerOn(false);
                }
                if (mVideoDefaultMute) {
                    mMenuManager.stopMyVideo.setSelected(mCallManager.isCameraLastMute.get());
                    onClickStopVideo();
                } else if (mCallManager.getCameraMuteState()) {
                    mMenuManager.stopMyVideo.setSelected(true);
                    onClickStopVideo();
                }
            } else {
                if (!plugged) {
                    setSpeakerOn(true);
                } else {
                    setSpeakerOn(false);
                }
            }
            if (mCallManager.getCacheSession() == null) {
                DebugLog.i(TAG, "getCacheSession is null!!");
            }
            // A session that joined muted shows as muted. In a meeting, member speaking is
            // disabled and the mute state is shown only for non-demonstrators; outside meetings it
            // is shown directly.
            if (mCallManager.getCacheSession() != null && mCallManager.getCacheSession().audioConfMute) {
                DebugLog.i(TAG, "audioConfMute is " + mCallManager.getCacheSession().audioConfMute);
                if (mCallManager.isMeeting()) {

                    mCallManager.disableMemberSpeak(true);
                    if (!mCallManager.isDemonstrator()) {
                        mMenuManager.mute.setSelected(mCallManager.getCacheSession().audioConfMute);
                        mAudioVideoLayer.setMute(mCallManager.getCacheSession().audioConfMute);
                    }
                } else {
                    mMenuManager.mute.setSelected(mCallManager.getCacheSession().audioConfMute);
                    mAudioVideoLayer.setMute(mCallManager.getCacheSession().audioConfMute);
                }
            }

        } else {
            restoreUiFromSavedState();
        }
        // setupUIParams runs after the state above so the visibility reflects it;
        // restoreUiFromCache runs last so the cached minimize state wins over the defaults just
        // set.
        setupUIParams();

        mOrientationFuction.create();
        restoreUiFromCache();

        CallSession cs = CallManager.getInstance().getCacheSession();
        if (cs != null) {
            DebugLog.i(TAG, "onCreateView : " + cs.toString());
        }
        return mLayout;
    }


    @Override
    protected void initView(View container) {
    }

    /**
     * Sets which top items show, the small-video margins and the system bars. In the portrait
     * branch menuVisible holds true when the menu layer is not visible, so each
     * IS_ALLOW_VIDEO_PORTRAIT_HIDE_* flag hides its item only while the menu is hidden; the lock
     * button is not shown in portrait.
     */
    private void setupUIParams() {
        mSwitchCameraButn.setVisibility(mCallType == VIDEO &&
                mCallManager.getCameraCount() > 1 ? View.VISIBLE : View.GONE);
        if (isPortraitPhone()) {
            if (mCallType == VIDEO) {
                boolean menuVisible = mMenuLayer.getVisibility() != View.VISIBLE;
                mSwitchCameraButn.setVisibility((mCfg.IS_ALLOW_VIDEO_PORTRAIT_HIDE_CAMERA && menuVisible)
                        ? View.INVISIBLE : View.VISIBLE);
                mSwitchCameraButn.setFocusable(!mCfg.IS_ALLOW_VIDEO_PORTRAIT_HIDE_CAMERA || !menuVisible);
                mNameText.setVisibility((mCfg.IS_ALLOW_VIDEO_PORTRAIT_HIDE_NAME && menuVisible)
                        ? View.INVISIBLE : View.VISIBLE);
                mEncryptIcon.setVisibility((mCfg.IS_ALLOW_VIDEO_PORTRAIT_HIDE_NAME && menuVisible && mIsEncrypt)
                        ? View.INVISIBLE : View.VISIBLE);
                mTimeContainer.setVisibility((mCfg.IS_ALLOW_VIDEO_PORTRAIT_HIDE_TIMER && menuVisible)
                        ? View.INVISIBLE : View.VISIBLE);
                mFullScreenButn.setVisibility((mCfg.IS_ALLOW_VIDEO_PORTRAIT_HIDE_TOGGLE_SCREEN && menuVisible)
                        ? View.INVISIBLE : View.VISIBLE);
                mFullScreenButn.setFocusable(!mCfg.IS_ALLOW_VIDEO_PORTRAIT_HIDE_TOGGLE_SCREEN || !menuVisible);
                mLockOrientationBtn.setVisibility(View.INVISIBLE);
                mLockOrientationBtn.setFocusable(false);

                setFullScreen(menuVisible && mCfg.IS_ALLOW_VIDEO_PORTRAIT_HIDE_SYSTEM);
            }
        } else {
            // This branch runs only while the menu layer is not visible; inside it each landscape
            // flag alone decides whether its item is made invisible and unfocusable.
            if (mCallType == VIDEO && mMenuLayer.getVisibility() != View.VISIBLE) {
                boolean menuHide = mMenuLayer.getVisibility() != View.VISIBLE;
                mSwitchCameraButn.setVisibility((mCfg.IS_ALLOW_VIDEO_LANDSCAP_HIDE_CAMERA && menuHide)
                        ? View.INVISIBLE : View.VISIBLE);
                mSwitchCameraButn.setFocusable(!mCfg.IS_ALLOW_VIDEO_LANDSCAP_HIDE_CAMERA || !menuHide);
                mNameText.setVisibility((mCfg.IS_ALLOW_VIDEO_LANDSCAP_HIDE_NAME && menuHide) ?
                        View.INVISIBLE : View.VISIBLE);
                mEncryptIcon.setVisibility((mCfg.IS_ALLOW_VIDEO_PORTRAIT_HIDE_NAME && menuHide && mIsEncrypt)
                        ? View.INVISIBLE : View.VISIBLE);
                mTimeContainer.setVisibility((mCfg.IS_ALLOW_VIDEO_LANDSCAP_HIDE_TIMER && menuHide)
                        ? View.INVISIBLE : View.VISIBLE);
                mFullScreenButn.setVisibility((mCfg.IS_ALLOW_VIDEO_LANDSCAP_HIDE_TOGGLE_SCREEN && menuHide)
                        ? View.INVISIBLE : View.VISIBLE);
                mFullScreenButn.setFocusable(!mCfg.IS_ALLOW_VIDEO_LANDSCAP_HIDE_TOGGLE_SCREEN || !menuHide);
                mLockOrientationBtn.setVisibility((mCfg.IS_ALLOW_VIDEO_LANDSCAP_HIDE_LOCK_SCREEN && menuHide)
                        ? View.INVISIBLE : View.VISIBLE);
                mLockOrientationBtn.setFocusable(!mCfg.IS_ALLOW_VIDEO_LANDSCAP_HIDE_LOCK_SCREEN || !menuHide);

                setFullScreen(mCfg.IS_ALLOW_VIDEO_LANDSCAP_HIDE_SYSTEM);
            }
        }
        // With the menu shown the small video is lifted above it: a 120 px menu and a 48 px
        // navigation bar give a 168 px bottom margin in portrait and 120 px in landscape. With the
        // menu hidden the margin is 0 and hideOverlayMenu runs. Audio calls hide the lock and
        // fullscreen buttons.
        if (mCallType == VIDEO) {
            if (mMenuLayer.getVisibility() == View.VISIBLE) {
                mAudioVideoLayer.setSmallVideoMargin(0, 0, mSmallVideoRightMargin,
                        (isPortraitPhone() ? (mMenuHeight + mNavigateBarHeight) : mMenuHeight));
            } else {
                mAudioVideoLayer.setSmallVideoMargin(0, 0, mSmallVideoRightMargin, 0);
                hideOverlayMenu();
            }
        } else {
            mLockOrientationBtn.setVisibility(View.INVISIBLE);
            mFullScreenButn.setVisibility(View.INVISIBLE);
        }

        updateName();
        mAudioVideoLayer.setIcons(mMuteByHimIcon, mLlytHoldByHimIcon, mObjectAnimator);
        mAudioVideoLayer.setCallType(mCallType);

        // This last call decides the system bars: landscape goes full screen and portrait shows
        // them, overriding the setFullScreen calls in the orientation branches above.
        // Single-meeting mode requires a meeting whose member count is 0 and whose role is neither
        // 2 nor 0.
        setFullScreen(!isPortraitPhone());
        if (mCfg.IS_ENABLE_SINGLE_MODE) {
            mIsSingleMeetingMode = mCallManager.isMeeting()
                    && mCallManager.getMeetingMemberCount() == 0
                    && mCallManager.getMeetingRole() != 2
                    && mCallManager.getMeetingRole() != 0;
            mAudioVideoLayer.setSingleMeetingMode(mIsSingleMeetingMode);
        }
    }

    /**
     * Fills the title, subtitle and encrypt icon from the refreshed session. Meetings prefer the
     * subject over the display name; in video the name goes to the top text views, in audio to the
     * layer's caller info.
     */
    private void updateName() {
        CallSession cs = mCallManager.updateSession();
        if (cs == null) {
            return;
        }
        DebugLog.e(TAG, "IsEncrypt " + cs.isEncrypt);
        final MeetingSession ms = cs.getMeetingInfo();
        if (cs != null) {
            if (ms != null) {
                String name = cs.getFitDisplayName();
                //会议优先显示会议主题
                if (!TextUtils.isEmpty(ms.subject)) {
                    name = ms.subject;
                }
                // For conference pattern 1 the title needs the cloud user name, so it is built in
                // a ThreadPool job and applied in finish. The title format takes the cloud name
                // when it equals the organizer and the organizer otherwise.
                if (ms != null && ms.conferencePattern == 1) {
                    ThreadPool.post(new Job<String>("GetUserName") {
                        @Override
                        public String run() {
                            String cloudName = CloudManager.getInstance().getUserName();
                            if (TextUtils.isEmpty(cloudName)) {
                                DebugLog.e(TAG, "setupUIParams cp or cp.userName is null!");
                            }
                            String name;
                            if (!TextUtils.isEmpty(cloudName) && cloudName.equals(ms.organizer)) {
                                name = getResources().getString(R.string.tk_meeting_default_title, cloudName);
                            } else {
                                name = getResources().getString(R.string.tk_meeting_default_title, ms.organizer);
                            }
                            return name;
                        }

                        // finish writes the video title and the ID subtitle, or for audio passes
                        // title and number to the layer; it returns early when the text views are
                        // missing, and the encrypt icon uses mIsEncrypt as it stands when the job
                        // ends.
                        @Override
                        public void finish(String s) {
                            if (mCallType == VIDEO) {
                                if (mNameText == null || mSubheadText == null) {
                                    return;
                                }
                                mNameText.setText(s);
                                if (!TextUtils.isEmpty(ms.number)) {
                                    mSubheadText.setText("ID:" + ms.number);
                                }
                                mEncryptIcon.setVisibility(mIsEncrypt ? View.VISIBLE : View.GONE);
                            } else {
                                mAudioVideoLayer.setCallerInfo(s, ms.number);
                            }
                        }
                    });
                } else if (mCallType == VIDEO) {
                    mNameText.setText(name);
                    if (!TextUtils.isEmpty(cs.getMeetingInfo().number)) {
                        mSubheadText.setText("ID:" + cs.getMeetingInfo().number);
                    }
                    mEncryptIcon.setVisibility(mIsEncrypt ? View.VISIBLE : View.GONE);
                } else {
                    if (!TextUtils.isEmpty(cs.getMeetingInfo().number)) {
                        mAudioVideoLayer.setCallerInfo(name, cs.getMeetingInfo().number);
                    }
                }
            } else {
                // For a plain call the remote display name is used when present. When it is
                // empty it is replaced by the fitted name, and then by the cloud name for the
                // number if that is empty too.
                String name = cs.remoteDisplayName;
                if (TextUtils.isEmpty(name)) {
                    name = cs.getFitDisplayName();
                    if (TextUtils.isEmpty(name)) {
                        name = ContactManager.getInstance().getCloudNameByNumber(cs.remoteUserName);
                    }
                }

                mNameText.setText(name);
                if (!TextUtils.isEmpty(cs.remoteUserName)) {
                    mSubheadText.setText(cs.remoteUserName);
                    mAudioVideoLayer.setCallerInfo(name, cs.remoteUserName);
                }
                DebugLog.i(TAG, "name : " + name + " , Subhead ：" + cs.remoteDisplayName);
            }
            // The encrypt flag is copied from the session after the name branches; the pattern-1
            // job reads it only when it finishes.
            mIsEncrypt = cs.isEncrypt;
            mEncryptIcon.setVisibility(mIsEncrypt ? View.VISIBLE : View.GONE);
        } else {
            DebugLog.e(TAG, "bug here, session is null!!");
        }
    }


    /**
     * Starts the orientation helper and takes the wake locks and brightness override for the
     * current type. When the orientation's hide-system flag is set, the system bars follow the
     * menu and are hidden while the menu is hidden. Returns early if the native layer is not
     * initialised.
     */
    @Override
    public void onResume() {
        super.onResume();
        DebugLog.i(TAG, "onResume");
        if (!NativeInit.isInited()) {
            return;
        }
        mOrientationFuction.start();
        updateWakeLocks();
        overrideBrightnessMode();
        if (isPortraitPhone() && mCfg.IS_ALLOW_VIDEO_PORTRAIT_HIDE_SYSTEM) {
            setFullScreen(mMenuLayer.getVisibility() != View.VISIBLE);
        }
        if (!isPortraitPhone() && mCfg.IS_ALLOW_VIDEO_LANDSCAP_HIDE_SYSTEM) {
            setFullScreen(mMenuLayer.getVisibility() != View.VISIBLE);
        }
    }

    /**
     * Gives back what onResume took and shows the system bars again.
     */
    @Override
    public void onPause() {
        super.onPause();
        DebugLog.i(TAG, "onPause");
        if (isAbort) {
            return;
        }
        mOrientationFuction.stop();
        releaseScreenWakelock();
        releaseProximityWakelock();
        restoreBrightnessMode();
        setFullScreen(false);
        // A minimize skips these two calls; onClickMinimize starts TalkingService right after
        // finishing the activity.
        if (!mIsPreMinimize) {
            mCallManager.setCallActivityForeground(false);
            mCallManager.resetCamera();
        }
    }

    /**
     * Undoes each registration made in onCreate plus the proximity listener added in
     * switchAudioVideo, closes sheets, stops the timer, signal and menu-hide messages, and
     * restores brightness and system bars.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.i(TAG, "onDestroy");
        if (isAbort) {
            return;
        }
        if (mCfg.IS_ENABLE_AUDIO_PROXIMITY_SPEAKER_OFF) {
            mSensorManager.unregisterListener(mProximityListener);
        }
        mCallManager.unregisterCallListener(mCallLsnr);
        mCallManager.unregisterCameraStateListener(mCameraStateListener);
        NotifyManager.instance().unRegistConferenceLsnr(mConfLsnr);
        HeadsetNotifier.getInstance().unregisterListener(this);
        BluetoothNotifier.getInstance().unregisterListener(this);
        dismissAllPopWindow();
        cancelCallDurationCount();
        cancelRefreshSignal();
        cancelMenuAutoHide();
        restoreBrightnessMode();
        BatteryNotifier.getInstance().unregisterListener(this);
        mKeyRegister.unregisterKeyListener(this);
        setFullScreen(false);
    }

    /**
     * Places the top overlay below the status bar through its top margin, then inflates its
     * pieces. The name container's params are set last because they refer to the fullscreen
     * button's id.
     */
    private void initTopLayer() {
        mTopOverlay = (ViewGroup) mLayout.findViewById(R.id.topOverlay);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTopOverlay.getLayoutParams();
        params.topMargin = DisplayUtils.getStatusBarHeight(getActivity());
        mTopOverlay.setLayoutParams(params);

        initTimeText();
        initNameContainer();
        initSwitchCameraButn();
        initFullscreenButn();
        initToast();
        updateTopLayerLayoutParams();
    }

    /**
     * Run after every rebuild because the re-inflated name container starts with fresh layout
     * params; it spans from the parent's left edge up to the fullscreen button.
     */
    private void updateTopLayerLayoutParams() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mNameContainer.getLayoutParams();
        params.addRule(RelativeLayout.LEFT_OF, R.id.fullScreen);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mNameContainer.setLayoutParams(params);
    }

    /**
     * The button starts GONE; setupUIParams shows it only for video with more than one camera. On
     * TV it is removed from the overlay right after inflation.
     */
    private void initSwitchCameraButn() {
        mInflater.inflate(R.layout.tk_switch_camera, mTopOverlay);
        mSwitchCameraButn = mLayout.findViewById(R.id.switchCamera);
        mSwitchCameraButn.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSwitchCameraButn.getLayoutParams();
        params.rightMargin = mTopContainerRightMargin;

        mSwitchCameraButn.setOnClickListener(this);
        mAudioVideoLayer.addClickableView(mSwitchCameraButn);
        if (isTv) {
            mTopOverlay.removeView(mSwitchCameraButn);
        }
    }

    /**
     * The fullscreen button sits left of the camera button; its drawable offers entering full
     * screen in portrait and leaving it in landscape. On TV the lock button is hidden and the
     * fullscreen button removed.
     */
    private void initFullscreenButn() {
        mInflater.inflate(R.layout.tk_fullscreen_layer, mTopOverlay);
        mFullScreenButn = (ImageView) mLayout.findViewById(R.id.fullScreen);
        if (mCallType == VIDEO) {
            mFullScreenButn.setVisibility(View.VISIBLE);
        }
        if (isPortraitPhone()) {
            mFullScreenButn.setBackgroundResource(R.drawable.tk_butn_fullscreen);
        } else {
            mFullScreenButn.setBackgroundResource(R.drawable.tk_butn_exit_fullscreen);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFullScreenButn.getLayoutParams();
        params.rightMargin = mTopContainerRightMargin;
        params.addRule(RelativeLayout.LEFT_OF, R.id.switchCamera);
        mFullScreenButn.setLayoutParams(params);
        mAudioVideoLayer.addClickableView(mFullScreenButn);

        mLockOrientationBtn = (ImageView) mLayout.findViewById(R.id.orientation_lock);
        if (isTv) {
            mLockOrientationBtn.setVisibility(View.GONE);
            mTopOverlay.removeView(mFullScreenButn);
        }
    }

    /**
     * Besides the name views this collects the encrypt, MuteByHim and HoldByHim icons. The hold
     * icon gets an endless alpha animator fading 1 to 0 and back every 800 ms, handed to the layer
     * with the icons in setupUIParams.
     */
    private void initNameContainer() {
        mInflater.inflate(R.layout.tk_name_container, mTopOverlay);
        mNameContainer = mLayout.findViewById(R.id.nameContainer);
        mNameText = (TextView) mLayout.findViewById(R.id.name);
        mSubheadText = (TextView) mLayout.findViewById(R.id.subhead);
        mEncryptIcon = mLayout.findViewById(R.id.iconEncrypt);

        mMuteByHimIcon = mLayout.findViewById(R.id.iconMuteByHim);
        mLlytHoldByHimIcon = mLayout.findViewById(R.id.llyt_hold_by_him);
        mIvHoldByHimIcon = (ImageView) mLayout.findViewById(R.id.iconHoldByHim);

        mObjectAnimator = ObjectAnimator.ofFloat(mIvHoldByHimIcon, "alpha", 1f, 0f);
        mObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mObjectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mObjectAnimator.setDuration(800L);

        mTopOverlay.setFocusable(false);
    }

    /**
     * The tip bar starts hidden and is shown by setTipText. Its button handles clicks in onClick
     * and focus in onFocusChange, and is registered with the layer as clickable.
     */
    private void initToast() {
        mInflater.inflate(R.layout.tk_toast, mTopOverlay);
        mToastViewContainer = (ViewGroup) mTopOverlay.findViewById(R.id.toast_window);
        mToastViewContainer.setVisibility(View.GONE);

        mToastView = (TextView) mTopOverlay.findViewById(R.id.textView);
        mToastBtn = (TextView) mTopOverlay.findViewById(R.id.toast_btn);
        mToastBtn.setOnClickListener(this);
        mToastBtn.setOnFocusChangeListener(this);

        mAudioVideoLayer.addClickableView(mToastBtn);
    }

    /**
     * A click on the timer opens the statistics overlay through onClick; with developer mode on, a
     * long press starts AudioDump and shows a toast.
     */
    private void initTimeText() {
        mTimeContainer = (ViewGroup) mLayout.findViewById(R.id.time_container);
        mTimeText = (TextView) mLayout.findViewById(R.id.call_timer);
        mMenuSignal = (ImageView) mLayout.findViewById(R.id.signal);
        if (SettingsManager.getInstance().getDevelopEnable()) {
            mTimeContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AudioDump.getInstance().start();
                    ToastUtil.toast(mActivity, "开始录音！");
                    return true;
                }
            });
        }
        mTimeContainer.setOnClickListener(this);
    }

    /**
     * MenuManager is created once and reused, so each rebuild only re-inflates it with the current
     * meeting, video, orientation, SDK, TV and pattern settings. The layer's touch listener makes
     * taps on the menu background close a DTMF sheet or hide the menu.
     */
    private void initMenuOverlay() {
        mBottomLayer = (ViewGroup) mLayout.findViewById(R.id.bottom_layer);
        mMenuLayer = (ViewGroup) mLayout.findViewById(R.id.overlayMenu);
        mMenuLayer.setOnTouchListener(mMenuLayerTouchLsnr);

        if (mMenuManager == null) {
            mMenuManager = MenuManager.create();
        }
        int conferencePattern = 0;
        CallSession session = mCallManager.getCacheSession();
        if (session != null && session.getMeetingInfo() != null) {
            conferencePattern = session.getMeetingInfo().conferencePattern;
        }
        mMenuManager.setMeeting(mCallManager.isMeeting())
                .setVideo(mCallType == VIDEO)
                .setPortrait(isPortraitPhone())
                .setSdk(SettingsManager.getInstance().getSdkEnable())
                .setTv(isTv)
                .setConferencePattern(conferencePattern)
                .setOnClickListener(this)
                .setOnFocusChangeListener(this)
                .inflateMenu(mMenuLayer, getActivity())
                .updateMenu();

        updateHandup();
        mMenuContainer = mLayout.findViewById(R.id.talking_menu);
        // Focus on hangup is requested 100 ms later through a runnable on the button's own queue
        // rather than right after inflation.
        mMenuManager.hangup.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMenuManager.hangup.requestFocus();
            }
        }, 100);
    }

    /**
     * Toggles focusability of each visible menu button and the tip button. It is called with false
     * while a sheet or overlay is open and with true when it closes, at which point the last
     * clicked control takes focus again.
     */
    private void setMenuFocus(boolean focus) {
        if (null != mToastBtn && mToastBtn.getVisibility() == View.VISIBLE)
            mToastBtn.setFocusable(focus);
        if (null != mMenuManager.mute && mMenuManager.mute.getVisibility() == View.VISIBLE) {
            mMenuManager.mute.setFocusable(focus);
        }
        if (null != mMenuManager.stopMyVideo && mMenuManager.stopMyVideo.getVisibility() == View.VISIBLE) {
            mMenuManager.stopMyVideo.setFocusable(focus);
        }
        if (null != mMenuManager.switchSpeaker && mMenuManager.switchSpeaker.getVisibility() == View.VISIBLE) {
            mMenuManager.switchSpeaker.setFocusable(focus);
        }
        if (null != mMenuManager.dtmf && mMenuManager.dtmf.getVisibility() == View.VISIBLE) {
            mMenuManager.dtmf.setFocusable(focus);
        }
        if (null != mMenuManager.more && mMenuManager.more.getVisibility() == View.VISIBLE) {
            mMenuManager.more.setFocusable(focus);
        }
        if (null != mMenuManager.hangup && mMenuManager.hangup.getVisibility() == View.VISIBLE) {
            mMenuManager.hangup.setFocusable(focus);
        }
        if (null != mMenuManager.handsup && mMenuManager.handsup.getVisibility() == View.VISIBLE) {
            mMenuManager.handsup.setFocusable(focus);
        }
        if (null != mMenuManager.hideSmallVideo && mMenuManager.hideSmallVideo.getVisibility() == View.VISIBLE) {
            mMenuManager.hideSmallVideo.setFocusable(focus);
        }
        if (null != mMenuManager.signal && mMenuManager.signal.getVisibility() == View.VISIBLE) {
            mMenuManager.signal.setFocusable(focus);
        }
        if (focus && mCurrentFocusView != null) {
            mCurrentFocusView.requestFocus();
        }
    }

    /**
     * Taps on the layer reach onClick. The page indicator and small-video listeners are attached
     * here, before the top overlay and the menu are built.
     */
    private void initAudioVideoLayer() {
        mAudioVideoLayer = (AudioVideoLayer) mLayout.findViewById(R.id.audioVideoLayer);
        mAudioVideoLayer.setOnClickListener(this);
        mIndicatorContainer = (ViewGroup) mLayout.findViewById(R.id.video_indicator_container);
        mChangeScreenBtn = (TextView) mLayout.findViewById(R.id.change_screen);
        mVideoIndicatorGroup = (RadioGroup) mLayout.findViewById(R.id.video_indicator_group);
        mChangeScreenBtn.setOnClickListener(this);
        mAudioVideoLayer.initVideoPageIndicator(mVidePageIndicatorCreator);
        mAudioVideoLayer.setOnSmallVideoMinimizeLsnr(mOnSmallVideoHiddenListner);
    }

    /**
     * Hides the lock button 5 s after the last tap while the screen is locked; video only, and
     * each call restarts the delay.
     */
    private void scheduleLockScreenAutoHide() {
        DebugLog.i(TAG, "scheduleMenuAutoHide");
        if (mCallType == VIDEO) {
            mHandler.removeMessages(MSG_HIDE_LOCK);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_LOCK, MENU_HIDE_DELAY);
        }
    }

    private void cancelLockScreenAutoHide() {
        DebugLog.i(TAG, "cancelMenuAutoHide");
        if (mCallType == VIDEO) {
            mHandler.removeMessages(MSG_HIDE_LOCK);
        }
    }


    /**
     * Restarts the 5 s hide countdown for the video menu. On TV and in on-hook mode the menu stays
     * up, and audio calls have no auto-hide.
     */
    private void scheduleMenuAutoHide() {
        if (JavaInterface.isTv()) {
            return;
        }
        if (mIsHook) {
            return;
        }
        DebugLog.i(TAG, "scheduleMenuAutoHide");
        if (mCallType == VIDEO) {
            mHandler.removeMessages(MSG_HIDE_MENU);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_MENU, MENU_HIDE_DELAY);
        }
    }

    private void cancelMenuAutoHide() {
        DebugLog.i(TAG, "cancelMenuAutoHide");
        if (mCallType == VIDEO) {
            mHandler.removeMessages(MSG_HIDE_MENU);
        }
    }

    /**
     * Set by refreshSignal for levels below 2; decides whether the unstable-network tip is
     * requested.
     */
    private boolean mNetworkUnstable;

    /**
     * Not rescheduled after hangup; otherwise handleMessage calls refreshSignal and this again
     * every 3 s.
     */
    private void scheduleRefreshSignal() {
        if (mHangupClicked) {
            return;
        }
        mHandler.removeMessages(MSG_REFRESH_SIGNAL);
        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_SIGNAL, REFRESH_SIGNAL_DURATION);
    }

    private void cancelRefreshSignal() {
        mHandler.removeMessages(MSG_REFRESH_SIGNAL);
    }

    /**
     * Levels 1 to 4 select increasing icons; any other value, such as 0 or 5, keeps the no-signal
     * icon. Levels below 2 mark the network unstable: level 1 requests the tip, level 3 clears it.
     * setTipText still applies its own rules on top.
     */
    private void refreshSignal() {
        if (mHangupClicked || !isAdded()) {
            return;
        }
        int signalIconResId = R.drawable.tk_status_no_signal;
        int signalLevel = mCallManager.getCachedSignalLevel();
        switch (signalLevel) {
            case 1:
                signalIconResId = R.drawable.tk_status_1;
                break;
            case 2:
                signalIconResId = R.drawable.tk_status_2;
                break;
            case 3:
                signalIconResId = R.drawable.tk_status_3;
                break;
            case 4:
                signalIconResId = R.drawable.tk_status_full;
                break;

            default:
                break;
        }
        mMenuSignal.setImageResource(signalIconResId);

        if (signalLevel < 2) {
            mNetworkUnstable = true;
        } else {
            mNetworkUnstable = false;
        }
        setTipText(mNetworkUnstable ? getString(R.string.tk_network_unstable) : "");
    }

    /**
     * First tick after 1 s; each tick then re-posts itself from handleMessage.
     */
    private void startCallDurationCounter() {
        DebugLog.i(TAG, "startCallDurationCount");
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_CALL_DURATION, 1000);
    }

    private void cancelCallDurationCount() {
        DebugLog.i(TAG, "cancelCallDurationCount");
        mHandler.removeMessages(MSG_UPDATE_CALL_DURATION);
    }

    /**
     * Runs each message on the handler's thread and returns true for every code, so no message
     * falls through to other handling.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_CALL_DURATION: {
                // Elapsed seconds since the session was established, with 0 as the start time when
                // there is no session. Example: established 125 000 ms ago gives 125 s and the
                // text 00:02:05.
                CallSession session = mCallManager.updateSession();
                long establishTime = session == null ? 0L : session.establishTimeMills;
                mTimeText.setText(toDurationString((int) ((System.currentTimeMillis() - establishTime) / 1000)));
                mHandler.sendEmptyMessageDelayed(MSG_UPDATE_CALL_DURATION, 1000);
            }
            break;
            case MSG_HIDE_MENU:
                hideOverlayMenu();
                break;
            case MSG_REFRESH_SIGNAL:
                refreshSignal();
                scheduleRefreshSignal();
                break;
            case MSG_MUTE_BY_HIM:
                boolean isMuteByHim = mCallManager.isMuteByHim();
                mAudioVideoLayer.onMuteByHim(isMuteByHim);
                break;
            case MSG_HOLD_BY_HIM:
                boolean isHeldByHim = mCallManager.isHoldByHim();
                mAudioVideoLayer.onHoldByHim(isHeldByHim);
                break;
            case MSG_HAND_UP_CHANGE:
                updateHandup();
                break;
            case MSG_HIDE_LOCK:
                hideScreenLockButn();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Routes taps by view id. Most menu buttons restart the auto-hide, close every sheet except
     * their own and remember the view for focus return. Unknown ids only restart the auto-hide.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.audioVideoLayer) {
            dismissAllPopWindow();
            onClickAudioVideoLayer();
        } else if (id == R.id.time_container || id == R.id.btn_statistic) {
            resetMenuAutoHide(v);
            onClickSignal();
            mCurrentFocusView = v;
        } else if (id == R.id.mute) {
            resetMenuAutoHide(v);
            onClickMute();
            mCurrentFocusView = v;
        } else if (id == R.id.mute_video) {
            resetMenuAutoHide(v);
            onClickStopVideo();
            mCurrentFocusView = v;
        } else if (id == R.id.switchSpeaker) {
            resetMenuAutoHide(v);
            onClickSwitchSpeaker();
            mCurrentFocusView = v;
        } else if (id == R.id.dtmf) {
            resetMenuAutoHide(v);
            onClickDtmf();
            mCurrentFocusView = v;
        } else if (id == R.id.hangup) {
            resetMenuAutoHide(v);
            // A presenter or creator in a meeting gets the close-or-leave sheet; everyone else
            // hangs up directly.
            if (mCallManager.isMeeting() && (mCallManager.isPresenter() || mCallManager.isMeetCreator())) {
                createCloseMeetMenu();
            } else {
                onClickHangup();
            }
            mCurrentFocusView = v;
        } else if (id == R.id.switchCamera) {
            onClickSwitchCamera();
        } else if (id == R.id.more) {
            resetMenuAutoHide(v);
            onClickMore(v, mLayout);
            mCurrentFocusView = v;
        } else if (id == R.id.change_screen) {
            onChangeScreen();
        } else if (id == R.id.hideSmallVideo) {
            onClickHideSmallVideo();
            mCurrentFocusView = v;
        } else if (id == R.id.handup) {
            resetMenuAutoHide(v);
            onClickHandup();
            mCurrentFocusView = v;
        } else if (id == R.id.toast_btn) {
            // Tapping the tip button turns the unstable-network tip off and clears the bar; only
            // UiCache restores the flag afterwards.
            mCurrentFocusView = v;
            if (mEnableUnstableNetNotify)
                mEnableUnstableNetNotify = false;
            setTipText("");
        } else if (id == R.id.members) {
            onClickMemberList();
        } else if (id == R.id.invite) {
            onClickInvite();
        } else if (id == R.id.minimize) {
            onClickMinimize();
        } else {
            resetMenuAutoHide(v);
        }
    }

    /**
     * Restarts the auto-hide and dismisses all sheets except the one tied to v's id.
     */
    private void resetMenuAutoHide(View v) {
        scheduleMenuAutoHide();
        dismissAllPopWindowExcept(v.getId());
    }

    /**
     * XOR with true flips the flag; the layer gets the inverse, so a true flag means
     * setSmallVideoMinimize(false).
     */
    private void onClickHideSmallVideo() {
        mIsHideSmallVideo ^= true;
        DebugLog.i(TAG, "onClickHideSmallVideo smallVideoVisible " + mIsHideSmallVideo);
        mAudioVideoLayer.setSmallVideoMinimize(!mIsHideSmallVideo);
    }

    /**
     * The event is posted even when the tap is dropped. After a switch request further taps are
     * ignored until onCameraStateChanged re-enables them.
     */
    private synchronized void onClickSwitchCamera() {
        TalkManager.getInstance().postTalkEvent(ExternalInterface.EVENT_SWITCH_CAMERA, null);
        if (!mSwitchCameraClickAble) {
            return;
        }
        DebugLog.i(TAG, "onClickSwitchCamera");
        mCallManager.switchCamera();
        mSwitchCameraClickAble = false;
    }

    /**
     * Close-meeting sheet, built on first use and reused.
     */
    private ActionSheet mCloseMeetMenu;

    /**
     * Option 0 calls finishConference with the current session id and logs a negative result code;
     * option 1 runs the normal hangup. Dismissing restarts the auto-hide and returns menu focus;
     * showing takes focus away from the menu.
     */
    private void createCloseMeetMenu() {
        DebugLog.i(TAG, "createCloseMeetMenu");
        cancelMenuAutoHide();
        if (mCloseMeetMenu == null) {
            mCloseMeetMenu = ActionSheet.createBuilder(getActivity())
                    .setCancelButtonTitle(R.string.tk_cancel)
                    .setAnimationEnable(false)
                    .setMsgText(getString(R.string.tk_submenu_msg))
                    .setOtherButtonTitles(
                            getString(R.string.tk_submenu_close_meet),
                            getString(R.string.tk_submenu_leave_meet))
                    .setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet,
                                              boolean isCancel) {
                            scheduleMenuAutoHide();
                            setMenuFocus(true);
                        }

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet,
                                                       int index) {
                            if (index == 0) {
                                CallSession cs = mCallManager.updateSession();
                                if (cs == null) {
                                    DebugLog.e(TAG, "finishConference Error : updateSession is null!");
                                    return;
                                }
                                int code = mConfManager.finishConference(cs.getId());
                                if (code < 0) {
                                    println("finishConference error : " + code);
                                }
                            } else if (index == 1) {
                                onClickHangup();
                            }
                        }
                    }).create();
            mCloseMeetMenu.setNavigationTransparent(true);
        }
        mCloseMeetMenu.show(getFragmentManager());
        setMenuFocus(false);

    }

    /**
     * mHangupClicked stops the signal refresh loop; the host is told through onTalkingHangup.
     */
    private void onClickHangup() {
        DebugLog.i(TAG, "onClickHangup");
        mHangupClicked = true;
        if (mLsnr != null) {
            mLsnr.onTalkingHangup();
        }
        TalkManager.getInstance().postTalkEvent(ExternalInterface.EVENT_HANP_UP, null);
    }

    /**
     * Toggles the DTMF sheet with the button's selection. Opening is refused while the menu hide
     * animation runs.
     */
    private void onClickDtmf() {
        DebugLog.i(TAG, "onClickDtmf");
        TalkManager.getInstance().postTalkEvent(ExternalInterface.EVENT_SHOW_DTMF, null);
        if (mMenuManager.dtmf.isSelected()) {
            mMenuManager.dtmf.setSelected(false);
            dismissDtmfWindow();
        } else {
            if (mHideAnim != null && mHideAnim.isRunning()) {
                DebugLog.e(TAG, "menu hiding, skip show dtmf window");
                return;
            }
            mMenuManager.dtmf.setSelected(true);
            createDtmfWindow();
        }
    }

    /**
     * In a meeting the meeting invite sheet opens and the cached upgrade sheet reference is
     * dropped. For a plain call, unless SDK mode is on, an upgrade to a conference with no members
     * is requested before the upgrade sheet appears; onCallUpdateToConference later replaces that
     * sheet with the meeting one.
     */
    private void onClickInvite() {
        DebugLog.i(TAG, "onClickInvite");
        dismissAllPopWindow();
        cancelMenuAutoHide();
        if (mCallManager.isMeeting()) {
            mUpdateTalkSheet = null;
            DebugLog.i(TAG, "createInviteMenu");
            createInviteMenu();
        } else {
            mMeetInviteSheet = null;
            DebugLog.i(TAG, "createUpdateTalkMenu");
            if (!SettingsManager.getInstance().getSdkEnable()) {
                mCallManager.upgradeTalkToConference(new ArrayList<String>(), mCallType == VIDEO);
            }
            createUpdateTalkMenu();
        }
    }

    /**
     * The new choice is the inverse of the button's current selection and is kept in
     * mUserSpeakerOn for headsetChanged.
     */
    private void onClickSwitchSpeaker() {
        DebugLog.i(TAG, "onClickSwitchSpeaker");
        mUserSpeakerOn = !mMenuManager.switchSpeaker.isSelected();
        setSpeakerOn(mUserSpeakerOn);
    }

    /**
     * Refused during the hide animation; otherwise the more sheet is created if needed and shown
     * anchored to the tapped button, with the auto-hide paused until onMoreMenuDialogDismiss.
     */
    private void onClickMore(View anchor, ViewGroup parent) {
        if (mHideAnim != null && mHideAnim.isRunning()) {
            DebugLog.e(TAG, "menu hiding, skip show menu window");
            return;
        }
        DebugLog.i(TAG, "createCloseMeetMenu");
        createMoreMenuWindow(false);
        cancelMenuAutoHide();
        mMoreMenuSheet.show(getFragmentManager(), anchor);
        setMenuFocus(false);
    }

    /**
     * While the member list covers the screen the proximity lock is released and the auto-hide
     * paused; on removal both come back and, in a meeting, the menu is updated.
     */
    private void onClickMemberList() {
        DebugLog.i(TAG, "onClickMemberList");
        MeetingMemberListFragment.show(getChildFragmentManager(), new OverlayerListener() {
            @Override
            public void onCover() {
                if (mProximityLock != null) {
                    mShouldRevertProximityLock = true;
                    releaseProximityWakelock();
                }
                cancelMenuAutoHide();
            }

            @Override
            public void onRemove() {
                if (mShouldRevertProximityLock) {
                    acquireProximityWakelock();
                }
                scheduleMenuAutoHide();
                if (mCallManager.isMeeting() && mMenuManager != null) {
                    mMenuManager.updateMenu();
                }
            }
        });
    }

    private void onClickFeedback() {
    }

    /**
     * Shows the layer control screen in the child fragment manager.
     */
    private void onClickLayerCtrl() {
        LayerControllMainFragment.show(getChildFragmentManager());
    }

    /**
     * Acts on the tag updateHandup last set. NORMAL requests to speak and HANDUP cancels the
     * request; MUTE and UNMUTE call disableMemberSpeak with false and true and store the opposite
     * state in mNextHandupTag. The tag itself is rewritten only by updateHandup.
     */
    private void onClickHandup() {
        DebugLog.i(TAG, "onClickHandup");
        // updateHandup sets a tag in meetings. With no tag, only a speak request is sent.
        if (mMenuManager.handsup.getTag() == null) {
            mCallManager.requestSpeak();
            mAudioVideoLayer.updateIcons();
            return;
        }
        mMenuManager.handsup.requestFocus();
        switch ((Integer) mMenuManager.handsup.getTag()) {
            case MEETING_SPEAK_STATUS_NORMAL:
                TalkManager.getInstance().postTalkEvent(ExternalInterface.EVENT_HAND_UP, null);
                mCallManager.requestSpeak();
                toast(getResources().getString(R.string.tk_meeting_request_speak));
                DebugLog.i(TAG, "onClickHandup-requestSpeak");
                break;
            case MEETING_SPEAK_STATUS_HANDUP:
                TalkManager.getInstance().postTalkEvent(ExternalInterface.EVENT_CANCEL_HAND_UP, null);
                mCallManager.cancelRequestSpeak();
                toast(getResources().getString(R.string.tk_meeting_cancel_speak));
                DebugLog.i(TAG, "onClickHandup-cancelRequestSpeak");
                break;
            case MEETING_SPEAK_STATUS_MUTE:
                TalkManager.getInstance().postTalkEvent(ExternalInterface.EVENT_AUDIO_MUTE, null);
                mCallManager.disableMemberSpeak(false);
                mNextHandupTag = MEETING_SPEAK_STATUS_UNMUTE;
                DebugLog.i(TAG, "onClickHandup-disableMemberSpeak");
                break;
            case MEETING_SPEAK_STATUS_UNMUTE:
                TalkManager.getInstance().postTalkEvent(ExternalInterface.EVENT_AUDIO_UNMUTE, null);
                mCallManager.disableMemberSpeak(true);
                mNextHandupTag = MEETING_SPEAK_STATUS_MUTE;
                DebugLog.i(TAG, "onClickHandup-disableMemberSpeak");
                break;
            default:
                TalkManager.getInstance().postTalkEvent(ExternalInterface.EVENT_HAND_UP, null);
                mCallManager.requestSpeak();
                DebugLog.i(TAG, "onClickHandup-onClickHandup other");
                break;
        }
        mAudioVideoLayer.updateIcons();
    }

    /**
     * Target of the last mute toggle from onClickHandup; -1 means none. onConferenceUserUpdate
     * reads it to hold back the server-unmute toast.
     */
    private int mNextHandupTag = -1;

    /**
     * Asks the layer to switch which remote screen is shown.
     */
    private void onChangeScreen() {
        DebugLog.i(TAG, "onChangeScreen");
        mAudioVideoLayer.changeRemoteScreen();
    }

    /**
     * Audio service from onCreate, used for speaker, SCO and headset queries.
     */
    private AudioManager mAudioManager;

    /**
     * Routes audio. AudioFraming.rest() is called before the change and work() after a 200 ms
     * sleep. Speaker on stops any SCO link and selects hands-free mode; speaker off picks between
     * Bluetooth and wired output and then selects handset mode. Noise blocking follows its setting
     * only with the speaker on.
     */
    private void setSpeakerOn(boolean on) {
        DebugLog.i(TAG, "setSpeakerOn " + on + "," + "HeadsetPlugged " + mHeadsetPlugged + "," + "BluetoothHeadsetPlugged " +
                mBluetoothHeadsetPlugged);
        if (null != mMenuManager.switchSpeaker) {
            mMenuManager.switchSpeaker.setSelected(on);
        }
        AudioFraming.getInstance().rest();
        // The audio mode is set to AUDIO_MODE_NONE first, then to AUDIO_MODE_HANDSFREE in the
        // speaker branch or AUDIO_MODE_HANDSET in the earpiece and headset branch below.
        CallManager.getInstance().setAudioMode(CallManager.AUDIO_MODE_NONE);
        mAudioManager.setSpeakerphoneOn(on);

        if (on) {
            if (mAudioManager.isBluetoothScoOn()) {
                DebugLog.i(TAG, "stopBluetoothSco");
                mAudioManager.stopBluetoothSco();
                mAudioManager.setBluetoothScoOn(false);
            }

            mCallManager.setAudioMode(CallManager.AUDIO_MODE_HANDSFREE);
            TalkManager.getInstance().postTalkEvent(ExternalInterface.EVENT_SPEAKER_ON, null);
        } else {
            // With both kinds plugged the one with the larger plugged tick wins: a newer Bluetooth
            // headset starts SCO when it is available off-call and not already on, while a newer
            // wired headset stops SCO.
            if (mBluetoothHeadsetPlugged && mHeadsetPlugged) {
                // the most recently plugged headset wins
                if (BluetoothNotifier.getInstance().getPluggedTick() > HeadsetNotifier.getInstance().getPluggedTick()) {
                    if (mBluetoothHeadsetPlugged && mAudioManager.isBluetoothScoAvailableOffCall()
                            && !mAudioManager.isBluetoothScoOn()) {
                        DebugLog.i(TAG, "startBluetoothSco");
                        registerBloothReceiver();
                        mAudioManager.startBluetoothSco();
                    }
                } else {
                    DebugLog.i(TAG, "stopBluetoothSco");
                    mAudioManager.stopBluetoothSco();
                    mAudioManager.setBluetoothScoOn(false);
                    mAudioManager.setSpeakerphoneOn(false);
                }
            } else if (mBluetoothHeadsetPlugged) {
                if (mBluetoothHeadsetPlugged && mAudioManager.isBluetoothScoAvailableOffCall()
                        && !mAudioManager.isBluetoothScoOn()) {
                    DebugLog.i(TAG, "startBluetoothSco");
                    registerBloothReceiver();
                    mAudioManager.startBluetoothSco();
                }
            } else if (mHeadsetPlugged) {
                DebugLog.i(TAG, "stopBluetoothSco");
                mAudioManager.stopBluetoothSco();
                mAudioManager.setBluetoothScoOn(false);
            }

            TalkManager.getInstance().postTalkEvent(ExternalInterface.EVENT_SPEAKER_OFF, null);
            mCallManager.setAudioMode(CallManager.AUDIO_MODE_HANDSET);
        }

        if (on) {
            mCallManager.enableNoiseBlock(SettingsManager.getInstance().isNoiceBlockEnable());
        } else {
            mCallManager.enableNoiseBlock(false);
        }

        // The sleep blocks the calling thread, which on the click paths is the main thread, for
        // 200 ms before framing resumes.
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        AudioFraming.getInstance().work();

    }

    /**
     * Listens for SCO state changes until mBloothReceiver sees a connection; registration errors
     * are logged.
     */
    private void registerBloothReceiver() {
        try {
            getActivity().registerReceiver(mBloothReceiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED));
        } catch (Exception e) {
            DebugLog.e(TAG, "registerReceiver mBloothReceiver error");
            e.printStackTrace();
        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * caught and logged here.
     */
    private void unRegisterBloothReceiver() {
        DebugLog.i(TAG, "stop bluetooth recording");
        try {
            getActivity().unregisterReceiver(mBloothReceiver);
        } catch (Exception e) {
            DebugLog.e(TAG, "unregisterReceiver mBloothReceiver error");
            e.printStackTrace();
        }
    }

    /**
     * Applies a call type. Audio locks portrait unless auto-rotation is allowed, shows the speaker
     * toggle, hides the video-stop button, registers the proximity sensor when configured and
     * restores brightness; video does the opposite and overrides brightness. With isRestore false
     * the speaker is re-derived from headset state; both paths close sheets and refresh the
     * hand-up button.
     */
    private void switchAudioVideo(int callType, boolean isRestore) {
        DebugLog.i(TAG, "switchAudioVideo " + callType);
        mCallType = callType;
        if (mCallType == AUDIO && !mCfg.IS_ALLOW_AUDIO_AUTO_SCREEN_ORIENTATION) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mAudioVideoLayer.setCallType(mCallType);
        if (mCallType == AUDIO) {
            if (null != mMenuManager.switchSpeaker) {
                mMenuManager.containerSwitchSpeaker.setVisibility(View.VISIBLE);
            }
            if (null != mMenuManager.stopMyVideo) {
                mMenuManager.containerStopMyVideo.setVisibility(View.GONE);
            }

            if (mCfg.IS_ENABLE_AUDIO_PROXIMITY_SPEAKER_OFF) {
                mSensorManager.registerListener(mProximityListener, mSensor,
                        SensorManager.SENSOR_DELAY_UI);
            }
            restoreBrightnessMode();
        } else {
            if (null != mMenuManager.switchSpeaker) {
                mMenuManager.containerSwitchSpeaker.setVisibility(View.GONE);
            }
            if (null != mMenuManager.stopMyVideo) {
                mMenuManager.containerStopMyVideo.setVisibility(View.VISIBLE);
            }
            overrideBrightnessMode();
        }

        if (!isRestore)
            headsetChanged();
        dismissAllPopWindow();
        updateHandup();
    }

    /**
     * Camera callbacks from CallManager, registered in onCreate and removed in onDestroy.
     */
    private CallManager.CameraStateListener mCameraStateListener = new CallManager.CameraStateListener() {

        // Updates the camera orientation and clears the switch-camera guard on the UI thread; does
        // nothing before onCreate has set mContext.
        @Override
        public void onCameraStateChanged(boolean use) {
            DebugLog.i(TAG, "CameraState Change : " + use);
            if (mContext == null) {
                return;
            }
            CallManager.getInstance().updateCameraOrientation();
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSwitchCameraClickAble = true;
                }
            });
        }

        // Re-enables the stop-video button and sets its checked state from mIsStopMyVideo.
        @Override
        public void onCompleteLocalVideoEnable(final boolean enable) {
            DebugLog.i(TAG, "onCompleteLocalVideoEnable " + enable);
            if (mMenuManager.stopMyVideo != null) {
                mMenuStopMyVideoClickAble = true;
                mMenuManager.stopMyVideo.setChecked(mIsStopMyVideo);
            }
        }
    };

    /**
     * The guard stays down until onCompleteLocalVideoEnable. The button's checked state is read as
     * the new stop state, pushed to the layer and CallManager, and the camera switch button is
     * disabled while local video is stopped.
     */
    private synchronized void onClickStopVideo() {
        DebugLog.i(TAG, "onClickStopVideo");
        if (!mMenuStopMyVideoClickAble) {
            return;
        }
        mMenuStopMyVideoClickAble = false;
        mIsStopMyVideo = mMenuManager.stopMyVideo.isChecked();
        DebugLog.i(TAG, "onClickStopVideo stopMyVideo " + mIsStopMyVideo);
        mMenuManager.stopMyVideo.setChecked(mIsStopMyVideo);
        mMenuManager.stopMyVideo.requestFocus();
        mAudioVideoLayer.setStopMyVideo(mIsStopMyVideo);
        CallManager.getInstance().setLocalVideoEnabled(!mIsStopMyVideo);
        if (mIsStopMyVideo) {
            TalkManager.getInstance().postTalkEvent(ExternalInterface.EVENT_VIDEO_MUTE, null);

            mSwitchCameraButn.setEnabled(false);
        } else {
            TalkManager.getInstance().postTalkEvent(ExternalInterface.EVENT_VIDEO_UNMUTE, null);

            mSwitchCameraButn.setEnabled(true);
        }
    }

    /**
     * Flips the button selection and applies the new state to the layer and CallManager, posting a
     * matching event to TalkManager.
     */
    private void onClickMute() {
        boolean isMute = !mMenuManager.mute.isSelected();
        DebugLog.i(TAG, "onClickMute isMute " + isMute);
        mMenuManager.mute.setSelected(isMute);
        mMenuManager.mute.requestFocus();
        mAudioVideoLayer.setMute(isMute);
        if (isMute) {
            TalkManager.getInstance().postTalkEvent(ExternalInterface.EVENT_AUDIO_MUTE, null);
            mCallManager.mute();
        } else {
            TalkManager.getInstance().postTalkEvent(3, null);
            mCallManager.unMute();
        }
    }

    /**
     * Shows the statistics overlay; while it covers the screen the proximity lock is released and
     * the auto-hide paused, both restored on removal. Menu focus is turned off as it opens.
     */
    private void onClickSignal() {
        DebugLog.i(TAG, "onClickSignal");
        TalkingStatisticsGroupFragment.show(getChildFragmentManager(), new OverlayerListener() {
            @Override
            public void onCover() {
                setMenuFocus(true);
                if (mProximityLock != null) {
                    mShouldRevertProximityLock = true;
                    releaseProximityWakelock();
                }
                cancelMenuAutoHide();
            }

            @Override
            public void onRemove() {
                if (mShouldRevertProximityLock) {
                    acquireProximityWakelock();
                }
                scheduleMenuAutoHide();
                setMenuFocus(true);
            }
        });

        TalkManager.getInstance().postTalkEvent(ExternalInterface.EVENT_SHOW_STATISTIC, null);
        setMenuFocus(false);

    }

    /**
     * With the screen locked a tap only shows the lock button and restarts its hide timer.
     * Otherwise it restarts the menu auto-hide and, unless an animation is running, toggles the
     * menu together with full-screen mode.
     */
    private void onClickAudioVideoLayer() {
        DebugLog.i(TAG, "onClickAudioVideoLayer");
        if (mOrientationFuction.getIsLock()) {
            showScreenLockButn();
            scheduleLockScreenAutoHide();
        } else {
            scheduleMenuAutoHide();
            if ((mHideAnim != null && mHideAnim.isRunning())
                    || (mShowAnim != null && mShowAnim.isRunning())) {
                return;
            }

            if (mMenuLayer != null && mMenuLayer.getVisibility() == View.VISIBLE) {
                hideOverlayMenu();
                setFullScreen(true);

            } else {
                showMenuLayer();
                setFullScreen(false);

            }
        }
    }

    /**
     * From API level M the overlay permission is needed; without it a permission sheet opens. With
     * it, UI state is cached, the activity finished, a minimize event posted and TalkingService
     * started. mIsPreMinimize is set before finish so onPause sees it.
     */
    public void onClickMinimize() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getActivity())) {
            DebugLog.i(TAG, "createPermissionWindow");
            createPermissionWindow();
        } else {
            DebugLog.i(TAG, "onClickMinimize");
            mIsPreMinimize = true;
            saveInstanceStateToCache();
            getActivity().finish();
            TalkManager.getInstance().postTalkEvent(ExternalInterface.EVENT_MINIMIZE, null);
            TalkingService.start(getActivity().getApplicationContext());
        }
    }

    /**
     * Kept so taps and menu actions can check whether a show or hide animation is still running.
     */
    private ValueAnimator mHideAnim;
    private ValueAnimator mShowAnim;
    /**
     * Invite screen callbacks. Success, error and cancel re-acquire the proximity lock when an
     * invite released it and restart the auto-hide; error also shows a toast.
     */
    private OnInviteListener mOnInviteListener = new OnInviteListener() {

        @Override
        public void onRemove() {

        }

        @Override
        public void onInviteSuccess() {
            if (mShouldRevertProximityLock) {
                acquireProximityWakelock();
            }
            scheduleMenuAutoHide();
        }

        @Override
        public void onInviteError() {
            if (mShouldRevertProximityLock) {
                acquireProximityWakelock();
            }
            scheduleMenuAutoHide();
            ToastUtil.toast(getContext(), R.string.tk_meeting_invite_failed);
        }

        @Override
        public void onInviteCancel() {
            if (mShouldRevertProximityLock) {
                acquireProximityWakelock();
            }
            scheduleMenuAutoHide();
        }

        // Returns false without a session. Meetings invite directly. For a plain call, SDK mode
        // upgrades to a conference with these members; otherwise they are invited to the current
        // session, whose upgrade onClickInvite already requested.
        @Override
        public boolean inviteMembers(String[] members) {
            CallSession cs = mCallManager.getCacheSession();
            if (cs == null) {
                return false;
            }
            if (mCallManager.isMeeting()) {
                return YmsConferenceManager.getInstance().inviteMember(cs.getId(), members, false);
            } else {
                if (SettingsManager.getInstance().getSdkEnable()) {
                    ArrayList<String> memberList = new ArrayList<String>();
                    for (String item : members) {
                        memberList.add(item);
                    }
                    return mCallManager.upgradeTalkToConference(memberList, true);
                } else {
                    return YmsConferenceManager.getInstance().inviteMember(cs.getId(), members, false);
                }
            }
        }

        @Override
        public void onCover() {
        }
    };

    /**
     * Fades and slides out the video menu over 200 ms; audio calls and on-hook mode keep it.
     * Example in portrait with a 120 px menu and a 48 px navigation bar: alpha 1 to 0, bottom
     * layer scroll 0 to -120, small-video bottom margin 168 to 48. At the end the menu becomes
     * invisible and the configured top items hide.
     */
    private void hideOverlayMenu() {
        if (mCallType == AUDIO || mIsHook) {
            return;
        }
        final boolean isPortrait = isPortraitPhone();
        int videoMarginFrom = isPortrait ? (mMenuHeight + mNavigateBarHeight) : mMenuHeight;
        int videoMarginTo = isPortrait ? (mNavigateBarHeight) : 0;
        mHideAnim = ObjectAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f),
                PropertyValuesHolder.ofInt("menuMarginBottom", 0, -mMenuHeight),
                PropertyValuesHolder.ofInt("videoMarginBottom", videoMarginFrom, videoMarginTo)

        );
        mHideAnim.setDuration(ANIM_DURATION);
        // The menu ends INVISIBLE, not GONE, and each top item hides only when its orientation
        // flag allows; in landscape the lock button stays while the screen is locked.
        mHideAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mMenuLayer.setVisibility(View.INVISIBLE);
                if (mCallType == VIDEO) {
                    if (isPortraitPhone()) {
                        if (mCfg.IS_ALLOW_VIDEO_PORTRAIT_HIDE_CAMERA) {
                            mSwitchCameraButn.setVisibility(View.INVISIBLE);
                        }

                        if (mCfg.IS_ALLOW_VIDEO_PORTRAIT_HIDE_NAME) {
                            mNameText.setVisibility(View.INVISIBLE);
                            mToastViewContainer.setVisibility(View.INVISIBLE);
                            mEncryptIcon.setVisibility(View.INVISIBLE);
                        }
                        if (mCfg.IS_ALLOW_VIDEO_PORTRAIT_HIDE_TIMER) {
                            mTimeContainer.setVisibility(View.INVISIBLE);
                        }
                        if (mCfg.IS_ALLOW_VIDEO_PORTRAIT_HIDE_TOGGLE_SCREEN) {
                            mFullScreenButn.setVisibility(View.INVISIBLE);
                        }
                        if (mCfg.IS_ALLOW_VIDEO_PORTRAIT_HIDE_SYSTEM) {
                            setFullScreen(true);
                        }
                    } else {
                        if (mCfg.IS_ALLOW_VIDEO_LANDSCAP_HIDE_CAMERA) {
                            mSwitchCameraButn.setVisibility(View.INVISIBLE);
                        }
                        if (mCfg.IS_ALLOW_VIDEO_LANDSCAP_HIDE_NAME) {
                            mNameText.setVisibility(View.INVISIBLE);
                            mNameContainer.setVisibility(View.INVISIBLE);
                            mEncryptIcon.setVisibility(View.INVISIBLE);
                        }
                        if (mCfg.IS_ALLOW_VIDEO_LANDSCAP_HIDE_TIMER) {
                            mTimeContainer.setVisibility(View.INVISIBLE);
                        }
                        if (mCfg.IS_ALLOW_VIDEO_LANDSCAP_HIDE_TOGGLE_SCREEN) {
                            mFullScreenButn.setVisibility(View.INVISIBLE);
                        }
                        if (mCfg.IS_ALLOW_VIDEO_LANDSCAP_HIDE_LOCK_SCREEN
                                && !mOrientationFuction.getIsLock()) {
                            mLockOrientationBtn.setVisibility(View.INVISIBLE);
                        }

                        if (mCfg.IS_ALLOW_VIDEO_LANDSCAP_HIDE_SYSTEM) {
                            setFullScreen(true);
                        }
                    }
                }
            }
        });
        // mAnimUpdateLsnr applies each frame; the pending hide message is cancelled because the
        // menu is already hiding.
        mHideAnim.addUpdateListener(mAnimUpdateLsnr);
        mHideAnim.start();
        if ((isPortrait && mCfg.IS_ALLOW_VIDEO_PORTRAIT_HIDE_SYSTEM)
                || isPortrait && mCfg.IS_ALLOW_VIDEO_LANDSCAP_HIDE_CAMERA) {
            setFullScreen(true);
        }
        mMenuSignal.setSelected(false);
        cancelMenuAutoHide();
    }

    /**
     * Runs from MSG_HIDE_LOCK after the lock auto-hide delay.
     */
    private void hideScreenLockButn() {
        if (mLockOrientationBtn != null) {
            mLockOrientationBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the lock button at full opacity, except on TV.
     */
    private void showScreenLockButn() {
        if (mLockOrientationBtn != null && !isTv) {
            mLockOrientationBtn.setVisibility(View.VISIBLE);
            mLockOrientationBtn.setAlpha(1.0f);
        }
    }

    /**
     * Shared by both animations; reads values by the holder names alpha, menuMarginBottom and
     * videoMarginBottom, so renaming a holder needs the same change here. Top items fade with the
     * menu only where their orientation flag lets them hide. scrollTo with a negative y moves the
     * bottom layer's content down, out of view.
     */
    private ValueAnimator.AnimatorUpdateListener mAnimUpdateLsnr = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float alpha = (Float) animation.getAnimatedValue("alpha");
            mMenuLayer.setAlpha(alpha);
            if (mCallType == VIDEO) {
                if ((mCfg.IS_ALLOW_VIDEO_LANDSCAP_HIDE_NAME && !isPortraitPhone())
                        || (isPortraitPhone() && mCfg.IS_ALLOW_VIDEO_PORTRAIT_HIDE_NAME)) {
                    mNameText.setAlpha(alpha);
                    mSubheadText.setAlpha(alpha);
                    mEncryptIcon.setAlpha(alpha);
                    mToastViewContainer.setAlpha(alpha);
                }
                if ((mCfg.IS_ALLOW_VIDEO_LANDSCAP_HIDE_CAMERA && !isPortraitPhone())
                        || (isPortraitPhone() && mCfg.IS_ALLOW_VIDEO_PORTRAIT_HIDE_CAMERA)) {
                    mSwitchCameraButn.setAlpha(alpha);
                }

                if ((mCfg.IS_ALLOW_VIDEO_LANDSCAP_HIDE_TOGGLE_SCREEN && !isPortraitPhone())
                        || (isPortraitPhone() && mCfg.IS_ALLOW_VIDEO_PORTRAIT_HIDE_TOGGLE_SCREEN)) {
                    mFullScreenButn.setAlpha(alpha);
                }
                if (mCfg.IS_ALLOW_VIDEO_LANDSCAP_HIDE_LOCK_SCREEN
                        && !mOrientationFuction.getIsLock()) {
                    mLockOrientationBtn.setAlpha(alpha);
                }
            }
            mBottomLayer.scrollTo(0, (Integer) animation.getAnimatedValue("menuMarginBottom"));
            mAudioVideoLayer.setSmallVideoMargin(0, 0,
                    mSmallVideoRightMargin, (Integer) animation.getAnimatedValue("videoMarginBottom"));
        }
    };

    /**
     * Reverse of hideOverlayMenu for video. Visibility is restored when the animation starts so
     * the fade-in is seen, and the signal icon is refreshed at once with its loop restarted.
     */
    private void showMenuLayer() {
        if (mCallType == AUDIO) {
            return;
        }
        final boolean isPortrait = isPortraitPhone();
        int videoMarginFrom = isPortrait ? mNavigateBarHeight : 0;
        int videoMarginTo = isPortrait ? (mMenuHeight + mNavigateBarHeight) : mMenuHeight;
        mShowAnim = ObjectAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
                PropertyValuesHolder.ofInt("menuMarginBottom", -mMenuHeight, 0),
                PropertyValuesHolder.ofInt("videoMarginBottom", videoMarginFrom, videoMarginTo)
        );
        mShowAnim.setDuration(ANIM_DURATION);
        mShowAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mMenuLayer.setVisibility(View.VISIBLE);
                if (mCallType == VIDEO) {
                    mSwitchCameraButn.setVisibility(View.VISIBLE);
                    mNameText.setVisibility(View.VISIBLE);
                    mNameContainer.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(mToastView.getText().toString())) {
                        mToastViewContainer.setVisibility(View.VISIBLE);
                    }
                    mEncryptIcon.setVisibility(mIsEncrypt ? View.VISIBLE : View.INVISIBLE);
                    mSubheadText.setVisibility(View.VISIBLE);
                    mTimeContainer.setVisibility(View.VISIBLE);
                    if (isPortraitPhone()) {
                        if (mCfg.IS_ALLOW_VIDEO_PORTRAIT_HIDE_SYSTEM) {
                            setFullScreen(false);
                        }
                        if (mCfg.IS_ALLOW_VIDEO_PORTRAIT_HIDE_TOGGLE_SCREEN) {
                            mFullScreenButn.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (mCfg.IS_ALLOW_VIDEO_LANDSCAP_HIDE_SYSTEM) {
                            setFullScreen(false);
                        }
                        if (mCfg.IS_ALLOW_VIDEO_LANDSCAP_HIDE_TOGGLE_SCREEN) {
                            mFullScreenButn.setVisibility(View.VISIBLE);
                        }
                        if (mCfg.IS_ALLOW_VIDEO_LANDSCAP_HIDE_LOCK_SCREEN
                                && !isTv) {
                            mLockOrientationBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        mShowAnim.addUpdateListener(mAnimUpdateLsnr);
        mShowAnim.start();
        refreshSignal();
        scheduleRefreshSignal();
    }

    /**
     * Touch listener on the menu layer background.
     */
    private View.OnTouchListener mMenuLayerTouchLsnr = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return onTouchMenuLayer(event);
        }
    };

    /**
     * Consumes every touch on the menu background. On release a showing DTMF sheet is closed,
     * otherwise the menu hides; isAnyPopWindowShowing checks only the DTMF sheet.
     */
    private boolean onTouchMenuLayer(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            DebugLog.i(TAG, "onTouchMenuLayer");
            if (isAnyPopWindowShowing()) {
                dismissAllPopWindow();
            } else {
                hideOverlayMenu();
            }
        }
        return true;
    }

    /**
     * In a meeting the hand-up button replaces mute, and its tag, icon and text reflect the state:
     * muted by server with a raised hand gives HANDUP and a cancel label, muted by server without
     * one gives NORMAL, otherwise meeting mute gives MUTE or UNMUTE. Outside meetings mute shows
     * and hand-up hides. Returns early when either button is missing.
     */
    private void updateHandup() {
        DebugLog.i(TAG, "isDemonstrator:" + mCallManager.isDemonstrator() + ",isAttendee:" + mCallManager.isAttendee());
        if (mCallManager.isMeeting()) {
            if (mMenuManager.handsup == null || mMenuManager.mute == null) {
                return;
            }
            mMenuManager.containerHandsup.setVisibility(View.VISIBLE);
            mMenuManager.handsup.setVisibility(View.VISIBLE);
            mMenuManager.containerMute.setVisibility(View.GONE);
            if (mCallManager.isMuteByServer()) {
                if (mCallManager.isHandsUp()) {
                    mMenuManager.handsup.setTag(MEETING_SPEAK_STATUS_HANDUP);
                    mMenuManager.handsup.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tk_menu_handup_press, 0, 0);
                    mMenuManager.handsup.setText(R.string.tk_cancel);
                    DebugLog.i(TAG, "updateHandup MEETING_SPEAK_STATUS_HANDUP");
                } else {
                    mMenuManager.handsup.setTag(MEETING_SPEAK_STATUS_NORMAL);
                    mMenuManager.handsup.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tk_menu_handup_nor, 0, 0);
                    mMenuManager.handsup.setText(R.string.tk_menu_handup);
                    DebugLog.i(TAG, "updateHandup MEETING_SPEAK_STATUS_NORMAL");
                }
            } else {
                if (mCallManager.isMuteInMeeting()) {
                    mMenuManager.handsup.setTag(MEETING_SPEAK_STATUS_MUTE);
                    mMenuManager.handsup.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tk_menu_mute_checked, 0, 0);
                    mMenuManager.handsup.setText(R.string.tk_menu_mute);
                    DebugLog.i(TAG, "updateHandup MEETING_SPEAK_STATUS_MUTE");
                } else {
                    mMenuManager.handsup.setTag(MEETING_SPEAK_STATUS_UNMUTE);
                    mMenuManager.handsup.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tk_menu_mute_nor, 0, 0);
                    mMenuManager.handsup.setText(R.string.tk_menu_mute);
                    DebugLog.i(TAG, "updateHandup MEETING_SPEAK_STATUS_UNMUTE");
                }
            }
        } else {
            mMenuManager.containerMute.setVisibility(View.VISIBLE);
            mMenuManager.mute.setVisibility(View.VISIBLE);
            mMenuManager.containerHandsup.setVisibility(View.GONE);
        }
        mAudioVideoLayer.updateIcons();
    }

    /**
     * Builds system UI flags; audio calls are left alone. Full screen hides the status bar and a
     * present navigation bar and adds immersive mode from KitKat. Otherwise the bars show, except
     * that landscape with IS_ALLOW_VIDEO_LANDSCAP_HIDE_NAVIGATION_BAR keeps the navigation bar
     * hidden; with a navigation bar the layout extends under it in every case.
     */
    private void setFullScreen(boolean fullScreen) {
        if (mCallType != VIDEO) {
            return;
        }
        int flag = 0;
        boolean hasNavigation = DisplayUtils.hasNavigationBar(mContext);
        DebugLog.i(TAG, "hasNavigation " + hasNavigation);

        boolean isPortrait = isPortraitPhone();
        if (fullScreen) {
            flag |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            if (hasNavigation) {
                flag |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                flag |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                flag |= View.SYSTEM_UI_FLAG_IMMERSIVE;
            }
        } else {
            flag |= View.SYSTEM_UI_FLAG_VISIBLE;
            if (hasNavigation) {
                if (!isPortrait && mCfg.IS_ALLOW_VIDEO_LANDSCAP_HIDE_NAVIGATION_BAR) {
                    flag |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    flag |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        flag |= View.SYSTEM_UI_FLAG_IMMERSIVE;
                    }
                } else {
                    flag |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                }
            }
        }
        // Any exception while applying the flags, including a null activity after detach, is
        // logged.
        try {
            getActivity().getWindow().getDecorView()
                    .setSystemUiVisibility(flag);
        } catch (Exception e) {
            DebugLog.e(TAG, "setFullScreen exception " + e.getLocalizedMessage());
        }
    }

    /**
     * Created once; its dismiss listener clears the DTMF button and restores the auto-hide and
     * menu focus.
     */
    private DtmfSheet mDtmfSheet;
    private BaseSheet.ActionSheetListener mDtmfWindowDismissLsnr = new BaseSheet.ActionSheetListener() {

        @Override
        public void onDismiss(BaseSheet dtmfSheet, boolean isCancel) {
            if (mMenuManager.dtmf != null) {
                mMenuManager.dtmf.setSelected(false);
            }
            scheduleMenuAutoHide();
            setMenuFocus(true);
        }

        @Override
        public void onOtherButtonClick(BaseSheet dtmfSheet, int index) {
        }
    };

    /**
     * Reuses the sheet and shows it only when it is not already added, preloaded with the DTMF
     * text.
     */
    private void createDtmfWindow() {
        DebugLog.i(TAG, "createDtmfWindow");
        cancelMenuAutoHide();
        if (mDtmfSheet == null) {
            mDtmfSheet = new DtmfSheet();
            mDtmfSheet.setActionSheetListener(mDtmfWindowDismissLsnr);
        }
        if (!mDtmfSheet.isAdded()) {
            mDtmfSheet.setDefaultString(mDtmfString);
            mDtmfSheet.show(getFragmentManager());
        }
        setMenuFocus(false);
    }

    private void dismissDtmfWindow() {
        if (mDtmfSheet != null) {
            mDtmfSheet.dismiss();
        }
    }

    /**
     * Overlay-permission sheet for minimize, built once and shown only if not already added.
     */
    private void createPermissionWindow() {
        cancelMenuAutoHide();
        if (mPermissionApplySheet == null) {
            mPermissionApplySheet = new PopPermissionApplySheet();
            mPermissionApplySheet.setActionSheetListener(mMinimizeWindowDismissLsnr);
        }

        if (!mPermissionApplySheet.isAdded()) {
            mPermissionApplySheet.show(getFragmentManager());
        }
        setMenuFocus(false);
    }

    /**
     * Clears the minimize button and restores the auto-hide and menu focus.
     */
    private BaseSheet.ActionSheetListener mMinimizeWindowDismissLsnr = new BaseSheet.ActionSheetListener() {

        @Override
        public void onDismiss(BaseSheet dtmfSheet, boolean isCancel) {
            if (mMenuManager.minimize != null) {
                mMenuManager.minimize.setSelected(false);
            }
            scheduleMenuAutoHide();
            setMenuFocus(true);
        }

        @Override
        public void onOtherButtonClick(BaseSheet dtmfSheet, int index) {
        }
    };

    /**
     * Created lazily by createMoreMenuWindow and kept for the fragment's life.
     */
    private MoreMenuSheet mMoreMenuSheet;

    /**
     * Creates the sheet once and routes its item clicks and its dismissal to this fragment.
     */
    private void createMoreMenuWindow(boolean isRestore) {
        if (mMoreMenuSheet == null) {
            mMoreMenuSheet = MoreMenuSheet.newInstance(2, getResources());
            mMoreMenuSheet.setOnSubMenuClickLsnr(this);
            mMoreMenuSheet.setOnMoreMenuDialogDismiss(this);
        }
    }

    /**
     * Built once; the options depend on SDK mode and account: SDK gives contact only, otherwise
     * contact and IP, plus the inviteLyncSfb option when isUsingYmsAccount is true. The click
     * handler re-checks the same conditions to map the index, so index 2 opens inviteLyncSfb only
     * with that account.
     */
    private void createUpdateTalkMenu() {
        if (mUpdateTalkSheet == null) {
            ActionSheet.Builder builder = ActionSheet.createBuilder(getActivity())
                    .setCancelButtonTitle(R.string.tk_cancel)
                    .setAnimationEnable(false);
            if (SettingsManager.getInstance().getSdkEnable()) {
                builder.setOtherButtonTitles(getString(R.string.tk_invite_contact));
            } else {
                if (CloudManager.getInstance().isUsingYmsAccount()) {
                    builder.setOtherButtonTitles(getString(R.string.tk_invite_contact), getString(R.string.tk_invite_ip),
                            getString(R.string.tk_invite_lync));
                } else {
                    builder.setOtherButtonTitles(getString(R.string.tk_invite_contact), getString(R.string.tk_invite_ip));
                }
            }
            builder.setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet,
                                              boolean isCancel) {
                            scheduleMenuAutoHide();
                            setMenuFocus(true);
                        }

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet,
                                                       int index) {
                            if (SettingsManager.getInstance().getSdkEnable()) {
                                if (index == 0) {
                                    inviteContact();
                                }
                            } else {
                                if (CloudManager.getInstance().isUsingYmsAccount()) {
                                    switch (index) {
                                        case 0:
                                            inviteContact();
                                            break;
                                        case 1:
                                            inviteIp();
                                            break;
                                        case 2:
                                            inviteLyncSfb();
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    switch (index) {
                                        case 0:
                                            inviteContact();
                                            break;
                                        case 1:
                                            inviteIp();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    });
            mUpdateTalkSheet = builder.create();
            mUpdateTalkSheet.setNavigationTransparent(true);
        }
        cancelMenuAutoHide();
        mUpdateTalkSheet.show(getFragmentManager());
        setMenuFocus(false);
    }

    /**
     * Same pattern for meetings with share added last. SDK gives contact, plus share when
     * IS_ENABLE_SHARE_CONFERENCE is set; otherwise contact, IP, inviteLyncSfb when
     * isUsingYmsAccount is true, then share. Index 2 therefore shares without that account and
     * opens inviteLyncSfb with it.
     */
    private void createInviteMenu() {
        if (mMeetInviteSheet == null) {
            ActionSheet.Builder builder = ActionSheet.createBuilder(getActivity())
                    .setCancelButtonTitle(R.string.tk_cancel)
                    .setAnimationEnable(false);
            if (SettingsManager.getInstance().getSdkEnable()) {
                if (mCfg.IS_ENABLE_SHARE_CONFERENCE) {
                    builder.setOtherButtonTitles(
                            getString(R.string.tk_invite_contact),
                            getString(R.string.tk_invite_conferece_share));
                } else {
                    builder.setOtherButtonTitles(
                            getString(R.string.tk_invite_contact));
                }
            } else {
                if (CloudManager.getInstance().isUsingYmsAccount()) {
                    builder.setOtherButtonTitles(getString(R.string.tk_invite_contact),
                            getString(R.string.tk_invite_ip),
                            getString(R.string.tk_invite_lync),
                            getString(R.string.tk_invite_conferece_share));
                } else {
                    builder.setOtherButtonTitles(getString(R.string.tk_invite_contact),
                            getString(R.string.tk_invite_ip),
                            getString(R.string.tk_invite_conferece_share));
                }
            }
            builder.setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet,
                                              boolean isCancel) {
                            scheduleMenuAutoHide();
                            setMenuFocus(true);
                        }

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet,
                                                       int index) {
                            if (SettingsManager.getInstance().getSdkEnable()) {
                                switch (index) {
                                    case 0:
                                        inviteContact();
                                        break;
                                    case 1:
                                        shareMeet();
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                if (CloudManager.getInstance().isUsingYmsAccount()) {
                                    switch (index) {
                                        case 0:
                                            inviteContact();
                                            break;
                                        case 1:
                                            inviteIp();
                                            break;
                                        case 2:
                                            inviteLyncSfb();
                                            break;
                                        case 3:
                                            shareMeet();
                                            break;
                                        default:
                                            break;
                                    }

                                } else {
                                    switch (index) {
                                        case 0:
                                            inviteContact();
                                            break;
                                        case 1:
                                            inviteIp();
                                            break;
                                        case 2:
                                            shareMeet();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    });
            mMeetInviteSheet = builder.create();
            mMeetInviteSheet.setNavigationTransparent(true);
        }
        mMeetInviteSheet.show(getFragmentManager());
        setMenuFocus(false);
    }

    /**
     * Releases the proximity lock while the contact picker is up, pauses the auto-hide and, 100 ms
     * later on the tip button's queue, turns off menu focus.
     */
    private void inviteContact() {
        if (mProximityLock != null) {
            mShouldRevertProximityLock = true;
            releaseProximityWakelock();
        }
        cancelMenuAutoHide();
        TalkManager.getInstance().inviteMember(getFragmentManager(), mOnInviteListener);
        TalkManager.getInstance().postTalkEvent(ExternalInterface.EVENT_INVITE_CONTACT, null);
        mToastBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                setMenuFocus(false);
            }
        }, 100);

    }

    /**
     * Same steps as inviteContact, opening the IP invite fragment.
     */
    private void inviteIp() {
        if (mProximityLock != null) {
            mShouldRevertProximityLock = true;
            releaseProximityWakelock();
        }
        cancelMenuAutoHide();
        MeetingInviteIpFragment.show(getFragmentManager(), mOnInviteListener);
        TalkManager.getInstance().postTalkEvent(ExternalInterface.EVENT_INVITE_IP, null);
        mToastBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                setMenuFocus(false);
            }
        }, 100);
    }

    /**
     * An earlier load is cancelled before a new one starts.
     */
    private AsyncTask mConferenceInfoLoader;

    /**
     * Builds ConferenceInfo in a ThreadPool job and shows the share sheet in finish if the
     * fragment is still attached and data is not null. The job returns null when there is no
     * meeting session for the call id.
     */
    private void shareMeet() {
        final CallSession cs = mCallManager.getCacheSession();
        if (cs != null) {
            final int callId = cs.getId();
            if (mConferenceInfoLoader != null) {
                mConferenceInfoLoader.cancel(true);
            }
            mConferenceInfoLoader = ThreadPool.post(new Job<ConferenceInfo>("loadConferenceInfo") {
                @Override
                @SuppressLint("StringFormatInvalid")
                public ConferenceInfo run() {
                    MeetingSession session = mConfManager.getMeetingSession(callId);
                    if (session == null) {
                        return null;
                    }
                    ConferenceTimeInfo confTime = mConfManager.getConferenceTimeInfo();
                    ServicePropertiesInfo detail = mConfManager.getServicePropertiesInfo(callId);
                    ConferenceInfo data = new ConferenceInfo();
                    data.setHasTime(confTime.isHasTime());
                    data.setMeName(session.me.name);
                    // Pattern 1 uses the cloud user name in the default-title format; an empty
                    // name is stored as the subject unchanged.
                    if (session != null && session.conferencePattern == 1) {
                        String name = CloudManager.getInstance().getUserName();
                        if (TextUtils.isEmpty(name)) {
                            DebugLog.e(TAG, "startCall cp or cp.userName is null!");
                        } else {
                            name = AppWrapper.getApp().getResources().getString(R.string.tk_meeting_default_title, name);
                        }
                        data.setSubject(name);
                    } else {
                        data.setSubject(session.subject);
                    }
                    data.setId(session.number);
                    data.setPassWord(session.joinPassword);
                    data.setTime(confTime.formatDetailTime());
                    // The URL is the first IP-call domain, or empty when there is none; the SIP
                    // URL format takes id, password and that URL, and the H.323 URL is added only
                    // when isUsingYmsAccount is true.
                    String url = "";
                    if (detail.getIpcallDomain() != null && detail.getIpcallDomain().size() > 0) {
                        url = detail.getIpcallDomain().get(0).getDomain();
                    }
                    data.setUrl(url);
                    data.setInYmsServer(CloudManager.getInstance().isUsingYmsAccount());
                    //sip url
                    data.setSipUrl(getString(R.string.tk_conference_sip_url, data.getId(), data.getPassWord(), data.getUrl()));
                    data.setInnerServerIp(detail.getServerIntranetIP());
                    data.setOutsideServerIp(detail.getServerInternetIP());
                    data.setInnerServerStaicIp(detail.getServerIntranetStaticNat());
                    data.setOutsideServerStaicIp(detail.getServerInternetStaticNat());
                    //h323url
                    if (CloudManager.getInstance().isUsingYmsAccount()) {
                        data.setH323Url(getString(R.string.tk_conference_h323_url, data.getUrl(), data.getId(), data.getPassWord()));
                    }
                    data.setRtmpUri(detail.getMeetingRtmpUrl());
                    return data;
                }

                @Override
                public void finish(ConferenceInfo data) {
                    if (isAdded()) {
                        if (data != null) {
                            mShareThirdActionSheet = ShareThirdActionSheet.createBuilder(getActivity())
                                    .setCancelButtonTitle(R.string.bs_cancel)
                                    .setCancelableOnTouchOutside(false)
                                    .setConferenceInfomation(data)
                                    .setListener(new ShareThirdActionSheet.ShareThirdActionSheetListener() {
                                        @Override
                                        public void onDismiss(ShareThirdActionSheet actionSheet, boolean isCancel) {

                                        }

                                        @Override
                                        public void onOtherButtonClick(ShareThirdActionSheet actionSheet, String title, ConferenceInfo info) {
                                            TalkManager.getInstance().sendShareMessage(getActivity(), title, info);
                                        }

                                        @Override
                                        public String ConferenceInfoToString(ConferenceInfo info) {
                                            return TalkManager.getInstance().getShareContent(getActivity(), info);
                                        }
                                    })
                                    .create();
                            mShareThirdActionSheet.setNavigationTransparent(true);
                            mShareThirdActionSheet.show(getFragmentManager());
                        }
                    }
                }
            });
        }
    }

    /**
     * Same steps as inviteContact, opening MeetingInviteLyncFragment.
     */
    private void inviteLyncSfb() {
        if (mProximityLock != null) {
            mShouldRevertProximityLock = true;
            releaseProximityWakelock();
        }
        cancelMenuAutoHide();
        MeetingInviteLyncFragment.show(getFragmentManager(), mOnInviteListener);
        TalkManager.getInstance().postTalkEvent(ExternalInterface.EVENT_INVITE_LYNC_SFB, null);
        mToastBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                setMenuFocus(false);
            }
        }, 100);
    }

    /**
     * Dismisses the more sheet if it has been created.
     */
    private void dismissMoreMenuWindow() {
        if (mMoreMenuSheet != null) {
            mMoreMenuSheet.dismiss();
        }
    }

    private boolean isAnyPopWindowShowing() {
        return mDtmfSheet != null && mDtmfSheet.isAdded();
    }

    private void dismissAllPopWindow() {
        dismissAllPopWindowExcept(0);
    }

    /**
     * Dismisses the DTMF, more and meeting invite sheets unless id names that control; the share
     * sheet is dismissed whenever it is added. dismissAllPopWindow passes 0, which is not an
     * Android resource id, so every sheet closes.
     */
    private void dismissAllPopWindowExcept(int id) {
        if (R.id.dtmf != id) {
            dismissDtmfWindow();
        }
        if (R.id.more != id) {
            dismissMoreMenuWindow();
        }
        if (R.id.invite != id && mMeetInviteSheet != null && mMeetInviteSheet.isAdded()) {
            mMeetInviteSheet.dismiss();
        }
        if (mShareThirdActionSheet != null && mShareThirdActionSheet.isAdded()) {
            mShareThirdActionSheet.dismiss();
        }
    }

    /**
     * Records the wired state and re-routes audio.
     */
    @Override
    public void onHeadsetChanged(boolean plugged) {
        DebugLog.i(TAG, "onHeadsetChanged plugged " + plugged);
        mHeadsetPlugged = plugged;
        headsetChanged();
    }

    /**
     * Any headset turns the speaker off; without one the speaker follows the user's choice but is
     * forced on for video. Example: audio call, choice off, headset unplugged: audio stays on the
     * earpiece. The speaker toggle is then shown for audio and the wake locks updated.
     */
    private void headsetChanged() {
        DebugLog.i(TAG, "headsetChanged mHeadsetPlugged:" + this.mHeadsetPlugged +
                " mBluetoothHeadsetPlugged:" + mBluetoothHeadsetPlugged);
        boolean plugged = mHeadsetPlugged || mBluetoothHeadsetPlugged;
        if (plugged) {
            setSpeakerOn(false);
        } else {
            setSpeakerOn(mUserSpeakerOn || mCallType == VIDEO);
        }
        if (mCallType == AUDIO) {
            mMenuManager.switchSpeaker.setVisibility(View.VISIBLE);
        }
        updateWakeLocks();
    }

    /**
     * Audio drops the screen lock and takes the proximity lock only without a headset; video keeps
     * the screen on and drops the proximity lock.
     */
    private void updateWakeLocks() {
        boolean plugged = mHeadsetPlugged || mBluetoothHeadsetPlugged;
        if (mCallType == AUDIO) {
            releaseScreenWakelock();
            if (plugged) {
                releaseProximityWakelock();
            } else {
                acquireProximityWakelock();
            }
        } else {
            acquireScreenWakelock();
            releaseProximityWakelock();
        }
    }

    /**
     * Taken by updateWakeLocks only for video calls and released by releaseScreenWakelock.
     */
    private PowerManager.WakeLock mWakeLock;

    /**
     * Returns at once while the lock is held, so it is acquired once; it has no timeout and stays
     * held until releaseScreenWakelock.
     */
    @SuppressWarnings("deprecation")
    private void acquireScreenWakelock() {
        if (mWakeLock != null) {
            return;
        }
        DebugLog.i(TAG, "acquireScreenWakelock");
        mWakeLock = mPowerManager
                .newWakeLock(
                        PowerManager.FULL_WAKE_LOCK,
                        "lanvilio:TalkWakeLockTag");
        mWakeLock.acquire();
    }

    /**
     * Only for audio calls, only once, and not while any headset is plugged.
     */
    private void acquireProximityWakelock() {
        if (mProximityLock != null || mCallType != AUDIO) {
            return;
        }
        DebugLog.i(TAG, "acquireProximityWakelock");
        if (!isAnyHeadsetPlugged()) {
            mProximityLock = mPowerManager
                    .newWakeLock(
                            PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                            "lanvilio:TalkProximityLockTag");
            mProximityLock.acquire();
        } else {
            DebugLog.e(TAG, "headset plugged, won't active proximity!");
        }
    }

    private boolean isAnyHeadsetPlugged() {
        return mHeadsetPlugged || mBluetoothHeadsetPlugged;
    }

    private void releaseScreenWakelock() {
        if (mWakeLock != null) {
            DebugLog.i(TAG, "releaseScreenWakelock");
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    private void releaseProximityWakelock() {
        if (mProximityLock != null) {
            DebugLog.i(TAG, "releaseProximityWakelock");
            mProximityLock.release();
            mProximityLock = null;
        }
    }

    /**
     * True while the system mode is overridden, so the override runs once and restore only undoes
     * this fragment's own change.
     */
    private boolean mBrightnessOverrided;

    /**
     * Only for video with IS_ENABLE_AUTO_BRIGHTNESS_MODE and when not already overridden. The
     * current mode is saved and the flag set before writing. From API level M, without write
     * permission, the settings page opens and nothing is written; below M nothing is written
     * either. A missing setting or SecurityException is logged.
     */
    private void overrideBrightnessMode() {
        if (!mCfg.IS_ENABLE_AUTO_BRIGHTNESS_MODE) {
            return;
        }
        try {
            if (mCallType == VIDEO && !mBrightnessOverrided) {
                DebugLog.i(TAG, "overrideBrightnessMode");
                mBrightnessOverrided = true;
                mOrigBrightnessMode = Settings.System.getInt(
                        mContext.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(mContext)) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        Settings.System.putInt(
                                mContext.getContentResolver(),
                                Settings.System.SCREEN_BRIGHTNESS_MODE,
                                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                    }
                }
            }

        } catch (Settings.SettingNotFoundException e) {
            DebugLog.e(TAG, "setAutoBrightnessMode exception:" + e.getLocalizedMessage());
            e.printStackTrace();
        } catch (SecurityException e) {
            DebugLog.e(TAG, "setAutoBrightnessMode exception:" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Writes the saved mode back once per override; failures are logged.
     */
    private void restoreBrightnessMode() {
        if (!mCfg.IS_ENABLE_AUTO_BRIGHTNESS_MODE) {
            return;
        }
        if (mBrightnessOverrided) {
            DebugLog.i(TAG, "restoreBrightnessMode");
            mBrightnessOverrided = false;
            try {
                Settings.System.putInt(
                        mContext.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        mOrigBrightnessMode);
            } catch (Exception e) {
                DebugLog.e(TAG, "SET SCREEN_BRIGHTNESS_MODE FAILED!");
            }
        }
    }

    /**
     * Same single-mode rule as setupUIParams, without the rest of the layout work.
     */
    private void updateSingleModeUi() {
        if (mCfg.IS_ENABLE_SINGLE_MODE) {
            mIsSingleMeetingMode = mCallManager.isMeeting()
                    && mCallManager.getMeetingMemberCount() == 0
                    && mCallManager.getMeetingRole() != 2
                    && mCallManager.getMeetingRole() != 0;
            mAudioVideoLayer.setSingleMeetingMode(mIsSingleMeetingMode);
        }
    }

    /**
     * SCO state receiver, ignored while detached. A connected state turns SCO on and unregisters.
     * Any other state sleeps 1 s on the receiving thread, the main thread for a receiver
     * registered without a handler, and then starts SCO again.
     */
    private BroadcastReceiver mBloothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int stateExtra = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
            if (!isAdded()) {
                return;
            }
            if (AudioManager.SCO_AUDIO_STATE_CONNECTED == stateExtra) {
                DebugLog.i(TAG, "AudioManager.SCO_AUDIO_STATE_CONNECTED");
                mAudioManager.setBluetoothScoOn(true);
                unRegisterBloothReceiver();
            } else {
                // retry SCO until it reports connected
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mAudioManager.setBluetoothScoOn(true);
                mAudioManager.startBluetoothSco();
            }
        }
    };

    /**
     * Registered in switchAudioVideo for audio calls when IS_ENABLE_AUDIO_PROXIMITY_SPEAKER_OFF is
     * set. A distance of 0 routes to the earpiece and any other reading to the speaker: 0.0 turns
     * the speaker off and 5.0 turns it on. Readings are ignored while a headset is plugged.
     */
    private SensorEventListener mProximityListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            float range = event.values[0];
            DebugLog.i(TAG, "onSensorChanged range=" + range);
            boolean plugged = mBluetoothHeadsetPlugged || mHeadsetPlugged;
            if (plugged) {
                return;
            }
            if (range == 0) {
                setSpeakerOn(false);
            } else {
                setSpeakerOn(true);
            }
        }

        @Override
        public void onAccuracyChanged(android.hardware.Sensor sensor, int accuracy) {
        }
    };

    /**
     * A low battery shows a toast; a recovery does nothing.
     */
    @Override
    public void onBatteryChanged(boolean lowBattery) {
        if (lowBattery) {
            ToastUtil.toast(mContext, R.string.tk_battery_low);
        }
    }

    /**
     * Every key goes to TalkManager first. Volume keys are consumed: a press or repeat adjusts the
     * layer volume and the release ends the adjustment. Back closes sheets and menu acts as a tap
     * on the layer, both consumed on press. Other keys end any volume adjustment and are not
     * consumed.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        DebugLog.i(TAG, "onKey " + keyCode);
        TalkManager.getInstance().onKey(v, keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    || event.getAction() == KeyEvent.ACTION_MULTIPLE) {
                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    mAudioVideoLayer.adjustVolumn(AudioManager.ADJUST_RAISE);
                } else {
                    mAudioVideoLayer.adjustVolumn(AudioManager.ADJUST_LOWER);
                }
            } else {
                mAudioVideoLayer.adjustVolumnFinish();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            dismissAllPopWindow();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            mAudioVideoLayer.performClick();
            return true;
        } else {
            mAudioVideoLayer.adjustVolumnFinish();
        }
        return false;
    }

    /**
     * Connected marks Bluetooth plugged; disconnected, connecting, disconnecting and turning off
     * mark it unplugged; other states are ignored, as are all events while detached.
     */
    @Override
    public void onBluetoothStateChanged(int state) {
        DebugLog.i(TAG, "onBluetoothStateChanged " + state + " isBluetoothA2dpOn:" + mAudioManager.isBluetoothA2dpOn());
        if (!isAdded()) {
            return;
        }
        switch (state) {
            case BluetoothAdapter.STATE_CONNECTED:
                setBluetoothHeadsetState(true);
                break;
            case BluetoothAdapter.STATE_DISCONNECTED:
            case BluetoothAdapter.STATE_CONNECTING:
            case BluetoothAdapter.STATE_DISCONNECTING:
            case BluetoothAdapter.STATE_TURNING_OFF:
                setBluetoothHeadsetState(false);
                break;
            default:
                break;
        }
    }

    /**
     * Unchanged values return early so repeated events do not re-route audio.
     */
    private void setBluetoothHeadsetState(boolean plugged) {
        if (mBluetoothHeadsetPlugged == plugged) {
            return;
        }
        mBluetoothHeadsetPlugged = plugged;
        headsetChanged();
    }

    /**
     * Tags from the more sheet: 0 opens DTMF, 1 minimizes, 2 shows the member list and 4 the layer
     * control.
     */
    @Override
    public void onSubMenuClick(MenuItem subMenu) {

        switch (subMenu.tag) {
            case 0:
                createDtmfWindow();
                break;
            case 1:
                onClickMinimize();
                break;
            case 2:
                onClickMemberList();
                break;
            case 3:
                onClickFeedback();
                break;
            case 4:
                onClickLayerCtrl();
                break;
            default:
                break;
        }
    }

    /**
     * Restarts the auto-hide and returns focus to the menu once the more sheet closes.
     */
    @Override
    public void onMoreMenuDialogDismiss(PopMenuSheet moreMenuDialog) {
        DebugLog.i(TAG, "onMoreMenuDialogDismiss - scheduleMenuAutoHide");
        scheduleMenuAutoHide();
        setMenuFocus(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_INVITE && resultCode == RESULT_ERROR) {
            ToastUtil.toast(getContext(), R.string.tk_meeting_invite_failed);
        }
    }

    /**
     * Implemented by the host to learn that the user hung up; set through setListener or adopted
     * from the parent fragment.
     */
    public interface Listener {
        void onTalkingHangup();
    }

    /**
     * Clears the layer's child views when the fragment's view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAudioVideoLayer != null) {
            mAudioVideoLayer.removeAllViews();
        }
    }

    /**
     * On TV, focused controls get a highlight background that is removed when focus leaves.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (isTv) {
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.tk_bg_focus);
            } else {
                v.setBackground(null);
            }
        }
    }

    /**
     * Total delay of toasts still waiting to be shown.
     */
    private AtomicInteger mYmsInviteToastTimeCount = new AtomicInteger(0);

    // queue toasts 2 seconds apart so they do not overlap
    private void toast(final String msg) {
        // Each toast is posted after the current total and adds 2000 ms to it; showing one
        // subtracts it again. Three toasts at once get delays of 0, 2000 and 4000 ms, and the
        // total is back to 0 once all are shown.
        final int delay = 2000;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtil.toast(getActivity(), msg);
                mYmsInviteToastTimeCount.addAndGet(-delay);
            }
        }, mYmsInviteToastTimeCount.get());
        mYmsInviteToastTimeCount.addAndGet(delay);
    }

    /**
     * The no-stream notice takes priority; next, a non-empty tip shows with its dismiss button
     * while the notice is enabled; anything else hides the bar. Nothing happens before initToast
     * has run.
     */
    private void setTipText(String tip) {
        if (mToastView != null) {
            if (mTalkWillFinish) {
                mToastView.setText(R.string.tk_no_stream_ntf);
                mToastBtn.setVisibility(View.GONE);
                mToastViewContainer.setVisibility(View.VISIBLE);
                return;
            }
            if (mEnableUnstableNetNotify && !TextUtils.isEmpty(tip)) {
                mToastView.setText(tip);
                mToastBtn.setVisibility(View.VISIBLE);
                mToastViewContainer.setVisibility(View.VISIBLE);
            } else {
                mToastView.setText(tip);
                mToastBtn.setVisibility(View.GONE);
                mToastViewContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds, with hours not wrapped: 3725 gives 01:02:05
     * and 90000 gives 25:00:00.
     */
    public static String toDurationString(int seconds) {
        int sec = seconds % 60;
        seconds /= 60;
        int minute = seconds % 60;
        int hour = seconds / 60;
        return String.format("%02d:%02d:%02d", hour, minute, sec);
    }

    /**
     * From API level M without overlay permission, shows a toast and opens the permission screen;
     * otherwise starts TalkingService.
     */
    public void toBackground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getActivity())) {
            ToastUtil.toast(getActivity(), R.string.tk_pop_up_authorization);
            Intent intent1 = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            startActivity(intent1);
        } else {
            TalkingService.start(getActivity());
        }
    }


}
