/*
 * Carries a group id together with its ChatType, so listeners can handle the not-in-group case by
 * chat type.
 */
package com.prideren.im.event;

import com.prideren.im.common.ChatType;

public class NotInGroupEvent {
    public String groupId;

    public ChatType chatType;

    public NotInGroupEvent(String groupId, ChatType chatType) {
        this.groupId = groupId;
        this.chatType = chatType;
    }
}
