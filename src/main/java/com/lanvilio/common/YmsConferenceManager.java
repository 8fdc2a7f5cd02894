/*
 * Wraps the native conference API (YMSConferenceAPI) and the LogicManager request layer behind one
 * process-wide singleton that creates, joins and controls conferences and reads meeting schedules.
 * The in-call control calls (member lists, mute, lock, role, layout, messages) first take the
 * cached call session from CallManager and return false, null or an empty list when there is none.
 * Native schedule records are converted into Meeting objects whose state and joinability are
 * computed from the current clock. For a meeting that has not started, a delayed main-thread
 * message later re-fires a start-change event through the same listener dispatch that native
 * schedule events use. Conference-wide flags (lock, all-mute, all-silence, layout) are cached by
 * updateConfGlobal and read back through the getters at the end.
 */
package com.lanvilio.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanvilio.common.data.CallSession;
import com.lanvilio.common.data.CloudProfile;
import com.lanvilio.common.data.ConferenceHistory;
import com.lanvilio.common.data.ConferenceMessage;
import com.lanvilio.common.data.ConferenceTimeInfo;
import com.lanvilio.common.data.InviteItem;
import com.lanvilio.common.data.MeetMember;
import com.lanvilio.common.data.Meeting;
import com.lanvilio.common.data.MeetingMember;
import com.lanvilio.common.data.MeetingSession;
import com.lanvilio.common.data.ServicePropertiesInfo;
import com.lanvilio.utils.Job;
import com.lanvilio.utils.PerformanceTrack;
import com.lanvilio.utils.ThreadPool;
import com.lanvilio.utils.TimeUtils;
import com.lanvilio.vcm.logic.request.IsSupportMeetNowRequest;
import com.lanvilio.vcm.logic.request.IsSupportShceduleRequest;
import com.lanvilio.vcm.logic.response.AllowSpeakerRequestResponse;
import com.lanvilio.vcm.logic.response.CancelInviteResponse;
import com.lanvilio.vcm.logic.response.DisableMemberSpeakerResponse;
import com.lanvilio.vcm.logic.response.GetChangeMemberInfoResponse;
import com.lanvilio.vcm.logic.response.GetConfGlobalInfoResponse;
import com.lanvilio.vcm.logic.response.GetConfIDHistoryResponse;
import com.lanvilio.vcm.logic.response.GetConfMsgListResponse;
import com.lanvilio.vcm.logic.response.GetConfShareInfoResponse;
import com.lanvilio.vcm.logic.response.GetConfTimeInfoResponse;
import com.lanvilio.vcm.logic.response.GetDepartByNumberResponse;
import com.lanvilio.vcm.logic.response.GetEntityByMeetingIDResponse;
import com.lanvilio.vcm.logic.response.GetMeetingResourceInfoResponse;
import com.lanvilio.vcm.logic.response.GetMemberInfoListResponse;
import com.lanvilio.vcm.logic.response.IsSupportMeetNowResponse;
import com.lanvilio.vcm.logic.response.IsSupportShceduleResponse;
import com.lanvilio.vcm.logic.response.JoinConfByConfIDResponse;
import com.lanvilio.vcm.logic.response.LockConferenceResponse;
import com.lanvilio.vcm.logic.response.MemberSilenceResponse;
import com.lanvilio.vcm.logic.response.ModifyConfRoleResponse;
import com.lanvilio.vcm.logic.response.ModifyConferenceLayoutResponse;
import com.lanvilio.vcm.logic.response.MuteMemberVideoResponse;
import com.lanvilio.vcm.logic.response.ReloadMeetingShceduleResponse;
import com.lanvilio.vcm.logic.response.RemoveConfMemberResponse;
import com.lanvilio.vcm.logic.response.SetMemberLecturerResponse;
import com.lanvilio.vcm.logic.response.UpgradeToConfResponse;
import com.lanvilio.vcm.logic.util.LogicManager;
import com.lanvilio.vcm.logic.util.LogicTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nortaDex.ConfRequestJoinData;
import nortaDex.ConfUserData;
import nortaDex.MeetingDescript;
import nortaDex.MeetingSchedule;
import nortaDex.MeetingScheduleInfo;
import nortaDex.TalkListenerManager;
import nortaDex.TalkLogicEvent;
import nortaDex.YMSConferenceAPI;
import nortaDex.YMSMemberData;
import nortaDex.YlLog;
import nortaDex.dataConfCallProperty;

/**
 * Obtained only through getInstance. Field initializers, including mYmsMeetingChangedEvent
 * declared further down, run before the constructor body, so the callback handed to
 * TalkListenerManager there is already non-null.
 */
public class YmsConferenceManager {
    /**
     * Layout mode names passed to modifyConferenceLayout. Exclusive and SpeechExcitation each
     * select their own parameter set there; any other value, including NONE, takes the default
     * branch.
     */
    public static final String SIP_VIDEO_LAYER_EQUALITY="Equality";
    public static final String SIP_VIDEO_LAYER_SPEECHEXCITATION="SpeechExcitation";
    public static final String SIP_VIDEO_LAYER_EXCLUSIVE="Exclusive";
    public static final String SIP_VIDEO_LAYER_NONE="";


    /**
     * Receivers of schedule events. The dispatcher sends MSG_GET_SCHEDULE_FAIL only to
     * onGetScheduleFail and every other id only to onYMSMeetingChanged, so a subclass that wants
     * failure events must override the empty default below.
     */
    public static abstract class MeetingListener {

        /**
         * Message ids that arrive as msgID. This class itself compares only MSG_GET_SCHEDULE_FAIL
         * and itself produces only MSG_MEETING_START_CHANGE; every other id passes through
         * unchanged from the native callback or from postMeetingChangeNotify.
         */
        public static final String MSG_MEETING_SCHEDULE_UPDATE = "MM_SCHEDULE_UPDATE";
        public static final String MSG_MEETING_LIST_UPDATE = "MM_LIST_UPDATE";
        public static final String MSG_MEETING_START_NOTIFY = "MM_DUE_NOTIFY";
        public static final String MSG_MEETING_END_NOTIFY = "MM_SCHEDULE_OUT_OF_DATA";
        public static final String MSG_MEETING_DETAIL_UPDATE = "MM_DESCRIPT_UPDATE";
        public static final String MSG_MEETING_DELETE = "MM_MEETING_REMOVEED";
        public static final String MSG_GET_SCHEDULE_FAIL = "MM_GET_SCHEDULE_FAIL";
        public static final String MSG_MEETING_START_CHANGE = "MM_START_CHANGE";
        public static final String MSG_SERVICE_REOUSRCE_UPDATE = "MM_SERVICE_REOUSRCE_UPDATE";

        public abstract void onYMSMeetingChanged(String msgID, String meetID, String scheduleID);

        public void onGetScheduleFail() {

        }

    }

    /**
     * The what code of the delayed start notification. updateMeetingState removes pending messages
     * with this code before it queues a new one, so at most one start message waits in mHandler at
     * a time.
     */
    private static final int MSG_MEETING_START = 200;
    public static final String TAG = "YmsConferenceManager";
    /**
     * Copy-on-write, so the dispatch loops iterate over a snapshot. A listener may register or
     * unregister while an event is being delivered without a ConcurrentModificationException; the
     * change takes effect from the next event.
     */
    private List<MeetingListener> mMeetingListeners = new CopyOnWriteArrayList<MeetingListener>();
    private static YmsConferenceManager mInstance;

    private YmsConferenceManager() {
        TalkListenerManager.setYMSMeetingChangeListener(mYmsMeetingChangedEvent);
    }

    /**
     * Cache of the conference-wide state, written only by updateConfGlobal after a successful
     * request. The flags read false, and mConfLayerType reads null, until the first such update.
     */
    private AtomicBoolean mConfLock=new AtomicBoolean();
    private AtomicBoolean mConfAllMute=new AtomicBoolean();
    private AtomicBoolean mConfAllSilence=new AtomicBoolean();
    private String mConfLayerType;

    /**
     * Synchronized lazy creation, so concurrent first callers still get a single instance and the
     * meeting-change listener is registered only once.
     */
    public static synchronized YmsConferenceManager getInstance() {
        if (mInstance == null) {
            mInstance = new YmsConferenceManager();
        }
        return mInstance;
    }


    /**
     * Runs the same dispatch as a native schedule event, synchronously on the caller's thread,
     * with the given ids passed through unchanged.
     */
    public void postMeetingChangeNotify(String msgID, String meetID, String scheduleID) {
        mYmsMeetingChangedEvent.OnYMSMeetingChanged(msgID,meetID,scheduleID);
    }

