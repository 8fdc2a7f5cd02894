/*
 * Carries the sid of the session being deleted, held in a public field.
 */
package com.prideren.im.event;

/**
 * 删除会话
 */
public class DelSessionEvent {
    public String sid;

    public DelSessionEvent(String sid) {
        this.sid = sid;
    }
}
