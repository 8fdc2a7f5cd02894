package com.prideren.im.event;

/**
 * 接收多方会议事件
 */
public class AllVideoMeetingEvent {
}