    /**
     * 会议日历信息变化事件回调
     */
    private TalkLogicEvent.YMSMeetingChangedEvent mYmsMeetingChangedEvent = new TalkLogicEvent.YMSMeetingChangedEvent() {
        @Override
        public void OnYMSMeetingChanged(String msgID, String meetID, String scheduleID) {
            DebugLog.i(TAG, "OnYMSMeetingChanged msgID = " + msgID + " meetID = " + meetID + " scheduleID = " + scheduleID);
            // A schedule-fetch failure is routed to onGetScheduleFail alone, without ids; all
            // other ids go to onYMSMeetingChanged with the meeting and schedule ids as received.
            if (MeetingListener.MSG_GET_SCHEDULE_FAIL.equals(msgID)) {
                for (MeetingListener lsnr : mMeetingListeners) {
                    lsnr.onGetScheduleFail();
                }
            } else {
                for (MeetingListener lsnr : mMeetingListeners) {
                    lsnr.onYMSMeetingChanged(msgID, meetID, scheduleID);
                }
            }
        }
    };

    /**
     * Captured once when the singleton is built. Every session-scoped request below reads the
     * current call id from its cached session at call time.
     */
    private CallManager mCallManager = CallManager.getInstance();

    /**
     * The contains check keeps a listener from being added twice, so it is notified once per
     * event. Synchronization makes the check and the add one step against a concurrent register of
     * the same listener.
     */
    public synchronized void registerMeetingListener(MeetingListener meetingListener) {
        if (!mMeetingListeners.contains(meetingListener)) {
            mMeetingListeners.add(meetingListener);
        }
    }

    public synchronized void unregisterMeetingListener(MeetingListener meetingListener) {
        mMeetingListeners.remove(meetingListener);
    }

    /**
     * Runs the reload request on ThreadPool and reports the outcome through finish. The job's
     * result is true only when ModelUtil.isSuccess accepts the response. A null callBack turns the
     * call into fire-and-forget.
     */
    public void reloadScheduleList(final CallBack<Void, String> callBack) {

        ThreadPool.post(new Job<Boolean>("reloadScheduleList") {
            @Override
            public Boolean run() {
                ReloadMeetingShceduleResponse res = LogicManager.reloadMeetingShcedule();
                if (ModelUtil.isSuccess(res)){
                    return true;
                }
                return false;
            }

            @Override
            public void finish(Boolean aVoid) {
                // With no callback there is nobody to notify, so the job's result is simply
                // dropped.
                if (null == callBack) {
                    return;
                }
                // aVoid is the Boolean returned by run, unboxed here. Success passes null, since
                // the callback's success type is Void.
                if (aVoid){
                    callBack.onSuccess(null);
                }else{
                    callBack.onFailure("reloadScheduleList faild");
                }
            }
        });
    }

    /**
     * 创建会议
     * @param listInviteMember 邀请列表
     * @param bVideoCall       是否开启视频
     * @return
     */
    public int createConference(String[] listInviteMember, boolean bVideoCall) {
        // The start and end calls use the same key, so the tracker measures only the native call.
        // The int returned by the native layer is passed back unchanged.
        PerformanceTrack.startTrack("YMS createConference");
        int call = YMSConferenceAPI.createConference(listInviteMember, bVideoCall);
        PerformanceTrack.endTrackWithWarning("YMS createConference");
        return call;
    }

    /**
     * 已接通的一对一转三方
     * @param nCallId
     * @return
     */
    public int upgradeTalkToConference(int nCallId) {
        // Thin pass-through to the native layer for the call identified by nCallId.
        return YMSConferenceAPI.upgradeTalkToConference(nCallId);
    }

    /**
     * 加入会议
     * @param strConferenceNumber 会议号
     * @param strUri              uri
     * @param strSubject          主题
     * @param meetingId           会议id
     * @return
     */
    public int joinConference(String strConferenceNumber, String strUri, String strSubject, String meetingId) {
        PerformanceTrack.startTrack("YMS joinConference");
        int call = YMSConferenceAPI.joinConference(strConferenceNumber, strUri, strSubject, meetingId);
        PerformanceTrack.endTrackWithWarning("YMS joinConference");
        return call;
    }

    /**
     * 重新加入会议
     * @param strConferenceNumber
     * @param strUri
     * @param strSubject
     * @param meetingId
     * @return
     */
    public int rejoinConference(String strConferenceNumber, String strUri, String strSubject, String meetingId) {
        // Same arguments as joinConference, but with no timing around the native call.
        return YMSConferenceAPI.rejoinConference(strConferenceNumber, strUri, strSubject, meetingId);
    }

    /**
     * 邀请成员列表
     *
     * @param nCallId    会话id
     * @param listMember 成员列表
     * @param bDialIn    是否是拨入方式
     * @return
     */
    public  boolean inviteMember(int nCallId, String[] listMember, boolean bDialIn) {
        // Only when the native invite succeeds is each number recorded as an InviteItem and handed
        // to CallManager.inviteContact. On failure nothing is recorded and false is returned.
        PerformanceTrack.startTrack("YMS inviteMember");
        boolean bResult = YMSConferenceAPI.inviteMember(nCallId, listMember, bDialIn);
        if (bResult) {
            List<InviteItem> inviteItems = new ArrayList<InviteItem>();
            // One InviteItem per dialed string, in the same order as listMember. Only the number
            // field is set.
            for (String str : listMember) {
                InviteItem item = new InviteItem();
                item.number = str;
                inviteItems.add(item);
            }
            CallManager.getInstance().inviteContact(inviteItems);
        }
        PerformanceTrack.endTrackWithWarning("YMS inviteMember");
        return bResult;
    }

    /**
     * 邀请ip成员 对应ip直呼
     * @param nCallId 会话id
     * @param ip       ip
     * @param ipPrefix ip前缀
     * @param bDialIn  是否是拨入方式
     * @return
     */
    public  boolean inviteIp(int nCallId, String ip,String ipPrefix, boolean bDialIn) {
        // The native layer dials the prefix and the ip joined into one string, but the InviteItem
        // handed to CallManager keeps the bare ip without the prefix. This method reuses the
        // inviteMember tracking key.
        PerformanceTrack.startTrack("YMS inviteMember");
        String[] listMember = {ipPrefix+ip};
        boolean bResult = YMSConferenceAPI.inviteMember(nCallId, listMember, bDialIn);
        if (bResult) {
            List<InviteItem> inviteItems = new ArrayList<InviteItem>();
            InviteItem item = new InviteItem();
            item.number = ip;
            inviteItems.add(item);
            CallManager.getInstance().inviteContact(inviteItems);
        }
        PerformanceTrack.endTrackWithWarning("YMS inviteMember");
        return bResult;
    }

    /**
     * 邀请第三方流媒体
     * @param nCallId 会话id
     * @param firstStreamUri  第一路流uri
     * @param secondStreamUri  第二路流uri
     * @param bDialIn  是否是拨入方式
     * @return
     */
    public  boolean inviteRtmp(int nCallId, String firstStreamUri, String secondStreamUri, boolean bDialIn) {
        PerformanceTrack.startTrack("YMS inviteRtmp");
        // Both stream URIs go out as two entries of one invite, but only firstStreamUri is
        // recorded with CallManager when the invite succeeds.
        String[] listMember = {firstStreamUri, secondStreamUri};
        boolean bResult = YMSConferenceAPI.inviteMember(nCallId, listMember, bDialIn);
        if (bResult) {
            List<InviteItem> inviteItems = new ArrayList<InviteItem>();
            InviteItem item = new InviteItem();
            item.number = firstStreamUri;
            inviteItems.add(item);
            CallManager.getInstance().inviteContact(inviteItems);
        }
        PerformanceTrack.endTrackWithWarning("YMS inviteRtmp");
        return bResult;
    }

    /**
     * 移除会议成员
     * @param nCallId 会话id
     * @param userID  用户id
     * @return
     */
    public boolean removeMember(int nCallId, String userID) {
        // Passes the explicit nCallId to the native layer. removeConfMember below instead goes
        // through LogicManager with the cached session id.
        return YMSConferenceAPI.removeMember(nCallId, userID);
    }


