/*
 * Drives the ringing screen for an incoming or outgoing call and tears it down again. From
 * onCreate to onDestroy it holds a full wake lock and listens for call events. For an incoming
 * call it starts vibration and a looped ringtone shortly after its view is created; for an
 * outgoing call it starts the ringback tone when the ringback event arrives while resumed. Name
 * and number go to a delegate that TalkManager picks in onCreateView, and setInfo and the call
 * listener keep them current. setCallType and setIsVideo must run before onCreateView, because the
 * delegate is chosen by the video flag and touch handling by the call type.
 */
package com.lanvilio.callscreen.ringbell;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lanvilio.base.view.VerticalScrollDetector;
import com.lanvilio.callscreen.BaseCallFragment;
import com.lanvilio.callscreen.R;
import com.lanvilio.callscreen.TalkConfigure;
import com.lanvilio.callscreen.TalkManager;
import com.lanvilio.callscreen.TalkingService;
import com.lanvilio.callscreen.statistic.BaseTalkingStatisticsFragment;
import com.lanvilio.callscreen.view.LocalVideoView;
import com.lanvilio.callscreen.view.VolumnWindow;
import com.lanvilio.common.AppWrapper;
import com.lanvilio.common.CallManager;
import com.lanvilio.common.CloudManager;
import com.lanvilio.common.DebugLog;
import com.lanvilio.common.SettingsManager;
import com.lanvilio.common.data.CallSession;
import com.lanvilio.utils.LoopPlayer;

import java.math.BigDecimal;

/**
 * Touch events go to a VerticalScrollDetector, which reports drag distance back through the scroll
 * callbacks. Key events arrive through the activity's KeyRegister, registered in onCreate.
 */
