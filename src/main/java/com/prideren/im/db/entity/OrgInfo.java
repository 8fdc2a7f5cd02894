/*
 * Carries one org tree node from the server, with avatar arriving as headUrl, into Room and
 * between screens as a Parcelable. Two converters hand a node on: toUserInfo for user lists and
 * toCordovaOrg for H5 pages. hashCode agrees with equals, so nodes work as keys in hash sets and
 * maps, and a node rebuilt from a Parcel matches the original.
 */
package com.prideren.im.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * A node of the organisation tree (table org): a department (type 0) or a person (any other type).
 * isLeaf 1 marks a department without sub-departments. Two nodes are equal when their ids are.
 */
@Entity(tableName = "org")
public class OrgInfo implements Parcelable {

    /**
     * Unlike the other entities, this key has no default, so a node made with the empty
     * constructor has a null id until setId runs.
     */
    @PrimaryKey
    @NonNull
    private String id;

    @ColumnInfo(name = "parent_id")
    private String parentId;

    private String name;

    @SerializedName("headUrl")
    private String avatar;

    private int isLeaf;

    private int type;

    @ColumnInfo(name = "position_name")
    private String positionName;

    /**
     * Not a table column, but it travels through the Parcel, so a selection survives passing the
     * node between screens.
     */
    @Ignore
    private boolean selected;

    public OrgInfo() {
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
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

    public int getIsLeaf() {
        return isLeaf;
    }

    public void setIsLeaf(int isLeaf) {
        this.isLeaf = isLeaf;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The person this node stands for.
     */
    public UserInfo toUserInfo() {
        // parentId, the enclosing department, becomes the user's orgId; type, isLeaf and the
        // selection are not copied.
        UserInfo userInfo = new UserInfo();
        userInfo.setId(id);
        userInfo.setName(name);
        userInfo.setAvatar(avatar);
        userInfo.setOrgId(parentId);
        userInfo.setPositionName(positionName);
        return userInfo;
    }

    /**
     * The department as the H5 plugins hand it to a page.
     */
    public HashMap<String, String> toCordovaOrg() {
        // Only id, name and parentId are put in, each as stored, so a missing value becomes a null
        // entry.
        HashMap<String, String> cordovaOrg = new HashMap<String, String>();
        cordovaOrg.put("id", id);
        cordovaOrg.put("name", name);
        cordovaOrg.put("parentId", parentId);
        return cordovaOrg;
    }

    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals counts two null ids as equal, so two nodes that still have no ids are
        // equal; any object that is not an OrgInfo is unequal.
        if (obj instanceof OrgInfo) {
            return TextUtils.equals(id, ((OrgInfo) obj).id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, matching equals for nodes without ids.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads fields back in this same order; selected goes as 1 or 0.
        dest.writeString(this.id);
        dest.writeString(this.parentId);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeInt(this.isLeaf);
        dest.writeInt(this.type);
        dest.writeString(this.positionName);
        dest.writeInt(this.selected ? 1 : 0);
    }

    protected OrgInfo(Parcel in) {
        this.id = in.readString();
        this.parentId = in.readString();
        this.name = in.readString();
        this.avatar = in.readString();
        this.isLeaf = in.readInt();
        this.type = in.readInt();
        this.positionName = in.readString();
        this.selected = in.readInt() == 1;
    }

    public static final Creator<OrgInfo> CREATOR = new Creator<OrgInfo>() {
        @Override
        public OrgInfo createFromParcel(Parcel source) {
            return new OrgInfo(source);
        }

        @Override
        public OrgInfo[] newArray(int size) {
            return new OrgInfo[size];
        }
    };
}
