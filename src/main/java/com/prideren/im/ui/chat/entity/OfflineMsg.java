/*
 * Holds one session's offline summary: name, head image, type, raw data strings and unread total,
 * with at-mention info in a nested class.
 */
package com.prideren.im.ui.chat.entity;

import java.util.List;

public class OfflineMsg {

    public String sessionId;
    public String name;

    public String headImg;

    public int type;
    public List<String> datas;

    public int unreadTotal;

    public ConversationAtInfo at;

    public static class ConversationAtInfo {
        public long msgId;
        public int type;
    }
}
