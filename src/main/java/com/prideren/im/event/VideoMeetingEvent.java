package com.prideren.im.event;

/**
 * 取消视频
 */
public class VideoMeetingEvent {
    public String groupId;
    /**
     * No range check, so values other than 0 and 1 pass through unchanged.
     */
    public int status;
    // 0 取消音视频 1发起多人音视频
}
