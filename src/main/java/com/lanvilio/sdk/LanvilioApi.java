/*
 * A singleton facade for the SDK. It serves account registration, calls, meetings, call logs,
 * contacts, settings and log archiving by forwarding each request to the matching manager
 * singleton. Manager callbacks flow the other way: each event is fanned out to the listeners the
 * app registered, and every listener is invoked through AppWrapper.postUiRun. init checks the app
 * key, sets up AppWrapper and a Handler, prepares the external "lanvilio" folder and starts native
 * initialization on a background task. Only when NativeInit reports onInitFinish does this object
 * register itself with the managers, so events before that point reach no app listener.
 */
package com.lanvilio.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.lanvilio.callscreen.CallUtils;
import com.lanvilio.callscreen.ExternalInterface;
import com.lanvilio.callscreen.TalkConfigure;
import com.lanvilio.callscreen.TalkManager;
import com.lanvilio.callscreen.data.TalkResource;
import com.lanvilio.common.AppWrapper;
import com.lanvilio.common.CallManager;
import com.lanvilio.common.CalllogManager;
import com.lanvilio.common.CloudManager;
import com.lanvilio.common.ContactManager;
import com.lanvilio.common.NativeInit;
import com.lanvilio.common.SettingsManager;
import com.lanvilio.common.YmsConferenceManager;
import com.lanvilio.common.data.CallLogGroup;
import com.lanvilio.common.data.CallSession;
import com.lanvilio.common.data.CallSetting;
import com.lanvilio.common.data.Calllog;
import com.lanvilio.common.data.CloudProfile;
import com.lanvilio.common.data.Contact;
import com.lanvilio.common.data.H323Profile;
import com.lanvilio.common.data.Meeting;
import com.lanvilio.common.data.OrgNode;
import com.lanvilio.common.data.SearchExtParams;
import com.lanvilio.common.data.SipProfile;
import com.lanvilio.common.listener.OutInterface;
import com.lanvilio.utils.ZipUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the public LanvilioInterface and also as the callback target for meeting,
 * account-state, native-init, call-log and cloud-phonebook events, so a single object links both
 * directions.
 */
