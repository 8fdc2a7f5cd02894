/*
 * Room table withdraw_info holding one text entry per message id, which is the non-null Long
 * primary key. Room reads and writes the private fields through the getters and setters shown.
 */
package com.prideren.im.db.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import android.support.annotation.NonNull;

@Entity(tableName = "withdraw_info")
public class WithdrawInfo {
    @PrimaryKey
    @NonNull
    private Long withDrawMsgId;

    private String withDrawContent;

    public Long getWithDrawMsgId() {
        return withDrawMsgId;
    }

    public void setWithDrawMsgId(Long withDrawMsgId) {
        this.withDrawMsgId = withDrawMsgId;
    }

    public String getWithDrawContent() {
        return withDrawContent;
    }

    public void setWithDrawContent(String withDrawContent) {
        this.withDrawContent = withDrawContent;
    }
}
