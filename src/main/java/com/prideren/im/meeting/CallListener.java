/*
 * Turns the end of an outgoing one-to-one call into a call-log event on the EventBus. The call
 * adapter's established, failed and finished callbacks feed it. onCallEstablished records whether
 * the connected call was video. A failed or finished session goes to processCallSession, which
 * skips incoming calls and meetings, rounds the talk time up to whole seconds and posts a
 * VideoMeetingCallLogEvent.
 */
package com.prideren.im.meeting;

import android.util.Log;

import com.google.gson.Gson;
import com.lanvilio.common.CallManager;
import com.lanvilio.common.data.CallSession;
import com.prideren.im.event.VideoMeetingCallLogEvent;

import org.greenrobot.eventbus.EventBus;

public class CallListener extends CallManager.CallAdapter {
    /**
     * Written when a call connects and read when a call ends.
     */
    boolean isVideo;

    @Override
    public void onCallEstablished(CallSession session) {
        super.onCallEstablished(session);

        if (session == null) {
            return;
        }

        isVideo = session.isVideoTalking;
    }

    @Override
    public void onCallFailed(CallSession session, int state, int reason) {
        super.onCallFailed(session, state, reason);

        if (session == null) {
            return;
        }
        processCallSession(session);
    }

    @Override
    public void onCallFinished(CallSession session, int state, int reason) {
        super.onCallFinished(session, state, reason);

        if (session == null) {
            return;
        }
        processCallSession(session);
    }

    private void processCallSession(CallSession callSession) {
        if (callSession.isIncoming) {
            return;
        }

        if (callSession.isMeeting()) {
            return;
        }

        long time = 0;
        // The duration rounds up. For example, 2500 ms elapsed gives 2 s with a remainder of 500,
        // so 3 s. A call that never connected reports 0.
        if (callSession.establishTimeMills > 0) {
            time = System.currentTimeMillis() - callSession.establishTimeMills;
            long diff = time % 1000;
            time = time / 1000;
            if (diff > 0) {
                time++;
            }
        }

        String username = callSession.remoteUserName;

        Log.d("CallListener", "sessionInfo: " + new Gson().toJson(callSession));
        // Connected calls use the flag captured at connection, and unconnected ones use the
        // session's own flag.
        boolean video = callSession.establishTimeMills > 0 ? isVideo : callSession.isVideoTalking;
        EventBus.getDefault().post(new VideoMeetingCallLogEvent(username, (int) time, video));
    }
}
