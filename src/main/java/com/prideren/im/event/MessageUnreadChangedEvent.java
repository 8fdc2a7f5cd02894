/*
 * Pairs a message id with its new unread count, both held in public fields.
 */
package com.prideren.im.event;

/**
 * 收到已读通知 相应的消息状态需要变成已读状态
 */
public class MessageUnreadChangedEvent {
    public long msgId;

    public int unRead;

    public MessageUnreadChangedEvent(long msgId, int unRead) {
        this.msgId = msgId;
        this.unRead = unRead;
    }
}
