/*
 * Plain holder for a conversation's latest message; fields default to empty or zero, and msgType
 * to null.
 */
package com.prideren.im.model;

import com.prideren.im.msglist.commons.MessageType;

/**
 * 会话列表最新消息的概要信息
 */
public class SessionMessageInfo {
    public String uuid = "";
    public long msgSeq = 0;
    public long msgId = 0;
    public long timestamp = 0;
    public MessageType msgType;
}