    /**
     * 禁麦/解禁
     * @param nCallId
     * @param memData
     * @param bMic
     * @return
     */
    public boolean disableMemberSpeak(int nCallId, ConfUserData memData, boolean bMic){
        // memData identifies the member; bMic is passed through as given.
        return YMSConferenceAPI.disableMemberSpeak(nCallId,memData,bMic);
    }
    /**
     * 处理会议请求(拒绝)
     * @param nCallId
     * @param nSessionId
     * @return
     */
    @Deprecated
    public boolean ignoreJoinConferenceRequest(int nCallId, int nSessionId){
        return YMSConferenceAPI.ignoreJoinConferenceRequest(nCallId,nSessionId);

    }
    /**
     * 处理会议请求(同意)
     * @param nCallId
     * @param nSessionId
     * @return
     */
    @Deprecated
    public boolean acceptJoinConferenceRequest(int nCallId, int nSessionId) {
        return YMSConferenceAPI.acceptJoinConferenceRequest(nCallId,nSessionId);
    }
    /**
     * 查找ConfRequestJoinData数据
     * @param nCallId
     * @param nSessionId
     * @param dataRequset
     * @return
     */
    public boolean findRequestSession(int nCallId,int nSessionId,ConfRequestJoinData dataRequset){
        // dataRequset is passed to the native layer, which decides what it fills in. The boolean
        // result comes straight from the native call.
        return YMSConferenceAPI.findRequestSession(nCallId,nSessionId,dataRequset);
    }

    /**
     * 最后加入用户
     * @param nCallId
     * @param bID
     * @return
     */
    public String getConferenceLastJoineUser(int nCallId, boolean bID ){
       // bID is passed through unchanged; the native layer decides whether the id or the name
       // comes back.
       return YMSConferenceAPI.getConferenceLastJoineUser(nCallId,bID);
    }
    /**
     * 最后离开用户
     * @param nCallId
     * @param bID
     * @return
     */
    public String getConferenceLastLeaveUser(int nCallId, boolean bID ){
        return YMSConferenceAPI.getConferenceLastLeaveUser(nCallId,bID);
    }

    /**
     * 获取会议成员用户名列表
     * @param nCallId 会话id
     * @return
     */
    public String[] getMemberList(int nCallId) {
        // The result always starts with the own user name from CloudManager, followed by one
        // number for each native entry that matches the pattern. When the native list is null, the
        // array holds only the own name.
        PerformanceTrack.startTrack("YMS getMemberList");
        String[] listStrMember = YMSConferenceAPI.getMemberList(nCallId);
        List<String> listIdNumber = new ArrayList<String>();
        listIdNumber.add(CloudManager.getInstance().getUserName());

        if (listStrMember != null) {
            // Captures the digits between a colon and an '@'. For example "sip:1001@host" yields
            // "1001". Entries whose part before the '@' is not all digits are skipped.
            Pattern pattern = Pattern.compile("^\\S+:(\\d+)@+");
            for (String str : listStrMember) {
                Matcher matcher = pattern.matcher(str);
                if (matcher.find()){
                    listIdNumber.add(matcher.group(1));
                }
            }
        }
        PerformanceTrack.endTrackWithWarning("YMS getMemberList");
        return listIdNumber.toArray(new String[listIdNumber.size()]);
    }


    /**
     * 获取上一次进入会议的成员名称列表 就是最有一条的成员名称
     * @param callId 会话id
     * @return
     */
    public String[] getPreviousJoinedMemberList(int callId) {
        PerformanceTrack.startTrack("YMS getPreviousJoinedMemberList");
        // Returned exactly as the native layer gives it, with no filtering or null replacement.
        String joinedMemberList[] = YMSConferenceAPI.getPreviousJoinedMemberList(callId);
        PerformanceTrack.endTrackWithWarning("YMS getPreviousJoinedMemberList");
        return  joinedMemberList;
    }

    /**
     * 转视频会议
     * @param nCallId 会话id
     * @return
     */
    public  boolean audioToVideo(int nCallId) {
        // Pass-through. The boolean result comes straight from the native layer.
        return YMSConferenceAPI.audioToVideo(nCallId);
    }

    /**
     * 转语音会议
     * @param nCallId 会话id
     * @return
     */
    public boolean videoToAudio(int nCallId) {
        return YMSConferenceAPI.videoToAudio(nCallId);
    }

    /**
     * 获取会议列表
     * @return  会议列表
     */
    public synchronized ArrayList<Meeting> getMeetingScheduleInfoList() {
        // Returns only schedules not flagged out of date, in native array order, and never returns
        // null. Each conversion runs updateMeetingState, which may schedule the start
        // notification.
        PerformanceTrack.startTrack("YMS getMeetingScheduleInfoList");
        MeetingScheduleInfo[] listSchedule = YMSConferenceAPI.getMeetingScheduleInfoList();
        ArrayList<Meeting> listResult = new ArrayList<Meeting>();
        if (listSchedule != null) {
            // Clears the pending-start guard before converting, so the conversions in this pass
            // can queue a fresh start message. The first not-yet-started meeting in array order
            // queues it (after removeMessages drops any older one), and later ones see the guard
            // set and skip. A null native list leaves the guard untouched.
            mIsSettingRunnable = false;
            for (MeetingScheduleInfo ms : listSchedule) {
                if (!ms.m_bOutOfDate) {
                    listResult.add(convertMeetingScheduleInfo(ms));
                }
            }

        }
        DebugLog.i(TAG, "getMeetingScheduleInfoList size : " + listResult.size());
        PerformanceTrack.endTrackWithWarning("YMS getMeetingScheduleInfoList");
        return listResult;
    }

    /**
     * Merges the description with the schedule record and never returns null. When a schedule
     * exists, its start time, state and canJoin override what the description conversion computed.
     * The ids always come from the arguments, even when both lookups fail and an empty Meeting is
     * returned.
     */
    public Meeting getMeetingDesc(String strMeetingId, String strScheduledId) {
        PerformanceTrack.startTrack("YMS getMeetingDesc");
        MeetingDescript meetingDes = YMSConferenceAPI.getMeetingDesc(strMeetingId, strScheduledId);
        Meeting desMeeting = convertMeetingDescription(meetingDes);
        Meeting scheduleInfo = getScheduleInfoById(strMeetingId, strScheduledId);
        if (desMeeting == null) {
            desMeeting=new Meeting();
        }
        if (scheduleInfo != null) {
            desMeeting.setStartTime(scheduleInfo.getStartTime());
            desMeeting.setState(scheduleInfo.getState());
            desMeeting.setCanJoin(scheduleInfo.isCanJoin());
        }
        desMeeting.setMeetingId(strMeetingId);
        desMeeting.setScheduledId(strScheduledId);
        PerformanceTrack.endTrackWithWarning("YMS getMeetingDesc");
        return desMeeting;
    }

    /**
     * 是否支持即时会议
     */
    public boolean isSupportMeeting() {
        // Returns false without any request when the native layer is not initialized or there is
        // no logged-in cloud profile. Otherwise it makes a synchronous LogicTask query, and a null
        // response or body also yields false.
        boolean isSupport = false;
        if(!NativeInit.isInited()) {
            YlLog.e(TAG, "Call isSupportMeeting native is not init!");
            return isSupport;
        }
        CloudProfile profile = SettingsManager.getInstance().getCloudProfile();
        if(profile == null || !profile.isLoged()) {
            DebugLog.d(TAG, "isSupportMeeting = " + isSupport);
            return isSupport;
        }
        PerformanceTrack.startTrack("YMS isSupportMeeting");
        IsSupportMeetNowRequest mRequest = new IsSupportMeetNowRequest();
        mRequest.setParam("");
        IsSupportMeetNowResponse mResponse = LogicTask.query(mRequest, IsSupportMeetNowResponse.class);
        if (mResponse != null && mResponse.getBody() != null){
            isSupport=mResponse.getBody().getBEnableMeetNow();
        }
        DebugLog.d(TAG, "isSupportMeeting " + isSupport);
        PerformanceTrack.endTrackWithWarning("YMS isSupportMeeting");
        return isSupport;
    }

    /**
     * 是否支持预约会议
     */
    public boolean isSupportSchedule() {
        // Same gating and query pattern as isSupportMeeting, but it asks for the schedule
        // capability and reads getBEnableShcedule from the body.
        PerformanceTrack.startTrack("YMS isSupportSchedule");
        boolean isSupport = false;
        if(!NativeInit.isInited()) {
            YlLog.e(TAG, "Call isSupportSchedule native is not init!");
            return isSupport;
        }
        CloudProfile profile = SettingsManager.getInstance().getCloudProfile();
        if(profile == null || !profile.isLoged()) {
            DebugLog.d(TAG, "isSupportSchedule = " + isSupport);
            return isSupport;
        }
        IsSupportShceduleRequest mRequest = new IsSupportShceduleRequest();
        mRequest.setParam("");
        IsSupportShceduleResponse mResponse = LogicTask.query(mRequest, IsSupportShceduleResponse.class);
        if (mResponse != null && mResponse.getBody() != null){
            isSupport=mResponse.getBody().getBEnableShcedule();
        }
        DebugLog.d(TAG, "isSupportSchedule = " + isSupport);
        PerformanceTrack.endTrackWithWarning("YMS isSupportSchedule");
        return isSupport;
    }

