/*
 * Holds a single-chat video-meeting event's type code and duration.
 */
package com.prideren.im.msglist.commons.models;

public class SingleChatVideoMeetingEventInfo {
    public int type;
    public int duration;
}
