/*
 * Routes events raised inside the nortaDex package to listener objects the application has
 * registered, with one listener slot per event group. Each public set* method stores its argument
 * in a static field, replaces any earlier listener, and turns that group off when passed null.
 * Each On* dispatcher reads that field, drops the event silently when it is null, and otherwise
 * calls the matching TalkLogicEvent method synchronously on the raising thread. Each dispatcher
 * wraps the call in a try/catch on Exception, so a throwing listener only gets its stack trace
 * printed and the raiser carries on; Errors are not caught. Because the slots are static and
 * process-wide, the most recent setter call replaces the listener for every user of the class.
 */
package nortaDex;

// Event listener
public class TalkListenerManager
{
    /**
     * Holds one static listener per event group and forwards events raised inside nortaDex to it.
     * Setters are public, but the On* dispatchers are package-private, so only nortaDex code can
     * raise events.
     */
    static final String TAG = "TalkListenerManager";

    /**
     * Every slot starts as null, so each dispatcher does nothing until its setter has run; events
     * raised before registration are dropped, not queued or replayed.
     */
    static TalkLogicEvent.CallInEvent       mCallInEventListener = null;
    static TalkLogicEvent.CallEstablishEvent mEstablishListener = null;
    static TalkLogicEvent.CallFinishEvent    mFinishListener  = null;
    static TalkLogicEvent.AccountEvent       mAccountEventListener = null;
    static TalkLogicEvent.PhoneBookEvent     mPhoneBookEventListener = null;
    static TalkLogicEvent.CallOutEvent       mCallOutEventListener = null;
    static TalkLogicEvent.NativeInitEvent    mNativeInitEventListener = null;
    static TalkLogicEvent.ScreenShareEvent   mScreenShareEventListener = null;
    /**
     * Video size and stream packet loss each have their own slot, even though both setters sit
     * under the same header below.
     */
    static TalkLogicEvent.VideoSizeEvent     mVideoSizeEventListener = null;
    static TalkLogicEvent.StreamPackLostEvent   mStreamPackLostEventListener = null;
    static TalkLogicEvent.CameraStateEvent   mCameraStateListener = null;
    static TalkLogicEvent.RemoteHoldChangedEvent mRemoteHoldChangeListener = null;
    static TalkLogicEvent.FarMuteEvent         mFarMuteListener = null;
    static TalkLogicEvent.NetworkChangedEvent  mNetworkChangeListener = null;
    static TalkLogicEvent.CallDataChangedEvent mCallDataChangedListener = null;
    static TalkLogicEvent.CloudPhoneBookEvent  mCloudPhoneBookEventListener = null;
    static TalkLogicEvent.YMSMeetingChangedEvent mYMSMeetingChangeListener = null;
    /**
     * This single slot serves all eight conference dispatchers and is filled by
     * setConfCallIDReplacedListener.
     */
    static TalkLogicEvent.ConferenceEvent        mConferenceListener = null;
    static TalkLogicEvent.RpcNotifyEvent      mRpcNotifyEventListener = null;
    static TalkLogicEvent.AudioEvent      mAudioListener = null;

    // for native init

    public static void setNativeInitEventListener(TalkLogicEvent.NativeInitEvent iNativeInitEventListener)
    {
        // Replaces the listener for both OnInitFinish and OnNativeError; passing null stops both
        // from being delivered.
        mNativeInitEventListener = iNativeInitEventListener;
    }

