/*
 * Room DAO for the group_info and group_user tables. All inserts replace rows that conflict. Reads
 * return Maybe and are deferred until subscription.
 */
package com.prideren.im.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.prideren.im.db.entity.GroupInfo;
import com.prideren.im.db.entity.GroupUser;

import io.reactivex.Maybe;

import java.util.List;

@Dao
public interface GroupDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveGroup(List<GroupInfo> infos);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveGroup(GroupInfo info);


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveGroupUser(List<GroupUser> groupUsers);

    /**
     * The Maybe completes empty when no group has this id.
     */
    @Query("select * from group_info where id = :id")
    Maybe<GroupInfo> getGroup(String id);

    @Query("select * from group_info")
    Maybe<List<GroupInfo>> listGroup();

    @Query("select * from group_user where gid = :id")
    Maybe<List<GroupUser>> listGroupUser(String id);

    /**
     * Removes only the group_info row. Members are removed separately through delGroupUsers.
     */
    @Query("delete from group_info where id = :id")
    int del(String id);

    @Query("delete from group_user where gid = :gid")
    void delGroupUsers(String gid);

    /**
     * Room expands userIds into one placeholder per element, so only the listed members of that
     * one group are removed.
     */
    @Query("delete from group_user where gid = :gid and uid in (:userIds)")
    void deleteGroupUser(String gid, List<String> userIds);

    @Query("update group_info set name = :groupName, avatar = :headUrl where id = :groupId")
     long updateGroupNameAndImage(String groupId, String groupName, String headUrl);

}
