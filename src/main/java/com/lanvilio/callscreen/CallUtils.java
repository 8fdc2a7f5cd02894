package com.lanvilio.callscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvilio.common.data.CallParams;
import com.lanvilio.common.data.Calllog;
import com.lanvilio.common.data.Contact;

import java.util.ArrayList;

/**
 * Opens the call screen for the kinds of calls the SDK makes: a plain call, a call back from the
 * call log, a new meeting with some contacts, joining a scheduled meeting or a meeting by its
 * number, and an incoming call.
 */
public class CallUtils {

    public static void incoming(Context context) {
        open(context, null);
    }

    /**
     * callType is the account to call through (CallParams.CALL_TYPE_AUTO, _CLOUD or _SIP_H323).
     */
    public static void startCall(Context context, String number, int callType) {
        open(context, CallParams.create().setNumber(number).setCallType(callType));
    }

    public static void startCall(Context context, String number, boolean isVideo, int callType) {
        open(context, CallParams.create().setNumber(number).setCallType(callType).setVideoCall(isVideo));
    }

    /**
     * Calls back the other side of a call log entry through the same protocol and account; a
     * conference entry joins that conference again.
     */
    public static void startReCall(Context context, Calllog calllog, boolean isVideo) {
        if ((calllog.type & Calllog.TYPE_CONFERENCE) != 0 && calllog.mConferenceNumber != null) {
            CallParams params = CallParams.create().setNumber(calllog.mConferenceNumber)
                    .setCallType(CallParams.CALL_TYPE_JOIN_MEETING).setVideoCall(isVideo);
            params.setMeetingId(calllog.mEntity);
            params.setUri(calllog.mUri);
            params.setSubject(calllog.mSubject);
            open(context, params);
            return;
        }
        open(context, CallParams.create(calllog.number, CallParams.CALL_TYPE_AUTO, calllog.protocol, true,
                calllog.accountId, isVideo, calllog.type == Calllog.TYPE_OUTGOING, calllog.server));
    }

    /**
     * Creates a meeting and invites the contacts into it.
     */
    public static void startMeeting(Activity activity, ArrayList<Contact> contacts, boolean isVideo) {
        CallParams params = CallParams.create().setCallType(CallParams.CALL_TYPE_CREATE_MEETING).setVideoCall(isVideo);
        params.setMemberList(contacts);
        open(activity, params);
    }

    /**
     * Joins a meeting by its number and password on the given server.
     */
    public static void joinMeetingById(Activity activity, String confId, String password, String name, String server,
                                       boolean openCamera, boolean openMic, String serverType) {
        CallParams params = CallParams.create().setNumber(confId)
                .setCallType(CallParams.CALL_TYPE_JOIN_MEETING_BY_ID).setVideoCall(openCamera).setServer(server);
        params.setPassword(password);
        params.setNickName(name);
        params.setOpenCamera(openCamera);
        params.setOpenMic(openMic);
        params.setServerType(serverType);
        open(activity, params);
    }

    /**
     * Joins a scheduled meeting.
     */
    public static void joinMeeting(Activity activity, String number, String uri, String subject, String meetingId,
                                   boolean isVideo) {
        CallParams params = CallParams.create().setNumber(number)
                .setCallType(CallParams.CALL_TYPE_JOIN_MEETING).setVideoCall(isVideo);
        params.setUri(uri);
        params.setSubject(subject);
        params.setMeetingId(meetingId);
        open(activity, params);
    }

    private static void open(Context context, CallParams params) {
        Intent intent = new Intent(context, CallActivity.class);
        if (params != null) {
            intent.putExtra(CallActivity.KEY_CALL_PARAMS, params);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
