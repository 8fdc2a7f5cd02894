/*
 * Public fields for a session's remind setting and status, filled in after construction.
 */
package com.prideren.im.event;

public class UpdateRemindEvent {
    public String sessionId;
    public int remind;
    public int status;
}
