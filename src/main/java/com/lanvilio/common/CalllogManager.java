/*
 * Wraps the native call-log store behind a singleton: search methods call Contact.searchCallLog or
 * searchCallLogs and turn each native record into Calllog or CallLogGroup objects, and deletions
 * go straight to Contact. The constructor registers a phone-book event listener, so a native
 * change reaches notifyCalllogChanged, which reruns a type-15 search in a ThreadPool job, stores
 * the first number of the first group as the recent number and then calls every registered
 * CalllogListener. mRecentNumber is static and written both by searchCallLogAll and by that job's
 * finish.
 */
package com.lanvilio.common;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanvilio.common.data.CallLogGroup;
import com.lanvilio.common.data.Calllog;
import com.lanvilio.utils.Job;
import com.lanvilio.utils.PerformanceTrack;
import com.lanvilio.utils.ThreadPool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import nortaDex.Contact;
import nortaDex.MergeCalllogData;
import nortaDex.PhoneBookData;
import nortaDex.TalkListenerManager;
import nortaDex.TalkLogicEvent;
import nortaDex.dataCallLog;

public class CalllogManager {
    private static final String TAG = CalllogManager.class.getSimpleName();
    private static CalllogManager sInstance;
    /**
     * Keeps the last posted refresh job so notifyCalllogChanged can cancel it, with interruption,
     * before posting the next one.
     */
    AsyncTask mCalllogChangedTask;
    private List<CalllogListener> mLsnrs = new CopyOnWriteArrayList<>();
    /**
     * Read by hasUnread and getUnreadCount; in this class only markAsRead (to 0) and
     * simulateUnread ever set it.
     */
    private AtomicInteger mUnreadCount = new AtomicInteger(0);
    /**
     * searchCallLogAll leaves it unchanged when no group or number comes back, whereas the refresh
     * job's finish sets it to an empty string in that case.
     */
    private static String mRecentNumber = "";

    public CalllogManager() {
        TalkListenerManager.setPhoneBookEventListener(mPhoneBookEvent);
    }

    public synchronized static CalllogManager getInstance() {
        if (sInstance == null) {
            sInstance = new CalllogManager();
        }
        return sInstance;
    }

    @Deprecated
    public List<Calllog> getAll() {
        // getAll, and through it dump, use this deprecated per-record path with type 15 rather
        // than the grouped searchCallLogs.
        return search(15);
    }

    @Deprecated
    public List<Calllog> search(int type) {
        return search(type, "");
    }

