/*
 * Receives named RPC notifications with JSON payloads from the talk logic layer and fans them out
 * to registered conference listeners. init hands the single lazily created instance to
 * TalkListenerManager; OnNotify then turns each notification name into a model class name, parses
 * the JSON into that model, and picks a handler by the model's runtime type. Each handler casts
 * the model, reads its wparam, lparam or extradata where needed, and calls a listener method on
 * every entry of the shared static list; two handlers also refresh session or conference state
 * first. Registration changes happen under a lock, while dispatch iterates the copy-on-write list
 * without it, so a listener added or removed mid-dispatch takes effect from the next notification.
 */
package com.lanvilio.common;

import com.lanvilio.common.data.CallSession;
import com.lanvilio.common.listener.ConferenceListener;
import com.lanvilio.gson.JsonSyntaxException;
import com.lanvilio.utils.StringUtil;
import com.lanvilio.vcm.logic.common.Model;
import com.lanvilio.vcm.logic.data.MsgTalkConferenceDeleteUserFailedData;
import com.lanvilio.vcm.logic.data.MsgTalkConferenceEgressResultData;
import com.lanvilio.vcm.logic.data.MsgTalkConferenceGlobalInfoUpdateData;
import com.lanvilio.vcm.logic.data.MsgTalkConferenceLockConferenceResultData;
import com.lanvilio.vcm.logic.data.MsgTalkConferenceMemberRequestSpeakerData;
import com.lanvilio.vcm.logic.data.MsgTalkConferenceMemberlistInfoUpdateData;
import com.lanvilio.vcm.logic.data.MsgTalkConferenceMessageListUpdateData;
import com.lanvilio.vcm.logic.data.MsgTalkConferenceModifyRoleResultData;
import com.lanvilio.vcm.logic.data.MsgTalkConferenceMuteAllResultData;
import com.lanvilio.vcm.logic.data.MsgTalkConferenceMuteBatchResultData;
import com.lanvilio.vcm.logic.data.MsgTalkConferencePatternChangedData;
import com.lanvilio.vcm.logic.data.MsgTalkConferenceSetdemoResultData;
import com.lanvilio.vcm.logic.util.YSonUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import nortaDex.TalkListenerManager;
import nortaDex.TalkLogicEvent;

public class NotifyManager implements TalkLogicEvent.RpcNotifyEvent {

    public static final String DATA_PACKAGE = "com.lanvilio.vcm.logic.data.";
    public static final String DATA_SUFFIX = "Data";

    private static final String TAG = "RpcNotify";

    /**
     * Created on first call to instance() and kept for the life of the process.
     */
    private static NotifyManager mInstance = null;

    /**
     * Serializes register and unregister calls; dispatch loops do not take it and rely on the
     * list's snapshot iteration instead.
     */
    private static ReentrantLock mLsnrLock = new ReentrantLock();
    /**
     * Copy-on-write, so each for-each loop in the handlers walks a snapshot and cannot throw
     * ConcurrentModificationException when a listener registers or unregisters from inside a
     * callback.
     */
    private static List<ConferenceListener> mConferenceListeners = new CopyOnWriteArrayList<>();

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public static synchronized NotifyManager instance() {
        if (null == mInstance) {
            mInstance = new NotifyManager();
        }
        return mInstance;
    }

    /**
     * 注册
     */
    static void init() {
        // Until this runs, no notifications reach OnNotify; it is package-private, so it is called
        // from within com.lanvilio.common.
        TalkListenerManager.setRpcNotifyListener(NotifyManager.instance());
    }

    /**
     * Private so that instances come only from instance().
     */
    private NotifyManager() {
    }

    /**
     * Duplicates are not filtered: registering the same listener twice makes it receive every
     * notification twice.
     */
    public void registConferenceLsnr(ConferenceListener conferenceListener) {
        mLsnrLock.lock();
        try {
            mConferenceListeners.add(conferenceListener);
            DebugLog.i(TAG, "registerMessageLsnr : " + mConferenceListeners.size());
        } finally {
            mLsnrLock.unlock();
        }
    }

