package com.prideren.net;

/**
 * Has no fields; receivers react to the event type alone.
 */
public class SessionTimeoutEvent {
    /**
     * 当 http 返回 session 过期表示
     */
}