    /**
     * 获取会议信息
     * @return
     */
    public String getMeetingUriInfo() {
        PerformanceTrack.startTrack("YMS getMeetingUriInfo");
        // Returned exactly as the native layer gives it.
        String uriInfo= YMSConferenceAPI.getMeetingUriInfo();
        PerformanceTrack.endTrackWithWarning("YMS getMeetingUriInfo");
        return uriInfo;
    }

    /**
     * Builds a Meeting from the schedule record, adds title, number and focus URI from the
     * description, then recomputes state and canJoin from native times, which are in seconds.
     * Returns null when no schedule exists.
     */
    public Meeting getScheduleInfoById(String strMeetingID, String strScheduledID) {
        PerformanceTrack.startTrack("YMS getScheduleInfoById");
        MeetingSchedule ms = YMSConferenceAPI.getScheduleInfoById(strMeetingID, strScheduledID);

        Meeting meeting = convertMeetingSchedule(ms);
        if (meeting != null) {
            MeetingDescript md = YMSConferenceAPI.getMeetingDesc(strMeetingID, strScheduledID);
            if (md != null) {
                meeting.setTitle(md.m_strSubject);
                meeting.setNumber(md.m_strNumber);
                meeting.setFoucusUri(md.m_strFocusUri);
            }
            // ms is non-null here, because convertMeetingSchedule returns a Meeting only for a
            // non-null record. diffBeginSecond is positive before the start and zero or negative
            // after it.
            long diffBeginSecond = (ms.m_timeBegin - (System.currentTimeMillis() / 1000));
            boolean isStart = diffBeginSecond <= 0;
            boolean isEnd = (System.currentTimeMillis() / 1000) > ms.m_timeEnd;
            // state: 0 started, 1 upcoming, 2 ended
            if (isEnd) {
                meeting.setState(Meeting.STATE_OUT_DATE);
                meeting.setCanJoin(false);
            } else {
                meeting.setState(isStart ? Meeting.STATE_START : Meeting.STATE_NOT_START);
                // Example with a limit of 15 minutes. A start 600 s away gives 600/60 = 10 < 15,
                // so canJoin is true; 1800 s away gives 30, so canJoin is false. Integer division
                // truncates toward zero, so in the first 59 s after the start the quotient is 0.
                // Without a description the limit falls back to the Meeting's own field, which
                // convertMeetingSchedule does not set.
                boolean canJoin = diffBeginSecond / 60 < (md != null ? md.m_nCreationMinutesBeforeStart : meeting.getCreationMinutesBeforeStart());
                meeting.setCanJoin(canJoin);
            }

        }
        PerformanceTrack.endTrackWithWarning("YMS getScheduleInfoById");
        return meeting;
    }

    /**
     * 获取未读会议数量
     * @return
     */
    public int getUnreadScheduleCnt() {
        PerformanceTrack.startTrack("YMS getUnreadScheduleCnt");
        // The count is returned exactly as the native layer gives it.
        int count= YMSConferenceAPI.getUnreadScheduleCnt();
        PerformanceTrack.endTrackWithWarning("YMS getUnreadScheduleCnt");
        return count;
    }

    /**
     * 设置已读
     * @param strMeetingId
     * @param strScheduledId
     * @return
     */
    public boolean setMeetingToReaded(String strMeetingId, String strScheduledId) {
        PerformanceTrack.startTrack("YMS setMeetingToReaded");
        // Marks the schedule read on the native side. The returned boolean is the native result.
        boolean isSuccess= YMSConferenceAPI.setMeetingToReaded(strMeetingId, strScheduledId);
        PerformanceTrack.endTrackWithWarning("YMS setMeetingToReaded");
        return isSuccess;
    }

    /**
     * 设置忽略日程提醒
     *
     * @param strMeetingId
     * @param strScheduledId
     * @return
     */
    public boolean ignoreThisSchedule(String strMeetingId, String strScheduledId) {
        PerformanceTrack.startTrack("YMS ignoreThisSchedule");
        // Stores the ignore flag natively. isIgnoreScheduleRemind later reads it back as
        // m_bIgnoreShcedule.
        boolean isSuccess= YMSConferenceAPI.ignoreThisSchedule(strMeetingId, strScheduledId);
        PerformanceTrack.endTrackWithWarning("YMS ignoreThisSchedule");
        return isSuccess;
    }
    /**
     * 获取是否忽略该日程
     *
     * @param strMeetingId
     * @param strScheduledId
     * @return
     */
    public boolean isIgnoreScheduleRemind(String strMeetingId, String strScheduledId){
        PerformanceTrack.startTrack("YMS isIgnoreScheduleRemind");
        // Reads the flag from a fresh native schedule lookup. Returns false when no schedule
        // matches the ids.
        MeetingSchedule ptrSchedule = YMSConferenceAPI.getScheduleInfoById(strMeetingId, strScheduledId);
        if (null != ptrSchedule ){
            return ptrSchedule.m_bIgnoreShcedule;
        }
        PerformanceTrack.endTrackWithWarning("YMS isIgnoreScheduleRemind");
        return false;

    }

    /**
     * 获取历史入会纪录
     */
    public List<ConferenceHistory> getConfIDHistory() {
        // Returns an empty list when the response, its body or its list is null. Otherwise each
        // entry is copied field by field into a ConferenceHistory, in response order.
        GetConfIDHistoryResponse  cr = LogicManager.getConfIDHistory();
        List<ConferenceHistory> list = new ArrayList<ConferenceHistory>();
        if (cr != null){
            if (cr.getBody() != null){
                if (cr.getBody().getList() != null){
                    for (GetConfIDHistoryResponse.Body.List l :cr.getBody().getList()) {
                        ConferenceHistory conferenceHistory = new ConferenceHistory();
                        conferenceHistory.setConfId(l.getStrConfId());
                        conferenceHistory.setOpenCamera(l.getBOpenCamera());
                        conferenceHistory.setPassword(l.getStrPassword());
                        conferenceHistory.setServer(l.getStrServer());
                        conferenceHistory.setOpenMic(l.getBOpenMic());
                        conferenceHistory.setType(l.getStrServerType());
                        list.add(conferenceHistory);
                    }
                }
            }
        }
        return list;
    }
    public void deleteConfIDHistory(String id){
        // The response is not inspected, so the caller learns nothing about success.
        LogicManager.deleteConfIDHistory(id);
    }

