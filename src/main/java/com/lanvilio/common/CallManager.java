/*
 * Coordinates one call at a time between the app's screens and the native call engine: it places,
 * answers and ends calls, and routes video surfaces, camera, audio and volume controls to the
 * native layer. A single lazily created instance owns the current CallSession, whose mere presence
 * marks the manager as busy, and many controls act on that session's id after refreshing it from
 * native data through updateSession. The constructor hands one LogicListenerAdapter to
 * TalkListenerManager for every native event kind, and events reach CallListeners through
 * postToMainThread. That method posts to a listener's Handler when one was registered and
 * otherwise calls the listener directly. A background thread started by
 * startCallStatisticUpdateTask polls call statistics every 2.5 seconds and caches the latest
 * sample and signal level. Conference invitation progress is kept in a map guarded by its own
 * lock, separate from the monitor taken by the synchronized methods.
 */
package com.lanvilio.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.SurfaceView;

import com.lanvilio.common.data.CallParams;
import com.lanvilio.common.data.CallSession;
import com.lanvilio.common.data.CallStatistic;
import com.lanvilio.common.data.Contact;
import com.lanvilio.common.data.InviteItem;
import com.lanvilio.common.data.MeetingSession;
import com.lanvilio.common.data.SessionUpdateInfo;
import com.lanvilio.utils.PerformanceTrack;
import com.lanvilio.vcm.logic.response.AnswerChannelCallResponse;
import com.lanvilio.vcm.logic.response.JoinInConferenceResponse;
import com.lanvilio.vcm.logic.response.UpgradeToConfResponse;
import com.lanvilio.vcm.logic.util.LogicManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import nortaDex.AudioFraming;
import nortaDex.AudioFramingListner;
import nortaDex.ConfUserData;
import nortaDex.LogicInterface;
import nortaDex.TalkData;
import nortaDex.TalkListenerManager;
import nortaDex.TalkStatistics;
import nortaDex.YMSConferenceAPI;
import nortaDex.cameraDevice;

public class CallManager {
    public static final String TAG = "CallManager";
    /**
     * Highest signal level, and also what getCachedSignalLevel reports before the statistics
     * thread has stored its first sample.
     */
    public static final int MAX_SIGNAL_LEVEL = 4;
    /**
     * Camera state codes compared against LogicInterface.getCameraState results; only
     * CAMERA_STATE_MUTE is tested in this class, in getCameraMuteState.
     */
    public static final int CAMERA_STATE_WORK = 0;
    public static final int CAMERA_STATE_CLOSE = 1;
    public static final int CAMERA_STATE_MUTE = 2;
    public static final int CAMERA_STATE_NOT_EXIST = 3;
    public static final int CAMERA_STATE_OPEN_FAILED = 4;

    public static final int TYPE_NONE = 0;
    /**
     * Layout types passed to LogicInterface.setLayout by setLocalVideoView, setRemoteVideoView and
     * setScreenShareView.
     */
    public static final int TYPE_LOCAL = 1;
    public static final int TYPE_REMOTE = 2;
    public static final int TYPE_SHARE = 4;

    /**
     * App-level facing ids used by switchCamera; switchCamera(int) maps them to native m_iType
     * values with the same numbers (back 0, front 1).
     */
    public static final int CAMERA_FACING_BACK = 0;
    public static final int CAMERA_FACING_FRONT = 1;

    /**
     * Values for setAudioMode, which forwards them unchanged to LogicInterface.setAudioMode.
     */
    public static final int AUDIO_MODE_NONE=0;
    public static final int AUDIO_MODE_HANDSFREE=1;
    public static final int AUDIO_MODE_HANDSET=2;
    public static final int AUDIO_MODE_HEADSET=3;
    public static final int AUDIO_MODE_BLUETOOTH_HEADSET=4;

    /**
     * Fallback aspect ratio, about 1.778, returned by getVideoRatio for any video type with no
     * cached entry.
     */
    static final float DEFAULT_VIDEO_RATIO = 16/9f;

    /**
     * SharedPreferences key under which setVolumn persists the 0–100 level that the constructor
     * reads back.
     */
    static final String KEY_VOLUMN = "KEY_VOLUMN";

    /**
     * Callback shape used by postToMainThread: each event is wrapped as one Function and applied
     * once to every registered CallListener.
     */
    public interface Function{
        void doSomething(CallListener lsnr);
    }

    /**
     * Call and conference events for UI code; when delivered through postToMainThread they run on
     * the listener's Handler if one was registered, otherwise on whichever thread raised the
     * event.
     */
    public interface CallListener {
        public void onIncomingCall(CallSession session);

        public void onCallEstablished(CallSession session);

        public void onCallFailed(CallSession session, int errorCode, int extraCode);

        public void onCallFinished(CallSession session, int errorCode,int extraCode);

        public void onScreenShare(boolean isSharing);

        public void onScreenShareEstablish();

        public void onScreenShareReset();

        public void onHold(boolean hold);

        public void onMuteByHim(boolean mute);

        public void onVideoSizeChanged(int videoType,double ratio);

        public void onConnecting(CallSession session);

        public void onRingback(CallSession session);

        public void onCallDataChanged(int iCallID);

        public void onConferenceCallIDReplaced(int nNewCallID, int nOldCallID);

        public void onConferenceUserUpdate(int nEventType, int nUserId);

        public void onConferenceUserConnected(boolean bConnected, String talkUri);

        public void onConferenceInviteUserFailed(int iConfInviteFailedCode, String strConfInviteMember);

        public void onConferenceAudioMuteFailed(int result,boolean bAllMuted, int iMuteCmd, String strMuteAudioId);

        public void onConferenceCancelJoin(int strCallUri, int nCallID);

        public void onConferenceLecturerChange(boolean isLecturer);

        public void onConferenceRoleChange(int role);

        public void OnConferenceDescriptUpdate(int nCallID);

        public void OnConfDeleteFailed(int nCallID, int nReason);

        public void onMediaTypeChange(boolean isVideo);

        public void onCallUpdateToConference();

        public void OnAudioEchocancFailed(int status);

        void onStreamPackLost();
    }

    /**
     * No-op implementation of every CallListener method, so a subclass overrides only the events
     * it cares about.
     */
    public static abstract class CallAdapter implements CallListener {
        @Override
        public void onIncomingCall(CallSession session) {
        }

        @Override
        public void onCallEstablished(CallSession session) {
        }

        @Override
        public void onCallFailed(CallSession session, int errorCode,int extraCode) {

        }

        @Override
        public void onCallFinished(CallSession session, int errorCode,int extraCode) {

        }

        @Override
        public void onScreenShare(boolean isSharing) {

        }

        @Override
        public void onScreenShareEstablish() {

        }

        @Override
        public void onScreenShareReset() {

        }

        @Override
        public void onHold(boolean hold) {

        }

        @Override
        public void onMuteByHim(boolean mute) {

        }

        @Override
        public void onVideoSizeChanged(int videoType,double ratio) {

        }

        @Override
        public void onConnecting(CallSession session) {

        }

        @Override
        public void onRingback(CallSession session) {

        }

        @Override
        public void onCallDataChanged(int iCallID) {

        }

        @Override
        public void onConferenceCallIDReplaced(int nNewCallID, int nOldCallID) {

        }

        @Override
        public void onConferenceUserUpdate(int nEventType, int nUserId) {

        }

