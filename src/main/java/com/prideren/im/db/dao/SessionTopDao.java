/*
 * Declares the operations on the session_top table: saving, clearing, removing and looking up rows
 * keyed by session id and chat type.
 */
package com.prideren.im.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.prideren.im.common.ChatType;
import com.prideren.im.db.entity.SessionTop;

import java.util.List;

@Dao
public interface SessionTopDao {

    /**
     * REPLACE means saving a row that already exists overwrites it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
        void saveTops(List<SessionTop> sessionTop);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveTop(SessionTop top);

    @Query("delete from session_top")
    void clear();

    @Query("delete from session_top where session_id = :sessionId and chat_type = :chatType")
    void removeTop(String sessionId, ChatType chatType);

    /**
     * Returns the matching row or null, so a non-null result means the session has a row here.
     */
    @Query("select *  from session_top where session_id = :sessionId and chat_type = :chatType")
    SessionTop isSessionTop(String sessionId, ChatType chatType);

}