    /**
     * 快捷会议建立呼叫接口
     *
     */
    public int joinConfByConfID( String strConfID,
                                 String strPassword,
                                 String strName,
                                 String strServer,
                                 boolean bOpenCamera,
                                 boolean bOpenMic,
                                 String serverType ){
        // Returns the call id from the body only when the result type string equals
        // "resultType::SUCCESS" and a body is present; every other outcome returns -1.
        JoinConfByConfIDResponse response = LogicManager.joinConfByConfID(strConfID, strPassword, strName, strServer, bOpenCamera, bOpenMic, serverType);
        if (response!= null && "resultType::SUCCESS".equals(response.getResult().getType())){
            if (response.getBody() != null){
                DebugLog.d(TAG,"callId = "+response.getBody().getCallID());
                return response.getBody().getCallID();
            }
        }
        return -1;
    }
    /**
     * Native times are in seconds. Multiplying by 1000L keeps the product long even if the native
     * field is an int, so a value such as 1,700,000,000 s becomes 1,700,000,000,000 ms without
     * overflow. The id is meeting id and schedule id concatenated.
     */
    private  Meeting convertMeetingScheduleInfo(MeetingScheduleInfo ms) {
        Meeting item = new Meeting();
        item.setId(ms.m_strMeetingId + ms.m_strScheduleId);
        item.setMeetingId(ms.m_strMeetingId);
        item.setScheduledId(ms.m_strScheduleId);
        item.setStartTime(ms.m_timeBegin * 1000L);
        item.setEndTime(ms.m_timeEnd * 1000L);
        item.setTitle(ms.m_strSubject);
        item.setOrganizer(ms.m_strOrganizer);
        item.setExpire(ms.m_bOutOfDate);
        item.setNumber(ms.m_strNumber);
        item.setFoucusUri(ms.m_strFocusUri);
        item.setAttendePin(ms.m_strAttendePin);
        item.setPresenterPin(ms.m_strPresenterPin);
        item.setLastUpdateTime(ms.m_timeLastUpdate * 1000L);
        item.setReminderMinutesBeforeStart(ms.m_nReminderMinutesBeforeStart);
        item.setCreationMinutesBeforeStart(ms.m_nCreationMinutesBeforeStart);
        item.setNew(ms.m_bUnread);
        // Sets state and canJoin from the millisecond times just stored. It may also queue the
        // start notification described at updateMeetingState.
        updateMeetingState(item);
        return item;
    }
    /**
     * True while a start message is queued. It is cleared when the message is handled and at the
     * start of getMeetingScheduleInfoList. While it is true, later updateMeetingState calls queue
     * nothing.
     */
    private boolean mIsSettingRunnable;
    private static final String MEETING_ID="MeetingId";
    private static final String MEETING_SC_ID="ScheduledId";
    /**
     * Bound to the main looper, so the start-change dispatch to listeners runs on the main thread.
     * Clearing the guard first lets the next schedule pass queue a new start message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            mIsSettingRunnable = false;
            Bundle data = msg.getData();
            mYmsMeetingChangedEvent.OnYMSMeetingChanged(
                    MeetingListener.MSG_MEETING_START_CHANGE, data.getString(MEETING_ID),
                    data.getString(MEETING_SC_ID));
            return true;
        }
    });

    /**
     * Works in milliseconds, unlike getScheduleInfoById. For example, a start 125,000 ms away
     * gives diffBeginSecond 125, a message delayed 125,000 ms, and canJoin when 125/60 = 2 is
     * below the creation-minutes limit. The end check compares milliseconds directly, so an ended
     * meeting is never joinable.
     */
    public void updateMeetingState(Meeting meeting) {
        long diffBeginSecond = (meeting.getStartTime() - System.currentTimeMillis()) / 1000;
        boolean isStart = diffBeginSecond <= 0;
        boolean isEnd = System.currentTimeMillis() > meeting.getEndTime();
        // state: 0 started, 1 upcoming, 2 ended
        if(isEnd) {
            meeting.setState(Meeting.STATE_OUT_DATE);
            meeting.setCanJoin(false);
        } else {
            if (!isStart) {
                if (!mIsSettingRunnable) {
                    // notify listeners once the meeting start time is reached
                    mIsSettingRunnable = true;
                    // Drops any earlier pending start message, so the one queued here is the only
                    // one waiting.
                    mHandler.removeMessages(MSG_MEETING_START);
                    Message msgDo = Message.obtain();
                    Bundle data = new Bundle();
                    data.putString(MEETING_ID, meeting.getMeetingId());
                    data.putString(MEETING_SC_ID, meeting.getScheduledId());
                    msgDo.setData(data);
                    msgDo.what = MSG_MEETING_START;
                    // The delay is rebuilt from whole seconds, so up to 999 ms of the remaining
                    // time is dropped. When it fires, the meeting and schedule ids in the Bundle
                    // are dispatched as MSG_MEETING_START_CHANGE.
                    mHandler.sendMessageDelayed(msgDo, diffBeginSecond * 1000);
                }
            }
            meeting.setState(isStart ? Meeting.STATE_START : Meeting.STATE_NOT_START);
            // For a meeting that has started, diffBeginSecond is zero or negative, so the quotient
            // only falls further below a positive limit as time passes.
            boolean canJoin = diffBeginSecond / 60 < meeting.getCreationMinutesBeforeStart();
            meeting.setCanJoin(canJoin);
        }
    }

    /**
     * Null in gives null out. Only ids, times (converted to milliseconds), the expiry flag and the
     * ignore flag are set; the caller fills in the title, number and focus URI.
     */
    private Meeting convertMeetingSchedule(MeetingSchedule ms) {
        Meeting item = null;
        if (ms != null) {
            item = new Meeting();
            item.setId(ms.m_strMeetingId + ms.m_strScheduleId);
            item.setMeetingId(ms.m_strMeetingId);
            item.setScheduledId(ms.m_strScheduleId);
            item.setStartTime(ms.m_timeBegin * 1000L);
            item.setEndTime(ms.m_timeEnd * 1000L);
            item.setExpire(ms.m_bOutOfDate);
            item.setIgnoreRemind(ms.m_bIgnoreShcedule);
        }
        return item;
    }

    /**
     * Null in gives null out. Copies descriptive and recurrence fields, rebuilds the member list
     * (empty when the native list is null), and runs updateMeetingState on the result.
     */
    private Meeting convertMeetingDescription(MeetingDescript ms) {
        Meeting item = null;
        if (ms != null) {
            item = new Meeting();
            item.setHasData(ms.m_bHasData);
            item.setTitle(ms.m_strSubject);
            item.setOrganizer(ms.m_strOrganizer);
            item.setNumber(ms.m_strNumber);
            item.setFoucusUri(ms.m_strFocusUri);
            item.setAttendePin(ms.m_strAttendePin);
            item.setPresenterPin(ms.m_strPresenterPin);
            item.setLastUpdateTime(ms.m_timeLastUpdate);
            item.setReminderMinutesBeforeStart(ms.m_nReminderMinutesBeforeStart);
            item.setCreationMinutesBeforeStart(ms.m_nCreationMinutesBeforeStart);
            ArrayList<MeetingMember> memberList = new ArrayList<MeetingMember>();
            if (ms.m_listMember != null) {
                for (YMSMemberData member : ms.m_listMember) {
                    MeetingMember m = new MeetingMember();
                    m.setName(member.m_strName);
                    m.setRole(member.m_strRole);
                    m.setId(member.m_strId);
                    m.setNumber(member.m_strNumber);
                    memberList.add(m);
                }
            }
            item.setMemberList(memberList);
            item.setPattern(ms.m_ePattern);
            item.setDailyType(ms.m_iDailyType);
            item.setDayOfMonth(ms.m_iDayOfMonth);
            item.setDayOfWeek(ms.m_eDayOfWeek);
            // Each character is parsed as one digit, so "135" becomes [1, 3, 5]. A non-digit
            // character throws NumberFormatException from Integer.valueOf.
            if (!TextUtils.isEmpty(ms.m_listDaysOfWeeks)) {
                char[] characters = ms.m_listDaysOfWeeks.toCharArray();
                int[] numbers = new int[characters.length];
                for (int i = 0; i < characters.length; i++) {
                    numbers[i] = Integer.valueOf(String.valueOf(characters[i]));
                }
                item.setDaysOfWeeks(numbers);
            }
            item.setDayOfWeekIndex(ms.m_iDayOfWeekIndex);
            item.setInterval(ms.m_iInterval);
            item.setMonthOfYear(ms.m_iMonthOfYear);
            item.setRecurrenceRange(ms.m_iRecurrenceRange);
            item.setHasNoEndDate(ms.m_bHasNoEndDate);
            item.setOccurrences(ms.m_iOccurrences);
            item.setRangeStartDate(ms.m_strRangeStartDate);
            item.setRangeEndDate(ms.m_strRangeEndDate);
            item.setNote(ms.m_strNote);
            // Joins the locations with a full-width comma, so ["A", "B"] becomes "A，B". With no
            // locations the address is left unset.
            if(null != ms.m_listLocations && ms.m_listLocations.length > 0) {
                StringBuilder sb = new StringBuilder("");
                for(int i = 0; i < ms.m_listLocations.length; i++) {
                    if(0 == i) {
                        sb.append(ms.m_listLocations[i]);
                    } else {
                        sb.append("，");
                        sb.append(ms.m_listLocations[i]);
                    }
                }
                item.setAddress(sb.toString());
            }
            updateMeetingState(item);
        }
        return item;
    }

