/*
 * Mutable batch of synced chat records for one session. It holds startId and endId bounds, a
 * hasMore paging flag and an offline-origin flag.
 */
package com.prideren.im.event;

import com.prideren.im.common.ChatType;
import com.prideren.im.ui.chat.entity.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步消息
 */
public class SyncMessageEvent {
    /**
     * It starts as an empty list, so consumers need no null check unless the list is reassigned.
     */
    public List<Message> chatRecords = new ArrayList<>();
    public boolean hasMore;

    public boolean fromOffline;

    public ChatType chatType;
    public String sessionId;
    public long startId;
    public long endId;
    public boolean loadLatestMessage = false;
}