    /**
     * Converts a native PhoneBookData only when its m_eType is 1; other entries and failed
     * conversions are logged and skipped, so the result can be shorter than the native array.
     */
    @Deprecated
    public List<Calllog> search(int type, String key) {
        PerformanceTrack.startTrack("search calllog");
        DebugLog.i(TAG, "search type:" + type + " key:" + key);
        ArrayList<Calllog> result = new ArrayList<Calllog>();

        // Any exception stops the loop, but the records converted so far are still returned, and
        // the tracking call below runs in both cases, so the result is never null.
        try {
            PhoneBookData[] phoneBookDatas = Contact.searchCallLog(type, key);
            if (phoneBookDatas != null) {
                for (PhoneBookData data : phoneBookDatas) {
                    Calllog calllog = new Calllog();
                    dataCallLog nativeCalllog = null;
                    if (data.m_eType == 1) {
                        nativeCalllog = Contact.toCallLog(data.m_nativeData);
                    }
                    if (nativeCalllog != null) {
                        convertCalllog(nativeCalllog, calllog);
                        result.add(calllog);
                    } else {
                        DebugLog.e(TAG, "nativeCalllog is null!");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e(TAG, "search exception:" + e.getLocalizedMessage());
        }
        PerformanceTrack.endTrackWithWarning("search calllog");
        return result;
    }

    /**
     * Same conversion as searchCallLog(int, String) with an empty key; a null native result gives
     * an empty list.
     */
    public List<CallLogGroup> searchCallLog(int type) {
        MergeCalllogData[] calllogGroups = Contact.searchCallLogs(type, "");
        List<CallLogGroup> result = new ArrayList<CallLogGroup>();
        if (calllogGroups != null) {
            for (MergeCalllogData item : calllogGroups) {
                result.add(convertCallLogGroup(item));
            }
        }
        return result;
    }

    public List<CallLogGroup> searchCallLogAll() {
        MergeCalllogData[] calllogGroups = Contact.searchCallLogs(15, "");
        List<CallLogGroup> result = new ArrayList<CallLogGroup>();
        // Replaces mRecentNumber only when the first group exists and holds at least one number,
        // so it becomes that group's first number in the native search order.
        if (calllogGroups != null && calllogGroups.length > 0 && calllogGroups[0].m_listNumber != null
                && calllogGroups[0].m_listNumber.length > 0) {
            mRecentNumber = calllogGroups[0].m_listNumber[0];
        }
        if (calllogGroups != null) {
            for (MergeCalllogData item : calllogGroups) {
                result.add(convertCallLogGroup(item));
            }
        }
        return result;
    }

    public List<CallLogGroup> searchCallLog(int type, String key) {
        MergeCalllogData[] calllogGroups = Contact.searchCallLogs(type, key);
        List<CallLogGroup> result = new ArrayList<CallLogGroup>();
        if (calllogGroups != null) {
            for (MergeCalllogData item : calllogGroups) {
                result.add(convertCallLogGroup(item));
            }
        }
        return result;
    }

    /**
     * Deletes each record of the group one by one by native id; returns false only for a null
     * group and true otherwise, even for a null list, since no result of Contact.deleteCallLog is
     * read.
     */
    public boolean deleteCalllogGroup(CallLogGroup callLogGroup) {
        if (callLogGroup == null) {
            return false;
        }
        DebugLog.i(TAG, "delete " + callLogGroup.getName());
        PerformanceTrack.startTrack("delete callLogGroup");
        if (callLogGroup.getCallLogList() != null) {
            for (Calllog calllog : callLogGroup.getCallLogList()) {
                Contact.deleteCallLog(calllog.getId());
            }
        }
        PerformanceTrack.endTrackWithWarning("delete callLogGroup");
        return true;
    }

    /**
     * calllog must not be null, since its name is read before anything else; the result is always
     * true.
     */
    public boolean delete(Calllog calllog) {
        DebugLog.i(TAG, "delete " + calllog.name);
        PerformanceTrack.startTrack("delete calllog");
        Contact.deleteCallLog(calllog.getId());
        PerformanceTrack.endTrackWithWarning("delete calllog");
        return true;
    }

    public synchronized boolean hasUnread() {
        return mUnreadCount.get() != 0;
    }

    public int getUnreadCount() {
        return mUnreadCount.get();
    }

    /**
     * Only a non-zero count is cleared, and only then are the native missed-call count reset and
     * listeners notified; at 0 no native call is made and no one is told.
     */
    public synchronized void markAsRead() {
        DebugLog.i(TAG, "markAsRead current " + mUnreadCount);
        if (mUnreadCount.get() != 0) {
            PerformanceTrack.startTrack("markAsRead");
            mUnreadCount.set(0);
            Contact.resetMissCallCount();
            notifyCalllogChanged();
            PerformanceTrack.endTrackWithWarning("markAsRead");
        }
    }

    public static String getRecentNumber() {
        return mRecentNumber;
    }

    /**
     * Unlike markAsRead, sets any value, 0 included, and always triggers a refresh.
     */
    public synchronized void simulateUnread(int count) {
        mUnreadCount.set(count);
        notifyCalllogChanged();
    }

    /**
     * Synchronized so that cancelling the old task and storing the new one cannot interleave
     * between threads.
     */
    synchronized void notifyCalllogChanged() {
        if (mCalllogChangedTask != null) {
            mCalllogChangedTask.cancel(true);
        }
        mCalllogChangedTask = ThreadPool.post(new Job<String>("notifyCalllogChanged") {
            @Override
            public String run() {
                // Runs on a ThreadPool worker; if the first group lists numbers 100 and 200, the
                // job returns 100, and with no group or no number it returns an empty string.
                String result = "";
                MergeCalllogData[] calllogGroups = Contact.searchCallLogs(15, "");
                if (calllogGroups != null && calllogGroups.length > 0 && calllogGroups[0].m_listNumber != null
                        && calllogGroups[0].m_listNumber.length > 0) {
                    result = calllogGroups[0].m_listNumber[0];
                }
                return result;
            }

            @Override
            public void finish(String recentNumber) {
                mRecentNumber = recentNumber;
                for (CalllogListener lsnr : mLsnrs) {
                    lsnr.onCalllogChanged();
                }
            }
        });
    }

    /***
     * calllog change listener
     */
    public interface CalllogListener {
        public void onCalllogChanged();
    }

    /**
     * Duplicate registrations are ignored; the copy-on-write list lets the refresh job iterate
     * listeners while others register or unregister.
     */
    public synchronized void registerListener(CalllogListener lsnr) {
        if (!mLsnrs.contains(lsnr)) {
            mLsnrs.add(lsnr);
        }
    }

    public synchronized void unregisterListener(CalllogListener lsnr) {
        mLsnrs.remove(lsnr);
    }

    /***
     * callback from logic layer when calllog change
     */
    private TalkLogicEvent.PhoneBookEvent mPhoneBookEvent = new TalkLogicEvent.PhoneBookEvent() {
        @Override
        public void OnPhoneBookChanged() {
            // Exceptions from starting the refresh are logged and swallowed, so they never reach
            // the native event caller; the tracking call after the catch runs either way.
            try {
                PerformanceTrack.startTrack("OnPhoneBookChanged");
                DebugLog.i(TAG, "OnPhoneBookChanged");
                notifyCalllogChanged();
            } catch (Exception e) {
                DebugLog.e(TAG, "exception:onPhoneBookChanged " + e.getLocalizedMessage());
                e.printStackTrace();
            }
            PerformanceTrack.endTrackWithWarning("OnPhoneBookChanged");
        }
    };

    /**
     * With the contact module disabled, the name is looked up through OutInterface.findContactName
     * keyed by the group's m_strName, falling back to m_strName when the lookup is empty or null;
     * with it enabled m_strName is used as is. Both lists are always set, possibly empty: records
     * are kept only when m_eType is 1 and conversion succeeds, and numbers are copied in order.
     */
    public static CallLogGroup convertCallLogGroup(MergeCalllogData mergeCalllogData) {
        CallLogGroup callLogGroup = new CallLogGroup();
        if (!SettingsManager.getInstance().getEnableContactModule()) {
            String name = AppWrapper.getInstance().getOutInterface().findContactName(mergeCalllogData.m_strName);
            callLogGroup.setName(TextUtils.isEmpty(name) ? mergeCalllogData.m_strName : name);
        } else {
            callLogGroup.setName(mergeCalllogData.m_strName);
        }
        callLogGroup.setCallLogList(new ArrayList<Calllog>());
        if (mergeCalllogData.m_listCallInfo != null) {
            for (PhoneBookData item : mergeCalllogData.m_listCallInfo) {
                dataCallLog nativeCalllog = null;
                if (item.m_eType == 1) {
                    nativeCalllog = Contact.toCallLog(item.m_nativeData);
                }
                if (nativeCalllog != null) {
                    callLogGroup.getCallLogList().add(convertCalllog(nativeCalllog, new Calllog()));
                }
            }
        }
        callLogGroup.setNumberList(new ArrayList<String>());
        if (mergeCalllogData.m_listNumber != null) {
            for (String item : mergeCalllogData.m_listNumber) {
                callLogGroup.getNumberList().add(item);
            }
        }
        return callLogGroup;
    }

    /**
     * Fills the given Calllog in place and returns the same instance. The 1000L factor makes the
     * product a long, so an m_tickBorn of 1500 gives a createTime of 1500000.
     */
    public static Calllog convertCalllog(dataCallLog nativeCalllog, Calllog calllog) {
        calllog.mId = nativeCalllog.m_nativeData;
        calllog.type = nativeCalllog.m_iType;
        calllog.createTime = nativeCalllog.m_tickBorn * 1000L;
        calllog.duration = nativeCalllog.m_nDuration;
        calllog.name = nativeCalllog.m_strName;
        calllog.number = nativeCalllog.m_strNumber;
        calllog.streamType = nativeCalllog.m_iStreamType;
        calllog.protocol = nativeCalllog.m_uProtocol;
        calllog.cloudCallLog = nativeCalllog.m_bCloudCallLog;
        calllog.accountId = nativeCalllog.m_nAccountId;
        calllog.cloudName = nativeCalllog.m_strCloudName;
        calllog.server = nativeCalllog.m_strServer;
        calllog.mEntity = nativeCalllog.m_strEntity;
        calllog.mConferenceNumber = nativeCalllog.m_strConferenceNumber;
        calllog.mSubject = nativeCalllog.m_strSubject;
        calllog.mUri = nativeCalllog.m_strUri;
        // A cloud record gets a new type-1 contact named after the cloud name; otherwise a native
        // contact, when present, is converted through ContactManager; with neither, mContact is
        // left as it was.
        if (nativeCalllog.m_bCloudCallLog) {
            calllog.mContact = new com.lanvilio.common.data.Contact();
            calllog.mContact.setType(1);
            calllog.mContact.setName(nativeCalllog.m_strCloudName);
        } else if (nativeCalllog.m_objContact != null) {
            calllog.mContact = new com.lanvilio.common.data.Contact();
            ContactManager.convertContact(nativeCalllog.m_objContact, calllog.mContact);
        }
        return calllog;
    }

    /**
     * No null check is made on the native result here, so the id must map to an existing record.
     */
    public static Calllog toCallLog(long id) {
        Calllog calllog = new Calllog();
        dataCallLog nativeCalllog = Contact.toCallLog(id);
        convertCalllog(nativeCalllog, calllog);
        return calllog;
    }

    /**
     * Logs every record's toString on the calling thread, using the deprecated getAll search.
     */
    public void dump() {
        DebugLog.i(TAG, "dump calllog list:");
        List<Calllog> calllogs = getAll();
        for (Calllog calllog : calllogs) {
            DebugLog.i(TAG, calllog.toString());
        }
    }
}
