/*
 * Holds one page of locally loaded chat messages with its id and seq bounds, the conversation's
 * highest seq, and flags for interruption and sync.
 */
package com.prideren.im.model;

import com.prideren.im.ui.chat.entity.Message;

import java.util.ArrayList;
import java.util.List;

public class LocalMessagesInfo {

    public boolean isInterrupted = false;

    /**
     * 返回的消息列表中最新消息的id
     */
    public Long endMsgId = null;
    public Long startMsgId = null;

    /**
     * 返回的消息列表中最早消息的msgseq
     */
    public Long startSeq;
    public Long endSeq;

    /**
     * 此会话的最大msgseq
     */
    public long maxIndex = 0;

    /**
     * 消息列表
     */
    public List<Message> messages = new ArrayList<>();

    public boolean needSync = false;

    public LocalMessagesInfo() {

    }

    /**
     * Sets only the ids, the flag, the list and maxIndex; startSeq and endSeq stay null and
     * needSync stays false.
     */
    public LocalMessagesInfo(long endMsgId, long startMsgId, boolean isInterrupted, List<Message> messages, long maxIndex) {
        this.endMsgId = endMsgId;
        this.startMsgId = startMsgId;
        this.isInterrupted = isInterrupted;
        this.messages = messages;
        this.maxIndex = maxIndex;
    }
}