    /**
     * OnInitFinish and OnNativeError are public, unlike the other dispatchers, so code outside
     * nortaDex can invoke them too.
     */
    public static void OnInitFinish() {
        try {
            // The warning is written before the null check, so it appears even when no listener is
            // registered.
            YlLog.w(TAG, "OnInitFinish");

            if (mNativeInitEventListener != null) {
                mNativeInitEventListener.OnInitFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void OnNativeError(int errorCode) {
        try {
            YlLog.w(TAG, "OnNativeError");

            if (mNativeInitEventListener != null) {
                // errorCode is forwarded unchanged; this class does not interpret it.
                mNativeInitEventListener.OnNativeError(errorCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // for incoming call
    public static void setIncomingCallListener(TalkLogicEvent.CallInEvent iCallInEventListener)
    {
        mCallInEventListener = iCallInEventListener;
        // The concatenation uses the listener's toString(), and a null listener logs as the text
        // "null", which shows whether incoming calls were turned off.
        YlLog.w(TAG, "setIncomingCallListener mCallInEventListener=" + mCallInEventListener);
    }

    /**
     * One CallInEvent listener receives incoming, auto-answered and missed-call events and cloud
     * call-log name updates, so replacing it changes all four at once.
     */
    static void OnIncomingCall(TalkData objData, int isAutoAnswer)
    {
        try {
            YlLog.w(TAG, "OnIncomingCall, mCallInEventListener=" + mCallInEventListener);

            if (mCallInEventListener != null) {
                // This line is logged only when a listener exists; the line above is logged either
                // way.
                YlLog.w(TAG, "OnIncomingCall isAutoAnswer=" + String.valueOf(isAutoAnswer));
                // Only the exact value 1 selects auto-answer: isAutoAnswer=1 calls
                // OnAutoAnswerCall(objData), while 0, 2 or -1 all call OnIncomingCall(objData).
                // objData is passed through as is, null included.
                if (isAutoAnswer == 1) {
                    mCallInEventListener.OnAutoAnswerCall(objData);
                } else {
                    mCallInEventListener.OnIncomingCall(objData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void OnMissCall(int iMissCall)
    {
        try {
            YlLog.w(TAG, "OnMissCall " + iMissCall);

            if (mCallInEventListener != null) {
                // The missed-call count goes through unchanged; no range check is made here.
                mCallInEventListener.OnMissCall(iMissCall);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void OnCallLogCloudName() {
        try {
            YlLog.w(TAG, "OnCallLogCloudName");

            if (mCallInEventListener != null) {
                // This callback carries no data, so the listener gets only the fact that the cloud
                // name update happened.
                mCallInEventListener.OnCallLogCloudName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setCallDataChangedListener(TalkLogicEvent.CallDataChangedEvent iCallDataChangedListener)
    {
        // Like the incoming-call setter, this one logs the new listener's toString() so
        // registration can be seen in the log.
        mCallDataChangedListener = iCallDataChangedListener;
        YlLog.w(TAG, "setCallDataChangedListener mCallDataChangedListener=" + mCallDataChangedListener);
    }

    static void OnCallDataChanged(int iCallId)
    {
        try {
            YlLog.w(TAG, "OnCallDataChanged " + iCallId);

            if (mCallDataChangedListener != null) {
                // Only the call id is sent; the listener gets no TalkData object with it.
                mCallDataChangedListener.OnCallDataChanged(iCallId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setCallEstablish(TalkLogicEvent.CallEstablishEvent iEstablishListener)
    {
        // Unlike the setters for incoming calls and call data, this one writes no log entry.
        mEstablishListener = iEstablishListener;
    }

    static void OnCallEstablish(TalkData objData)
    {
        try {
            if (mEstablishListener != null) {
                mEstablishListener.OnCallEstablish(objData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setCallFinish(TalkLogicEvent.CallFinishEvent iFinishListener)
    {
        mFinishListener = iFinishListener;
    }

    /**
     * OnFinish and OnFailed share mFinishListener and pass all four ints through in order; only
     * which interface method is called differs, so the second argument lands in the same position
     * in either case.
     */
    static void OnFinish(int iCallID, int iCode, int finishCode, int iProtocol)
    {
        try {
            if (mFinishListener != null) {
                mFinishListener.OnCallFinish(iCallID, iCode, finishCode, iProtocol);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void OnFailed(int iCallID, int iErrorCode, int finishCode, int iProtocol)
    {
        try {
            if (mFinishListener != null) {
                // The error code arrives as the second argument of OnCallFailed, the slot that
                // OnCallFinish uses for iCode.
                mFinishListener.OnCallFailed(iCallID, iErrorCode, finishCode, iProtocol);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // for Account
    public static void setAccountEventListener(TalkLogicEvent.AccountEvent iAccountEventListener)
    {
        mAccountEventListener = iAccountEventListener;
    }

    static void OnAccountEvent(int iAccount, int iState, int eProtocol)
    {
        try {
            if (mAccountEventListener != null) {
                // OnAccountStateChaned is spelled this way in the interface, so renaming either
                // side alone breaks compilation.
                mAccountEventListener.OnAccountStateChaned(iAccount, iState, eProtocol);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * NAT status changes go to the same AccountEvent listener as state changes.
     */
    static void OnAccountNatInfoEvent(int iAccount, int iNatInfo)
    {
        try {
            if (mAccountEventListener != null) {
                mAccountEventListener.OnAccountNatInfoChaned(iAccount, iNatInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // for phonebook event

    public static void setPhoneBookEventListener(TalkLogicEvent.PhoneBookEvent iPhoneBookEventListener)
    {
        mPhoneBookEventListener = iPhoneBookEventListener;
    }

    static void OnPhoneBookEvent()
    {
        try {
            if (mPhoneBookEventListener != null) {
                // This event carries no payload and only signals that the local phonebook changed.
                mPhoneBookEventListener.OnPhoneBookChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // for cloud phonebook event

    public static void setCloudPhoneBookEventListener(TalkLogicEvent.CloudPhoneBookEvent iCloudPhoneBookEventListener)
    {
        mCloudPhoneBookEventListener = iCloudPhoneBookEventListener;
    }

    /**
     * The three cloud phonebook dispatchers below share one listener and forward their single
     * argument unchanged.
     */
    static void OnCloudPhoneBookEvent(boolean bChanged)
    {
        try {
            if (mCloudPhoneBookEventListener != null) {
                mCloudPhoneBookEventListener.OnCloudPhoneBookChanged(bChanged);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void OnCloudPhoneBookEnableChanged(boolean bEnable)
    {
        try {
            if (mCloudPhoneBookEventListener != null) {
                mCloudPhoneBookEventListener.OnCloudPhoneBookEnableChanged(bEnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void OnCloudPhoneBookPageLoad(int iLoadNumbers)
    {
        try {
            if (mCloudPhoneBookEventListener != null) {
                // iLoadNumbers is forwarded unchanged; zero or negative values are not filtered
                // here.
                mCloudPhoneBookEventListener.OnCloudPhoneBookPageLoad(iLoadNumbers);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //------------------------------
    // for outgoing call
    //------------------------------

    public static void setCallOutEventListener(TalkLogicEvent.CallOutEvent iCallOutEventListener)
    {
        mCallOutEventListener = iCallOutEventListener;
    }

    static void OnCalling(TalkData objData, int isRingBack)
    {
        try {
            if (mCallOutEventListener != null) {
                // Only the exact value 0 selects OnConnecting; any nonzero value, such as 1 or -1,
                // calls OnRingBack. This test is the opposite of OnIncomingCall's, which branches
                // only on exactly 1.
                if (isRingBack == 0) {
                    mCallOutEventListener.OnConnecting(objData);
                } else {
                    mCallOutEventListener.OnRingBack(objData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //------------------------------
    // for screen share
    //------------------------------
    public static void setScreenShareEventListener(TalkLogicEvent.ScreenShareEvent ScreenShareEventListener)
    {
        mScreenShareEventListener = ScreenShareEventListener;
    }

    /**
     * The three screen-share dispatchers use one listener and pass only the call id.
     */
    static void OnScreenShareReceived(int iCallID)
    {
        try {
            if (mScreenShareEventListener != null) {
                mScreenShareEventListener.OnScreenShareReceived(iCallID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void OnScreenShareStop(int iCallID)
    {
        try {
            if (mScreenShareEventListener != null) {
                mScreenShareEventListener.OnScreenShareStop(iCallID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void OnScreenShareReset(int iCallID)
    {
        try {
            if (mScreenShareEventListener != null) {
                mScreenShareEventListener.OnScreenShareReset(iCallID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //------------------------------
    // for videosize changed
    //------------------------------
    public static void setVideoSizeEventListener(TalkLogicEvent.VideoSizeEvent VideoSizeEventListener)
    {
        mVideoSizeEventListener = VideoSizeEventListener;
    }

    /**
     * This setter fills the stream packet loss slot, which only OnStreamPackLost reads.
     */
    public static void setStreamPackLostEventListener(TalkLogicEvent.StreamPackLostEvent StreamPackLostEventListener)
    {
        mStreamPackLostEventListener = StreamPackLostEventListener;
    }

    static void OnVideoSizeChanged(int iCallID, int iVideoType, double dRatio)
    {
        try {
            // All three values are logged before the null check, so size changes show in the log
            // even with no listener registered.
            YlLog.w(TAG, "OnVideoSizeChanged, iCallID=" + iCallID + ",iVideoType=" + iVideoType + ",dRatio=" + dRatio);

            if (mVideoSizeEventListener != null) {
                // dRatio is passed as a double without validation, so zero, negative or NaN values
                // reach the listener unchanged.
                mVideoSizeEventListener.OnVideoSizeChanged(iCallID, iVideoType, dRatio);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //------------------------------
    // for stream pack lost
    //------------------------------
    static void OnStreamPackLost()
    {
        try {
            // The event carries no call id or counts, so the listener learns only that packets
            // were lost.
            YlLog.w(TAG, "OnStreamPackLost");

            if (mStreamPackLostEventListener != null) {
                mStreamPackLostEventListener.OnStreamPackLost();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //------------------------------
    // for camera state changed
    //------------------------------
    public static void setCameraStateListener(TalkLogicEvent.CameraStateEvent lsnr)
    {
        mCameraStateListener = lsnr;
    }

    static void OnCameraStateChanged(int state)
    {
        try {
            // This dispatcher logs at info level, unlike most others, which use warn.
            YlLog.i(TAG, "OnCameraStateChanged state=" + state);

            if (mCameraStateListener != null) {
                // state is forwarded unchecked; CameraStateEvent declares 0 and 1, but any int
                // reaches the listener.
                mCameraStateListener.OnCameraStateChanged(state);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //------------------------------
    // remote hold event
    //------------------------------
    public static void setRemoteHoldChangeListener(TalkLogicEvent.RemoteHoldChangedEvent lsnr)
    {
        mRemoteHoldChangeListener = lsnr;
    }

    static void OnRemoteHoldChangedEvent(TalkData objData)
    {
        try {
            if (mRemoteHoldChangeListener != null) {
                // The whole TalkData object is passed through, so the listener reads the hold
                // state from objData itself.
                mRemoteHoldChangeListener.OnRemoteHoldChanged(objData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //------------------------------
    // far mute event
    //------------------------------
    public static void setFarMuteListener(TalkLogicEvent.FarMuteEvent lsnr)
    {
        mFarMuteListener = lsnr;
    }

    static void OnFarMuteEvent(TalkData objData)
    {
        try {
            if (mFarMuteListener != null) {
                // As with remote hold, the far mute change is carried inside objData and not as a
                // separate flag.
                mFarMuteListener.OnFarMuteChanged(objData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //------------------------------
    // network changed event
    //------------------------------
    public static void setNetworkChangeListener(TalkLogicEvent.NetworkChangedEvent lsnr)
    {
        mNetworkChangeListener = lsnr;
    }

    static void OnNetworkChanged(String strMsg)
    {
        try {
            if (mNetworkChangeListener != null) {
                // strMsg is handed over as raw text; this class does not parse it.
                mNetworkChangeListener.OnNetworkChanged(strMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //------------------------------
    // YMSMeetingChanged event
    //------------------------------
    public static void setYMSMeetingChangeListener(TalkLogicEvent.YMSMeetingChangedEvent lsnr)
    {
        mYMSMeetingChangeListener = lsnr;
    }

    static void OnYMSMeetingChanged(String msgID, String meetID, String scheduleID)
    {
        try {
            if (mYMSMeetingChangeListener != null) {
                // The three strings go through in the same order as the interface parameters, and
                // null values are not replaced.
                mYMSMeetingChangeListener.OnYMSMeetingChanged(msgID, meetID, scheduleID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //------------------------------
    // ConferenceTalkEvent event
    //------------------------------
    public static void setConfCallIDReplacedListener(TalkLogicEvent.ConferenceEvent lsnr)
    {
        // This is the only setter for the conference slot, so it registers the listener for all
        // eight conference callbacks, not only call id replacement.
        mConferenceListener = lsnr;
    }

    static void OnConfDescriptUpdate(int iCallID)
    {
        try {
            if (mConferenceListener != null) {
                mConferenceListener.OnConfDescriptUpdate(iCallID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    static void OnConfCallIDReplaced(int iNewCallID, int iOldCallID)
    {
        try {
            if (mConferenceListener != null) {
                // The new id comes first and the old id second, matching the interface order;
                // swapping them would reverse the replacement.
                mConferenceListener.OnConfCallIDReplaced(iNewCallID, iOldCallID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    static void OnConfUserUpdate(int iCallID, int iConfUserUpdateResult)
    {
        try {
            if (mConferenceListener != null) {
                mConferenceListener.OnConfUserUpdate(iCallID, iConfUserUpdateResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    static void OnConfUserConnected(boolean bConfUserConnected)
    {
        try {
            if (mConferenceListener != null) {
                // This event carries only a boolean and no call id, so the listener cannot tell
                // which call it belongs to from this call alone.
                mConferenceListener.OnConfUserConnected(bConfUserConnected);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    static void OnConfInviteUserFailed(int iConfInviteFailedCode, String strConfInviteMember)
    {
        try {
            if (mConferenceListener != null) {
                // The failure code comes before the member string, and no call id is included.
                mConferenceListener.OnConfInviteUserFailed(iConfInviteFailedCode, strConfInviteMember);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    static void OnConfAudioMuteFailed(int iCallID, boolean bConfAudioMuteFailed, int iErrorCode, String strUserId)
    {
        try {
            if (mConferenceListener != null) {
                // The four arguments, including the user id string, are forwarded in the
                // interface's order.
                mConferenceListener.OnConfAudioMuteFailed(iCallID, bConfAudioMuteFailed, iErrorCode, strUserId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    static void OnConfCancelJoin(int iCallID, int iCancelJoinCallId)
    {
        try {
            if (mConferenceListener != null) {
                mConferenceListener.OnConfCancelJoin(iCallID, iCancelJoinCallId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    static void OnConfDeleteFailed(int iCallID, int iConfDeleteFailedCode, String strConfReason)
    {
        try {
            if (mConferenceListener != null) {
                mConferenceListener.OnConfDeleteFailed(iCallID, iConfDeleteFailedCode, strConfReason);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //------------------------------
    // remote rpc message to ui
    //------------------------------
    public static void setRpcNotifyListener(TalkLogicEvent.RpcNotifyEvent lsnr)
    {
        mRpcNotifyEventListener = lsnr;
    }

    static void OnRpcNotify(String strMessageName, String strJson)
    {
        try {
            if (mRpcNotifyEventListener != null) {
                // The message name and JSON text are passed as plain strings; neither is parsed or
                // validated here.
                mRpcNotifyEventListener.OnNotify(strMessageName, strJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //------------------------------
    // audio event
    //------------------------------
    public static void setAudioListener(TalkLogicEvent.AudioEvent lsnr)
    {
        mAudioListener = lsnr;
    }

    static void OnAudioEchocancFailed(int micMode)
    {
        try {
            // The mic mode is logged at info level before the listener is checked.
            YlLog.i(TAG, "OnAudioEchocancFailed micMode=" + micMode);

            if (mAudioListener != null) {
                mAudioListener.OnAudioEchocancFailed(micMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
