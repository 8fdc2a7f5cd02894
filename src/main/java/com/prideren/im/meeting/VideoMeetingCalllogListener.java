/*
 * Call-log listener registered by MeetingApis.init; its change callback does nothing.
 */
package com.prideren.im.meeting;

import com.lanvilio.sdk.CalllogListener;

public class VideoMeetingCalllogListener extends CalllogListener {

    @Override
    public void onCalllogChanged() {
    }
}
