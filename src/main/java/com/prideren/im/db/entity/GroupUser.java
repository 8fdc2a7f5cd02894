/*
 * Holds one membership row: Gson fills it from JSON, with avatar arriving as headUrl, Room reads
 * and writes it, and it is passed between screens as a Parcelable. toUserInfo turns a member into
 * the user form that other lists take. The Parcel constructor reads the fields in exactly the
 * order writeToParcel writes them, selection included.
 */
package com.prideren.im.db.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * A member of a group (table group_user, one row per group and user). isAdmin is 1 for the group's
 * administrator.
 */
@Entity(primaryKeys = {"gid", "uid"}, tableName = "group_user")
public class GroupUser implements Parcelable {

    // Defaults to an empty string so both parts of the composite key are non-null even before the
    // setters run.
    @NonNull
    private String gid = "";

    @NonNull
    private String uid = "";

    private String name;

    // Gson reads the JSON field headUrl into this, while Room still stores it in a column named
    // after the field.
    @SerializedName("headUrl")
    private String avatar;

    private int isAdmin;

    private String email;

    private String orgName;

    /**
     * Ticked in a member list; not stored.
     */
    @Ignore
    public boolean selected;

    // Lets a member be made empty and then filled through setters, beside the protected Parcel
    // constructor.
    public GroupUser() {
    }

    @NonNull
    public String getGid() {
        return gid;
    }

    public void setGid(@NonNull String gid) {
        this.gid = gid;
    }

    @NonNull
    public String getUid() {
        return uid;
    }

    public void setUid(@NonNull String uid) {
        this.uid = uid;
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

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * The member as a user; the group's org name becomes the user's org path.
     */
    public UserInfo toUserInfo() {
        // Only the user fields are copied; gid, isAdmin and selected are dropped.
        UserInfo userInfo = new UserInfo();
        userInfo.setId(uid);
        userInfo.setName(name);
        userInfo.setAvatar(avatar);
        userInfo.setEmail(email);
        userInfo.setOrgPath(orgName);
        return userInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: gid, uid, name, avatar, isAdmin, email, orgName, then
        // selected as 1 or 0. Changing it needs the same change in the Parcel constructor.
        dest.writeString(this.gid);
        dest.writeString(this.uid);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeInt(this.isAdmin);
        dest.writeString(this.email);
        dest.writeString(this.orgName);
        dest.writeInt(this.selected ? 1 : 0);
    }

    protected GroupUser(Parcel in) {
        this.gid = in.readString();
        this.uid = in.readString();
        this.name = in.readString();
        this.avatar = in.readString();
        this.isAdmin = in.readInt();
        this.email = in.readString();
        this.orgName = in.readString();
        // Any value but 1 reads back as not selected.
        this.selected = in.readInt() == 1;
    }

    // Android uses this to rebuild members, and arrays of them, from a Parcel.
    public static final Creator<GroupUser> CREATOR = new Creator<GroupUser>() {
        @Override
        public GroupUser createFromParcel(Parcel source) {
            return new GroupUser(source);
        }

        @Override
        public GroupUser[] newArray(int size) {
            return new GroupUser[size];
        }
    };
}
