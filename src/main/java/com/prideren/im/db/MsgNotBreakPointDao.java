/*
 * Declares Room queries over msg_not_break_point, keyed by msgId: save a row, delete one, fetch
 * one, or list them all.
 */
package com.prideren.im.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.prideren.im.db.entity.MsgNotBreakPoint;

import java.util.List;

@Dao
public interface MsgNotBreakPointDao {

    /**
     * With REPLACE, saving an msgId that already exists overwrites that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(MsgNotBreakPoint msgNotRemind);

    @Query("delete  from msg_not_break_point where msgId = :msgId")
    void deleteBreakPoint(String msgId);

    /**
     * Returns null when no row has this msgId.
     */
    @Query("select * from msg_not_break_point where msgId = :msgId")
    MsgNotBreakPoint isMsgNotBreakPoint(String msgId);

    @Query("select * from msg_not_break_point")
    List<MsgNotBreakPoint> quueryAllBreakPoits();
}
