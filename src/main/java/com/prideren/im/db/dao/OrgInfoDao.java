/*
 * Declares the Room operations on the org table: replacing inserts of one or many rows, deletion
 * of all children of a parent id, and deferred reads by parent id or by id.
 */
package com.prideren.im.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.prideren.im.db.entity.OrgInfo;

import io.reactivex.Maybe;

import java.util.List;

@Dao
public interface OrgInfoDao {
    /**
     * Returns the row id of the inserted or replacing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long saveOrg(OrgInfo orgInfo);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveOrg(List<OrgInfo> orgInfo);

    /**
     * Removes every row whose parent_id equals the argument.
     */
    @Query("delete from org where parent_id = :id")
    void deleteOrg(String id);

    @Query("select * from org where parent_id = :id")
    Maybe<List<OrgInfo>> listOrg(String id);

    /**
     * The stored row of the org with this id, a list of at most one.
     */
    @Query("select * from org where id = :id")
    Maybe<List<OrgInfo>> queryOrg(String id);

}
