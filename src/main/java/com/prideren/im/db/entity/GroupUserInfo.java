/*
 * Room entity for "group_user_info" with three private string columns.
 */
package com.prideren.im.db.entity;

import android.arch.persistence.room.Entity;

@Entity(tableName = "group_user_info")
public class GroupUserInfo {
    private String aid;
    private String online;
    private String isAdmin;
}
