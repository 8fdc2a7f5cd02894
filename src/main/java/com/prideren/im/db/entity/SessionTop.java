package com.prideren.im.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.support.annotation.NonNull;

import com.prideren.im.common.ChatType;

/**
 * A conversation the user pinned to the top, keyed like the conversation table by session id and
 * chat type.
 */
@Entity(primaryKeys = {"session_id", "chat_type"}, tableName = "session_top")
public class SessionTop {

    @NonNull
    @ColumnInfo(name = "session_id")
    private String sessionId;

    @NonNull
    @ColumnInfo(name = "chat_type")
    private ChatType chatType;

    @NonNull
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(@NonNull String sessionId) {
        this.sessionId = sessionId;
    }

    @NonNull
    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(@NonNull ChatType chatType) {
        this.chatType = chatType;
    }
}
