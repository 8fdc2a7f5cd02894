/*
 * Turns call-engine callbacks into changes on the one shared CallManager and into listener
 * notifications. Each handler first updates CallManager fields such as currentCallSession, mState,
 * screenShare, videoRatioCache and the invite map, and only then posts the matching CallListener
 * call through postToMainThread. The session is copied into a final local before posting, so a
 * listener gets that object even if a later step or callback replaces or clears currentCallSession
 * before the posted work runs. Edits to inviteItemMap are made while inviteMapLock is held. Most
 * handlers run inside try/catch, which logs any exception, and between PerformanceTrack start and
 * end calls.
 */
package com.lanvilio.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanvilio.common.data.CallSession;
import com.lanvilio.common.data.InviteItem;
import com.lanvilio.common.data.MeetingSession;
import com.lanvilio.utils.LogicUtils;
import com.lanvilio.utils.PerformanceTrack;

import nortaDex.JavaInterface;
import nortaDex.LogicInterface;
import nortaDex.TalkData;
import nortaDex.TalkLogicEvent;
import nortaDex.YMSConferenceAPI;

/**
 * Receives nortaDex call and conference callbacks, updates CallManager state on the calling thread,
 * and forwards listener notifications through postToMainThread. State values written here: 1
 * connecting, 2 ring back, 3 established, 4 finished or failed, 5 incoming.
 */
