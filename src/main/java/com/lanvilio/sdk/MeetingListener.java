package com.lanvilio.sdk;

/**
 * Told on the UI thread about changes of the scheduled meetings (LanvilioApi.addMeetingListener).
 * The two ids name the meeting and its schedule.
 */
public abstract class MeetingListener {
    public abstract void onMeetingListUpdate();

    public abstract void onMeetingDetailUpdate(String meetID, String scheduleID);

    public abstract void onMeetingStart(String meetID, String scheduleID);

    public abstract void onMeetingEnd(String meetID, String scheduleID);

    public abstract void onMeetingDelete(String meetID, String scheduleID);
}
