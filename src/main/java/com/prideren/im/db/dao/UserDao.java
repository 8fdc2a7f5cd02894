/*
 * Declares the database operations on user_info: two replace-on-conflict inserts, a bulk replace
 * insert, a fail-on-conflict insert and a lookup by id that is deferred into a Maybe.
 */
package com.prideren.im.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.prideren.im.db.entity.UserInfo;

import io.reactivex.Maybe;

import java.util.List;

@Dao
public interface UserDao {


    /**
     * 保存用户，返回插入行的 rowId
     *
     * @param userInfo 用户
     * @return 插入行的 rowId
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(UserInfo userInfo);

    /**
     * 保存联系人
     *
     * @param userInfo 用户
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<UserInfo> userInfo);

    /**
     * Returns an empty Maybe when no row has that id. A null id also matches nothing.
     */
    @Query("select * from user_info where id = :id")
    Maybe<UserInfo> getUser(String id);

    /**
     * 插入全部用户信息
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUsers(List<UserInfo> userInfo);

    /**
     * 群组插入新用户信息
     * @param userinfo 新用户
     */
    @Insert(onConflict = OnConflictStrategy.FAIL)
    void saveGroupUserInfo(UserInfo userinfo);
}
