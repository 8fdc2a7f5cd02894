/*
 * Represents one call history entry with type, protocol, stream kind, duration, creation time,
 * number and name, plus cloud, account, server and conference details. Display names are computed
 * lazily from ContactManager caches and kept in displayCloudName and displayLocalName.
 * writeToParcel and the Parcel constructor keep the same field order; the two display-name caches
 * are not parcelled, so an unparcelled entry recomputes them on first use.
 */
package com.lanvilio.common.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lanvilio.common.ContactManager;

public class Calllog implements Parcelable {
    //呼叫类型
    public static final int TYPE_UNKNOW = 0;
    public static final int TYPE_OUTGOING = 1;
    public static final int TYPE_INCOMING = 2;
    public static final int TYPE_MISSCALL = 4;
    public static final int TYPE_CONFERENCE = 8;
    public static final int TYPE_ALL = TYPE_OUTGOING | TYPE_INCOMING | TYPE_MISSCALL | TYPE_CONFERENCE;

    //呼叫协议
    public static final int PROTOCOL_H323 = 1;
    public static final int PROTOCOL_SIP = 2;
    public static final int PROTOCOL_AUTO = 3;

    //通话流方式
    public static final int STREAM_TYPE_UNKNOW = 0x0;
    public static final int STREAM_TYPE_AUDIO = 0x1;
    public static final int STREAM_TYPE_VIDEO = 0x2;
    public int type;
    public int protocol;
    public int streamType;
    public int duration;
    public long createTime;
    public String number;
    public String name;
    public long mId;
    public Contact mContact;
    public boolean cloudCallLog;
    public int accountId;
    public String cloudName;
    public String server;

    public String displayCloudName;  //云端展示名称
    public String displayLocalName;  //本地展示名称

    public String mConferenceNumber;
    public String mUri;
    public String mSubject;
    public String mEntity;

    public Calllog() {
    }

    public long getId() {
        return mId;
    }

    /**
     * Returns the stored name as is; the boolean argument does not change the result and no
     * contact lookup is made.
     */
    public String getDisplayName(boolean bContactCloudCache) {
        return name;
    }

    /**
     * Resolves once and caches: the cloud contact name is used unless it is empty or just repeats
     * the number, then name, then number. Example: number "8001" with cached name "8001" and empty
     * name ends as "8001". The cached value is kept while non-empty, so later contact changes are
     * not picked up; an empty result is recomputed on every call.
     */
    public String getCloudDisplayName() {
        if (TextUtils.isEmpty(displayCloudName)) {
            String contactName = ContactManager.getInstance().getCachedName(number);
            if (TextUtils.isEmpty(contactName) || contactName.equals(number)) {
                contactName = name;
            }
            if (TextUtils.isEmpty(contactName)) {
                contactName = number;
            }
            displayCloudName = contactName;
        }
        return displayCloudName;
    }

    /**
     * Same fallback order as getCloudDisplayName, but it uses the local contact cache and its own
     * cached field.
     */
    public String getLocalDisplayName() {
        if (TextUtils.isEmpty(displayLocalName)) {
            String contactName = ContactManager.getInstance().getLocalCacheName(number);
            if (TextUtils.isEmpty(contactName) || contactName.equals(number)) {
                contactName = name;
            }
            if (TextUtils.isEmpty(contactName)) {
                contactName = number;
            }
            displayLocalName = contactName;
        }
        return displayLocalName;
    }

    /**
     * Only STREAM_TYPE_VIDEO counts; unknown (0) and audio both give false.
     */
    public boolean isVideoTalk() {
        return streamType == STREAM_TYPE_VIDEO;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "com.lanvilio.videophone.common.wrapper.Calllog{" +
                "type=" + type +
                ", protocol=" + protocol +
                ", streamType=" + streamType +
                ", duration=" + duration +
                ", createTime=" + createTime +
                ", number='" + number + '\'' +
                ", name='" + name + '\'' +
                ", id=" + mId +
                ", mContact=" + mContact +
                ", cloudCallLog=" + cloudCallLog +
                ", accountId=" + accountId +
                ", cloudName='" + cloudName + '\'' +
                ", server='" + server + '\'' +
                ", displayCloudName='" + displayCloudName + '\'' +
                ", mConferenceNumber='" + mConferenceNumber + '\'' +
                ", uri='" + mUri + '\'' +
                ", subject='" + mSubject + '\'' +
                ", mEntity='" + mEntity + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.protocol);
        dest.writeInt(this.streamType);
        dest.writeInt(this.duration);
        dest.writeLong(this.createTime);
        dest.writeString(this.number);
        dest.writeString(this.name);
        dest.writeLong(this.mId);
        // mContact is written as a nested Parcelable and read back with Contact's class loader;
        // cloudCallLog is stored as one byte, and any nonzero byte reads back as true.
        dest.writeParcelable(this.mContact, flags);
        dest.writeByte(this.cloudCallLog ? (byte) 1 : (byte) 0);
        dest.writeInt(this.accountId);
        dest.writeString(this.cloudName);
        dest.writeString(this.server);
        dest.writeString(this.mConferenceNumber);
        dest.writeString(this.mUri);
        dest.writeString(this.mSubject);
        dest.writeString(this.mEntity);
    }

    protected Calllog(Parcel in) {
        this.type = in.readInt();
        this.protocol = in.readInt();
        this.streamType = in.readInt();
        this.duration = in.readInt();
        this.createTime = in.readLong();
        this.number = in.readString();
        this.name = in.readString();
        this.mId = in.readLong();
        this.mContact = in.readParcelable(Contact.class.getClassLoader());
        this.cloudCallLog = in.readByte() != 0;
        this.accountId = in.readInt();
        this.cloudName = in.readString();
        this.server = in.readString();
        this.mConferenceNumber = in.readString();
        this.mUri = in.readString();
        this.mSubject = in.readString();
        this.mEntity = in.readString();
    }

    public static final Creator<Calllog> CREATOR = new Creator<Calllog>() {
        @Override
        public Calllog createFromParcel(Parcel source) {
            return new Calllog(source);
        }

        @Override
        public Calllog[] newArray(int size) {
            return new Calllog[size];
        }
    };
}
