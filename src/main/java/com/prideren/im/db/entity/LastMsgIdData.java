/*
 * Holds one query result row, mapping the session_id, msg_id and chat_type columns onto its fields
 * by name.
 */
package com.prideren.im.db.entity;

import android.arch.persistence.room.ColumnInfo;

import com.prideren.im.common.ChatType;

public class LastMsgIdData {
    @ColumnInfo(name = "session_id")
    public String sessionId;

    @ColumnInfo(name = "msg_id")
    public Long msgId;

    @ColumnInfo(name = "chat_type")
    public ChatType chatType;
}