        @Override
        public void onConferenceUserConnected(boolean bConnected, String talkUri) {

        }

        @Override
        public void onConferenceInviteUserFailed(int iConfInviteFailedCode, String strConfInviteMember) {

        }

        @Override
        public void onConferenceAudioMuteFailed(int result,boolean bAllMuted, int iMuteCmd, String strMuteAudioId) {

        }

        @Override
        public void onConferenceCancelJoin(int strCallUri, int nCallID) {

        }

        @Override
        public void onConferenceLecturerChange(boolean isLecturer) {

        }

        @Override
        public void onConferenceRoleChange(int role) {

        }

        @Override
        public void OnConferenceDescriptUpdate(int nCallID) {

        }

        @Override
        public void OnConfDeleteFailed(int nCallID, int nReason) {

        }

        @Override
        public void onMediaTypeChange(boolean isVideo) {

        }

        @Override
        public void onCallUpdateToConference() {
        }

        @Override
        public void OnAudioEchocancFailed(int status) {
        }

        @Override
        public void onStreamPackLost() {
        }
    }

    /**
     * Hands the listener to the AudioFraming singleton; the manager keeps no reference to it.
     */
    public void registerAudioListener(AudioFramingListner lsnr) {
        AudioFraming.getInstance().setLsnr(lsnr);
    }

    /**
     * Camera events; onCompleteLocalVideoEnable is raised on the main thread by
     * setLocalVideoEnabled, carrying whether a mute or unmute was actually issued.
     */
    public interface CameraStateListener {
        void onCameraStateChanged(boolean available);

        void onCompleteLocalVideoEnable(boolean success);
    }

    /**
     * Copy-on-write so postToMainThread iterates a snapshot while other threads register or
     * unregister, without ConcurrentModificationException.
     */
    List<CallListener> lsnrs = new CopyOnWriteArrayList<CallListener>();
    /**
     * Optional delivery Handler per listener; a listener with no entry is invoked synchronously by
     * postToMainThread on the calling thread.
     */
    Map<CallListener, Handler> handlerMap = Collections.synchronizedMap(new HashMap<CallListener, Handler>());
    /**
     * Per-screen foreground flags; their logical OR is what setApplicationForeground sends to
     * native.
     */
    private boolean mCallActivityForeground;
    private boolean mMainActivityForeground;
    private boolean mTalkStatisticsActivityForeground;
    /**
     * Screen-share flag; simulateScreenShare notifies listeners each time it actually changes.
     */
    AtomicBoolean screenShare = new AtomicBoolean(false);
    /**
     * Facing of the last successful switch among several cameras; it starts at
     * CAMERA_FACING_FRONT, so the first no-argument switchCamera asks for the back camera.
     */
    int currentCameraId = 1;
    SparseArray<Float> videoRatioCache = new SparseArray<>();
    List<CameraStateListener> cameraStateListeners = new CopyOnWriteArrayList<CameraStateListener>();
    boolean mCameraAvailable = false;
    /**
     * Statistics listeners, iterated by the polling thread while other threads may register or
     * unregister.
     */
    List<CallStatisticUpdateListener> callStatisticLsnrs = new CopyOnWriteArrayList<CallStatisticUpdateListener>();
    /**
     * Last signal level taken from a statistics sample; stays at MAX_SIGNAL_LEVEL (4) until the
     * first non-skipped sample arrives.
     */
    int mCachedSignalLevel = MAX_SIGNAL_LEVEL;
    /**
     * Parameters of the most recent call() request; assigned before the busy check, so a rejected
     * attempt still replaces them.
     */
    CallParams cacheCallParams;
    /**
     * The one active call; non-null makes isBusy true and makes call() refuse new calls. Many
     * accessors read it without locking, while updateSession and the flag update in hangUp take
     * the instance monitor.
     */
    CallSession currentCallSession;
    /**
     * Call state compared by isIncoming, isTalking and isOutgoing against CallSession state
     * constants.
     */
    int mState;
    boolean holdByHim;
    boolean muteByHim;
    AudioManager audioManager;
    /**
     * Stream whose system volume setVolumn pins at its maximum; the audible level is then set
     * through LogicInterface.setVolumn.
     */
    private int mStreamType = AudioManager.STREAM_VOICE_CALL;
    /**
     * App-level volume on a 0–100 scale, loaded from preferences (default 50) and re-sent to
     * native by every setAudioMode.
     */
    int volumn;
    private CallStatistic mCacheCallStatistic;
    int lastErrorCode;
    int lastExtraCode;

    public AtomicBoolean isCameraLastMute = new AtomicBoolean(false);

    public String ipAddress = "";

    private static CallManager sInstance;
    /**
     * Guards inviteItemMap; being a separate ReentrantLock rather than the instance monitor,
     * invite bookkeeping does not contend with synchronized methods such as updateSession.
     */
    ReentrantLock inviteMapLock = new ReentrantLock();
    /**
     * Invitations keyed by number; a later item with the same number replaces the earlier one, so
     * counts reflect distinct numbers.
     */
    HashMap<String, InviteItem> inviteItemMap = new HashMap<String, InviteItem>();

    /**
     * Lazy singleton; synchronizing the whole method means two threads racing on first use still
     * get one instance, and with it one native listener registration.
     */
    public static synchronized CallManager getInstance() {
        if (sInstance == null) {
            sInstance = new CallManager();
        }
        return sInstance;
    }

    private CallManager() {
        // The audio service comes from the application object, so it is not tied to any Activity.
        audioManager = (AudioManager) AppWrapper.getApp().getSystemService(Context.AUDIO_SERVICE);


        // Restores the persisted level so a restart keeps the user's last volume.
        volumn = getVolumnPreference();
        // One adapter object receives all 13 native event kinds registered below; it is
        // constructed with this manager as its argument.
        mLogicListnerAdapter = new LogicListenerAdapter(this);
        TalkListenerManager.setCallEstablish(mLogicListnerAdapter);
        TalkListenerManager.setCallFinish(mLogicListnerAdapter);
        TalkListenerManager.setCallOutEventListener(mLogicListnerAdapter);
        TalkListenerManager.setIncomingCallListener(mLogicListnerAdapter);
        TalkListenerManager.setScreenShareEventListener(mLogicListnerAdapter);
        TalkListenerManager.setVideoSizeEventListener(mLogicListnerAdapter);
        TalkListenerManager.setCameraStateListener(mLogicListnerAdapter);
        TalkListenerManager.setRemoteHoldChangeListener(mLogicListnerAdapter);
        TalkListenerManager.setFarMuteListener(mLogicListnerAdapter);
        TalkListenerManager.setCallDataChangedListener(mLogicListnerAdapter);
        TalkListenerManager.setConfCallIDReplacedListener(mLogicListnerAdapter);
        TalkListenerManager.setAudioListener(mLogicListnerAdapter);
        TalkListenerManager.setStreamPackLostEventListener(mLogicListnerAdapter);
    }


