/*
 * Room DAO for module_his, with one usage row per moduleIdentifier.
 */
package com.prideren.im.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.prideren.im.db.entity.ModuleHistoryTable;

import io.reactivex.Maybe;

import java.util.List;

@Dao
public interface ModuleHistoryDao {

    /**
     * REPLACE on the same moduleIdentifier overwrites its count and lastTime; the returned long is
     * the row id of the written row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long saveHistory(ModuleHistoryTable historyTable);

    /**
     * The 6 most recently used modules, newest first.
     */
    @Query("select * from module_his order by lastTime desc limit 6")
    Maybe<List<ModuleHistoryTable>> listHistory();

    /**
     * Returns null when no row has this identifier.
     */
    @Query("select * from module_his where moduleIdentifier = :identifier")
    ModuleHistoryTable getHistory(String identifier);
}
