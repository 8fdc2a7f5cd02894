/*
 * Declares the callback interfaces that TalkListenerManager stores and invokes, plus int constants
 * that some of them define for reading codes. Implementations run synchronously on the thread that
 * raises the event, and any Exception they throw is caught and printed by the dispatcher.
 */
package nortaDex;

public class TalkLogicEvent
{
    public interface NativeInitEvent
    {
        void OnInitFinish();
        void OnNativeError(int errorCode);
    }

    /**
     * OnIncomingCall and OnAutoAnswerCall are alternatives for one event: the dispatcher calls
     * OnAutoAnswerCall only when its flag equals 1.
     */
    public interface CallInEvent
    {
        void OnIncomingCall(TalkData objData);
        void OnAutoAnswerCall(TalkData objData);
        void OnMissCall(int iMissCall);
        void OnCallLogCloudName();
    }

    public interface CallDataChangedEvent
    {
        void OnCallDataChanged(int iCallId);
    }

    public interface CallEstablishEvent
    {
        void OnCallEstablish(TalkData objData);
    }

    /**
     * The FR_ codes run from 0 through 8 with no gaps, and FR_NO_ERROR is 0.
     */
    public interface CallFinishEvent
    {
        int FR_NO_ERROR             = 0;
        int FR_FAILED               = 1;
        int FR_REFUSED              = 2;
        int FR_CANCELED             = 3;
        int FR_TIMEOUTED            = 4;
        int FR_SESSION_OVER_FLOW    = 5;
        int FR_UNKNOW_PROTOCOL      = 6;
        int FR_NO_USABLE_ACCOUNT    = 7;
        int FR_CRASHED              = 8;

        /**
         * OnCallFinish is reached through TalkListenerManager.OnFinish and OnCallFailed through
         * OnFailed; both take the same four ints in the same order.
         */
        void OnCallFinish(int iCallID, int iCode, int finishCode, int iProtocol);
        void OnCallFailed(int iCallID, int iCode, int finishCode, int iProtocol);
    }

    // for call contact name only
    public interface CallContactNameEvent
    {
        void OnContactNameChange(TalkData objData);
    }

    public interface AccountEvent
    {
        /**
         * The protocol values run from 0 to 2, and VoipProtocaoMax equals 3, one past the last, so
         * it can bound a loop or array over them.
         */
        int VoipProtocolAuto    = 0;
        int VoipProtocolH323    = 1;
        int VoipProtocolSip     = 2;
        int VoipProtocaoMax     = 3;

        /**
         * The NAT states run from 0 to 2, separate from the protocol values above even though they
         * reuse the same numbers.
         */
        int NatStatusOff        = 0;
        int NatStunReady        = 1;
        int NatTurnReady        = 2;

        /**
         * Both method names are spelled Chaned, and the manager calls them by those exact names.
         */
        void OnAccountStateChaned(int iAccount, int iState, int eProtocol);
        void OnAccountNatInfoChaned(int iAccount, int iNatInfo);
    }

    public interface PhoneBookEvent
    {
        void OnPhoneBookChanged();
    }

    public interface CloudPhoneBookEvent
    {
        void OnCloudPhoneBookChanged(boolean bChanged);
        void OnCloudPhoneBookEnableChanged(boolean bEnable);
        void OnCloudPhoneBookPageLoad(int iLoadNumbers);
    }

    // outgoing call
    public interface CallOutEvent
    {
        void OnConnecting(TalkData objData);
        void OnRingBack(TalkData objData);
    }

    // screenshare
    public interface ScreenShareEvent
    {
        void OnScreenShareReceived(int iCallID);
        void OnScreenShareStop(int iCallID);
        void OnScreenShareReset(int iCallID);
    }

    // camera state changed
    public interface CameraStateEvent
    {
        /**
         * The manager forwards any int as the state, so implementations may receive values other
         * than these two.
         */
        int STATE_OPEN_SUCCESS = 0;
        int STATE_OPEN_FAILED = 1;
        void OnCameraStateChanged(int state);
    }

    //videosize chanegd
    public interface VideoSizeEvent
    {
        void OnVideoSizeChanged(int iCallID, int iVideoType, double dRatio);
    }

    public interface StreamPackLostEvent
    {
        void OnStreamPackLost();
    }

    // remote hold changed
    public interface RemoteHoldChangedEvent
    {
        void OnRemoteHoldChanged(TalkData objData);
    }

    // far mute changed
    public interface FarMuteEvent
    {
        void OnFarMuteChanged(TalkData objData);
    }

    public interface NetworkChangedEvent
    {
        void OnNetworkChanged(String strMsg);
    }

    // YMS Meeting changed
    public interface YMSMeetingChangedEvent
    {
        void OnYMSMeetingChanged(String msgID, String meetID, String scheduleID);
    }
    // Conference talk Event
    public interface ConferenceEvent
    {
        void OnConfDescriptUpdate(int iCallID);
        void OnConfCallIDReplaced(int iNewCallID, int iOldCallID);
        void OnConfUserUpdate(int iCallID, int iConfUserUpdateResult);
        void OnConfUserConnected(boolean bConfUserConnected);
        void OnConfInviteUserFailed(int iConfInviteFailedCode, String strConfInviteMember);

        void OnConfAudioMuteFailed(int iCallID, boolean bConfAudioMuteFailed, int iErrorCode, String strUserId);
        void OnConfCancelJoin(int iCallID, int iCancelJoinCallId);
        void OnConfDeleteFailed(int iCallID, int iConfDeleteFailedCode, String strConfReason);
    }

    public interface RpcNotifyEvent
    {
        /**
         * strJson is a raw string that the implementation must parse itself.
         */
        void OnNotify(String strMessageName, String strJson);
    }

    // audio event
    public interface AudioEvent
    {
        void OnAudioEchocancFailed(int micMode);
    }
}