public class IncomeOutgoFragment extends BaseCallFragment implements View.OnTouchListener,
        VerticalScrollDetector.VerticalScrollListener, View.OnKeyListener {
    public static final String TAG = IncomeOutgoFragment.class.getSimpleName();

    /**
     * Bundle keys for the name, number and call direction that are saved across recreation.
     */
    private static final String KEY_CALL_TYPE = "KEY_CALL_TYPE";
    private static final String KEY_NAME = "KEY_NAME";
    private static final String KEY_NUMBER = "KEY_NUMBER";

    /**
     * True for an incoming call. It selects vibration, the ring resource, the audio stream and
     * what the volume keys do.
     */
    private boolean mIsIncome;
    private FragmentActivity mContext;
    private Vibrator mVibrator;
    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;
    private Handler mHandler;

    private ViewGroup mLayout;
    private LayoutInflater mInflater;

    private LoopPlayer mPlayer;

    private FrameLayout mCameraPreviewContainer;
    private boolean mIsVideo;
    /**
     * While true, each onResume rebuilds the local camera preview.
     */
    private boolean mIsNeedShowVideo = true;
    private LocalVideoView mVideoView;

    private String mNumber;
    private String mName;
    private VolumnWindow mVolumnWindow;

    private KeyguardManager mKeyguardManager;
    private AudioManager mAudioManager;
    private CallManager mCallManager = CallManager.getInstance();
    private TalkConfigure mCfg;
    private IRingBellDelegate mDelegate;
    /**
     * Screen diagonal in inches, computed lazily by isPad. Zero means it has not been measured
     * yet.
     */
    private double mScreenInches;
    private boolean mKeyguardShowing;
    /**
     * Pixels of vertical drag per volume step, read from a dimension resource in onCreate.
     */
    private int mVolumnAdjustScale;

    private VerticalScrollDetector mScrollDetector;

    public void setCallType(boolean isIncome) {
        DebugLog.i(TAG, "setCallType isIncome " + isIncome);
        mIsIncome = isIncome;
    }

    public void setIsVideo(boolean isVideo) {
        DebugLog.i(TAG, "setIsVideo :  " + isVideo);
        mIsVideo = isVideo;
    }

    /**
     * Chooses the shown name in this order: a meeting title from getName, then siteName when the
     * name equals the number, then the number when the name is empty, else the name itself. For
     * example, name "1001", number "1001" and siteName "Room A" with no meeting title gives "Room
     * A". The delegate is updated only while the fragment is attached; otherwise onCreateView
     * pushes the stored values later.
     */
    public void setInfo(String name, String number, String siteName) {
        DebugLog.i(TAG, "setNumber " + number + " setName " + name);
        mName = name;
        mNumber = number;
        // getName returns an empty string outside meetings, so the later branches decide.
        String acMeetingName = getName();
        if (!TextUtils.isEmpty(acMeetingName)) {
            mName = acMeetingName;
        } else if (mName != null && name.equals(number) && !TextUtils.isEmpty(siteName)) {
            //如果名字==number，并且有视频会议名称，就用视频会议名称
            mName = siteName;
        } else if (TextUtils.isEmpty(name)) {
            mName = number;
        } else {
            mName = name;
        }
        if (isAdded() && mDelegate != null) {
            if (!TextUtils.isEmpty(mName)) {
                mDelegate.setNameText(mName);
            }
            if (!TextUtils.isEmpty(number)) {
                mDelegate.setNumberText(number);
            }
        }
    }

    /**
     * Builds a meeting title. An outgoing pattern-1 meeting uses the formatted cloud user name, or
     * that raw value when it is empty. An incoming pattern-1 meeting uses the formatted organizer
     * when present. Any other incoming meeting uses the subject. Every remaining case yields "",
     * which callers treat as no title.
     */
    private String getName() {
        if (!mIsIncome && mCallManager.isMeeting()) {
            CallSession session = mCallManager.getCacheSession();
            if (session.getMeetingInfo().conferencePattern == 1) {
                String name = CloudManager.getInstance().getUserName();
                if (TextUtils.isEmpty(name)) {
                    DebugLog.e(TAG, "startCall cp or cp.userName is null!");
                } else {
                    name = AppWrapper.getApp().getResources()
                            .getString(R.string.tk_meeting_default_title, name);
                }
                return name;
            }
        }

        if (mIsIncome && mCallManager.isMeeting()) {
            CallSession session = mCallManager.getCacheSession();
            if (session.getMeetingInfo().conferencePattern == 1) {
                String organizerName = session.getMeetingInfo().organizer;
                //MCU呼入的视频会议，显示organizer字段
                if (!TextUtils.isEmpty(organizerName)) {
                    return AppWrapper.getApp()
                            .getResources()
                            .getString(R.string.tk_incoming_meeting_default_title, organizerName);
                }
            } else {
                if (!TextUtils.isEmpty(session.getMeetingInfo().subject)) {
                    return session.getMeetingInfo().subject;
                }
            }
        }
        return "";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        DebugLog.i(TAG, "onSaveInstanceState " + this);
        saveInstanceState(outState);
    }

    /**
     * Paired with restoreInstanceState, which reads the same keys back when onCreate gets a
     * non-null bundle.
     */
    private void saveInstanceState(Bundle outState) {
        outState.putString(KEY_NAME, mName);
        outState.putString(KEY_NUMBER, mNumber);
        outState.putBoolean(KEY_CALL_TYPE, mIsIncome);
    }

    private void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            DebugLog.i(TAG, "restoreInstanceState");
        } else {
            return;
        }
        // getBoolean falls back to false if the key is absent, so a bundle without it restores an
        // outgoing call.
        mIsIncome = savedInstanceState.getBoolean(KEY_CALL_TYPE);
        mNumber = savedInstanceState.getString(KEY_NUMBER);
        mName = savedInstanceState.getString(KEY_NAME);
    }

    @Override
    public void onScreenOrientationChanged(int orientation) {
        DebugLog.i(TAG, "onScreenOrientationChanged " + orientation);
        if (mDelegate != null) {
            mDelegate.onScreenOrientationChanged(orientation);
        }
    };

    @Override
    protected void println(String log) {
        TalkManager.getInstance().print(Log.VERBOSE, TAG, log);
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Devices with a diagonal of 7 inches or more may rotate with the sensor; smaller ones are
        // locked to portrait.
        if (isPad()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mContext = getActivity();
        mHandler = new Handler();
        mCfg = TalkManager.getCfg();
        mVibrator = (Vibrator) mContext.getSystemService(Service.VIBRATOR_SERVICE);

        mPowerManager = (PowerManager) mContext.getSystemService(Service.POWER_SERVICE);
        // The lock is taken as soon as the fragment is created so the screen wakes for the ringing
        // UI. onDestroy releases it.
        acquireScreenWakelock();

        mKeyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        mKeyguardShowing = mKeyguardManager.isKeyguardLocked();

        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Callbacks are posted through a Handler bound to the thread running onCreate, so they run
        // on the UI thread.
        mCallManager.registerCallListener(mCallLsnr, mHandler);
        mScrollDetector = new VerticalScrollDetector(mContext);
        mScrollDetector.setListener(this);
        mVolumnAdjustScale = getResources().getDimensionPixelSize(R.dimen.tk_volumn_adjust_scale_income);

        ((BaseTalkingStatisticsFragment.KeyRegister) getActivity()).registerKeyListener(this);

        DebugLog.i(TAG, "onCreate keyguard is showing " + mKeyguardShowing);
        // Runs last, so values restored from a saved bundle override anything the setters stored
        // before recreation.
        restoreInstanceState(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.i(TAG, "onCreateView isIncome " + mIsIncome + " " + this);
        // The delegate may be null, so each use below checks it first.
        mDelegate = TalkManager.getInstance().getRingBellDelegate(this, mIsVideo);

        mInflater = inflater;
        mLayout = (ViewGroup) inflater.inflate(R.layout.tk_incoming_call_fragment, null);
        mCameraPreviewContainer = (FrameLayout) mLayout.findViewById(R.id.cameraPreview);

        initOverlay();

        // Without a number, as in some meeting calls, the name is taken from the meeting info
        // instead.
        if (TextUtils.isEmpty(mNumber)) {
            mName = getName();
        }

        if (mDelegate != null) {
            mDelegate.setNameText(mName);
            mDelegate.setNumberText(mNumber);
        }

        // After 50 ms, incoming calls start vibration and ringtone, and the delegate decides on
        // video. The isAdded check skips this if the fragment was removed in the meantime.
        mLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isAdded()) {
                    if (mIsIncome) {
                        performFeedback();
                    }
                    if (mDelegate != null) {
                        mDelegate.showOrHideVideo();
                    }

                } else {
                    DebugLog.e(TAG, "delayed runnable not resumed!!" + IncomeOutgoFragment.this);
                }
            }
        }, 50);

        // Only outgoing calls get drag-to-adjust-volume on the whole layout.
        if (!mIsIncome) {
            mLayout.setOnTouchListener(this);
        }

        // Developer setting that answers the call at once when the screen is built.
        if (SettingsManager.getInstance().getDevelopEnable() && SettingsManager.getInstance().isAutoAnswer()) {
            DebugLog.i(TAG, "AutoAnwser");
            mCallManager.answer();
        }
        return mLayout;

    }

    /**
     * No resource ID is given here because onCreateView inflates the layout itself.
     */
    @Override
    protected int getLayoutResID() {
        return 0;
    }

    @Override
    protected void initView(View container) {
    };

    @Override
    public void onResume() {
        DebugLog.i(TAG, "onResume " + this);
        super.onResume();
        // Hiding first forces a new LocalVideoView on every resume, since showVideoSurface does
        // nothing while a view exists.
        if (mIsNeedShowVideo) {
            hideVideoSurface();
            showVideoSurface();
        }
    }

    @Override
    public void onPause() {
        DebugLog.i(TAG, "onPause " + this);
        super.onPause();
    }

    private void initOverlay() {
        if (mDelegate != null) {
            mDelegate.onCreateView(mLayout);
        }
    }

    /**
     * The delegate, preview, volume popup, wake lock, call listener and key listener are all
     * released before vibration and ringing stop.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.i(TAG, "onDestroy " + this);

        if (mDelegate != null) {
            mDelegate.onDestory();
        }
        hideVideoSurface();
        dismissVolumnWindow();
        releaseScreenWakelock();
        mCallManager.unregisterCallListener(mCallLsnr);
        ((BaseTalkingStatisticsFragment.KeyRegister) getActivity()).unregisterKeyListener(this);
        stopFeedback();
    }

    /**
     * The pattern {0, 1000, 1000} with repeat index 0 starts at once, vibrating 1 s and pausing 1
     * s until cancelled. The player is created only when none exists, so repeated ringback events
     * do not restart the tone. A ring resource of 0 means no custom tone, so the bundled default
     * is used.
     */
    private void performFeedback() {
        if (mVibrator != null && mIsIncome) {
            mVibrator.vibrate(new long[] { 0, 1000, 1000 }, 0);
        }

        if (mPlayer == null) {
            if (mIsIncome) {
                int incomingRingRes = TalkManager.getRes().getIncomingRingResource();
                mPlayer = new LoopPlayer(mContext, incomingRingRes == 0 ? R.raw.tk_income : incomingRingRes, getRingStreamType());
            } else {
                int outgoingRingRes = TalkManager.getRes().getOutgoingRingResource();
                mPlayer = new LoopPlayer(mContext, outgoingRingRes == 0 ? R.raw.tk_ring : outgoingRingRes, getRingStreamType());
            }
            mPlayer.start();
        }
    }

    /**
     * adjustVolumn uses the same stream, so volume changes act on the tone that is playing.
     */
    private int getRingStreamType() {
        DebugLog.i(TAG, "mIsIncome : " + mIsIncome);
        return (mIsIncome ? AudioManager.STREAM_RING : AudioManager.STREAM_SYSTEM);
    }

    /**
     * Both fields are nulled, so a second call does nothing. With the vibrator gone, a later
     * performFeedback plays sound only.
     */
    void stopFeedback() {
        if (mVibrator != null) {
            mVibrator.cancel();
            mVibrator = null;
        }

        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer = null;
        }
    }

    /**
     * Inserting at index 0 keeps the preview below the container's other children.
     */
    public void showVideoSurface() {
        if (mVideoView == null) {
            DebugLog.i(TAG, "showVideoSurface");
            mVideoView = new LocalVideoView(getActivity(), null);
            mCameraPreviewContainer.addView(mVideoView, 0);
        }
    }

    public void hideVideoSurface() {
        if (mVideoView != null) {
            DebugLog.i(TAG, "hideVideoSurface");
            mCameraPreviewContainer.removeView(mVideoView);
            mVideoView = null;
        }
    }

    /**
     * Only acts when a preview exists and has a surface.
     */
    public void resetOrientation() {
        if (mVideoView != null && mVideoView.getSurface() != null) {
            mVideoView.getSurface().resetOrientation();
        }
    }

    /**
     * The null check stops a second lock from being created, which would leave the first one
     * unreleased.
     */
    private void acquireScreenWakelock() {
        DebugLog.i(TAG, "acquireScreenWakelock");
        if (mWakeLock != null) {
            return;
        }
        mWakeLock = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
        mWakeLock.acquire();
    }

    private void releaseScreenWakelock() {
        DebugLog.i(TAG, "releaseScreenWakelock");
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    /**
     * onRingback starts the ringback tone for outgoing calls only while resumed, then updates
     * number and name from the session.
     */
    private CallManager.CallListener mCallLsnr = new CallManager.CallAdapter() {
        @Override
        public void onRingback(CallSession cs) {
            // 呼叫外线成功
            if (!mIsIncome) {
                if (isResumed()) {
                    performFeedback();
                }
            }
            if (cs != null) {
                mNumber = cs.remoteUserName;
                mName = cs.getFitDisplayName();
                mDelegate.setNumberText(cs.remoteUserName);
                mDelegate.setNameText(mName);
            }
        }

        @Override
        public void OnConferenceDescriptUpdate(int callid) {
            // The session is refreshed first, so getName sees the updated meeting subject or
            // organizer.
            CallSession cs = CallManager.getInstance().updateSession();
            if (cs != null && cs.getMeetingInfo() != null && mDelegate != null && isAdded()) {
                DebugLog.i(TAG, "OnConferenceDescriptUpdate : "
                        + cs.getMeetingInfo().number);
                mDelegate.setNumberText(cs.getMeetingInfo().number);
                mName = getName();
                if (!TextUtils.isEmpty(mName)) {
                    mDelegate.setNameText(mName);
                }
            }
        };
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mScrollDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onVerticalScrollBegin(int dy) {
        return false;
    }

    @Override
    public boolean onVerticalScroll(int dy) {
        // Integer division truncates toward zero, and negation turns a negative dy into a volume
        // increase. With a scale of 40, dy -85 gives delta 2; dy -30 gives 0, so nothing changes
        // and false is returned.
        int delta = -dy / mVolumnAdjustScale;
        if (delta == 0) {
            return false;
        }
        adjustVolumn(delta);
        return true;
    }

    /**
     * The new level is clamped to 0..max. With current 5, max 7 and delta 4, the sum 9 becomes 7
     * and the popup shows 100. Level 3 of 7 shows 3*100/7 = 42. Flag 0 suppresses the system
     * volume UI. Any pending delayed dismiss is cancelled so the popup stays while the keys
     * repeat.
     */
    private void adjustVolumn(int delta) {
        DebugLog.i(TAG, "adjustVolumn " + delta);
        int currentVolumn = mAudioManager.getStreamVolume(getRingStreamType());
        int maxVolumn = mAudioManager.getStreamMaxVolume(getRingStreamType());
        int volumn = currentVolumn + delta;
        if (volumn < 0)
            volumn = 0;
        if (volumn > maxVolumn)
            volumn = maxVolumn;
        mAudioManager.setStreamVolume(getRingStreamType(), volumn, 0);

        mLayout.removeCallbacks(mDismissVolumnWindowRunnable);
        if (mVolumnWindow == null) {
            mVolumnWindow = new VolumnWindow(mContext);
            mVolumnWindow.show(mLayout);
        }
        mVolumnWindow.setVolumn(volumn * 100 / maxVolumn);
    }

    @Override
    public void onVerticalScrollEnd() {
        dismissVolumnWindow();
    }

    private void dismissVolumnWindow() {
        if (mVolumnWindow != null) {
            mVolumnWindow.dismiss();
            mVolumnWindow = null;
        }
    }

    /**
     * Posted 700 ms after a volume key is released. It keeps the popup open if a drag has started
     * in the meantime.
     */
    private Runnable mDismissVolumnWindowRunnable = new Runnable() {

        @Override
        public void run() {
            if (!mScrollDetector.isVerticalScrollStarted()) {
                dismissVolumnWindow();
            }
        }
    };

    /**
     * Both volume keys are always consumed, so the system does not change volume on its own. For
     * an incoming call a press stops only the ringtone, and vibration continues. For an outgoing
     * call each press moves the volume one step. Every other key returns false.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            boolean allowMinimize = mCfg.IS_ALLOW_INCOMING_MINIMIZE;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (mIsIncome) {
                    if (mPlayer != null) {
                        mPlayer.stop();
                        mPlayer = null;
                    }
                } else {
                    adjustVolumn(keyCode == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1);
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP || event.getAction() == KeyEvent.ACTION_MULTIPLE) {
                if (!mIsIncome) {
                    mLayout.postDelayed(mDismissVolumnWindowRunnable, 700);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Starts TalkingService and then finishes the hosting activity.
     */
    private void minimize() {
        TalkingService.start(getActivity());
        getActivity().finish();
    }

    /**
     * Estimates the diagonal from pixels per dpi. From API 17 real metrics are used, which include
     * system bars. Rounding up to one decimal sends 6.91 to 7.0, which counts as a pad. For
     * example, 1080x1920 at 480 dpi gives 2.25 and 4.0 inches, a diagonal of about 4.59, rounded
     * to 4.6, so not a pad.
     */
    public boolean isPad() {
        if (mScreenInches == 0) {
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealMetrics(dm);
            } else {
                display.getMetrics(dm);
            }
            double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
            double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
            BigDecimal decimal = new BigDecimal(Math.sqrt(x + y));
            mScreenInches = decimal.setScale(1, BigDecimal.ROUND_UP).doubleValue();
            DebugLog.i("ScreenInches", "" + mScreenInches);
        }
        return mScreenInches >= 7 ? true : false;
    }

}