public class LogicListenerAdapter implements TalkLogicEvent.CallEstablishEvent,
        TalkLogicEvent.CallFinishEvent,
        TalkLogicEvent.CallOutEvent,
        TalkLogicEvent.CallInEvent,
        TalkLogicEvent.ScreenShareEvent,
        TalkLogicEvent.VideoSizeEvent,
        TalkLogicEvent.CameraStateEvent,
        TalkLogicEvent.RemoteHoldChangedEvent,
        TalkLogicEvent.FarMuteEvent,
        TalkLogicEvent.CallDataChangedEvent,
        TalkLogicEvent.ConferenceEvent,
        TalkLogicEvent.AudioEvent,
        TalkLogicEvent.StreamPackLostEvent{


    /**
     * The only reference the adapter keeps. Every callback reads and writes this manager's fields,
     * so the handlers share state through it rather than through fields of their own.
     */
    private CallManager cm;

    public LogicListenerAdapter(CallManager cm) {
        this.cm = cm;
    }

    /**
     * Accepts the event only for the current session's id. It then refreshes the session from
     * TalkData, meeting info and, in a meeting, conference globals. It resets the cached signal
     * level, starts the statistics task and reapplies the stored volume before telling listeners
     * the call is up.
     */
    @Override
    public void OnCallEstablish(final TalkData data) {
        try {

            PerformanceTrack.startTrack("OnCallEstablish");
            DebugLog.i("CallManager", "OnCallEstablish id " + data.m_iCallID + " name " + data.m_strRemoteDisplayName);
            // This address is kept for OnCallFinish, which compares it with the device address at
            // hang-up time.
            cm.ipAddress = JavaInterface.getInstance().getIp();
            if (cm.currentCallSession == null || cm.currentCallSession.id != data.m_iCallID) {
                DebugLog.i("CallManager", "OnCallEstablish error :" + data.m_iCallID + " != " + (cm.currentCallSession == null ? "null" : String.valueOf(cm.currentCallSession.id)));
                return;
            }
            // establishTimeMills is stamped only when the state was not already STATE_TALKING.
            // Repeated establish events for the same call keep the original start time.
            if (cm.mState != CallSession.STATE_TALKING) {
                cm.currentCallSession.establishTimeMills = System.currentTimeMillis();
            }

            cm.mState = CallSession.STATE_TALKING;
            // The meeting info reference is read before convertCall and updateMeetingSession. That
            // lets notifyMeetingInfoChanger receive the value held before the refresh next to the
            // refreshed session.
            MeetingSession ms = cm.currentCallSession.getMeetingInfo();
            // The establish, finish and failure handlers pass true here. The connecting, ring back
            // and incoming handlers pass false.
            cm.convertCall(data, cm.currentCallSession, true);
            cm.currentCallSession.updateMeetingSession();
            if (cm.isMeeting()) {
                YmsConferenceManager.getInstance().updateConfGlobal();
            }
            cm.notifyMeetingInfoChanger(cm.currentCallSession, ms);
            // The cached signal level is set back to 4 for every newly established call, before
            // the statistics task starts updating it.
            cm.mCachedSignalLevel = 4;
            cm.startCallStatisticUpdateTask();
            cm.setVolumn(cm.volumn);
            // Captured here because later callbacks can replace or clear currentCallSession before
            // the posted runnable runs.
            final CallSession lastSession = cm.currentCallSession;
            cm.postToMainThread(new CallManager.Function() {
                @Override
                public void doSomething(CallManager.CallListener lsnr) {
                    lsnr.onCallEstablished(lastSession);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("CallManager", "exception:OnCallEstablish " + e.getLocalizedMessage());
        }
        PerformanceTrack.endTrackWithWarning("OnCallEstablish");
    }

    /**
     * Ends the current call. It checks the id, adjusts the error code if the network address
     * changed, and releases Bluetooth SCO. It marks the state finished, fills the session from the
     * engine's final TalkData, notifies listeners, and then clears the per-call fields.
     */
    @Override
    public void OnCallFinish(int callId, final int errorCode, final int extraCode, int protocal) {
        try {

            PerformanceTrack.startTrack("OnCallFinish");
            DebugLog.i("CallManager", "OnCallFinish callid: " + callId + " errorCode: " + errorCode + " exCode:" + extraCode);
            // Ids below 1 and ids other than the current session's are ignored, so a late finish
            // for an old call cannot end the current one.
            if (callId < 1 || cm.currentCallSession.id != callId) {
                DebugLog.e("CallManager", "OnCallFinish error curCallId " + cm.currentCallSession.id + " newCallId " + callId);
                return;
            }
            // Example: the call was established while getIp returned one address and now returns
            // another. Listeners then get 201 instead of errorCode, extraCode is unchanged, and
            // the stored address is cleared.
            final String ipAddress = JavaInterface.getInstance().getIp();
            int mErrorCode = errorCode;
            if (!cm.ipAddress.equals(ipAddress)) {
                mErrorCode = 201;
                cm.ipAddress = "";
            }
            // Statistics stop before the state becomes finished, so no further update runs for a
            // call that is being torn down.
            cm.stopCallStatisticUpdateTask();
            // SCO is switched off and stopped only when it is currently on.
            if (cm.audioManager.isBluetoothScoOn()) {
                cm.audioManager.setBluetoothScoOn(false);
                cm.audioManager.stopBluetoothSco();
            }

            cm.mState = CallSession.STATE_FINISHED;
            cm.clearInviteRequestInfo();
            cm.screenShare.set(false);
            // The engine's final data for this id is copied into the session, so listeners see the
            // call as it ended.
            TalkData data = LogicInterface.getCallData(callId);
            cm.convertCall(data, cm.currentCallSession, true);
            // Copied into a final local because the anonymous class can only capture effectively
            // final values.
            final int code = mErrorCode;
            final CallSession lastSession = cm.currentCallSession;
            cm.postToMainThread(new CallManager.Function() {
                @Override
                public void doSomething(CallManager.CallListener lsnr) {
                    lsnr.onCallFinished(lastSession, code, extraCode);
                }
            });
            // These fields are cleared only after the post. The runnable holds lastSession, so
            // listeners still get the ended session while CallManager no longer has a current
            // call.
            cm.currentCallSession = null;
            cm.muteByHim = false;
            cm.cacheCallParams = null;
            cm.setCallActivityForeground(false);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("CallManager", "exception:OnCallFinish " + e.getLocalizedMessage());
        }
        PerformanceTrack.endTrackWithWarning("OnCallFinish");
    }

    /**
     * Mirrors OnCallFinish with some differences. There is no check for ids below 1 and no address
     * comparison, so listeners get errorCode unchanged. Both codes are also kept in lastErrorCode
     * and lastExtraCode on the manager.
     */
    @Override
    public void OnCallFailed(int callid, final int errorCode, final int extraCode, int protocal) {
        try {
            PerformanceTrack.startTrack("OnCallFailed");
            DebugLog.i("CallManager", "OnCallFailed " + errorCode + " exCode:" + extraCode + " protocal:" + protocal + " callid:" + callid);

            if (cm.currentCallSession.id != callid) {
                DebugLog.e("CallManager", "currentCallSession.id != callId, this is bug");
                return;
            }
            cm.stopCallStatisticUpdateTask();
            if (cm.audioManager.isBluetoothScoOn()) {
                cm.audioManager.setBluetoothScoOn(false);
                cm.audioManager.stopBluetoothSco();
            }
            cm.mState = CallSession.STATE_FINISHED;
            // These keep the most recent failure codes on the manager after the session itself is
            // cleared below.
            cm.lastErrorCode = errorCode;
            cm.lastExtraCode = extraCode;
            cm.screenShare.set(false);
            cm.clearInviteRequestInfo();
            TalkData data = LogicInterface.getCallData(callid);
            cm.convertCall(data, cm.currentCallSession, true);
            final CallSession lastSession = cm.currentCallSession;
            cm.postToMainThread(new CallManager.Function() {
                @Override
                public void doSomething(CallManager.CallListener lsnr) {
                    lsnr.onCallFailed(lastSession, errorCode, extraCode);
                }
            });
            cm.currentCallSession = null;
            cm.muteByHim = false;
            cm.cacheCallParams = null;
            cm.setCallActivityForeground(false);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("CallManager", "exception:OnCallFailed " + e.getLocalizedMessage());
        }
        PerformanceTrack.endTrackWithWarning("OnCallFailed");
    }

    /**
     * Sets the connecting state and fills the current session from TalkData without comparing call
     * ids. Unlike most handlers, it does no performance tracking.
     */
    @Override
    public void OnConnecting(TalkData data) {
        try {
            DebugLog.i("CallManager", "OnConnecting " + data.m_strRemoteDisplayName);
            cm.mState = CallSession.STATE_CONNECTING;
            cm.convertCall(data, cm.currentCallSession, false);
            final CallSession lastSession = cm.currentCallSession;
            cm.postToMainThread(new CallManager.Function() {
                @Override
                public void doSomething(CallManager.CallListener lsnr) {
                    lsnr.onConnecting(lastSession);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("CallManager", "exception:OnConnecting " + e.getLocalizedMessage());
        }

    }

    /**
     * Same pattern as OnConnecting, but with the ring back state and the onRingback listener call.
     */
    @Override
    public void OnRingBack(TalkData data) {
        try {
            DebugLog.i("CallManager", "OnRingBack " + data.m_strRemoteDisplayName);
            cm.mState = CallSession.STATE_RINGBACK;
            cm.convertCall(data, cm.currentCallSession, false);
            final CallSession lastSessinon = cm.currentCallSession;
            cm.postToMainThread(new CallManager.Function() {
                @Override
                public void doSomething(CallManager.CallListener lsnr) {
                    lsnr.onRingback(lastSessinon);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("CallManager", "exception:OnRingBack " + e.getLocalizedMessage());
        }
    }

    /**
     * Hold changes reported while TalkData marks the call as m_bApolloConf are ignored. Any other
     * change is passed to simulateHold with the reported flag.
     */
    @Override
    public void OnRemoteHoldChanged(TalkData data) {
        try {

            PerformanceTrack.startTrack("OnRemoteHoldChanged");
            DebugLog.i("CallManager", "OnRemoteHoldChanged " + data.m_bHold);
            if (data.m_bApolloConf) {
                return;
            }
            cm.simulateHold(data.m_bHold);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("CallManager", "exception:OnCameraStateChanged " + e.getLocalizedMessage());
        }
        PerformanceTrack.endTrackWithWarning("OnRemoteHoldChanged");
    }

    /**
     * Only relays micMode to listeners. No CallManager state changes, and no try/catch is
     * involved.
     */
    @Override
    public void OnAudioEchocancFailed(final int micMode) {
        DebugLog.i("CallManager", "OnAudioEchocancFailed " + micMode);

        cm.postToMainThread(new CallManager.Function() {
            @Override
            public void doSomething(CallManager.CallListener lsnr) {
                lsnr.OnAudioEchocancFailed(micMode);
            }
        });
    }

    /**
     * Calls updateSession first, then refreshes meeting info and notifies listeners if a session
     * still exists. The callId is passed to listeners without being compared with the session id.
     * There is no try/catch, so an exception here reaches the caller.
     */
    @Override
    public void OnCallDataChanged(final int callId) {
        DebugLog.i("CallManager", "OnCallDataChanged callid : " + callId + " threadid : " + Thread.currentThread().getId());
        PerformanceTrack.startTrack("OnCallDataChanged");
        cm.updateSession();
        if (cm.currentCallSession == null) {
            DebugLog.i("CallManager", "OnCallDataChanged currentCallSession is null ! ");
            return;
        }
        // The reference is read before updateMeetingSession, so notifyMeetingInfoChanger gets both
        // the earlier value and the refreshed session.
        MeetingSession ms = cm.currentCallSession.getMeetingInfo();
        cm.currentCallSession.updateMeetingSession();
        cm.notifyMeetingInfoChanger(cm.currentCallSession, ms);
        cm.postToMainThread(new CallManager.Function() {
            @Override
            public void doSomething(CallManager.CallListener lsnr) {
                DebugLog.e("CallManager", lsnr.getClass().getSimpleName() + " - " + callId);
                lsnr.onCallDataChanged(callId);
            }
        });
        PerformanceTrack.endTrackWithWarning("OnCallDataChanged");
    }

    @Override
    public void OnIncomingCall(TalkData data) {
        try {

            PerformanceTrack.startTrack("OnIncomingCall");
            DebugLog.i("CallManager", "OnIncomingCall displayCloudName:" + data.m_strRemoteDisplayName + " userName:" + data.m_strRemoteUserName + " id:" + data.m_iCallID);
            // While busy, the new call is refused by its id and the current session is left
            // untouched. Otherwise a fresh CallSession replaces currentCallSession with STATE_RINGING.
            if (cm.isBusy()) {
                DebugLog.e("CallManager", "OnIncomingCall current busy!! from " + data.m_strRemoteDisplayName + " callid " + data.m_iCallID);
                cm.refuseSecondIncomingCall(data.m_iCallID);
            } else {
                cm.mState = CallSession.STATE_RINGING;
                // Each accepted incoming call gets a new CallSession object. The id and the
                // incoming flag are set before convertCall fills in the rest.
                cm.currentCallSession = new CallSession();
                cm.currentCallSession.id = data.m_iCallID;
                cm.currentCallSession.isIncoming = true;
                cm.convertCall(data, cm.currentCallSession, false);
                cm.currentCallSession.updateMeetingSession();
                final CallSession lastSession = cm.currentCallSession;
                cm.postToMainThread(new CallManager.Function() {
                    @Override
                    public void doSomething(CallManager.CallListener lsnr) {
                        lsnr.onIncomingCall(lastSession);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("CallManager", "exception:OnIncomingCall " + e.getLocalizedMessage());
        }
        PerformanceTrack.endTrackWithWarning("OnIncomingCall");
    }

    @Override
    public void OnAutoAnswerCall(TalkData talkData) {

    }

    /**
     * Passes the missed-call count to CalllogManager.simulateUnread. No call listener is notified.
     */
    @Override
    public void OnMissCall(int missCount) {
        try {

            PerformanceTrack.startTrack("OnMissCall");
            DebugLog.i("CallManager", "OnMissCall " + missCount);
            CalllogManager.getInstance().simulateUnread(missCount);


        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("CallManager", "exception:OnMissCall " + e.getLocalizedMessage());
        }
        PerformanceTrack.endTrackWithWarning("OnMissCall");
    }

    /**
     * An errorId of 0 marks the camera available, and any other value marks it unavailable.
     */
    @Override
    public void OnCameraStateChanged(int errorId) {
        try {

            PerformanceTrack.startTrack("OnCameraStateChanged");
            DebugLog.i("CallManager", "OnCameraStateChanged " + errorId);
            cm.mCameraAvailable = errorId == 0;
            // 摄像头变化
            for (CallManager.CameraStateListener lsnr : cm.cameraStateListeners) {
                // Camera listeners are called directly on the thread that delivered the callback,
                // not through postToMainThread.
                lsnr.onCameraStateChanged(cm.mCameraAvailable);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("CallManager", "exception:OnCameraStateChanged " + e.getLocalizedMessage());
        }
        PerformanceTrack.endTrackWithWarning("OnCameraStateChanged");
    }


    /**********************************************************************************************************
     *************************************************会议逻辑回调*********************************************
     ***********************************************************************************************************/
    @Override
    public void OnConfDescriptUpdate(final int callId) {
        // Meeting info is refreshed only when a session exists. The listener notification is
        // posted either way, and callId is not compared with the session id.
        DebugLog.i("CallManager", "OnConfDescriptUpdate callid : " + callId + " threadid : " + Thread.currentThread().getId());

        PerformanceTrack.startTrack("OnConfDescriptUpdate");
        if (cm.currentCallSession != null) {
            cm.currentCallSession.updateMeetingSession();
        }
        cm.postToMainThread(new CallManager.Function() {
            @Override
            public void doSomething(CallManager.CallListener lsnr) {
                lsnr.OnConferenceDescriptUpdate(callId);
            }
        });

        PerformanceTrack.endTrackWithWarning("OnConfDescriptUpdate");
    }

    /**
     * Acts only when oldId is the current session's id. Example: with current id 7, the pair
     * (newId 9, oldId 7) makes the session id 9 and listeners get (9, 7). With oldId 8, the event
     * is only logged.
     */
    @Override
    public void OnConfCallIDReplaced(final int newId, final int oldId) {
        DebugLog.i("CallManager", "OnConfCallIDReplaced " + oldId + " --> " + newId + " threadid : " + Thread.currentThread().getId());
        if (cm.currentCallSession != null && oldId == cm.currentCallSession.id) {
            // The id is rewritten before the meeting info is refreshed and compared, so later id
            // checks in the other handlers match the new id.
            cm.currentCallSession.id = newId;
            MeetingSession ms = cm.currentCallSession.getMeetingInfo();
            cm.currentCallSession.updateMeetingSession();
            cm.notifyMeetingInfoChanger(cm.currentCallSession, ms);

            cm.postToMainThread(new CallManager.Function() {
                @Override
                public void doSomething(CallManager.CallListener lsnr) {
                    lsnr.onConferenceCallIDReplaced(newId, oldId);
                }
            });
        } else {
            DebugLog.e("CallManager", "OnConfCallIDReplaced Session is null");
        }
    }

    /**
     * Accepted only for the current session's id. The listener notification is posted before the
     * meeting info null check, so listeners hear of the update even when no meeting info exists.
     * The info-change notice is sent only when it does exist.
     */
    @Override
    public void OnConfUserUpdate(final int callID, final int confUserUpdateResult) {
        DebugLog.i("CallManager", "OnConfUserUpdate threadid : " + Thread.currentThread().getId());
        DebugLog.i("CallManager", "OnConfUserUpdate confUserUpdateResult : " + confUserUpdateResult);
        if (cm.currentCallSession == null || callID != cm.currentCallSession.id) {
            DebugLog.e("CallManager", "OnConfUserUpdate Session is null");
            return;
        }
        MeetingSession ms = cm.currentCallSession.getMeetingInfo();
        cm.currentCallSession.updateMeetingSession();
        cm.postToMainThread(new CallManager.Function() {
            @Override
            public void doSomething(CallManager.CallListener lsnr) {
                lsnr.onConferenceUserUpdate(callID, confUserUpdateResult);
            }
        });

        if (cm.currentCallSession.getMeetingInfo() == null) {
            DebugLog.e("CallManager", "OnConfUserUpdate currentCallSession.meetingInfo is null");
            return;
        }
        cm.notifyMeetingInfoChanger(cm.currentCallSession, ms);
    }

    /**
     * Refreshes meeting info and notifies the change before taking inviteMapLock. Then, under the
     * lock, it updates invite states and posts one listener call per affected member.
     */
    @Override
    public void OnConfUserConnected(final boolean confUserConnected) {
        DebugLog.i("CallManager", "OnConfUserConnected threadid : " + Thread.currentThread().getId());
        if (cm.currentCallSession == null) {
            DebugLog.e("CallManager", "OnConfUserConnected Session is null");
            return;
        }
        MeetingSession ms = cm.currentCallSession.getMeetingInfo();
        cm.currentCallSession.updateMeetingSession();
        cm.notifyMeetingInfoChanger(cm.currentCallSession, ms);
        // Every path through the block, including the early return, releases the lock in the
        // finally clause.
        cm.inviteMapLock.lock();
        try {
            // This check only logs. The connected branch does not read meeting info, and the other
            // branch checks it again itself.
            if (cm.currentCallSession.getMeetingInfo() == null) {
                DebugLog.e("CallManager", "OnConfUserConnected CurrentCallSession.meetingInfo  is null!");
            }
            // Example: the engine lists members "a" and "b", and only "a" is in inviteItemMap.
            // Then "a" gets state 1 and listeners get two calls, one per filtered id, including
            // the one not in the map.
            if (confUserConnected) {
                String[] joinedMember = YMSConferenceAPI.getPreviousJoinedMemberList(cm.currentCallSession.getId());
                for (String item : joinedMember) {
                    // Ids are passed through filterInviteIpIllegalCharacter before lookup, so the
                    // map key and the id sent to listeners are the filtered form.
                    final String joinedId = LogicUtils.filterInviteIpIllegalCharacter(item);
                    InviteItem inviteItem = cm.inviteItemMap.get(joinedId);
                    if (null == inviteItem) {
                        DebugLog.e("CallManager", "OnConfUserConnected not in inviteMap : " + joinedId);
                    } else {
                        inviteItem.state = 1;
                    }

                    cm.postToMainThread(new CallManager.Function() {
                        @Override
                        public void doSomething(CallManager.CallListener lsnr) {
                            lsnr.onConferenceUserConnected(confUserConnected, joinedId);
                        }
                    });
                }
            } else {
                // On disconnect, the member is taken from lastJoinedUser. A missing meeting info
                // or an empty name ends the handler with no listener call.
                if (cm.currentCallSession.getMeetingInfo() == null || TextUtils.isEmpty(cm.currentCallSession.getMeetingInfo().lastJoinedUser)) {
                    DebugLog.e("CallManager", "OnConfUserConnected lastJoinedUser is null!");
                    return;
                }
                InviteItem inviteItem = cm.inviteItemMap.get(cm.currentCallSession.getMeetingInfo().lastJoinedUser);
                if (null == inviteItem) {
                    DebugLog.e("CallManager", "OnConfUserConnected not in inviteMap : " + cm.currentCallSession.getMeetingInfo().lastJoinedUser);
                } else {
                    // State 2 is written only when the item is not already 1, so a member recorded
                    // as connected keeps that state.
                    if (inviteItem.state != 1) {
                        inviteItem.state = 2;
                    }
                }

                final String lastJoinedUser = cm.currentCallSession.getMeetingInfo().lastJoinedUser;
                cm.postToMainThread(new CallManager.Function() {
                    @Override
                    public void doSomething(CallManager.CallListener lsnr) {
                        // This passes the lastJoinedUser value checked above under the lock.
                        lsnr.onConferenceUserConnected(confUserConnected, lastJoinedUser);
                    }
                });
            }
        } finally {
            cm.inviteMapLock.unlock();
        }

    }

    /**
     * Marks the failed invitee's item with state 2 while holding inviteMapLock. The listener
     * notification is posted after the lock is released, and it is posted even when the member is
     * not in the map.
     */
    @Override
    public void OnConfInviteUserFailed(final int confInviteFailedCode, final String confInviteMember) {
        DebugLog.i("CallManager", "OnConfInviteUserFailed threadid : " + Thread.currentThread().getId());
        if (cm.currentCallSession == null) {
            DebugLog.e("CallManager", "OnConfInviteUserFailed Session is null");
            return;
        }

        if (cm.currentCallSession == null) {
            return;
        }
        cm.inviteMapLock.lock();
        try {
            InviteItem inviteItem = cm.inviteItemMap.get(confInviteMember);
            if (null == inviteItem) {
                DebugLog.e("CallManager", "OnConfInviteUserFailed not in inviteMap : " + confInviteMember);
            } else {
                inviteItem.state = 2;
            }
        } finally {
            cm.inviteMapLock.unlock();
        }
        cm.postToMainThread(new CallManager.Function() {
            @Override
            public void doSomething(CallManager.CallListener lsnr) {
                lsnr.onConferenceInviteUserFailed(confInviteFailedCode, confInviteMember);
            }
        });

    }

    /**
     * Accepted only for the current session's id. Meeting info is refreshed and the change
     * notified before the failure is relayed with all four values.
     */
    @Override
    public void OnConfAudioMuteFailed(final int callID, final boolean confAudioMuteFailed, final int errorCode, final String userId) {
        DebugLog.i("CallManager", "OnConfAudioMuteFailed threadid : " + Thread.currentThread().getId());
        if (cm.currentCallSession == null || callID != cm.currentCallSession.id) {
            DebugLog.e("CallManager", "OnConfAudioMuteFailed Session is null");
            return;
        }
        MeetingSession ms = cm.currentCallSession.getMeetingInfo();
        cm.currentCallSession.updateMeetingSession();
        cm.notifyMeetingInfoChanger(cm.currentCallSession, ms);
        cm.postToMainThread(new CallManager.Function() {
            @Override
            public void doSomething(CallManager.CallListener lsnr) {
                lsnr.onConferenceAudioMuteFailed(callID, confAudioMuteFailed, errorCode, userId);
            }
        });

    }

    /**
     * Same pattern as OnConfAudioMuteFailed: check the id, refresh meeting info, notify the
     * change, then relay both ids to listeners.
     */
    @Override
    public void OnConfCancelJoin(final int callID, final int cancelJoinCallId) {
        DebugLog.i("CallManager", "OnConfCancelJoin threadid : " + Thread.currentThread().getId());
        if (cm.currentCallSession == null || callID != cm.currentCallSession.id) {
            DebugLog.e("CallManager", "OnConfCancelJoin Session is null");
            return;
        }
        MeetingSession ms = cm.currentCallSession.getMeetingInfo();
        cm.currentCallSession.updateMeetingSession();
        cm.notifyMeetingInfoChanger(cm.currentCallSession, ms);
        cm.postToMainThread(new CallManager.Function() {
            @Override
            public void doSomething(CallManager.CallListener lsnr) {
                lsnr.onConferenceCancelJoin(callID, cancelJoinCallId);
            }
        });

    }

    /**
     * Posts callId and failedCode to listeners with no session check and no change to CallManager
     * state.
     */
    @Override
    public void OnConfDeleteFailed(final int callId, final int failedCode, String strConfReason) {
        cm.postToMainThread(new CallManager.Function() {
            @Override
            public void doSomething(CallManager.CallListener lsnr) {
                lsnr.OnConfDeleteFailed(callId, failedCode);
            }
        });
    }

    /**
     * Passes the far-end mute flag to simulateMuteByHim. Call finish and failure reset muteByHim
     * to false.
     */
    @Override
    public void OnFarMuteChanged(TalkData data) {
        try {

            PerformanceTrack.startTrack("OnFarMuteChanged");
            DebugLog.i("CallManager", "OnFarMuteChanged " + data.m_bFarMute);
            cm.simulateMuteByHim(data.m_bFarMute);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("CallManager", "exception:OnCameraStateChanged " + e.getLocalizedMessage());
        }
        PerformanceTrack.endTrackWithWarning("OnFarMuteChanged");
    }

    /**
     * Sets the shared flag to true. The runnable reads the flag when it runs, so if a stop arrives
     * first, listeners of this post see false.
     */
    @Override
    public void OnScreenShareReceived(int arg0) {

        try {

            PerformanceTrack.startTrack("OnScreenShareReceived");
            DebugLog.i("CallManager", "OnScreenShareReceived " + arg0);
            cm.screenShare.set(true);
            cm.postToMainThread(new CallManager.Function() {
                @Override
                public void doSomething(CallManager.CallListener lsnr) {
                    lsnr.onScreenShare(cm.screenShare.get());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("CallManager", "exception:OnScreenShareReceived " + e.getLocalizedMessage());
        }
        PerformanceTrack.endTrackWithWarning("OnScreenShareReceived");
    }

    /**
     * Clears the flag and posts its current value, read when the runnable runs. Call finish and
     * failure also clear it, but they do not call onScreenShare.
     */
    @Override
    public void OnScreenShareStop(int arg0) {

        try {

            PerformanceTrack.startTrack("OnScreenShareStop");
            DebugLog.i("CallManager", "OnScreenShareStop " + arg0);
            cm.screenShare.set(false);
            cm.postToMainThread(new CallManager.Function() {
                @Override
                public void doSomething(CallManager.CallListener lsnr) {
                    lsnr.onScreenShare(cm.screenShare.get());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("CallManager", "exception:OnScreenShareStop " + e.getLocalizedMessage());
        }
        PerformanceTrack.endTrackWithWarning("OnScreenShareStop");
    }

    /**
     * Only notifies listeners. The screenShare flag is left as it is.
     */
    @Override
    public void OnScreenShareReset(int callId) {
        try {

            PerformanceTrack.startTrack("OnScreenShareReset");
            DebugLog.i("CallManager", "OnScreenShareReset " + callId);
            cm.postToMainThread(new CallManager.Function() {
                @Override
                public void doSomething(CallManager.CallListener lsnr) {
                    lsnr.onScreenShareReset();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("CallManager", "exception:OnScreenShareReset " + e.getLocalizedMessage());
        }
        PerformanceTrack.endTrackWithWarning("OnScreenShareReset");
    }

    @Override
    public void OnStreamPackLost() {
        // 丢包处理
        DebugLog.i("CallManager", "OnStreamPackLost");
        cm.postToMainThread(new CallManager.Function() {
            @Override
            public void doSomething(CallManager.CallListener lsnr) {
                lsnr.onStreamPackLost();
            }
        });

        // hang up 5 seconds after the packet loss was reported, if the call that lost it is still
        // the current one
        final CallSession lostSession = cm.currentCallSession;
        // The delayed check compares object identity. Example: if the call ends within 5 seconds,
        // currentCallSession is null and nothing happens. If a new call has started, its new
        // CallSession object differs and it is not hung up.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lostSession != null && lostSession == cm.currentCallSession) {
                    cm.hangUp();
                }
            }
        }, 5000L);
    }

    /**
     * For videoType 4, onScreenShareEstablish is posted before the ratio check, so it fires even
     * when the ratio is unchanged. The ratio is cached and reported only when it really changes.
     */
    @Override
    public void OnVideoSizeChanged(int callId, final int videoType, final double ratio) {
        try {
            PerformanceTrack.startTrack("OnVideoSizeChanged");
            DebugLog.i("CallManager", "OnVideoSizeChanged type:" + videoType + " ratio:" + ratio);
            if (videoType == 4) {
                cm.postToMainThread(new CallManager.Function() {
                    @Override
                    public void doSomething(CallManager.CallListener lsnr) {
                        lsnr.onScreenShareEstablish();
                    }

                });
            }
            double oldRatio = cm.getVideoRatio(videoType);
            // Example: with a cached 1.7778 and a new 1.77785, the difference is below 0.0001, so
            // nothing is stored. A new 1.3333 is cached as a float and reported to listeners as
            // the original double. Ratios below 0.0001, including 0, are always dropped.
            if (Math.abs(oldRatio - ratio) < 0.0001 || ratio < 0.0001) {
                DebugLog.i("CallManager", "videoSize not changed");
                return;
            }
            cm.videoRatioCache.put(videoType, (float) ratio);
            cm.postToMainThread(new CallManager.Function() {
                @Override
                public void doSomething(CallManager.CallListener lsnr) {
                    lsnr.onVideoSizeChanged(videoType, ratio);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("CallManager", "exception:OnVideoSizeChanged " + e.getLocalizedMessage());
        }
        PerformanceTrack.endTrackWithWarning("OnVideoSizeChanged");
    }

    /**
     * Tells CalllogManager directly that the call log changed, without going through
     * postToMainThread.
     */
    @Override
    public void OnCallLogCloudName() {
        CalllogManager.getInstance().notifyCalllogChanged();
    }
}
