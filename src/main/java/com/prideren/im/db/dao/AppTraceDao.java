/*
 * Room data-access contract for the app_trace table, implemented by AppTraceDao_Impl. It inserts
 * or replaces trace rows, updates duration and time, reads rows newest first by traceId, counts
 * them, and deletes single, listed, bounded or all rows.
 */
package com.prideren.im.db.dao;

import static android.arch.persistence.room.OnConflictStrategy.REPLACE;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.prideren.im.db.entity.AppTraceTable;

import java.util.List;

/**
 * database app trace access.
 */
@Dao
public interface AppTraceDao {

    @Insert(onConflict = REPLACE)
    long save(AppTraceTable appTrace);

    @Query("delete from app_trace where traceId = :traceId")
    void deleteById(long traceId);

    @Query("update app_trace set duration =:duration, time = :time  where traceId = :traceId")
    void updateAppTraceDurationAndTime(long traceId, long duration, String time);

    /**
     * traceIds is a comma-separated id list: spaces are stripped and the list is wrapped in commas
     * so each id matches whole, e.g. "3, 7" becomes ",3,7," and matches traceId 7 but not 17.
     */
    @Query("delete from app_trace where ',' || replace(:traceIds, ' ', '') || ',' like '%,' || traceId || ',%'")
    void deleteByIds(String traceIds);

    @Query("delete from app_trace")
    void clear();

    @Query("select * from app_trace order by traceId desc")
    List<AppTraceTable> getTraces();

    @Query("select traceId from app_trace order by traceId desc limit 1")
    long getlatestTraceId();

    @Query("select * from app_trace where traceId=:traceId limit 1")
    AppTraceTable getAppTraceById(long traceId);

    @Query("select count(*) from app_trace")
    long getAppTraceCount();

    @Query("delete from app_trace where traceId <= :traceId")
    void deleteLessTraceId(long traceId);

}
