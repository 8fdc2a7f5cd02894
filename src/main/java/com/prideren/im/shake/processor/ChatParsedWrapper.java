/*
 * Pairs the Message parsed from a packet with the Conversation summary built from it.
 */
package com.prideren.im.shake.processor;

import com.prideren.im.db.entity.Conversation;
import com.prideren.im.ui.chat.entity.Message;

//封装消息和会话
public class ChatParsedWrapper {
    public Conversation conversation;
    public Message message;
}