    /**
     * 获取当前会议
     * @param callId
     * @return
     */
    public MeetingSession getMeetingSession(int callId) {
        // Returns null when the native layer has no properties for callId. Otherwise every field
        // is copied into a new MeetingSession by convert.
        PerformanceTrack.startTrack("YMS getMeetingSession");
        dataConfCallProperty dataConfCall = YMSConferenceAPI.getConfCallProperty(callId);
        if (dataConfCall == null){
            return null;
        }
        MeetingSession meetingSession=new MeetingSession();
        convert(dataConfCall,meetingSession);
        PerformanceTrack.endTrackWithWarning("YMS getMeetingSession");
        return meetingSession;
    }
    /**
     * Plain field copy. me is always a new, non-null object, so its fields keep their defaults
     * when the native m_dataMe is null. inviteMemberList and listMember are assigned, not copied,
     * so they share the native arrays.
     */
    private void convert(dataConfCallProperty callProperty,MeetingSession meetingSession){
        meetingSession.lastJoinedUser=callProperty.m_strLastJoinedUser;
        meetingSession.lastLeaveUser=callProperty.m_strLastLeaveUser;
        meetingSession.lastJoinedUserId=callProperty.m_strLastJoinedID;
        meetingSession.lastLeaveUserId=callProperty.m_strLastLeaveID;
        meetingSession.subject=callProperty.m_strSubject;
        meetingSession.number=callProperty.m_strNumber;
        meetingSession.uri=callProperty.m_strUri;
        meetingSession.mcuUri=callProperty.m_strMcuUri;
        meetingSession.organizerUri=callProperty.m_strOrganizerUri;
        meetingSession.organizer=callProperty.m_strOrganizer;
        meetingSession.organizerStaffId=callProperty.m_strOrganizerUID;
        meetingSession.inviter=callProperty.m_strInviter;
        meetingSession.joinPassword=callProperty.m_strJoinPassword;
        meetingSession.me=new MeetingSession.MeetingMember();
        if(callProperty.m_dataMe != null) {
            meetingSession.me.role = callProperty.m_dataMe.m_iRoleUser;
            meetingSession.me.joinState = callProperty.m_dataMe.m_iStaJoin;
            meetingSession.me.name = callProperty.m_dataMe.m_strName;
            meetingSession.me.uri = callProperty.m_dataMe.m_strUri;
            meetingSession.me.id = callProperty.m_dataMe.m_strId;
            meetingSession.me.audioId = callProperty.m_dataMe.m_nAudioId;
            meetingSession.me.audioMute = callProperty.m_dataMe.m_bAudioMute;
            meetingSession.me.requestSpeak = callProperty.m_dataMe.m_bRequestSpeak;
            meetingSession.me.muteByServer = callProperty.m_dataMe.m_bMuteByServer;
            meetingSession.me.lecturer = callProperty.m_dataMe.m_bLecturer;
            meetingSession.me.muteSpeakerByServer = callProperty.m_dataMe.m_bMuteSpeakerByServer;
            meetingSession.me.staffId = callProperty.m_dataMe.m_strUserUID;
        }else{
            DebugLog.e(TAG,"dataConfCallProperty.m_dataMe is null!");
        }
        meetingSession.inviteMemberList=callProperty.m_listInviteMember;
        meetingSession.listMember=callProperty.m_listMember;
        meetingSession.conferencePattern=callProperty.m_iConferencePattern;

        if (callProperty.m_listRequstJoin!=null){
            // The array has the same length as the native list, and null native entries are
            // skipped in place, so the same index stays null. Readers must skip null slots.
            meetingSession.requstJoinList=new MeetingSession.RequestJoinUser[callProperty.m_listRequstJoin.length];
            for (int i = 0; i < callProperty.m_listRequstJoin.length; i++) {
                ConfRequestJoinData confRequestJoinData = callProperty.m_listRequstJoin[i];
                if (confRequestJoinData==null){
                    continue;
                }
                MeetingSession.RequestJoinUser user=new MeetingSession.RequestJoinUser();
                user.sessionId=confRequestJoinData.m_nSessionId;
                user.userName=confRequestJoinData.m_strUserName;
                meetingSession.requstJoinList[i]=user;
            }

        }
    }

    /**
     * 结束会议
     * @param callId 会话id
     * @return
     */
    public int finishConference(int callId) {
        DebugLog.i(TAG,"finishConference : " + callId );
        PerformanceTrack.startTrack("YMS finishConference");
        // The int result comes straight from the native layer.
        int resutl = YMSConferenceAPI.finishConference(callId);
        PerformanceTrack.endTrackWithWarning("YMS finishConference");
        return resutl;
    }

    /**
     * 获取会议成员
     * @return
     */
    public List<MeetMember> getMeetingMemberList() {
        // Uses the cached session's id and returns an empty list when there is no session, the
        // request fails, or the body or list is missing. Members that are disconnected or of RTMP
        // type are left out, as are entries that fail conversion.
        final CallSession cs = mCallManager.getCacheSession();
        List<MeetMember> members=new ArrayList<MeetMember>();
        if(cs == null) {
            DebugLog.e(TAG,"getMeetingMemberList CallSession is null");
            return members;
        }
        GetMemberInfoListResponse res = LogicManager.getMemberInfoList(cs.getId());
        if (ModelUtil.isSuccess(res)) {
            if (res.getBody() == null || null == res.getBody().getMemberInfoList()) {
                return members;
            }
            for (GetMemberInfoListResponse.Body.MemberInfoList l : res.getBody().getMemberInfoList()) {
                MeetMember meetMember = ModelUtil.convertMeetingMember(l);
                if (meetMember != null && ("CJS_DISCONNECTED".equals(meetMember.staJoin) || "CMT_RTMP".equals(meetMember.confMemberType))) {
                    continue;
                }
                if (meetMember != null) {
                    members.add(meetMember);
                }
            }
        }
        return members;
    }

    /**
     * 获取与会人员信息
     * @param userId 用户id
     * @return
     */
    public MeetMember getMeetingMember(String userId) {
        // Fetches the full member list on every call and returns the first converted entry whose
        // id equals userId. Unlike getMeetingMemberList, disconnected and RTMP members are not
        // filtered. Returns null when nothing matches or the request fails.
        final CallSession cs = mCallManager.getCacheSession();
        if(cs == null) {
            DebugLog.e(TAG,"getMeetingMember CallSession is null");
            return null;
        }
        GetMemberInfoListResponse res = LogicManager.getMemberInfoList(cs.getId());
        if (ModelUtil.isSuccess(res)) {
            if (res.getBody() == null || null == res.getBody().getMemberInfoList()) {
                return null;
            }
            for (GetMemberInfoListResponse.Body.MemberInfoList l : res.getBody().getMemberInfoList()) {
                MeetMember meetMember = ModelUtil.convertMeetingMember(l);
                if (meetMember != null && TextUtils.equals(userId, meetMember.id)){
                    return meetMember;
                }
            }
        }
        return null;
    }

    /**
     * 同意/否定申请讲话
     * @param userIdList 用户列表
     * @param isAllow 是否同意
     * @return
     */
    public boolean allowSpeakerRequest(ArrayList<String> userIdList,boolean isAllow) {
        final CallSession cs = mCallManager.getCacheSession();
        if(cs == null) {
            DebugLog.e(TAG,"getMeetingMemberList CallSession is null");
            return false;
        }
        // Sends the whole list in one request. true means only that ModelUtil.isSuccess accepted
        // the response.
        AllowSpeakerRequestResponse res = LogicManager.allowSpeak(cs.getId(),isAllow,userIdList);
        return ModelUtil.isSuccess(res);
    }

    /**
     * 同意/否定申请讲话
     * @param userId 用户id
     * @param isAllow 是否同意
     * @return
     */
    public boolean allowSpeakerRequest(String userId, boolean isAllow) {
        // A null or empty id returns false before any request. Otherwise the id is wrapped in a
        // one-element list for the list overload.
        if (TextUtils.isEmpty(userId)) {
            DebugLog.e(TAG, "allowSpeakerRequest userId is null");
            return false;
        }
        ArrayList<String> userIdList = new ArrayList<String>();
        userIdList.add(userId);
        return allowSpeakerRequest(userIdList,isAllow);
    }

    /**
     * 取消邀请
     * @param callId 会话id
     * @return
     */
    public boolean cancelInvite(int callId) {
        // Uses the callId passed in, not the cached session, so it works without a cached
        // CallSession.
        CancelInviteResponse res = LogicManager.cancelInvite(callId);
        return ModelUtil.isSuccess(res);
    }

    /**
     *  禁止右耳接收
     * @param userId 用户id
     * @param disable 是否禁止
     * @return
     */
    public boolean disableMemberSpeaker(String userId, boolean disable) {
        // A null or empty id returns false before any request is sent.
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        ArrayList<String> userIdList = new ArrayList<String>();
        userIdList.add(userId);
        return disableMemberSpeaker(userIdList, disable);
    }

