/*
 * Wraps the chat Message whose send attempt failed.
 */
package com.prideren.im.event;

import com.prideren.im.ui.chat.entity.Message;

/**
 * 发送失败的处理
 */
public class SendFailFailedEvent {
    public Message message;

    public SendFailFailedEvent(Message message) {
        this.message = message;
    }
}
