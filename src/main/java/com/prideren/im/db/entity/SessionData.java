/*
 * Holds one query result row, mapping the session_id, chat_type, conversation_top and unread_num
 * columns onto its fields by name.
 */
package com.prideren.im.db.entity;

import android.arch.persistence.room.ColumnInfo;

import com.prideren.im.common.ChatType;

public class SessionData {
    @ColumnInfo(name = "session_id")
    public String sessionId;

    @ColumnInfo(name = "chat_type")
    public ChatType chatType;

    @ColumnInfo(name = "conversation_top")
    public int top;

    @ColumnInfo(name = "unread_num")
    public int num;
}