    /**
     * Removes one occurrence only; a listener that was never registered leaves the list unchanged.
     */
    public void unRegistConferenceLsnr(ConferenceListener messageListener) {
        mLsnrLock.lock();
        try {
            mConferenceListeners.remove(messageListener);
            DebugLog.i(TAG, "unRegisterMessageLsnr : " + mConferenceListeners.size());
        } finally {
            mLsnrLock.unlock();
        }
    }

    @Override
    public void OnNotify(String strName, String strJson) {
        DebugLog.i(TAG, "Name:" + strName);
        // The notification name selects the model class by convention. If the converted name is
        // "MsgTalkConferencePatternChanged", the class loaded is
        // "com.lanvilio.vcm.logic.data.MsgTalkConferencePatternChangedData".
        String className = StringUtil.underline2Camel(strName, false);
        try {
            // A name with no matching model class throws ClassNotFoundException, which is logged
            // below and the notification is dropped.
            Class<?> clz = Class.forName(DATA_PACKAGE + className + DATA_SUFFIX);
            Model notifyData = YSonUtil.convertJson2Model(strJson, (Class<? extends Model>) clz);
            // A parsed model matching none of these types is silently ignored, as are batch mute
            // results.
            if (notifyData instanceof MsgTalkConferenceDeleteUserFailedData) {
                confDelUserFailed(notifyData);
            } else if (notifyData instanceof MsgTalkConferenceMemberlistInfoUpdateData) {
                confMemberListUpdate(notifyData);
            } else if (notifyData instanceof MsgTalkConferenceEgressResultData) {
                confResultEgress(notifyData);
            } else if (notifyData instanceof MsgTalkConferenceGlobalInfoUpdateData) {
                confGlobalInfoUpdate(notifyData);
            } else if (notifyData instanceof MsgTalkConferenceLockConferenceResultData) {
                confResultLockConference(notifyData);
            } else if (notifyData instanceof MsgTalkConferenceMemberRequestSpeakerData) {
                confMemberRequestSpeaker(notifyData);
            } else if (notifyData instanceof MsgTalkConferenceModifyRoleResultData) {
                confResultModifyRole(notifyData);
            } else if (notifyData instanceof MsgTalkConferenceMuteAllResultData) {
                confResultMuteAll(notifyData);
            } else if (notifyData instanceof MsgTalkConferenceMuteBatchResultData) {
                // batch mute results are not handled
            } else if (notifyData instanceof MsgTalkConferenceSetdemoResultData) {
                confResultSetdemo(notifyData);
            } else if (notifyData instanceof MsgTalkConferenceMessageListUpdateData) {
                confMessageListUpdate(notifyData);
            } else if (notifyData instanceof MsgTalkConferencePatternChangedData) {
                confPatternChanged(notifyData);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            DebugLog.i(TAG, "onRpcNotify - ClassNotFoundException : " + DATA_PACKAGE + className);
            return;
        } catch (JsonSyntaxException e) {
            DebugLog.i(TAG, "onRpcNotify - convertJson2ModelError : " + DATA_PACKAGE + className);
            DebugLog.i(TAG, "onRpcNotify - convertJson2ModelError : " + strJson);
        }
    }

    /**
     * The payload fields are not read; listeners are only told that a delete failed. The cast
     * succeeds for calls from OnNotify, which dispatches here only after the matching instanceof
     * check.
     */
    private void confDelUserFailed(Model notifyData) {
        MsgTalkConferenceDeleteUserFailedData logicObj;
        try {
            logicObj = (MsgTalkConferenceDeleteUserFailedData) notifyData;
        } catch (Exception e) {
            DebugLog.e(TAG, "confDelUserFailed Cast Error !");
            return;
        }

        for (ConferenceListener lsnr : mConferenceListeners) {
            lsnr.deleteUserFailed();
        }
    }

    /**
     * Like confDelUserFailed, this only signals listeners to refresh; no member data is forwarded.
     */
    private void confMemberListUpdate(Model notifyData) {
        MsgTalkConferenceMemberlistInfoUpdateData logicObj;
        try {
            logicObj = (MsgTalkConferenceMemberlistInfoUpdateData) notifyData;
        } catch (Exception e) {
            DebugLog.e(TAG, "confMemberListUpdate Cast Error !");
            return;
        }

        for (ConferenceListener lsnr : mConferenceListeners) {
            lsnr.memberListUpdate();
        }
    }

    private void confResultEgress(Model notifyData) {
        MsgTalkConferenceEgressResultData logicObj;
        try {
            logicObj = (MsgTalkConferenceEgressResultData) notifyData;
        } catch (Exception e) {
            DebugLog.e(TAG, "userOnlineStateChange Cast Error !");
            return;
        }

        if (null != logicObj) {
            // lparam 0 or 1 is the audio result, with 0 meaning success; larger values are the
            // video result.
            if (logicObj.getLparam() < 2) {
                for (ConferenceListener lsnr : mConferenceListeners) {
                    // The success flag is lparam == 0 and lparam plus extradata are forwarded.
                    // Example: lparam 0 gives resultEgressAudio(true, 0, extradata), lparam 1
                    // gives resultEgressAudio(false, 1, extradata).
                    lsnr.resultEgressAudio(logicObj.getLparam() == 0, logicObj.getLparam(), logicObj.getExtradata());
                }
            } else {
                // Values of 2 and above are routed to the video callback with the same argument
                // layout.
                for (ConferenceListener lsnr : mConferenceListeners) {
                    lsnr.resultEgressVideo(logicObj.getLparam() == 0, logicObj.getLparam(), logicObj.getExtradata());
                }
            }
        }

    }

    private void confGlobalInfoUpdate(Model notifyData) {
        MsgTalkConferenceGlobalInfoUpdateData logicObj;
        try {
            logicObj = (MsgTalkConferenceGlobalInfoUpdateData) notifyData;
        } catch (Exception e) {
            DebugLog.e(TAG, "confMemberListUpdate Cast Error !");
            return;
        }

        // The notification applies only when a cached call session exists and its id equals
        // wparam. Example: cached id 5 with wparam 7 drops the update and no listener is called.
        CallSession cs = CallManager.getInstance().getCacheSession();
        if (cs != null && null != notifyData && cs.getId() == logicObj.getWparam()) {
            // The conference global state is refreshed before the listener loop, so listeners are
            // notified only after the refresh has run.
            YmsConferenceManager.getInstance().updateConfGlobal();
            for (ConferenceListener lsnr : mConferenceListeners) {
                lsnr.globalInfoUpdate();
            }
        }
    }

    private void confResultLockConference(Model notifyData) {
        MsgTalkConferenceLockConferenceResultData logicObj;
        try {
            logicObj = (MsgTalkConferenceLockConferenceResultData) notifyData;
        } catch (Exception e) {
            DebugLog.e(TAG, "confResultLockConference Cast Error !");
            return;
        }
        if (null != logicObj) {
            for (ConferenceListener lsnr : mConferenceListeners) {
                // wparam 1 becomes a true success flag and any other value false; lparam is passed
                // as the second argument unchanged.
                lsnr.resultLockConference(logicObj.getWparam() == 1, logicObj.getLparam());
            }
        }
    }

    private void confMemberRequestSpeaker(Model notifyData) {
        MsgTalkConferenceMemberRequestSpeakerData logicObj;
        try {
            logicObj = (MsgTalkConferenceMemberRequestSpeakerData) notifyData;
        } catch (Exception e) {
            DebugLog.e(TAG, "confMemberListUpdate Cast Error !");
            return;
        }

        if (null != logicObj) {
            for (ConferenceListener lsnr : mConferenceListeners) {
                // Only extradata is forwarded; wparam and lparam are not read here.
                lsnr.confMemberRequestSpeaker(logicObj.getExtradata());
            }
        }
    }

    private void confResultModifyRole(Model notifyData) {
        MsgTalkConferenceModifyRoleResultData logicObj;
        try {
            logicObj = (MsgTalkConferenceModifyRoleResultData) notifyData;
        } catch (Exception e) {
            DebugLog.e(TAG, "confModifyRoleResult Cast Error !");
            return;
        }

        if (null != logicObj) {
            for (ConferenceListener lsnr : mConferenceListeners) {
                // Same convention as the lock result: wparam 1 means success, with lparam and
                // extradata passed through.
                lsnr.resultModifyRole(logicObj.getWparam() == 1, logicObj.getLparam(), logicObj.getExtradata());
            }
        }
    }

    private void confResultMuteAll(Model notifyData) {
        MsgTalkConferenceMuteAllResultData logicObj;
        try {
            logicObj = (MsgTalkConferenceMuteAllResultData) notifyData;
        } catch (Exception e) {
            DebugLog.e(TAG, "confMemberListUpdate Cast Error !");
            return;
        }

        if (null != logicObj) {
            // wparam picks the operation rather than the outcome: 1 calls resultMuteAll(true, 0),
            // any other value calls resultUnmuteAll(true, 0); both report success with code 0
            // whatever lparam holds.
            if (logicObj.getWparam() == 1) {
                for (ConferenceListener lsnr : mConferenceListeners) {
                    lsnr.resultMuteAll(true, 0);
                }
            } else {
                for (ConferenceListener lsnr : mConferenceListeners) {
                    lsnr.resultUnmuteAll(true, 0);
                }
            }

        }
    }

    private void confResultSetdemo(Model notifyData) {
        MsgTalkConferenceSetdemoResultData logicObj;
        try {
            logicObj = (MsgTalkConferenceSetdemoResultData) notifyData;
        } catch (Exception e) {
            DebugLog.e(TAG, "confMemberListUpdate Cast Error !");
            return;
        }

        if (null != logicObj) {
            for (ConferenceListener lsnr : mConferenceListeners) {
                // wparam 1 means success; lparam and extradata are forwarded unchanged.
                lsnr.resultSetdemo(logicObj.getWparam() == 1, logicObj.getLparam(), logicObj.getExtradata());
            }
        }
    }

    private void confMessageListUpdate(Model notifyData) {
        MsgTalkConferenceMessageListUpdateData logicObj;
        try {
            logicObj = (MsgTalkConferenceMessageListUpdateData) notifyData;
        } catch (Exception e) {
            DebugLog.e(TAG, "confMemberListUpdate Cast Error !");
            return;
        }

        if (null != logicObj) {
            for (ConferenceListener lsnr : mConferenceListeners) {
                // No payload is forwarded; listeners are expected to fetch the message list
                // themselves.
                lsnr.messageListUpdate();
            }
        }
    }

    private void confPatternChanged(Model notifyData) {
        MsgTalkConferencePatternChangedData logicObj;
        try {
            logicObj = (MsgTalkConferencePatternChangedData) notifyData;
        } catch (Exception e) {
            DebugLog.e(TAG, "confMemberListUpdate Cast Error !");
            return;
        }
        DebugLog.i(TAG, "confPatternChanged");
        // The call session is refreshed before listeners are told, and this refresh runs even
        // though logicObj is checked for null only afterwards.
        CallManager.getInstance().updateSession();
        if (null != logicObj) {
            for (ConferenceListener lsnr : mConferenceListeners) {
                // Listeners receive the raw wparam as the new pattern value.
                lsnr.confPatternChanged(logicObj.getWparam());
            }
        }
    }

}