public class LanvilioApi extends YmsConferenceManager.MeetingListener implements SettingsManager.AccountStateListener
    , NativeInit.NativeInitListener, LanvilioInterface, CalllogManager.CalllogListener, ContactManager.OnCloudPhoneBookChangeListener{
    private static final String TAG = "LanvilioApi";
    /**
     * Created lazily by instance() under the class lock; every caller shares this one object for
     * the life of the process.
     */
    private static LanvilioApi mInstance = null;
    /**
     * Assigned in init with new Handler(), which binds to the Looper of the thread calling init.
     * It is later used to post meeting changes and is handed to NativeInit.startInit.
     */
    private Handler mHandler;
    /**
     * Only the presence of this preference key is checked, not its value, to record that the
     * external folder has already been wiped once.
     */
    private static final String KEY_SDCARD_IS_CLEARED = "KEY_SDCARD_IS_CLEARED";

    /**
     * These lists are static but assigned in the private constructor. Add and remove run
     * synchronized on the instance, while the callback fan-outs iterate them without taking that
     * lock.
     */
    private static List<RegistListener> mRegistListeners;
    private static List<ContactListener> mContactListeners;
    private static List<MeetingListener> mMeetingListeners;
    private static List<CalllogListener> mCalllogListeners;
    private static List<IncomingListener> mIncomingListeners;

    /**
     * Registered with CallManager in onInitFinish together with a main-looper Handler. On an
     * incoming call it first posts EVENT_INCOMING to TalkManager, then notifies each
     * IncomingListener.
     */
    private CallManager.CallAdapter mCallAdapter= new CallManager.CallAdapter() {
        @Override
        public void onIncomingCall(CallSession callSession) {
            TalkManager.getInstance().postTalkEvent(ExternalInterface.EVENT_INCOMING, null);
            for (IncomingListener lsnr : mIncomingListeners) {
                // A null passed to addIncomingListener is stored once, because contains(null) is
                // false the first time, so null entries must be skipped here.
                if (null == lsnr) {
                    continue;
                }

                // Copied into a final local so the anonymous Runnable can capture it.
                final IncomingListener lsnrMe = lsnr;
                AppWrapper.getInstance().postUiRun(new Runnable() {
                    @Override
                    public void run() {
                        lsnrMe.onIncoming();
                    }
                });
            }
        }
    };


    /**
     * Registers with NativeInit here, so onInitFinish and onNativeError reach this object even
     * though the managers are hooked up only later.
     */
    private LanvilioApi() {
        mRegistListeners = new ArrayList<>();
        mContactListeners = new ArrayList<>();
        mMeetingListeners = new ArrayList<>();
        mCalllogListeners = new ArrayList<>();
        mIncomingListeners = new ArrayList<>();

        NativeInit.registerListener(this);
    }

    /**
     * Synchronized on the class, so concurrent first calls still produce a single instance.
     */
    public synchronized static LanvilioApi instance() {
        if (mInstance == null) {
            mInstance = new LanvilioApi();
        }

        return mInstance;
    }

    @Override
    public synchronized void init(Application context, String workDir, String appKey) {
        // The work directory is stored before the two-argument init runs, so it is already set
        // when native initialization starts.
        SettingsManager.getInstance().setWorkDir(workDir);
        init(context, appKey);
    }

    @Override
    public synchronized void init(Application context, String appKey) {
        // The key is checked before anything else. On failure a RuntimeException carries the
        // rejected key, and no state is set up.
        if (!EncryptUtils.encrypt(context, appKey)) {
            throw new RuntimeException("无效的appKey:" + appKey);
        }

        // This must come before isSdcardDirCleared, which reads preferences through
        // AppWrapper.getApp().
        AppWrapper.getInstance().init(context);
        mHandler = new Handler();

        //支持卸载之后，state被清除，继续存在的文件夹。
        File file = new File(Environment.getExternalStorageDirectory() + "/lanvilio");
        // Runs on the first init after the preference store has been emptied: the old folder is
        // deleted recursively and the flag is stored. Later inits skip the deletion and keep the
        // folder's contents.
        if (!isSdcardDirCleared()) {
            delete(file);
            setSdcardDirCleared();
        }

        // The folder is recreated when it is missing or is a plain file. mkdir creates only the
        // last path component, and a failure is only logged, so startup continues.
        if (!file.exists() || !file.isDirectory()) {
            if (!file.mkdir()) {
                Log.e(TAG, "mkdir lanvilio failed!!");
            }
        }

        // Native setup runs off the calling thread, and its completion arrives later through
        // onInitFinish.
        new AsynInitTask().execute();
    }

    public synchronized void addRegistListener(RegistListener lsnr) {
        // Duplicates, judged by equals, are ignored, so adding the same listener twice still
        // yields one callback per event.
        if (!mRegistListeners.contains(lsnr)) {
            mRegistListeners.add(lsnr);
        }
    }

    public synchronized void removeRegistListener(RegistListener lsnr) {
        mRegistListeners.remove(lsnr);
    }

    @Override
    public void registerSip(SipProfile sipProfile) {
        // The SIP profile is stored in slot 0, the same slot getSipProfile reads back.
        SettingsManager.getInstance().setSipProfile(0, sipProfile);
    }

    @Override
    public void registerH323(H323Profile h323Profile) {
        SettingsManager.getInstance().setH323Profile(h323Profile);
    }

    @Override
    public void registerCloudByAccount(String userName, String pwd, String server) {
        CloudManager.getInstance().loginByAccount(userName, pwd, false, server);
    }

    @Override
    public void registerCloudByPincode(String pinCode, String server) {
        CloudManager.getInstance().loginByPinCode(pinCode, server);
    }

    @Override
    public void registerYms(String strNumber, String strPassword, String strServer, String strProxyServer) {
        CloudManager.getInstance().premiseLoginByAccount(strNumber, strPassword, false, strServer, strProxyServer );
    }

    @Override
    public void registerYmsWithAuth(String strNumber, String strPassword, String strServer, String strProxyServer,String auth) {
        CloudManager.getInstance().premiseLoginWithAuth(strNumber, strPassword, auth, false, strServer, strProxyServer);
    }

    @Override
    public void unregistCloud() {
        CloudManager.getInstance().loginOut();
    }

    @Override
    public CloudProfile getCloudProfile() {
        return SettingsManager.getInstance().getCloudProfile();
    }

    @Override
    public SipProfile getSipProfile() {
        return SettingsManager.getInstance().getSipProfile(0);
    }

    @Override
    public H323Profile getH323Profile() {
        return SettingsManager.getInstance().getH323Profile();
    }

    @Override
    public int getCloudLoginErrorCode() {
        return CloudManager.getInstance().getCloudErrorCode();
    }

    public synchronized void addIncomingListener(IncomingListener lsnr) {
        if (!mIncomingListeners.contains(lsnr)) {
            mIncomingListeners.add(lsnr);
        }
    }

    public synchronized void removeIncomingListener(IncomingListener lsnr) {
        mIncomingListeners.remove(lsnr);
    }

    @Override
    public void incoming(Context context) {
        CallUtils.incoming(context);
    }

    @Override
    public void initTalkConfig(TalkConfigure cfg) {
        TalkManager.getInstance().initCfg(cfg);
    }

    @Override
    public void initTalkResource(TalkResource res) {
        TalkManager.getInstance().initResource(res);
    }

    @Override
    public void call(Context context, String number) {
        CallUtils.startCall(context, number, 0);
    }

    @Override
    public void call(Context context, String number, boolean isVideo) {
        CallUtils.startCall(context, number, isVideo, 0);
    }

    @Override
    public void recall(Context context, Calllog callLog, boolean isVideo) {
        CallUtils.startReCall(context, callLog, isVideo);
    }

    @Override
    public void meetInvite(String[] listMember) {
        // When updateSession returns null, nothing is sent and the caller gets no signal.
        CallSession cs = CallManager.getInstance().updateSession();
        if (cs != null) {
            YmsConferenceManager.getInstance().inviteMember(cs.getId(), listMember, false);
        }
    }

    @Override
    public void meetNow(Context context, ArrayList<Contact> contacts) {
        // The Context is cast to Activity, so passing an Application or Service context throws
        // ClassCastException.
        CallUtils.startMeeting((Activity) context, contacts, true);
    }

    @Override
    public void joinMeetingById(Activity context, final String strConfID, final String strPassword, final String strName, final String strServer, final boolean bOpenCamera, final boolean bOpenMic, String serverType) {
        CallUtils.joinMeetingById(context, strConfID, strPassword, strName, strServer, bOpenCamera, bOpenMic, serverType);
    }

    @Override
    public void joinMeeting(Activity context, Meeting meeting, boolean isVideo) {
        // The meeting must be non-null; its number, focus URI, title and id are passed through
        // unchanged.
        CallUtils.joinMeeting(context, meeting.getNumber(), meeting.getFoucusUri(), meeting.getTitle(), meeting.getMeetingId(), isVideo);
    }

    @Override
    public void setExtInterface(ExternalInterface extInterface) {
        TalkManager.getInstance().setExtInterface(extInterface);
    }

    @Override
    public synchronized void addCalllogListener(CalllogListener calllogListener) {
        if (!mCalllogListeners.contains(calllogListener)) {
            mCalllogListeners.add(calllogListener);
        }
    }

    @Override
    public synchronized void removeCalllogListener(CalllogListener calllogListener) {
        mCalllogListeners.remove(calllogListener);
    }

    @Override
    public List<CallLogGroup> searchCallLog(String key) {
        return CalllogManager.getInstance().searchCallLog(15, key);
    }

    @Override
    public synchronized void addMeetingListener(MeetingListener meetingListener) {
        if (!mMeetingListeners.contains(meetingListener)) {
            mMeetingListeners.add(meetingListener);
        }
    }

    @Override
    public synchronized void removeMeetingListener(MeetingListener meetingListener) {
        mMeetingListeners.remove(meetingListener);
    }

    @Override
    public List<Meeting> getMeetingList() {
        // The schedule list gives the base items. Each item is then filled in place from its full
        // description, and the same list object is returned.
        ArrayList<Meeting> meetingList = YmsConferenceManager.getInstance().getMeetingScheduleInfoList();

        for (Meeting item : meetingList) {
            Meeting meeting= YmsConferenceManager.getInstance().getMeetingDesc(item.getMeetingId(), item.getScheduledId());
            // When no description is found, the item is logged at level 4 and keeps only its
            // schedule fields instead of being dropped from the result.
            if(meeting == null){
                TalkManager.getInstance().print(4, TAG, "get meet desc error :" + item);
                continue;
            }
            item.setMemberList(meeting.getMemberList());
            item.setNumber(meeting.getNumber());
            item.setAttendePin(meeting.getAttendePin());
            item.setPattern(meeting.getPattern());
            item.setDailyType(meeting.getDailyType());
            item.setDayOfMonth(meeting.getDayOfMonth());
            item.setDayOfWeek(meeting.getDayOfWeek());
            item.setDaysOfWeeks(meeting.getDaysOfWeeks());
            item.setDayOfWeekIndex(meeting.getDayOfWeekIndex());
            item.setInterval(meeting.getInterval());
            item.setMonthOfYear(meeting.getMonthOfYear());
            item.setRecurrenceRange(meeting.getRecurrenceRange());
            item.setHasNoEndDate(meeting.isHasNoEndDate());
            item.setOccurrences(meeting.getOccurrences());
            item.setRangeStartDate(meeting.getRangeStartDate());
            item.setRangeEndDate(meeting.getRangeEndDate());
            item.setTitle(meeting.getTitle());
            item.setAddress(meeting.getAddress());
            item.setNote(meeting.getNote());
        }

        return meetingList;
    }

    @Override
    public List<OrgNode> getOrgNodeByUid(ArrayList<String> uidList){
        // A blocking lookup that returns whatever ContactManager yields for the given uids.
        List<OrgNode> orgNodeList  = ContactManager.getInstance().syncGetOrgNodeByUid(uidList);
        return orgNodeList;
    }

    @Override
    public synchronized void addContactListener(ContactListener lsnr) {
        if (!mContactListeners.contains(lsnr)) {
            mContactListeners.add(lsnr);
        }
    }

    @Override
    public synchronized void removeContactListener(ContactListener lsnr) {
        mContactListeners.remove(lsnr);
    }

    @Override
    public OrgNode getOrgRoot(boolean excludeVMR) {
        return ContactManager.syncGetOrgRoot(excludeVMR);
    }

    @Override
    public List<OrgNode> getOrgChildNode(boolean excludeVMR, String orgId) {
        return ContactManager.syncGetOrgChildNodeList(orgId, excludeVMR);
    }

    @Override
    public List<OrgNode> searchOrgContact(String searchKey, boolean excludeVMR) {
        // The search starts at index 0, returns at most 3000 results, and skips name and leaf
        // retrieval.
        SearchExtParams params = new SearchExtParams().disableGetName().disableGetLeaves().setSearchIndex(0).setSearchResultCount(3000);
        List<OrgNode> listContactCloud = ContactManager.getInstance().syncSearchOrgTree(searchKey, params);
        return listContactCloud;
    }

    @Override
    public List<Contact> searchCloudContact(String searchKey, boolean excludeVMR) {
        return ContactManager.getInstance().search(searchKey, true, excludeVMR);
    }

    @Override
    public CallSetting getCallSetting() {
        return SettingsManager.getInstance().getCallSetting();
    }

    @Override
    public boolean setCallSetting(CallSetting cs) {
        return SettingsManager.getInstance().setCallSetting(cs);
    }

    @Override
    public void setOutInterface(OutInterface outInterface) {
        AppWrapper.getInstance().setOutInterface(outInterface);
    }

    @Override
    public boolean setNoiceBlockEnable(boolean enable) {
        return SettingsManager.getInstance().setNoiceBlockEnable(enable);
    }

    @Override
    public boolean isNoiceBlockEnable() {
        return SettingsManager.getInstance().isNoiceBlockEnable();
    }

    @Override
    public String compressLogFile() {
        // Both the logcat and native log paths are zipped into a single archive at a fixed
        // location.
        List<String> src = new ArrayList<String>();
        src.add(Constant.LANVILIO_LOGCAT_LOG_PATH);
        src.add(Constant.LANVILIO_NATIVE_LOG_PATH);

        String destPath = Constant.LANVILIO_LOGCAT_ZIP_PATH;
        if (ZipUtil.zip(src, destPath)) {
            return destPath;
        }
        // An empty string means zipping failed, so callers should test for emptiness rather than
        // null.
        return "";
    }

    /**
     * Deletes depth-first, children before parents, because File.delete fails on a non-empty
     * directory. Results of delete are not checked.
     */
    private static void  delete(File file){
        Log.d(TAG, "file exist:" + file.isDirectory());

        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error or when the path cannot be listed; in that
            // case the children are skipped and only the directory delete is attempted.
            if (null != files)
                for (File f : files) {
                    delete(f);
                }
        }
        file.delete();
        Log.i("Utils", "delete " + file);
    }

    private boolean isSdcardDirCleared() {
        SharedPreferences sharedPre = PreferenceManager.getDefaultSharedPreferences(AppWrapper.getApp());
        return sharedPre.contains(KEY_SDCARD_IS_CLEARED);
    }

    private void setSdcardDirCleared() {
        SharedPreferences sharedPre = PreferenceManager.getDefaultSharedPreferences(AppWrapper.getApp());
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so a
        // later check in the same process sees the flag.
        sharedPre.edit().putBoolean(KEY_SDCARD_IS_CLEARED, true).apply();
    }

    /**
     * Registers this object with each manager only after native init has finished. Call events go
     * to mCallAdapter on the main looper.
     */
    @Override
    public void onInitFinish() {
        SettingsManager.getInstance().registerAccountListener(this);
        CallManager.getInstance().registerCallListener(mCallAdapter, new Handler(Looper.getMainLooper()));
		YmsConferenceManager.getInstance().registerMeetingListener(this);
        CalllogManager.getInstance().registerListener(this);
        ContactManager.getInstance().registerListener(this);
    }

    @Override
    public void onNativeError(int errorCode) {

    }

    @Override
    public void onYMSMeetingChanged(final String msgID, final String meetID, final String scheduleID) {
        // Null or empty message ids are dropped before anything is posted.
        if (TextUtils.isEmpty(msgID)) {
            return;
        }

        // The event is first posted to mHandler, on the thread that ran init, and then each
        // listener is posted again to the UI via postUiRun. mHandler is already set because this
        // listener is registered only after init.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Message ids are matched exactly and case-sensitively. A removed meeting maps to
                // onMeetingDelete, a description update to onMeetingDetailUpdate, an out-of-date
                // schedule to onMeetingEnd, and a due notice to onMeetingStart.
                if (msgID.equals("MM_MEETING_REMOVEED")) {
                    for (final MeetingListener lsnr : mMeetingListeners) {
                        AppWrapper.getInstance().postUiRun(new Runnable() {
                            @Override
                            public void run() {
                                lsnr.onMeetingDelete(meetID, scheduleID);
                            }
                        });
                    }
                } else if (msgID.equals("MM_DESCRIPT_UPDATE")) {
                    for (final MeetingListener lsnr : mMeetingListeners) {
                        AppWrapper.getInstance().postUiRun(new Runnable() {
                            @Override
                            public void run() {
                                lsnr.onMeetingDetailUpdate(meetID, scheduleID);
                            }
                        });
                    }
                } else if (msgID.equals("MM_SCHEDULE_OUT_OF_DATA")) {
                    for (final MeetingListener lsnr : mMeetingListeners) {
                        AppWrapper.getInstance().postUiRun(new Runnable() {
                            @Override
                            public void run() {
                                lsnr.onMeetingEnd(meetID, scheduleID);
                            }
                        });
                    }
                } else if (msgID.equals("MM_DUE_NOTIFY")) {
                    for (final MeetingListener lsnr : mMeetingListeners) {
                        AppWrapper.getInstance().postUiRun(new Runnable() {
                            @Override
                            public void run() {
                                lsnr.onMeetingStart(meetID, scheduleID);
                            }
                        });
                    }
                } else {
                    // Any other id falls through to here. For example, an id of "MM_ADD" would
                    // trigger onMeetingListUpdate with no meeting or schedule ids.
                    for (final MeetingListener lsnr : mMeetingListeners) {
                        AppWrapper.getInstance().postUiRun(new Runnable() {
                            @Override
                            public void run() {
                                lsnr.onMeetingListUpdate();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onCalllogChanged() {
        // Each non-null call-log listener gets its own UI-thread callback; the change itself
        // carries no data, so listeners must re-query, for example with searchCallLog.
        for (CalllogListener lsnr : mCalllogListeners) {
            if (null == lsnr) {
                continue;
            }

            final CalllogListener lsnrMe = lsnr;

            AppWrapper.getInstance().postUiRun(new Runnable() {
                @Override
                public void run() {
                    lsnrMe.onCalllogChanged();
                }
            });

        }
    }

    @Override
    public void onCloudPhoneBookChange() {
        // Cloud phonebook content changes reach contact listeners as onCloudUpdate, with no
        // details attached.
        for (ContactListener lsnr : mContactListeners) {
            if (null == lsnr) {
                continue;
            }

            final  ContactListener lsnrMe = lsnr;
            AppWrapper.getInstance().postUiRun(new Runnable() {
                @Override
                public void run() {
                    lsnrMe.onCloudUpdate();
                }
            });
        }
    }

    @Override
    public void onCloudPhoneBookEnableChanged(final boolean enable) {
        // The enable flag is captured as final so each posted Runnable delivers the value from
        // this call.
        for (ContactListener lsnr : mContactListeners) {
            if (null == lsnr) {
                continue;
            }

            final  ContactListener lsnrMe = lsnr;
            AppWrapper.getInstance().postUiRun(new Runnable() {
                @Override
                public void run() {
                    lsnrMe.onContactEnableChange(enable);
                }
            });
        }
    }

    /**
     * The branch order matters. Account 0 with PROTOCOL_H323 fails the first test and lands in the
     * H323 branch. Account 1 with PROTOCOL_H323 also goes to H323, since that test comes before
     * account == 1. Account 1 with any other protocol triggers onCloudRegist.
     */
    @Override
    public void onAccountStateChanged(final int account, final int state, final int protocol) {
        // An account on the H323 protocol is reported as H323 registration, index 0 as SIP
        // registration and index 1 as cloud registration. Other indexes notify nobody.
        if (account == 0 && protocol != CallSession.PROTOCOL_H323) {
            for (RegistListener lsnr : mRegistListeners) {
                if (null == lsnr) {
                    continue;
                }

                final RegistListener lsnrMe = lsnr;
                AppWrapper.getInstance().postUiRun(new Runnable() {
                    @Override
                    public void run() {
                        lsnrMe.onSipRegist(state);
                    }
                });
            }
        }else if(protocol == CallSession.PROTOCOL_H323){
            for (RegistListener lsnr : mRegistListeners) {
                if (null == lsnr) {
                    continue;
                }

                final RegistListener lsnrMe = lsnr;
                AppWrapper.getInstance().postUiRun(new Runnable() {
                    @Override
                    public void run() {
                        lsnrMe.onH323Regist(state);
                    }
                });
            }
        }else if(account == 1){
            for (RegistListener lsnr : mRegistListeners) {
                if (null == lsnr) {
                    continue;
                }

                final RegistListener lsnrMe = lsnr;
                AppWrapper.getInstance().postUiRun(new Runnable() {
                    @Override
                    public void run() {
                        lsnrMe.onCloudRegist(state);
                    }
                });
            }
        }
    }

    /**
     * NAT info changes are received but forwarded to no listener.
     */
    @Override
    public void onAccountNatInfoChaned(int account, int natInfo) {

    }

    /**
     * Inner, non-static class, so it reads the enclosing instance's mHandler at the moment
     * doInBackground runs.
     */
    private class AsynInitTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            Log.i(TAG, "start AsynInitTask");
            // Receives the Handler created in init; the end of native initialization is reported
            // through onInitFinish.
            NativeInit.startInit(mHandler);
            return null;
        }

    }

}
