/*
 * Room table whose only column is a non-null message id primary key, so it holds at most one row
 * per message id.
 */
package com.prideren.im.db.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity(tableName = "msg_not_break_point")
public class MsgNotBreakPoint {
    @NonNull
    @PrimaryKey
    private String msgId;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
