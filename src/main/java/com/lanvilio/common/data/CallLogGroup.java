/*
 * Groups call log entries under one name together with a list of numbers, and carries the group
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor handle the
 * same three fields in the same order (name, typed Calllog list, string list), so any added field
 * must be written and read at the same position in both. The public no-arg constructor leaves both
 * lists null until their setters are called.
 */
package com.lanvilio.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CallLogGroup implements Parcelable {
    public String mName;
    public List<Calllog> mCallLogList;
    public List<String> mNumberList;

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    /**
     * Returns the number at index 0, or "" when the number list is empty.
     */
    public String getNumber() {
        if (mNumberList.size() > 0) {
            return mNumberList.get(0);
        }
        return "";
    }

    /**
     * Returns the entry at index 0, or null when the list is null or empty; which call that is
     * depends on the order the caller stored.
     */
    public Calllog getLastCalllog() {
        if (mCallLogList == null || mCallLogList.size() == 0) {
            return null;
        } else {
            return mCallLogList.get(0);
        }
    }

    public List<Calllog> getCallLogList() {
        return mCallLogList;
    }

    public void setCallLogList(List<Calllog> mCallLogList) {
        this.mCallLogList = mCallLogList;
    }

    public List<String> getNumberList() {
        return mNumberList;
    }

    public void setNumberList(List<String> mNumberList) {
        this.mNumberList = mNumberList;
    }

    public CallLogGroup() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mName);
        dest.writeTypedList(this.mCallLogList);
        dest.writeStringList(this.mNumberList);
    }

    /**
     * Both lists are allocated before reading because readTypedList and readStringList fill a list
     * they are given rather than creating one.
     */
    protected CallLogGroup(Parcel in) {
        this.mName = in.readString();
        if (this.mCallLogList == null) {
            this.mCallLogList = new ArrayList<>();
        }
        in.readTypedList(this.mCallLogList, Calllog.CREATOR);
        this.mNumberList = new ArrayList<>();
        in.readStringList(this.mNumberList);
    }

    public static final Parcelable.Creator<CallLogGroup> CREATOR = new Parcelable.Creator<CallLogGroup>() {
        @Override
        public CallLogGroup createFromParcel(Parcel source) {
            return new CallLogGroup(source);
        }

        @Override
        public CallLogGroup[] newArray(int size) {
            return new CallLogGroup[size];
        }
    };
}
