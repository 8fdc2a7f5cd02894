/*
 * Declares reads, saves and deletes for the template_user_info table, with single rows looked up
 * by uid or pluginId and the full list returned as an RxJava Maybe.
 */
package com.prideren.im.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.prideren.im.db.entity.TemplateUserInfo;

import io.reactivex.Maybe;

import java.util.List;

@Dao
public interface TemplateUserInfoDao {

    @Query("select * from template_user_info where uid=:uid limit 1")
    TemplateUserInfo getTemplateUserInfo(String uid);

    @Query("select * from template_user_info")
    Maybe<List<TemplateUserInfo>> allTemplateUser();

    /**
     * limit 1 keeps a single row even when several rows share the pluginId.
     */
    @Query("select * from template_user_info where pluginId=:pluginId limit 1")
    TemplateUserInfo getTemplateUserInfoByPluginId(String pluginId);

    /**
     * Returns the row id of the insert; REPLACE overwrites a row with a clashing key instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(TemplateUserInfo userInfo);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<TemplateUserInfo> userInfos);

    @Query("delete from template_user_info ")
    void clear();

    @Query("delete from template_user_info where uid = :uid")
    void delete(String uid);
}
