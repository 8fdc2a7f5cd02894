/*
 * Holds one service number's fields and moves it between screens as a Parcelable. The Parcel
 * constructor mirrors writeToParcel field by field, so any added field must go into both at the
 * same position.
 */
package com.prideren.im.db.entity.serviceno;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A service number as the server describes it (ServiceNumberTable is its stored form). focus is 1
 * when the user follows it; lastMessage and lastTimeStamp describe its newest message.
 */
public class ServiceNumberBean implements Parcelable {

    private int id;

    private String name;

    private String remark;

    private String icon;

    private int focus;

    /**
     * The setter keeps the caller's list itself; only writeToParcel copies it.
     */
    private List<ServiceNumberMenuBean> menus;

    private String lastMessage;

    /**
     * Written and read with writeLong and readLong, so no precision is lost across the Parcel.
     */
    private long lastTimeStamp;

    public ServiceNumberBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public List<ServiceNumberMenuBean> getMenus() {
        return menus;
    }

    public void setMenus(List<ServiceNumberMenuBean> menus) {
        this.menus = menus;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getLastTimeStamp() {
        return lastTimeStamp;
    }

    public void setLastTimeStamp(long lastTimeStamp) {
        this.lastTimeStamp = lastTimeStamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, name, remark, icon, focus, menus, lastMessage, lastTimeStamp is what the
        // constructor reads back.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.remark);
        dest.writeString(this.icon);
        dest.writeInt(this.focus);
        // the menu beans are Serializable: the list travels as one serialized ArrayList (null stays null)
        dest.writeSerializable(this.menus == null ? null : new ArrayList<>(this.menus));
        dest.writeString(this.lastMessage);
        dest.writeLong(this.lastTimeStamp);
    }

    @SuppressWarnings("unchecked")
    protected ServiceNumberBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.remark = in.readString();
        this.icon = in.readString();
        this.focus = in.readInt();
        // Gets back the ArrayList written by writeToParcel, or null when there were no menus. The
        // cast is unchecked, hence the SuppressWarnings on the constructor.
        this.menus = (List<ServiceNumberMenuBean>) in.readSerializable();
        this.lastMessage = in.readString();
        this.lastTimeStamp = in.readLong();
    }

    /**
     * Lets Android rebuild beans, and arrays of them, from a Parcel.
     */
    public static final Creator<ServiceNumberBean> CREATOR = new Creator<ServiceNumberBean>() {
        @Override
        public ServiceNumberBean createFromParcel(Parcel source) {
            return new ServiceNumberBean(source);
        }

        @Override
        public ServiceNumberBean[] newArray(int size) {
            return new ServiceNumberBean[size];
        }
    };
}
