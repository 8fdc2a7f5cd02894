/*
 * Describes one call log entry: the number called, the call duration, and whether it was a video
 * call rather than audio only.
 */
package com.prideren.im.event;

/**
 * 记录音视频通话日志
 */
public class VideoMeetingCallLogEvent {
    public String callNumber;
    public int duration;
    public boolean isVideo;

    public VideoMeetingCallLogEvent(String callNumber, int duration, boolean isVideo) {
        this.callNumber = callNumber;
        this.duration = duration;
        this.isVideo = isVideo;
    }
}
