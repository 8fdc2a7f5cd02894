/*
 * Wraps the Conversation to open, held in a public field that the constructor sets.
 */
package com.prideren.im.event;

import com.prideren.im.db.entity.Conversation;

/**
 * 好友界面和新朋友界面添加好友成功后 跳转到聊天界面
 */
public class GoToChatEvent {
    public Conversation sessionInfo;

    public GoToChatEvent(Conversation sessionInfo) {
        this.sessionInfo = sessionInfo;
    }
}
