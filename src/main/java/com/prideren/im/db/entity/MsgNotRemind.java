/*
 * Room table with one row per session id; only sessionId and device are stored, because id is
 * ignored.
 */
package com.prideren.im.db.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity(tableName = "msg_not_remind")
public class MsgNotRemind {
    @PrimaryKey
    @NonNull
    public String sessionId;

    @Ignore
    public long id;

    public int device;


}
