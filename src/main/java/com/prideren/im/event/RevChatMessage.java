/*
 * Wraps a raw shakesdk protocol Packet for subscribers, held in a public field.
 */
package com.prideren.im.event;

import com.prideren.shakesdk.protocol.Packet;

/**
 * 用于接收网络返回的消息
 */
public class RevChatMessage {
    public Packet message;

    public RevChatMessage(Packet message) {
        this.message = message;
    }
}
