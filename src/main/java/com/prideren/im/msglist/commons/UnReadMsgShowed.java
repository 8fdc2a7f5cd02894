/*
 * Carries one message id for a local unread-message entry.
 */
package com.prideren.im.msglist.commons;

/**
 * 本地未读条消息
 *
 */
public class UnReadMsgShowed {
    public long msgId;

    public UnReadMsgShowed(long msgId) {
        this.msgId = msgId;
    }
}