    /**
     * Returns 50 when no level has been stored yet.
     */
    private int getVolumnPreference() {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppWrapper.getApp());
        return sp.getInt(KEY_VOLUMN, 50);
    }

    private void setVolumnPreference(int volumn) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppWrapper.getApp());
        // apply() writes asynchronously, so setVolumn does not block on disk.
        sp.edit().putInt(KEY_VOLUMN, volumn).apply();
    }


    public int getState() {
        return mState;
    }

    /**
     * Busy simply means a session object is held, regardless of mState.
     */
    public boolean isBusy() {
        return currentCallSession != null;
    }

    /**
     * Summary in the form "accepted/total", counting items whose state is 1; for example states 1,
     * 1 and 0 give "2/3". Returns null rather than "0/0" when nothing was invited.
     */
    public String getInviteRequstInfo() {
        inviteMapLock.lock();
        try {
            if (inviteItemMap.size() == 0) {
                return null;
            }
            int successNum = 0;
            Iterator<Map.Entry<String, InviteItem>> iter = inviteItemMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, InviteItem> entry = iter.next();
                InviteItem val = entry.getValue();
                if (val.state == 1)
                    successNum++;
            }
            return successNum + "/" + inviteItemMap.size();
        } finally {
            inviteMapLock.unlock();
        }
    }

    /**
     * True only when at least one invite exists and none is still in state 0; for example states 1
     * and 2 give true, states 1 and 0 give false, and an empty map gives false.
     */
    public boolean isInviteRequestOver() {
        inviteMapLock.lock();
        try {
            Iterator<Map.Entry<String, InviteItem>> iter = inviteItemMap.entrySet().iterator();
            if (inviteItemMap.size() <= 0)
                return false;
            while (iter.hasNext()) {
                Map.Entry<String, InviteItem> entry = iter.next();
                InviteItem val = entry.getValue();
                if (val.state == 0)
                    return false;
            }
            return true;
        } finally {
            inviteMapLock.unlock();
        }
    }

    public void clearInviteRequestInfo() {
        inviteMapLock.lock();
        try {
            inviteItemMap.clear();
        } finally {
            inviteMapLock.unlock();
        }
    }

    /**
     * Receives periodic samples from the statistics thread; onCallStatisticUpdated runs on that
     * background thread, not on the main thread.
     */
    public interface CallStatisticUpdateListener {
        public void onCallStatisticUpdated(CallStatistic statistic);

        public void onNetworkUnstableChange(boolean unstable);
    }

    /**
     * Synchronized check-then-add keeps each listener registered at most once, even under
     * concurrent calls.
     */
    public synchronized void registerCallStatisticListener(CallStatisticUpdateListener lsnr) {
        if (!callStatisticLsnrs.contains(lsnr)) {
            callStatisticLsnrs.add(lsnr);
        }
        DebugLog.i(TAG, "registerCallStatisticListener size " + callStatisticLsnrs.size());
    }

    public synchronized void unregisterCallStatisticListener(CallStatisticUpdateListener lsnr) {
        callStatisticLsnrs.remove(lsnr);
        DebugLog.i(TAG, "unregisterCallStatisticListener");
    }

    CallStatisticUpdateTask mCallStatisticUpdateTask;

    /**
     * Idempotent: at most one polling task exists at a time, and stop followed by start creates a
     * fresh task with its own thread.
     */
    synchronized void startCallStatisticUpdateTask() {
        if (mCallStatisticUpdateTask == null) {
            mCallStatisticUpdateTask = new CallStatisticUpdateTask();
            mCallStatisticUpdateTask.start();
        }
    }

    synchronized void stopCallStatisticUpdateTask() {
        if (mCallStatisticUpdateTask != null) {
            mCallStatisticUpdateTask.stop();
            mCallStatisticUpdateTask = null;
        }
    }

    /**
     * Polling loop on a dedicated thread. stop sets mExit and interrupts the sleep, so the loop
     * ends within one pass instead of waiting out the full 2.5 seconds.
     */
    private class CallStatisticUpdateTask implements Runnable {
        private Thread mThread;
        private boolean mExit;
        private boolean mFirst = true;

        public void start() {
            if (mThread == null) {
                mThread = new Thread(this, "CallStatisticUpdateTask");
                mThread.start();
            }
        }

        public void stop() {
            if (mThread != null) {
                mExit = true;
                mThread.interrupt();
            }
        }

        @Override
        public void run() {
            DebugLog.i(TAG, "CallStatisticUpdateTask start");
            // Each pass fetches a sample, discards the first valid one, and from then on caches
            // and fans out every non-null sample.
            while (!mExit) {
                CallStatistic statistic = getCallStatistic();
                if (statistic == null) {
                    DebugLog.e(TAG, " getCallStatistic is null!");
                } else if (mFirst) {
                    // the first sample is skipped
                    mFirst = false;
                } else {
                    // The sample and its signal level are cached before listeners run, so
                    // getCachedCallStatistic already reflects what listeners are being given.
                    mCacheCallStatistic = statistic;
                    mCachedSignalLevel = statistic.getSignalLevel();
                    for (CallStatisticUpdateListener lsnr : callStatisticLsnrs) {
                        // Null entries are skipped so one stray registration cannot end the loop
                        // with an exception.
                        if (lsnr == null)
                            continue;
                        lsnr.onCallStatisticUpdated(statistic);
                    }
                }
                try {
                    // 2500 ms between polls; an interrupt from stop() ends the sleep early, and
                    // the loop condition then sees mExit.
                    Thread.sleep(2500);
                } catch (InterruptedException e) {
                }
            }
            // Reset so that if this task instance ran again, its first sample would again be
            // skipped.
            mFirst = true;
            DebugLog.i(TAG, "CallStatisticUpdateTask exit");
        }
    }

    /**
     * Upper bound of the app volume scale, matching the clamp in setVolumn.
     */
    public int getMaxVolumn() {
        return 100;
    }

    public int getVolumn() {
        return volumn;
    }

    /**
     * Clamps to 0–100 (150 becomes 100, -5 becomes 0), persists the result, and sends it to
     * native; getVolumn reflects the clamped value immediately.
     */
    public void setVolumn(int volumn) {
        DebugLog.i(TAG, "setVolumn " + volumn);
        PerformanceTrack.startTrack("setVolumn");
        if (volumn < 0) {
            volumn = 0;
        }
        if (volumn > 100) {
            volumn = 100;
        }
        this.volumn = volumn;
        setVolumnPreference(this.volumn);
        // The Android stream is set to its own maximum with flag 0 (no system volume UI or sound),
        // leaving attenuation to the native level set next.
        audioManager.setStreamVolume(mStreamType, audioManager.getStreamMaxVolume(mStreamType), 0);
        // Passes the clamped parameter, which equals this.volumn at this point.
        LogicInterface.setVolumn(volumn);
        PerformanceTrack.endTrackWithWarning("setVolumn");
    }

    /**
     * Refreshes the session first, so statistics come from the current session id; returns null
     * when no call exists or native has no statistics, which the polling loop logs and skips.
     */
    private CallStatistic getCallStatistic() {
        PerformanceTrack.startTrack("getCallStatistic");
        CallSession session = updateSession();
        if (session == null) {
            PerformanceTrack.endTrackWithWarning("getCallStatistic");
            return null;
        }

        TalkStatistics from = LogicInterface.getCallStatistics(session.id);
        if (from == null) {
            PerformanceTrack.endTrackWithWarning("getCallStatistic");
            return null;
        }
        CallStatistic to = new CallStatistic();
        to.convertCallStatistic(from);
        PerformanceTrack.endTrackWithWarning("getCallStatistic");
        return to;
    }

    /**
     * SparseArray lookup with a default; for example a type with no cached entry yields 16/9,
     * about 1.778.
     */
    public float getVideoRatio(int videoType) {
        return videoRatioCache.get(videoType, DEFAULT_VIDEO_RATIO);
    }

    public int getCachedSignalLevel() {
        return mCachedSignalLevel;
    }

    public CallStatistic getCachedCallStatistic() {
        return mCacheCallStatistic;
    }

    public CallSession getCacheSession() {
        return currentCallSession;
    }

    public CallParams getCacheParams() {
        return cacheCallParams;
    }

    /**
     * Synchronized with the flag update in hangUp. Pulls native TalkData for the current id and
     * overwrites the session fields in place, video flags included, returning the same object. If
     * native has no data the previous values are still returned, so callers get null only when no
     * call exists.
     */
    public synchronized CallSession updateSession() {
        if (currentCallSession == null) {
            DebugLog.e(TAG, "currentSession is null!");
            return null;
        }

        PerformanceTrack.startTrack("updateSession");
        TalkData nativeData = LogicInterface.getCallData(currentCallSession.id);
        if (nativeData != null) {
            convertCall(nativeData, currentCallSession, true);
        } else {
            DebugLog.e(TAG, "updateSession nativeData is null!");
        }
        PerformanceTrack.endTrackWithWarning("updateSession");
        return currentCallSession;
    }

    /**
     * Looks up data by the current session's id, not the callId argument. Returns null only when
     * there is no session, and an empty SessionUpdateInfo (name and number unset) when native has
     * no data.
     */
    public SessionUpdateInfo getUpdateInfo(int callId) {
        if (currentCallSession == null) {
            return null;
        }
        SessionUpdateInfo updateInfo = new SessionUpdateInfo();
        PerformanceTrack.startTrack("getUpdateInfo");
        TalkData nativeData = LogicInterface.getCallData(currentCallSession.id);
        PerformanceTrack.endTrack("getUpdateInfo");
        if (nativeData != null) {
            updateInfo.name = nativeData.m_strRemoteDisplayName;
            updateInfo.number = nativeData.m_strRemoteUserName;
        }
        return updateInfo;
    }

    public int getLastErrorCode() {
        return lastErrorCode;
    }

    public int getLastExtraCode() {
        return lastExtraCode;
    }

    /**
     * Starts a call of the requested kind and returns the native call id. Types 3, 4 and 5 take
     * conference paths, and every other type goes through a direct dial or a redial. A session is
     * created only for a positive id; 0 means rejected (null params, busy, or unknown redial
     * protocol), and type 4 returns -1 on failure.
     */
    public int call(CallParams ps) {
        if (ps == null) {
            return 0;
        }
        DebugLog.e(TAG, "makecall :" + ps.getLog());
        cacheCallParams = ps;
        if (isBusy()) {
            DebugLog.e(TAG, "call while busy");
            return 0;
        }

        // Type 3 creates a conference from the members' serial numbers and records one invite item
        // per member for the progress counters.
        if (ps.getCallType() == 3) {
            List<InviteItem> inviteItems = new ArrayList<InviteItem>();
            // Members default to an empty array, so a conference can still be created when no
            // member list is given.
            String[] members = new String[0];
            if (ps.getMemberList() == null) {
                members = new String[0];
            } else {
                members = new String[ps.getMemberList().size()];
                for (int i = 0; i < ps.getMemberList().size(); i++) {
                    Contact contact = ps.getMemberList().get(i);
                    members[i] = contact.getSerialNumber();

                    InviteItem inviteItem = new InviteItem();
                    inviteItem.number = contact.getSerialNumber();
                    inviteItems.add(inviteItem);
                }
            }
            int callId = YmsConferenceManager.getInstance().createConference(members, ps.isVideoCall());
            // Invites are recorded only after the conference exists, so a failed creation leaves
            // the invite map untouched.
            if (callId > 0) {
                currentCallSession = new CallSession();
                currentCallSession.isIncoming = false;
                currentCallSession.id = callId;
                currentCallSession.isVideoTalking = ps.isVideoCall();
                currentCallSession.isAudioTalking = !ps.isVideoCall();
                inviteContact(inviteItems);
            }
            return callId;
        } else if (ps.getCallType() == 4) {
            // Type 4 joins a meeting with an empty extra-member list; success is decided by
            // comparing the result type string, and the call id comes from the response body.
            JoinInConferenceResponse response = LogicManager.joinInMeeting(ps.getNumber(), ps.getMeetingId(), ps.getUri(), ps.getSubject(), ps.isVideoCall(), new ArrayList<String>());
            if (response != null && response.getResult() != null && "resultType::SUCCESS".equals(response.getResult().getType())) {
                int callId = response.getBody().getICallId();
                currentCallSession = new CallSession();
                currentCallSession.isIncoming = false;
                currentCallSession.id = callId;
                currentCallSession.isVideoTalking = ps.isVideoCall();
                currentCallSession.isAudioTalking = !ps.isVideoCall();
                return callId;
            } else {
                // -1 marks a failed join, as opposed to the 0 returned for null or busy.
                return -1;
            }
        } else if (ps.getCallType() == 5) {
            // Type 5 joins by conference id with camera and microphone choices; its session gets
            // no audio or video flags here, and the next updateSession fills them from native
            // data.
            int callId = YmsConferenceManager.getInstance().joinConfByConfID(ps.getNumber(), ps.getPassword(), ps.getNickName(), ps.getServer(), ps.isOpenCamera(), ps.isOpenMic(), ps.getServerType());
            if (callId > 0) {
                currentCallSession = new CallSession();
                currentCallSession.isIncoming = false;
                currentCallSession.id = callId;
            }
            return callId;
        }

        PerformanceTrack.startTrack("makeCall");
        int callId = 0;
        // Fresh calls go to makeCall with the call type. Recalls depend on who placed the original
        // call: redial for own calls, otherwise protocol 1 uses h323Redial and protocol 2 uses
        // sipRedial with the account id.
        if (!ps.isRecall()) {
            callId = LogicInterface.makeCall(ps.getCallType(), ps.isVideoCall(), ps.getNumber());
        } else {
            if (ps.isMakeByMe()) {
                callId = LogicInterface.redial(ps.isVideoCall(), ps.getNumber());
            } else {
                if (ps.getProtocol() == 1) {
                    if (ps.getServer() == null) {
                        // Empty server substituted for null and written back into ps, so the
                        // cached params change as well.
                        ps.setServer("");
                    }
                    callId = LogicInterface.h323Redial(ps.isVideoCall(), ps.getNumber(), ps.getServer());
                } else if (ps.getProtocol() == 2) {
                    callId = LogicInterface.sipRedial(ps.isVideoCall(), ps.getAccountId(), ps.getNumber());
                } else {
                    DebugLog.e(TAG, "CallParams Error :" + ps.getLog());
                    // Any other protocol returns 0 and creates no session.
                    return 0;
                }
            }
        }
        PerformanceTrack.endTrackWithWarning("makeCall");
        // Same session setup as the conference paths: outgoing, with audio and video flags taken
        // from the request.
        if (callId > 0) {
            currentCallSession = new CallSession();
            currentCallSession.isIncoming = false;
            currentCallSession.id = callId;
            currentCallSession.isVideoTalking = ps.isVideoCall();
            currentCallSession.isAudioTalking = !ps.isVideoCall();
        }
        return callId;
    }



    /**
     * The view's id and the view itself go to native as the TYPE_LOCAL layout; the view must be
     * non-null, since getId is called for logging first.
     */
    public void setLocalVideoView(SurfaceView local) {
        DebugLog.i(TAG, "setLocalVideoView " + local.getId() + " " + local);
        PerformanceTrack.startTrack("setLocalVideoView");
        LogicInterface.setLayout(TYPE_LOCAL, local.getId(), local);
        PerformanceTrack.endTrackWithWarning("setLocalVideoView");
    }

    public void setRemoteVideoView(SurfaceView remote) {
        DebugLog.i(TAG, "setRemoteVideoView " + remote.getId() + " " + remote);
        PerformanceTrack.startTrack("setRemoteVideoView");
        LogicInterface.setLayout(TYPE_REMOTE, remote.getId(), remote);
        PerformanceTrack.endTrackWithWarning("setRemoteVideoView");
    }

    public void setScreenShareView(SurfaceView screenShare) {
        DebugLog.i(TAG, "setScreenShareView " + screenShare.getId() + " " + screenShare);
        PerformanceTrack.startTrack("setScreenShareView");
        LogicInterface.setLayout(TYPE_SHARE, screenShare.getId(), screenShare);
        PerformanceTrack.endTrackWithWarning("setScreenShareView");
    }


    /**
     * Runs the mute or unmute on an AsyncTask background thread because updateSession queries
     * native, then reports to CameraStateListeners on the main thread through onPostExecute.
     * Listeners receive false only when no call exists.
     */
    public void setLocalVideoEnabled(boolean enable) {
        AsyncTask<Object, Object, Boolean> task = new AsyncTask<Object, Object, Boolean>() {

            @Override
            protected Boolean doInBackground(Object... params) {

                CallSession session = updateSession();
                if (session == null) {
                    DebugLog.e(TAG, "setLocalVideoEnabled session null!");
                    return false;
                }
                DebugLog.i(TAG, "setLocalVideoEnabled " + enable + " id:" + session.getId());
                PerformanceTrack.startTrack("setLocalVideoEnabled");
                if (enable) {
                    LogicInterface.unMuteVideo(session.getId());
                    // Capture orientation is reapplied after unmuting, as switchCamera and
                    // resetCamera also do after changing the camera.
                    LogicInterface.UpdateCapturedOrientationAuto();
                } else {
                    LogicInterface.muteVideo(session.getId());
                }

                PerformanceTrack.endTrackWithWarning("setLocalVideoEnabled");
                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                for (CameraStateListener lsnr : cameraStateListeners) {
                    lsnr.onCompleteLocalVideoEnable(aBoolean);
                }
            }
        };
        task.execute();
    }


    /**
     * Synchronous variant that passes call id 0 instead of looking up the session, so it does not
     * depend on a current call.
     */
    public void setLocalVideoEnabled2(boolean enable) {
        DebugLog.i(TAG, "setLocalVideoEnabled2 " + enable);
        PerformanceTrack.startTrack("setLocalVideoEnabled2");

        if (enable) {
            LogicInterface.unMuteVideo(0);
            LogicInterface.UpdateCapturedOrientationAuto();
        } else {
            LogicInterface.muteVideo(0);
        }
        PerformanceTrack.endTrackWithWarning("setLocalVideoEnabled2");
    }

    /**
     * Each screen reports its own visibility, and the app counts as foreground while any of the
     * three is; for example main false with call true still sends true.
     */
    public void setMainActivityForeground(boolean foreground) {
        DebugLog.e(TAG, "MainActivityForeground:" + foreground);
        mMainActivityForeground = foreground;
        setApplicationForeground(mMainActivityForeground || mCallActivityForeground || mTalkStatisticsActivityForeground);
    }

    public void setCallActivityForeground(boolean foreground) {
        DebugLog.e(TAG, "CallActivityForeground:" + foreground);
        mCallActivityForeground = foreground;
        setApplicationForeground(mMainActivityForeground || mCallActivityForeground || mTalkStatisticsActivityForeground);
    }

    public void setTalkStatisticsActivityForeground(boolean foreground) {
        DebugLog.e(TAG, "TalkStatisticsActivityForeground:" + foreground);
        mTalkStatisticsActivityForeground = foreground;
        setApplicationForeground(mMainActivityForeground || mCallActivityForeground || mTalkStatisticsActivityForeground);
    }

    /**
     * Ignored before native initialization and not replayed later, so native learns the state only
     * from a change made after init.
     */
    public void setApplicationForeground(boolean foreground) {
        if (!NativeInit.isInited())
            return;
        DebugLog.i(TAG, "setApplicationForeground " + foreground);
        LogicInterface.setApplicationForeground(foreground);
    }

    public void enableVideoEngine(boolean enable) {
        PerformanceTrack.startTrack("enableVideoEngine");
        if (NativeInit.isInited()) {
            LogicInterface.videoEngineStatus(enable);
        } else {
            DebugLog.e(TAG, "enableVideoEngine when native is not inited!");
        }
        PerformanceTrack.endTrackWithWarning("enableVideoEngine");
    }

    public void updateCameraOrientation() {
        PerformanceTrack.startTrack("updateCameraOrientation");
        if (NativeInit.isInited()) {
            LogicInterface.UpdateCapturedOrientationAuto();
        } else {
            DebugLog.e(TAG, "updateCameraOrientation when native is not inited!");
        }
        PerformanceTrack.endTrackWithWarning("updateCameraOrientation");
    }

    public void updateCameraOrientation(int iOrientation) {
        PerformanceTrack.startTrack("updateCameraOrientation2");
        if (NativeInit.isInited()) {
            DebugLog.i(TAG, "updateCameraOrientation2 " + iOrientation);
            LogicInterface.UpdateCapturedOrientation(iOrientation);
        } else {
            DebugLog.e(TAG, "updateCameraOrientation2 when native is not inited!");
        }
        PerformanceTrack.endTrackWithWarning("updateCameraOrientation2");
    }

    /**
     * Upgrades using the cached session without refreshing it; false when no call exists or the
     * response is not a success.
     */
    public boolean upgradeTalkToConference(ArrayList<String> userIdList, boolean isVideo) {
        CallSession cs = getCacheSession();
        if (cs == null) {
            DebugLog.e(TAG, "upgradeToConf CallSession is null");
            return false;
        }
        DebugLog.e(TAG, "upgradeToConf");
        UpgradeToConfResponse response = LogicManager.upgradeToConf(cs.getId(), isVideo, userIdList);
        return ModelUtil.isSuccess(response);
    }

    /**
     * True only for CAMERA_STATE_MUTE (2); closed, missing or failed cameras and an uninitialized
     * native layer all give false.
     */
    public boolean getCameraMuteState() {
        if (NativeInit.isInited()) {
            int cameraState = LogicInterface.getCameraState();
            DebugLog.i(TAG, "getCameraMuteState " + cameraState);
            return cameraState == CAMERA_STATE_MUTE ? true : false;
        } else {
            DebugLog.e(TAG, "getCameraMuteState when native is not inited!");
            return false;
        }
    }

    public void resetCamera() {
        DebugLog.i(TAG, "resetCamera");
        PerformanceTrack.startTrack("resetCamera");
        LogicInterface.resetCamera();
        // The no-argument overload reapplies orientation automatically after the reset.
        updateCameraOrientation();
        PerformanceTrack.endTrackWithWarning("resetCamera");
    }

    public void notifyNetworkChanged() {
        if (!NativeInit.isInited())
            return;
        DebugLog.i(TAG, "notifyNetworkChanged");
        PerformanceTrack.startTrack("notifyNetworkChanged");
        LogicInterface.notifyNetworkChanged();
        PerformanceTrack.endTrackWithWarning("notifyNetworkChanged");
    }

    /**
     * Toggles relative to the last successful multi-camera switch, not the camera actually in use.
     */
    public void switchCamera() {
        switchCamera(currentCameraId == CAMERA_FACING_FRONT ? CAMERA_FACING_BACK : CAMERA_FACING_FRONT);
    }

    /**
     * 如果只有一个摄像头，切换到该摄像头；如果没有摄像头，重置摄像头
     *
     * @param cameraId CAMERA_FACING_BACK or CAMERA_FACING_FRONT
     */
    public void switchCamera(int cameraId) {
        PerformanceTrack.startTrack("switchCamera");
        cameraDevice[] cameras = LogicInterface.getCameraList();
        if (cameras == null || cameras.length == 0) {
            DebugLog.e(TAG, "cameras == null || cameras.length == 0");
            PerformanceTrack.endTrackWithWarning("switchCamera");
            LogicInterface.resetCamera();//切换没有的摄像头，重新获取下
            return;
        } else if (cameras.length == 1) {
            LogicInterface.switchCamera(cameras[0].m_strName);
            LogicInterface.UpdateCapturedOrientationAuto();
            PerformanceTrack.endTrackWithWarning("switchCamera");
            return;
        }
        DebugLog.i(TAG, "switchCamera " + cameraId);
        // Maps facing to the native type; an unknown id is logged and falls back to 1, the front
        // value.
        int nativeId = 1;
        switch (cameraId) {
            case CallManager.CAMERA_FACING_BACK:
                nativeId = 0;
                break;
            case CallManager.CAMERA_FACING_FRONT:
                nativeId = 1;
                break;
            default:
                DebugLog.e(TAG, "switchCamera error id " + cameraId);
                break;
        }
        // The first camera with a matching type wins; if none matches, nothing switches and
        // currentCameraId keeps its old value.
        for (cameraDevice camera : cameras) {
            if (camera.m_iType != nativeId)
                continue;
            DebugLog.i(TAG, "native switch camera to " + camera.m_strName);
            LogicInterface.switchCamera(camera.m_strName);
            LogicInterface.UpdateCapturedOrientationAuto();
            currentCameraId = cameraId;
            break;
        }
        PerformanceTrack.endTrackWithWarning("switchCamera");
    }

    /**
     * Returns 0 when native reports a null or empty list.
     */
    public int getCameraCount() {
        int cameraCount = 0;
        PerformanceTrack.startTrack("getCameraCount");
        cameraDevice[] cameras = LogicInterface.getCameraList();
        if (cameras == null || cameras.length == 0) {
            DebugLog.e(TAG, "cameras == null || cameras.length == 0");
        } else {
            cameraCount = cameras.length;
        }
        PerformanceTrack.endTrackWithWarning("getCameraCount");
        return cameraCount;
    }

    public boolean isHoldByHim() {
        return holdByHim;
    }

    /**
     * Reports a far-end hold change; repeated identical values are dropped, so listeners see each
     * transition once.
     */
    public void simulateHold(final boolean hold) {
        if (holdByHim == hold) {
            return;
        }
        holdByHim = hold;
        postToMainThread(new Function() {
            @Override
            public void doSomething(CallListener lsnr) {
                lsnr.onHold(hold);
            }
        });
    }

    public boolean isMuteByHim() {
        return muteByHim;
    }

    /**
     * Same change-only notification as simulateHold, for far-end mute.
     */
    public void simulateMuteByHim(final boolean mute) {
        if (muteByHim == mute) {
            return;
        }
        muteByHim = mute;
        postToMainThread(new Function() {
            @Override
            public void doSomething(CallListener lsnr) {
                lsnr.onMuteByHim(mute);
            }
        });
    }

    public boolean hasScreenShare() {
        return screenShare.get();
    }

    /**
     * Listeners read screenShare when the event is delivered, not the value passed in, so with
     * Handler delivery two quick toggles can both arrive carrying the latest state.
     */
    public void simulateScreenShare(boolean share) {
        if (share == screenShare.get()) {
            return;
        }
        screenShare.set(share);
        postToMainThread(new Function() {
            @Override
            public void doSomething(CallListener lsnr) {
                lsnr.onScreenShare(screenShare.get());
            }
        });
    }

    public boolean isIncoming() {
        return mState == CallSession.STATE_RINGING;
    }

    public boolean isTalking() {
        return mState == CallSession.STATE_TALKING;
    }

    public boolean isVideo() {
        if (currentCallSession != null) {
            return currentCallSession.isVideoTalking;
        }
        return false;
    }

    /**
     * supportVideo is only ever set to true by convertCall, so this stays true once native has
     * reported video support during the call.
     */
    public boolean isVideoIncoming() {
        if (currentCallSession != null) {
            DebugLog.e(TAG, "isVideoIncoming " + currentCallSession.supportVideo);
            return currentCallSession.supportVideo;
        }
        return false;
    }

    public boolean isMeeting() {
        if (currentCallSession != null) {
            return currentCallSession.isMeeting();
        }
        return false;
    }



    public boolean isLecture() {
        if (currentCallSession != null) {
            return currentCallSession.isLecture();
        }
        return false;
    }

    /**
     * Member count from the conference API for the current session id; 0 when the API returns
     * null.
     */
    public int getMeetingMemberCount() {
        String[] members = YMSConferenceAPI.getMemberList(currentCallSession.getId());
        if (members == null) {
            return 0;
        } else {
            return members.length;
        }
    }

    /**
     * 0 when there is no session, no meeting info or no entry for the local member.
     */
    public int getMeetingRole() {
        if (currentCallSession != null && currentCallSession.getMeetingInfo() != null && currentCallSession.getMeetingInfo().me != null) {
            return currentCallSession.getMeetingInfo().me.role;
        } else {
            return 0;
        }
    }

    public boolean isDemonstrator() {
        if (currentCallSession != null) {
            return currentCallSession.isDemonstrator();
        }
        return false;
    }

    /**
     * Returns the same value as isDemonstrator.
     */
    public boolean isAchotMeeting() {
        if (currentCallSession != null) {
            return currentCallSession.isDemonstrator();
        }
        return false;
    }

    public boolean isPresenter() {
        if (currentCallSession != null) {
            return currentCallSession.isPresenter();
        }
        return false;
    }

    public boolean isAttendee() {
        if (currentCallSession != null) {
            return currentCallSession.isAttendee();
        }
        return false;
    }

    public boolean isCastviewer() {
        if (currentCallSession != null) {
            return currentCallSession.isCastviewer();
        }
        return false;
    }

    public boolean isMeetCreator() {
        if (currentCallSession != null) {
            return currentCallSession.isMeetingCreator();
        }
        return false;
    }

    public boolean isOutgoing() {
        // STATE_CONNECTING and STATE_RINGBACK both count as outgoing. isIncoming uses STATE_RINGING
        // and isTalking uses STATE_TALKING.
        return mState == CallSession.STATE_CONNECTING
                || mState == CallSession.STATE_RINGBACK;
    }

    /**
     * Answers the current session's id; true means the request was sent, not that the call
     * connected.
     */
    public boolean answer() {
        if (currentCallSession != null) {
            int callId = currentCallSession.getId();
            DebugLog.i(TAG, "answer " + callId);
            PerformanceTrack.startTrack("answer");
            LogicInterface.answer(callId);
            PerformanceTrack.endTrackWithWarning("answer");
            return true;
        }
        return false;
    }

    /**
     * Refuses the given call id through LogicManager, not the current session; a current session
     * must exist for the request to be sent.
     */
    public boolean refuseSecondIncomingCall(int callId) {
        if (currentCallSession != null) {
            DebugLog.i(TAG, "refuseSecondIncomingCall " + callId);
            PerformanceTrack.startTrack("refuseSecondIncomingCall");
            LogicManager.refuseIncomingCall(callId);
            PerformanceTrack.endTrackWithWarning("refuseSecondIncomingCall");
        }
        return false;
    }

    /**
     * Like answer, true means only that a refusal was sent for the current session.
     */
    public boolean refuse() {
        if (currentCallSession != null) {
            int callId = currentCallSession.getId();
            DebugLog.i(TAG, "refuse " + callId);
            PerformanceTrack.startTrack("refuse");
            LogicInterface.refuseCall(callId);
            PerformanceTrack.endTrackWithWarning("refuse");
            return true;
        }
        return false;
    }

    /**
     * Uses the cached session without refreshing it; true only when ModelUtil accepts the
     * response.
     */
    public boolean audioPickup() {
        CallSession cs = getCacheSession();
        if (cs == null) {
            DebugLog.e(TAG, "answerChannelCall CallSession is null");
            return false;
        }
        AnswerChannelCallResponse response = LogicManager.answerChannelCall(cs.getId(), false);
        return ModelUtil.isSuccess(response);
    }

    /**
     * The id is read before locking, and the session is checked again inside the lock because
     * another thread may have cleared it. The hangupByMe flag set here is overwritten from native
     * data by the next updateSession through convertCall.
     */
    public void hangUp() {
        if (currentCallSession != null) {
            int callId = currentCallSession.getId();
            DebugLog.i(TAG, "hangUp " + callId);
            PerformanceTrack.startTrack("hangUp");
            synchronized (this) {
                if (currentCallSession != null) {
                    currentCallSession.hangupByMe = true;
                }
            }
            LogicInterface.hangup(callId);
            PerformanceTrack.endTrackWithWarning("hangUp");
        }
    }

    public void mute() {
        // Refreshing first means an ended call leaves no session and the mute is skipped.
        CallSession session = updateSession();
        if (session == null) {
            DebugLog.e(TAG, "mute failed:session == null");
            return;
        }
        PerformanceTrack.startTrack("mute");
        DebugLog.i(TAG, "mute " + session.getId());
        LogicInterface.mute(session.getId());
        PerformanceTrack.endTrackWithWarning("mute");
    }

    public void unMute() {
        CallSession session = updateSession();
        if (session == null) {
            DebugLog.e(TAG, "unMute failed:session == null");
            return;
        }
        PerformanceTrack.startTrack("unMute");
        DebugLog.i(TAG, "unMute " + session.getId());
        LogicInterface.unMute(session.getId());
        PerformanceTrack.endTrackWithWarning("unMute");
    }

    /**
     * Wakes the native thread only when idle; during any incoming, outgoing or talking state it
     * returns without a call.
     */
    public void wakeup() {
        if (NativeInit.isInited()) {
            if (isTalking() || isIncoming() || isOutgoing()) {
                return;
            }
            PerformanceTrack.startTrack("wakeup");
            LogicInterface.wakeUpThread();
            PerformanceTrack.endTrackWithWarning("wakeup");
        } else {
            DebugLog.e(TAG, "wakeup Native is not Init");
        }
    }

    /**
     * @param mode the value is, for example,
     *             <code>CallManager.AUDIO_MODE_HANDSFREE</code>.
     */
    public void setAudioMode(int mode) {
        // The stored level is re-sent right after the mode change, so the new route plays at the
        // app's volume.
        PerformanceTrack.startTrack("setAudioMode");
        DebugLog.i(TAG, "setAudioMode " + mode);
        LogicInterface.setAudioMode(mode);
        LogicInterface.setVolumn(volumn);
        PerformanceTrack.endTrackWithWarning("setAudioMode");
    }

    /**
     * key must be non-empty, since charAt(0) on an empty string throws; only its first character
     * is sent, and a local tone plays when playDtmfSound is set.
     */
    public void sendDTMF(String key, boolean playDtmfSound) {
        CallSession session = updateSession();
        if (session == null) {
            DebugLog.e(TAG, "sendDTMF failed:session == null");
            return;
        }
        DebugLog.i(TAG, "sendDTMF " + session.getId() + " key:" + key);
        PerformanceTrack.startTrack("sendDTMF");
        LogicInterface.sendDTMF(session.getId(), key.charAt(0));
        if (playDtmfSound) {
            LogicInterface.playDTMF(key.charAt(0));
        }
        PerformanceTrack.endTrackWithWarning("sendDTMF");
    }

    /**
     * Does nothing without a current call.
     */
    public void requestSpeak() {
        if (currentCallSession == null) {
            return;
        }
        DebugLog.i(TAG, "requestSpeak");
        PerformanceTrack.startTrack("requestSpeak");
        YMSConferenceAPI.requestSpeak(currentCallSession.getId());
        PerformanceTrack.endTrackWithWarning("requestSpeak");
    }

    public void cancelRequestSpeak() {
        if (currentCallSession == null) {
            return;
        }
        DebugLog.i(TAG, "cancelRequestSpeak");
        PerformanceTrack.startTrack("cancelRequestSpeak");
        YMSConferenceAPI.cancelRequestSpeak(currentCallSession.getId());
        PerformanceTrack.endTrackWithWarning("cancelRequestSpeak");
    }

    /**
     * Only attendees and castviewers report a pending hand-raise; every other role gets false.
     */
    public boolean isHandsUp() {
        if ((isAttendee() || isCastviewer()) && currentCallSession.getMeetingInfo().me != null) {
            return currentCallSession.getMeetingInfo().me.requestSpeak;
        }
        return false;
    }

    /**
     * Server mute applies only to attendees and castviewers; other roles and a missing member
     * entry give false.
     */
    public boolean isMuteByServer() {
        if (currentCallSession != null && (isAttendee() || isCastviewer()) && currentCallSession.getMeetingInfo().me != null) {
            DebugLog.i(TAG, "isHandsUp : " + currentCallSession.getMeetingInfo().me.requestSpeak);
            return currentCallSession.getMeetingInfo().me.muteByServer;
        }
        return false;
    }

    /**
     * Reads the local member's conference audio mute flag; false when any part of the chain is
     * missing.
     */
    public boolean isMuteInMeeting() {
        if (currentCallSession != null && currentCallSession.getMeetingInfo() != null && currentCallSession.getMeetingInfo().me != null) {
            DebugLog.i(TAG, "isMuteInMeeting : " + currentCallSession.getMeetingInfo().me.audioMute);
            return currentCallSession.getMeetingInfo().me.audioMute;
        }
        return false;
    }

    public void enableNoiseBlock(boolean enable) {
        PerformanceTrack.startTrack("enableNoiseBlock");
        LogicInterface.setNoiseBlock(enable);
        PerformanceTrack.endTrackWithWarning("enableNoiseBlock");
    }

    /**
     * Targets the local member: ConfUserData is built from the session's own meeting identity
     * (audio id, id and uri).
     */
    public void disableMemberSpeak(boolean disable) {
        PerformanceTrack.startTrack("disableMemberSpeak");
        if (currentCallSession == null) {
            DebugLog.e(TAG, "disableMemberSpeak call session is null");
            PerformanceTrack.endTrackWithWarning("disableMemberSpeak");
            return;
        }
        if (currentCallSession.getMeetingInfo() == null || currentCallSession.getMeetingInfo().me == null) {
            DebugLog.e(TAG, "disableMemberSpeak meetingInfo is null");
            PerformanceTrack.endTrackWithWarning("disableMemberSpeak");
            return;
        }

        ConfUserData confUserData = new ConfUserData();
        confUserData.m_nAudioId = currentCallSession.getMeetingInfo().me.audioId;
        confUserData.m_strId = currentCallSession.getMeetingInfo().me.id;
        confUserData.m_strUri = currentCallSession.getMeetingInfo().me.uri;
        YMSConferenceAPI.disableMemberSpeak(currentCallSession.getId(), confUserData, disable);
        PerformanceTrack.endTrackWithWarning("disableMemberSpeak");
    }

    /**
     * Adds or replaces entries by number without clearing earlier ones, so clearInviteRequestInfo
     * must run between conferences for the counts to start fresh.
     */
    public void inviteContact(List<InviteItem> inviteItemList) {
        inviteMapLock.lock();
        try {
            for (InviteItem inviteItem : inviteItemList) {
                inviteItemMap.put(inviteItem.number, inviteItem);
            }
        } finally {
            inviteMapLock.unlock();
        }
    }

    /**
     * Registered without a Handler, so postToMainThread calls this listener synchronously.
     */
    public synchronized void registerCallListener(CallListener lsnr) {
        if (!lsnrs.contains(lsnr)) {
            lsnrs.add(lsnr);
        }
    }

    /**
     * The Handler is recorded only on first registration; registering again with another Handler
     * keeps the original one, and a null Handler means synchronous delivery.
     */
    public synchronized void registerCallListener(CallListener lsnr, Handler handler) {
        if (!lsnrs.contains(lsnr)) {
            lsnrs.add(lsnr);
            if (handler != null) {
                handlerMap.put(lsnr, handler);
            }
        }
        DebugLog.i(TAG, "registerCallListener size " + lsnrs.size());
    }

    /**
     * Both entries are removed so a later re-registration starts without a stale Handler.
     */
    public synchronized void unregisterCallListener(CallListener lsnr) {
        lsnrs.remove(lsnr);
        handlerMap.remove(lsnr);
    }

    /**
     * Compares the local member's lecturer flag and role between the old meeting snapshot and the
     * refreshed session, posting one event for each field that changed. newCS must carry meeting
     * info; a missing local member entry on either side means no event is posted.
     */
    void notifyMeetingInfoChanger(CallSession newCS, final MeetingSession oldmS) {
        if (newCS == null || oldmS == null) {
            return;
        }

        if (newCS.getMeetingInfo().me != null && oldmS.me != null && oldmS.me.lecturer != newCS.getMeetingInfo().me.lecturer) {
            DebugLog.i(TAG, "Lecturer change : " + newCS.getMeetingInfo().me.lecturer);
            final boolean isLecture = newCS.getMeetingInfo().me.lecturer;
            postToMainThread(new Function() {
                @Override
                public void doSomething(CallListener lsnr) {
                    lsnr.onConferenceLecturerChange(isLecture);
                }
            });
        } else {
            DebugLog.e(TAG, "notifyMeetingInfoChanger CurrentCallSession.meetingInfo.me is null");
        }
        if (newCS.getMeetingInfo().me != null && oldmS.me != null && oldmS.me.role != newCS.getMeetingInfo().me.role) {
            DebugLog.i(TAG, "Role change : " + newCS.getMeetingInfo().me.role);
            final int role = newCS.getMeetingInfo().me.role;
            postToMainThread(new Function() {
                @Override
                public void doSomething(CallListener lsnr) {
                    lsnr.onConferenceRoleChange(role);
                }
            });
        }
    }

    public synchronized void registerCameraStateListener(CameraStateListener lsnr) {
        if (!cameraStateListeners.contains(lsnr)) {
            cameraStateListeners.add(lsnr);
        }
    }

    public synchronized void unregisterCameraStateListener(CameraStateListener lsnr) {
        cameraStateListeners.remove(lsnr);
    }

    public boolean isCameraAvailable() {
        return mCameraAvailable;
    }

    /**
     * Null listeners are skipped inside the Function as well as by postToMainThread.
     */
    public void notifyCallUpdateToConference() {
        DebugLog.i(TAG, "notifyCallUpdateToConference");
        postToMainThread(new Function() {
            @Override
            public void doSomething(CallListener lsnr) {
                if (lsnr != null) {
                    lsnr.onCallUpdateToConference();
                }
            }
        });
    }

    /**
     * Copies native TalkData into the CallSession in place. Audio and video flags change only when
     * isOverrideVideo is set. supportVideo and audioConfMute are only ever set to true here, so
     * native reporting true then false leaves them true.
     */
    void convertCall(TalkData from, CallSession to, boolean isOverrideVideo) {
        if (from == null) {
            DebugLog.e(TAG, "convertCall TalkData is null!!");
            return;
        }
        if (to == null) {
            DebugLog.e(TAG, "convertCall CallSession is null!!");
            return;
        }
        to.isDND = from.m_bDND;
        to.isEncrypt = from.m_isCallEncrypt;
        to.isHold = from.m_bHold;
        to.protocol = from.m_iProtocol;
        to.isMute = from.m_bMute;
        to.isTalking = from.m_isTalking;
        to.accountId = from.m_iAccountID;
        if (isOverrideVideo) {
            to.isAudioTalking = from.m_isAudioTalking;
            to.isVideoTalking = from.m_isVideoTalking;
        }
        to.remoteDisplayName = from.m_strRemoteDisplayName;
        to.remoteUserName = from.m_strRemoteUserName;
        to.state = from.m_iCallState;
        to.hangupByMe = from.m_bShutdownByLocal;
        if (from.m_bSupportVideo) {
            to.supportVideo = from.m_bSupportVideo;
        }
        if (from.m_bAudioConfMute) {
            to.audioConfMute = from.m_bAudioConfMute;
        }
    }

    /**
     * Despite its name, only listeners with a registered Handler are posted; the rest run on the
     * caller's thread. Exceptions are caught only on the posted path, and null entries are
     * skipped.
     */
    void postToMainThread(final Function f) {
        for (final CallListener lsnr : lsnrs) {
            if (lsnr == null)
                continue;
            final Handler handler = handlerMap.get(lsnr);
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            f.doSomething(lsnr);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DebugLog.e(TAG, "postToMainThread err : " + lsnr + " - " + e.getLocalizedMessage());
                        }
                    }
                });
            } else {
                // Runs on the caller's thread; an exception here propagates to the caller and the
                // remaining listeners are not notified.
                f.doSomething(lsnr);
            }
        }
    }

    /**
     * Created in the constructor and kept for the manager's lifetime; the same instance was handed
     * to every TalkListenerManager setter.
     */
    private LogicListenerAdapter mLogicListnerAdapter;
}