    /**
     *  禁止右耳接收
     * @param userIdList 用户id列表
     * @param disable 是否禁止
     * @return
     */
    public boolean disableMemberSpeaker(ArrayList<String> userIdList, boolean disable) {
        final CallSession cs = mCallManager.getCacheSession();
        if(cs == null) {
            DebugLog.e(TAG,"disableMemberSpeaker CallSession is null");
            return false;
        }
        DebugLog.e(TAG,"disableMemberSpeaker");
        // All ids share the single disable flag in one request.
        DisableMemberSpeakerResponse res = LogicManager.disableMemberSpeaker(cs.getId(), userIdList,disable);
        return ModelUtil.isSuccess(res);
    }

    /**
     *  获取成员有变化的信息
     * @return
     */
    public List<MeetMember> getChangeMemberInfo() {
        // Returns only members whose information changed. It drops disconnected entries but,
        // unlike getMeetingMemberList, keeps RTMP members.
        final CallSession cs = mCallManager.getCacheSession();
        List<MeetMember> members=new ArrayList<MeetMember>();
        if(cs == null) {
            DebugLog.e(TAG,"getMeetingMemberList CallSession is null");
            return members;
        }
        DebugLog.e(TAG,"getChangeMemberInfo");
        GetChangeMemberInfoResponse res = LogicManager.getChangeMemberInfo(cs.getId());
        if (ModelUtil.isSuccess(res)) {
            if (res.getBody() == null || null == res.getBody().getMemberInfoList()) {
                return members;
            }
            for (GetChangeMemberInfoResponse.Body.MemberInfoList l : res.getBody().getMemberInfoList()) {
                MeetMember meetMember = ModelUtil.convertMeetingMember(l);
                if (meetMember != null && "CJS_DISCONNECTED".equals(meetMember.staJoin)) {
                    continue;
                }
                if (meetMember != null) {
                    members.add(meetMember);
                }
            }
        }
        return members;
    }
    /**
     *  获取会议聊天记录
     * @return
     */
    public List<ConferenceMessage> getConferenceMsgList(int index) {
        final CallSession cs = mCallManager.getCacheSession();
        List<ConferenceMessage> conferenceMessageList = new ArrayList<ConferenceMessage>();
        if(cs == null) {
            DebugLog.e(TAG,"getMeetingMemberList CallSession is null");
            return conferenceMessageList;
        }
        DebugLog.e(TAG,"getConferenceMsgList");
        // index is passed through to the request unchanged.
        GetConfMsgListResponse res = LogicManager.getConfMsgList(cs.getId(),index);
        if (ModelUtil.isSuccess(res)) {
            if (res.getBody() == null) {
                return conferenceMessageList;
            }
            if (res.getBody().getConfMsgList() != null&& res.getBody().getConfMsgList().size() > 0) {
                String headerTime = "";
                for (GetConfMsgListResponse.Body.ConfMsgList l : res.getBody().getConfMsgList()) {
                    ConferenceMessage conferenceMessage = ModelUtil.convertConferenceMessage(l);
                    if (conferenceMessage == null){
                        continue;
                    }
                    // A message starts a new header when its formatted time differs from the last
                    // header's. Times T1, T1, T2 give true, false, true. Only the latest header is
                    // remembered, so T1, T2, T1 gives true three times.
                    if (TimeUtils.getDateAndTime(conferenceMessage.getBornTime()).equals(headerTime)) {
                        conferenceMessage.setHeaderTime(false);
                    } else {
                        conferenceMessage.setHeaderTime(true);
                        headerTime = TimeUtils.getDateAndTime(conferenceMessage.getBornTime());
                    }
                    conferenceMessageList.add(conferenceMessage);
                }
            }
        }
        return conferenceMessageList;
    }

    /**
     * 获取部门
     */
    public  List<String> getDepartByNumber(String number) {
        // Returns an empty list for an empty number, a failed request or a missing body. Each
        // department name is localized through ContactManager with its i18n key, and null entries
        // are skipped.
        if (TextUtils.isEmpty(number)){
            return new ArrayList<String>();
        }
        DebugLog.e(TAG,"getDepartByNumber");
        GetDepartByNumberResponse res = LogicManager.getDepartByNumber(number);
        if (ModelUtil.isSuccess(res)) {
            if (res.getBody() == null || null == res.getBody().getDepartments()) {
                return new ArrayList<String>();
            }
            List<String> departmentList = new ArrayList<String>();
            for (GetDepartByNumberResponse.Body.Departments departments:res.getBody().getDepartments()) {
                if (departments == null){
                    continue;
                }
                departmentList.add(ContactManager.localizeDepartName(departments.getName(),departments.getI18nKey()));
            }
            return departmentList;
        }
        return new ArrayList<String>();
    }
    /**
     * 锁定会议
     */
    public boolean lockConference(boolean  lock) {
        // Sends the lock request for the cached session only. mConfLock is not touched, so
        // getConfLock reflects the change only after the next successful updateConfGlobal.
        final CallSession cs = mCallManager.getCacheSession();
        if(cs == null) {
            DebugLog.e(TAG,"lockConference CallSession is null");
            return false;
        }
        DebugLog.e(TAG,"lockConference callid :" +cs.getId() +" " +lock);
        LockConferenceResponse res = LogicManager.lockConference(cs.getId(),lock);
        return ModelUtil.isSuccess(res);
    }

    /**
     * 成员静音
     */
    public boolean memberSilence(ArrayList<String> userIdList,boolean  silence) {
        final CallSession cs = mCallManager.getCacheSession();
        if(cs == null) {
            DebugLog.e(TAG,"memberSilence CallSession is null");
            return false;
        }
        DebugLog.e(TAG,"memberSilence");
        // One request for all ids with a single silence flag. The cached mConfAllSilence is not
        // updated here.
        MemberSilenceResponse res = LogicManager.memberSilence(cs.getId(),userIdList,silence);
        return ModelUtil.isSuccess(res);
    }
    /**
     * 更改成员角色
     */
    public boolean modifyConfRole(String  userId,String role) {
        // A null or empty id returns false. The role string is passed through without any check.
        if (TextUtils.isEmpty(userId)){
            return false;
        }
        ArrayList<String> userIdList = new ArrayList<String>();
        userIdList.add(userId);
        return modifyConfRole(userIdList,role);
    }
    /**
     * 更改成员角色
     */
    public boolean modifyConfRole(ArrayList<String> userIdList,String role) {
        final CallSession cs = mCallManager.getCacheSession();
        if(cs == null) {
            DebugLog.e(TAG,"modifyConfRole CallSession is null");
            return false;
        }
        DebugLog.e(TAG,"modifyConfRole");
        // All ids are set to the same role in one request.
        ModifyConfRoleResponse res = LogicManager.modifyConfRole(cs.getId(),userIdList,role);
        return ModelUtil.isSuccess(res);
    }
    /**
     * 禁止/启用成员视频
     */
    public boolean muteMemberVideo(String userId,boolean  mute) {
        // A null or empty id returns false before any request is sent.
        if (TextUtils.isEmpty(userId)){
            return false;
        }
        ArrayList<String> userIdList = new ArrayList<String>();
        userIdList.add(userId);
        return muteMemberVideo(userIdList,mute);
    }
    /**
     * 禁止/启用成员视频
     */
    public boolean muteMemberVideo(ArrayList<String> userIdList,boolean  mute) {
        final CallSession cs = mCallManager.getCacheSession();
        if(cs == null) {
            DebugLog.e(TAG,"muteMemberVideo CallSession is null");
            return false;
        }
        DebugLog.e(TAG,"muteMemberVideo");
        // One request for the whole list with a single mute flag.
        MuteMemberVideoResponse res = LogicManager.muteMemberVideo(cs.getId(),userIdList,mute);
        return ModelUtil.isSuccess(res);
    }
    /**
     * 移除会议成员
     */
    public boolean removeConfMember(String  userId) {
        // A null or empty id returns false before any request is sent.
        if (TextUtils.isEmpty(userId)){
            return false;
        }
        ArrayList<String> userIdList = new ArrayList<String>();
        userIdList.add(userId);
        return removeConfMember(userIdList);
    }
    /**
     * 移除会议成员
     */
    public boolean removeConfMember(ArrayList<String> userIdList) {
        final CallSession cs = mCallManager.getCacheSession();
        if(cs == null) {
            DebugLog.e(TAG,"removeConfMember CallSession is null");
            return false;
        }
        DebugLog.e(TAG,"removeConfMember");
        // Goes through LogicManager with the cached session id, unlike removeMember, which calls
        // the native API with an explicit call id.
        RemoveConfMemberResponse res = LogicManager.removeConfMember(cs.getId(),userIdList);
        return ModelUtil.isSuccess(res);
    }
    /**
     * 设置/解除成员为主讲人
     */
    public boolean setMemberLecturer(String  userId,boolean  lecturer) {
        // A null or empty id returns false before any request is sent.
        if (TextUtils.isEmpty(userId)){
            return false;
        }
        ArrayList<String> userIdList = new ArrayList<String>();
        userIdList.add(userId);
        return setMemberLecturer(userIdList,lecturer);
    }
    /**
     * 设置/解除成员为主讲人
     */
    public boolean setMemberLecturer(ArrayList<String> userIdList,boolean  lecturer) {
        final CallSession cs = mCallManager.getCacheSession();
        if(cs == null) {
            DebugLog.e(TAG,"setMemberLecturer CallSession is null");
            return false;
        }
        DebugLog.e(TAG,"setMemberLecturer");
        // All listed ids get the same lecturer flag in one request.
        SetMemberLecturerResponse res = LogicManager.setMemberLecturer(cs.getId(),userIdList,lecturer);
        return ModelUtil.isSuccess(res);
    }
    /**
     * 获取进入会议时间
     */
    public ConferenceTimeInfo getConferenceTimeInfo() {
        // Returns null when there is no session, the request fails, or the body or time info is
        // missing. Otherwise the four time fields are copied exactly as the response delivers
        // them.
        final CallSession cs = mCallManager.getCacheSession();
        if(cs == null) {
            DebugLog.e(TAG,"getConferenceTimeInfo CallSession is null");
            return null;
        }
        DebugLog.e(TAG,"setMemberLecturer");
        GetConfTimeInfoResponse res = LogicManager.getConfTimeInfo(cs.getId());
        ConferenceTimeInfo conferenceTimeInfo = new ConferenceTimeInfo();
        if (ModelUtil.isSuccess(res)) {
            if (res.getBody() == null || null == res.getBody().getConfTimeInfo()) {
                return null;
            }
            DebugLog.d(TAG,"[begin time:"+res.getBody().getConfTimeInfo().getBookStartTime()+"]");
            DebugLog.d(TAG,"[end time:"+res.getBody().getConfTimeInfo().getBookEndTime()+"]");
            conferenceTimeInfo.setBookEndTime(res.getBody().getConfTimeInfo().getBookEndTime());
            conferenceTimeInfo.setBookStartTime(res.getBody().getConfTimeInfo().getBookStartTime());
            conferenceTimeInfo.setHasTime(res.getBody().getConfTimeInfo().getBHasTime());
            conferenceTimeInfo.setStartTime(res.getBody().getConfTimeInfo().getStartTime());
            return conferenceTimeInfo;
        }
        return null;

    }

