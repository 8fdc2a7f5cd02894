package com.prideren.im.db.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.util.List;

/**
 * A group chat (table group_info). Its members are kept in the group_user table; users holds them
 * in memory only (Group, the server's form of a group, keeps its own list).
 */
@Entity(tableName = "group_info")
public class GroupInfo {

    @PrimaryKey
    @NonNull
    private String id = "";

    private String name;

    private String avatar;

    private String notice;

    @Ignore
    private transient List<GroupUser> users;

    @Ignore
    private transient boolean selected;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public List<GroupUser> getUsers() {
        return users;
    }

    public void setUsers(List<GroupUser> users) {
        this.users = users;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The group as an entry of a user list (contact choosers); fromGroup marks it as a group.
     */
    public UserInfo toUserInfo() {
        UserInfo userInfo = new UserInfo();
        userInfo.setId(id);
        userInfo.setName(name);
        userInfo.setAvatar(avatar);
        userInfo.setFromGroup(true);
        return userInfo;
    }
}
