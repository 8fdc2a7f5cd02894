/*
 * Describes a user in three forms: a Room row in user_info, a Gson model whose JSON names differ
 * for id, org path and avatar, and a Parcelable. Three flags are @Ignore and exist only in memory.
 * equals judges identity by id alone, while detailEquals compares every stored text field.
 * fromOther copies another instance field by field, and toGroupUser and toCorodovaUser reshape the
 * data into a GroupUser and a string map.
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
import com.prideren.im.msglist.commons.models.IUser;

import java.util.HashMap;

@Entity(tableName = "user_info")
public class UserInfo implements IUser, Parcelable {
    /**
     * Serialized as "uid" in JSON and used alone as the table key. equals calls id.equals, so id
     * must be set before comparing.
     */
    @SerializedName("uid")
    @PrimaryKey
    @NonNull
    private String id;

    @ColumnInfo(name = "org_id")
    private String orgId;

    @SerializedName("namePath")
    @ColumnInfo(name = "org_path")
    private String orgPath;

    @ColumnInfo(name = "position_name")
    private String positionName;

    @SerializedName("headUrl")
    private String avatar;

    private String name;

    private String sex;

    private String mobile;

    private String telephone;

    @ColumnInfo(name = "out_tel")
    private String outTel;

    @Ignore
    private boolean isSelected;

    @Ignore
    private boolean loadMore;

    private String email;

    private String sign;

    @Ignore
    private boolean fromGroup;

    @ColumnInfo(name = "inner_tel")
    private String innerPhone;

    public boolean isFromGroup() {
        return fromGroup;
    }

    public void setFromGroup(boolean fromGroup) {
        this.fromGroup = fromGroup;
    }

    @NonNull
    @Override
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgPath() {
        // Never returns null: an empty or null orgPath reads as "".
        return TextUtils.isEmpty(orgPath)?"":orgPath;
    }

    public void setOrgPath(String orgPath) {
        this.orgPath = orgPath;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public String getName() {
        // Falls back to the id when no name is set, so a nameless user shows its id.
        if (TextUtils.isEmpty(name)) {
            return id;
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getInnerPhone() {
        return innerPhone;
    }

    public void setInnerPhone(String innerPhone) {
        this.innerPhone = innerPhone;
    }

    public String getOutTel() {
        return outTel;
    }

    public void setOutTel(String outTel) {
        this.outTel = outTel;
    }

    /**
     * Compares the id and the twelve other stored text fields, but not the in-memory flags. The
     * other object is read through its getters, so its name and org path carry those getters'
     * fallbacks.
     */
    public boolean detailEquals(Object obj) {
        if (obj instanceof UserInfo) {
            return id.equals(((UserInfo) obj).getId())
                    && TextUtils.equals(orgId, ((UserInfo) obj).getOrgId())
                    && TextUtils.equals(orgPath, ((UserInfo) obj).getOrgPath())
                    && TextUtils.equals(positionName, ((UserInfo) obj).getPositionName())
                    && TextUtils.equals(avatar, ((UserInfo) obj).getAvatar())
                    && TextUtils.equals(name, ((UserInfo) obj).getName())
                    && TextUtils.equals(sex, ((UserInfo) obj).getSex())
                    && TextUtils.equals(mobile, ((UserInfo) obj).getMobile())
                    && TextUtils.equals(telephone, ((UserInfo) obj).getTelephone())
                    && TextUtils.equals(outTel, ((UserInfo) obj).getOutTel())
                    && TextUtils.equals(email, ((UserInfo) obj).getEmail())
                    && TextUtils.equals(sign, ((UserInfo) obj).getSign())
                    && TextUtils.equals(innerPhone, ((UserInfo) obj).getInnerPhone());
        }

        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof UserInfo) {
            // Two users are equal when their ids match, whatever their other fields hold; a null
            // argument or a non-UserInfo gives false.
            return this.id.equals(((UserInfo) obj).getId());
        }

        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor read for read. Booleans are written as the
     * ints 1 or 0, and loadMore is not written, so it arrives as false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.orgId);
        dest.writeString(this.orgPath);
        dest.writeString(this.positionName);
        dest.writeString(this.avatar);
        dest.writeString(this.name);
        dest.writeString(this.sex);
        dest.writeString(this.mobile);
        dest.writeString(this.telephone);
        dest.writeString(this.outTel);
        dest.writeInt(this.isSelected ? 1 : 0);
        dest.writeString(this.email);
        dest.writeString(this.sign);
        dest.writeInt(this.fromGroup ? 1 : 0);
        dest.writeString(this.innerPhone);
    }

    public UserInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote, so any new field must be added at the same
     * position in both.
     */
    protected UserInfo(Parcel in) {
        this.id = in.readString();
        this.orgId = in.readString();
        this.orgPath = in.readString();
        this.positionName = in.readString();
        this.avatar = in.readString();
        this.name = in.readString();
        this.sex = in.readString();
        this.mobile = in.readString();
        this.telephone = in.readString();
        this.outTel = in.readString();
        this.isSelected = in.readInt() == 1;
        this.email = in.readString();
        this.sign = in.readString();
        this.fromGroup = in.readInt() == 1;
        this.innerPhone = in.readString();
    }

    /**
     * Copies through getters, so an empty name becomes the source's id and an empty org path
     * becomes "". A null source leaves this object unchanged, and loadMore is not copied.
     */
    public void fromOther(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        this.id = userInfo.getId();
        this.orgId = userInfo.getOrgId();
        this.orgPath = userInfo.getOrgPath();
        this.positionName = userInfo.getPositionName();
        this.avatar = userInfo.getAvatar();
        this.name = userInfo.getName();
        this.sex = userInfo.getSex();
        this.mobile = userInfo.getMobile();
        this.telephone = userInfo.getTelephone();
        this.outTel = userInfo.getOutTel();
        this.isSelected = userInfo.isSelected();
        this.email = userInfo.getEmail();
        this.sign = userInfo.getSign();
        this.fromGroup = userInfo.fromGroup;
        this.innerPhone = userInfo.getInnerPhone();
    }

    /**
     * Uses the raw name field rather than getName, so a nameless user passes its unset name
     * instead of its id.
     */
    public GroupUser toGroupUser(){
        GroupUser groupUser = new GroupUser();
        groupUser.setAvatar(this.getAvatar());
        groupUser.setUid(this.getId());
        groupUser.setName(this.name);
        return groupUser;
    }


    /**
     * Returns the text after the last comma in orgPath, so "a,b,c" gives "c". With no comma, or
     * with the only comma at index 0, it returns "".
     */
    public String getPath() {
        String ret = "";
        if (TextUtils.isEmpty(orgPath)) {
            return ret;
        }
        int lastIndex = orgPath.lastIndexOf(",");
        if (lastIndex > 0) {
            ret = orgPath.substring(lastIndex + 1, orgPath.length());
        }
        return ret;
    }

    /**
     * Builds a string map under fixed keys. The id appears under two keys and the telephone under
     * two. positionName holds getPath's last segment rather than the positionName field, cn takes
     * the raw name, and eip is always "".
     */
    public HashMap<String, String> toCorodovaUser(){
        HashMap<String, String> corodovaUser = new HashMap<String, String>();
        corodovaUser.put("cn", this.name);
        corodovaUser.put("employeenumber", this.getId());
        corodovaUser.put("gender", this.getSex());
        corodovaUser.put("mail", this.getEmail());
        corodovaUser.put("positionName", this.getPath());
        corodovaUser.put("mobile", this.getMobile());
        corodovaUser.put("eip", "");
        corodovaUser.put("uid", this.getId());
        corodovaUser.put("sign", this.getSign());
        corodovaUser.put("innerPhone", this.getInnerPhone());
        corodovaUser.put("telephone", this.getTelephone());
        corodovaUser.put("telephonenumber", this.getTelephone());
        return corodovaUser;
    }

    /**
     * Creator required by Parcelable; it rebuilds instances through the protected Parcel
     * constructor.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