    /**
     * 获取会议类型和RTMP
     * @param callId
     * @return
     */
    public  ServicePropertiesInfo getServicePropertiesInfo(int callId) {
        // Always returns a non-null object. The resource request and the RTMP request are made
        // independently, so a failure of one still leaves whatever the other filled in.
        ServicePropertiesInfo servicePropertiesInfo = new ServicePropertiesInfo();
        GetMeetingResourceInfoResponse rmRes = LogicManager.getMeetingResourceInfo();
        if (ModelUtil.isSuccess(rmRes)) {
            ServicePropertiesInfo.covert(rmRes,servicePropertiesInfo);
        }
        GetConfShareInfoResponse rtmpRes = LogicManager.getConfRTMPInfo(callId);
        if (ModelUtil.isSuccess(rtmpRes)) {
            if (rtmpRes.getBody().getShareInfo() == null || rtmpRes.getBody().getShareInfo().getListRTMP() == null) {
                return servicePropertiesInfo;
            }
            // Walks the whole RTMP list without stopping, so the last non-empty web share URL
            // wins. For entries A (empty), B and C, the result is C.
            for (GetConfShareInfoResponse.Body.ShareInfo.ListRTMP l:rtmpRes.getBody().getShareInfo().getListRTMP()) {
                if (l == null){
                    continue;
                }
                if (!TextUtils.isEmpty(l.getStrWebShareUrl())){
                    servicePropertiesInfo.setMeetingRtmpUrl(l.getStrWebShareUrl());
                }
            }
        }
        return servicePropertiesInfo;
    }
    /**
     * 升级到会议
     */
    public boolean upgradeToConf(ArrayList<String> userIdList, boolean isVideo) {
        // Needs a cached session. It sends the session id, the video flag and the user list in one
        // request.
        final CallSession cs = mCallManager.getCacheSession();
        if(cs == null) {
            DebugLog.e(TAG,"upgradeToConf CallSession is null");
            return false;
        }
        DebugLog.e(TAG,"upgradeToConf");
        UpgradeToConfResponse res = LogicManager.upgradeToConf(cs.getId(),isVideo,userIdList);
        return ModelUtil.isSuccess(res);
    }
    public String  getEntityByMeetingId(String meetId){
        // Returns the entity string from the body on success and an empty string otherwise.
        GetEntityByMeetingIDResponse res = LogicManager.getEntityByMeetingId(meetId);
        if (ModelUtil.isSuccess(res)) {
            return res.getBody().getStrEntity();
        }
        return "";
    }
    /**
     * Refreshes the cached conference flags from the server for the cached session. On a missing
     * session, a failed request or a missing body, it returns with the previous cached values left
     * in place. Each value is stored separately, so a concurrent reader can briefly see a mix of
     * old and new values.
     */
    void updateConfGlobal(){
        boolean isMute;
        boolean isAllSilence;
        boolean isLock;
        String layerType;
        CallSession cs = mCallManager.getCacheSession();
        if (cs == null) {
            DebugLog.e(TAG,"updateConfGlobal CallSession is null");
            return;
        }
        GetConfGlobalInfoResponse res = LogicManager.getConfGlobalInfo(cs.getId());
        if (ModelUtil.isSuccess(res)) {
            if (res.getBody() == null || null == res.getBody().getConfGlobalInfo()) {
                return;
            }
            isLock = res.getBody().getConfGlobalInfo().getBConferenceLocked();
            isMute = res.getBody().getConfGlobalInfo().getBMemberAllMute();
            layerType=res.getBody().getConfGlobalInfo().getStrVideoLayout();
            mConfLayerType=layerType;
            isAllSilence = res.getBody().getConfGlobalInfo().getBMemberAllSilence();
            mConfLock.set(isLock);
            mConfAllMute.set(isMute);
            mConfAllSilence.set(isAllSilence);
            DebugLog.i(TAG,"updateConfGlobal lock "+mConfLock.get()+",allMute "+mConfAllMute.get() +",allSilence "+mConfAllSilence.get() );
        }
    }

    /**
     *
     * @param videoLayoutMode Exclusive:独占   SpeechExcitation:主讲方    Equality:平铺
     * @param uri
     * @return
     */
    public   boolean modifyConferenceLayout(String  videoLayoutMode,String uri){
        final CallSession session = mCallManager.getCacheSession();
        if (session == null){
            DebugLog.e(TAG,"modifyConferenceLayout CallSession is null");
            return false;
        }
        ModifyConferenceLayoutResponse res;
        // Exclusive sends -1 together with the given uri. SpeechExcitation sends 0 and an empty
        // uri. Every other mode sends -1 and an empty uri. All three pass false as the last
        // argument.
        if (SIP_VIDEO_LAYER_EXCLUSIVE.equals(videoLayoutMode)){
            res = LogicManager.modifyConferenceLayout(session.getId(),-1,videoLayoutMode,uri,false);
        }else if(SIP_VIDEO_LAYER_SPEECHEXCITATION.equals(videoLayoutMode)){
            res= LogicManager.modifyConferenceLayout(session.getId(),0,videoLayoutMode,"",false);
        }else{
            res= LogicManager.modifyConferenceLayout(session.getId(),-1,videoLayoutMode,"",false);
        }
         if (ModelUtil.isSuccess(res)){
             return true;
         }else {
             return false;
         }
    }
    /**
     * Values from the last successful updateConfGlobal. The flags are false, and the layer type is
     * null, until one has run.
     */
    public boolean getConfLock(){
        return  mConfLock.get();
    }
    public boolean getConfAllMute(){
        return mConfAllMute.get();
    }
    public String getConfLayerType(){
        return mConfLayerType;
    }
    public boolean getConfAllSilence(){
        return mConfAllSilence.get();
    }
}
