package com.prideren.im.db.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * An H5 app or robot that sends messages as a user: its uid is the session id of its conversation,
 * pluginId the app it opens.
 */
@Entity(tableName = "template_user_info")
public class TemplateUserInfo {

    public String appId;

    public String name;

    public String headUrl;

    @PrimaryKey
    @NonNull
    public String uid;

    public String pluginId;

    public String save;

    public String getId() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return headUrl;
    }
}
