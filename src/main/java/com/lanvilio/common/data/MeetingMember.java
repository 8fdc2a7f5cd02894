/*
 * Parcelable attendee record made of four strings written and read in one fixed order: name, role,
 * id, number. Values are set through setters or the public fields.
 */
package com.lanvilio.common.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An attendee of a scheduled meeting. mRole is "organizer" for the meeting's creator.
 */
public class MeetingMember implements Parcelable {
    public String mName;
    public String mRole;
    public String mId;
    public String mNumber;

    public MeetingMember() {
    }

    /**
     * Order must match writeToParcel exactly. A null string written is read back as null, so unset
     * fields survive the trip unchanged.
     */
    protected MeetingMember(Parcel in) {
        mName = in.readString();
        mRole = in.readString();
        mId = in.readString();
        mNumber = in.readString();
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setRole(String role) {
        mRole = role;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setNumber(String number) {
        mNumber = number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mRole);
        dest.writeString(mId);
        dest.writeString(mNumber);
    }

    public static final Parcelable.Creator<MeetingMember> CREATOR = new Parcelable.Creator<MeetingMember>() {
        @Override
        public MeetingMember createFromParcel(Parcel source) {
            return new MeetingMember(source);
        }

        @Override
        public MeetingMember[] newArray(int size) {
            return new MeetingMember[size];
        }
    };
}
