/*
 * Holds a set of string and boolean fields (subject, id, password, time, several URLs and server
 * addresses) and carries them between Android components as a Parcelable. Most accessors are plain
 * get/set pairs. The two server-address getters instead prefer the "StaicIp" value when it is
 * non-empty and fall back to the other field. writeToParcel and the Parcel constructor must handle
 * the fields in exactly the same order, so any new field needs matching lines at the same position
 * in both.
 */
package com.lanvilio.base.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ConferenceInfo implements Parcelable {

    private String mMeName;
    private String mSubject;
    private String mId;
    private String mPassWord;
    private String mTime;
    private String mUrl;
    private String mSipUrl;
    private String mH323Url;
    /**
     * These fields start as empty strings, while those declared above start as null.
     */
    private String mAddress = "";
    private String mRtmp = "";
    private String mInnerServerIp = "";
    private String mOutsideServerIp = "";

    private boolean mInYmsServer;
    private String mInnerServerStaicIp="";
    private String mOutsideServerStaicIp="";
    private String mWebUri ="";

    public ConferenceInfo() {
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String mAddress) {
        this.mAddress = mAddress;
    }
    public String getRtmp() {
        return mRtmp;
    }

    public void setRtmp(String rtmp) {
        this.mRtmp = rtmp;
    }

    /**
     * The static value wins when it is non-empty. For example, static "" and inner "b" gives "b",
     * while static "a" gives "a" whatever the inner value is. The fallback may be null if it was
     * set to null.
     */
    public String getInnerServerIp() {
        if (!TextUtils.isEmpty(mInnerServerStaicIp))
            return mInnerServerStaicIp;
        return mInnerServerIp;
    }

    public void setInnerServerIp(String innerServerIp) {
        this.mInnerServerIp = innerServerIp;
    }

    /**
     * Unlike the inner getter, this never returns null: it gives "" when both values are null or
     * empty.
     */
    public String getOutsideServerIp() {
        if (!TextUtils.isEmpty(mOutsideServerStaicIp))
            return mOutsideServerStaicIp;
        if (!TextUtils.isEmpty(mOutsideServerIp))
            return mOutsideServerIp;
        return "";
    }

    public void setOutsideServerIp(String outsideServerIp) {
        this.mOutsideServerIp = outsideServerIp;
    }

    public String getWebUri() {
        return mWebUri;
    }

    public void setWebUri(String webUri) {
        this.mWebUri = webUri;
    }

    /**
     * Defaults to false. It is written last in the parcel despite being declared mid-class.
     */
    private boolean mHasTime;

    public boolean isHasTime() {
        return mHasTime;
    }

    public void setHasTime(boolean mHasTime) {
        this.mHasTime = mHasTime;
    }

    public String getMeName() {
        return mMeName;
    }

    public void setMeName(String mMeName) {
        this.mMeName = mMeName;
    }

    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String mSubject) {
        this.mSubject = mSubject;
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getPassWord() {
        return mPassWord;
    }

    public void setPassWord(String mPassWord) {
        this.mPassWord = mPassWord;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String mTime) {
        this.mTime = mTime;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getSipUrl() {
        return mSipUrl;
    }

    public void setSipUrl(String mSipUrl) {
        this.mSipUrl = mSipUrl;
    }

    public String getH323Url() {
        return mH323Url;
    }

    public void setH323Url(String mH323Url) {
        this.mH323Url = mH323Url;
    }

    public boolean isInYmsServer() {
        return mInYmsServer;
    }

    public void setInYmsServer(boolean mInYmsServer) {
        this.mInYmsServer = mInYmsServer;
    }

    public String getInnerServerStaicIp() {
        return mInnerServerStaicIp;
    }

    public void setInnerServerStaicIp(String mInnerServerStaicIp) {
        this.mInnerServerStaicIp = mInnerServerStaicIp;
    }

    public String getOutsideServerStaicIp() {
        return mOutsideServerStaicIp;
    }

    public void setOutsideServerStaicIp(String mOutsideServerStaicIp) {
        this.mOutsideServerStaicIp = mOutsideServerStaicIp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every value's position in this sequence is its identity in the parcel. The constructor
        // below must read the same types in the same order, or every later field shifts.
        dest.writeString(this.mMeName);
        dest.writeString(this.mSubject);
        dest.writeString(this.mId);
        dest.writeString(this.mPassWord);
        dest.writeString(this.mTime);
        dest.writeString(this.mUrl);
        dest.writeString(this.mSipUrl);
        dest.writeString(this.mH323Url);
        dest.writeString(this.mInnerServerStaicIp);
        dest.writeString(this.mOutsideServerStaicIp);
        // mRtmpUri sits here in the order, between the static IPs and mAddress, even though it is
        // declared at the end of the class.
        dest.writeString(this.mRtmpUri);
        dest.writeString(this.mAddress);
        dest.writeString(this.mRtmp);
        dest.writeString(this.mInnerServerIp);
        dest.writeString(this.mOutsideServerIp);
        // Booleans travel as a byte, 1 or 0, and are read back as true for any non-zero byte.
        dest.writeByte(this.mInYmsServer ? (byte) 1 : (byte) 0);
        dest.writeString(this.mWebUri);
        dest.writeByte(this.mHasTime ? (byte) 1 : (byte) 0);
    }

    /**
     * CREATOR calls this constructor.
     */
    protected ConferenceInfo(Parcel in) {
        this.mMeName = in.readString();
        this.mSubject = in.readString();
        this.mId = in.readString();
        this.mPassWord = in.readString();
        this.mTime = in.readString();
        this.mUrl = in.readString();
        this.mSipUrl = in.readString();
        this.mH323Url = in.readString();
        this.mInnerServerStaicIp = in.readString();
        this.mOutsideServerStaicIp = in.readString();
        // Field initializers run before this body, so the value read here replaces the "" default,
        // even when it is null.
        this.mRtmpUri = in.readString();
        this.mAddress = in.readString();
        this.mRtmp = in.readString();
        this.mInnerServerIp = in.readString();
        this.mOutsideServerIp = in.readString();
        this.mInYmsServer = in.readByte() != 0;
        this.mWebUri = in.readString();
        this.mHasTime = in.readByte() != 0;
    }

    /**
     * The Parcelable framework looks for a static field with exactly this name to rebuild
     * instances.
     */
    public static final Parcelable.Creator<ConferenceInfo> CREATOR = new Parcelable.Creator<ConferenceInfo>() {
        @Override
        public ConferenceInfo createFromParcel(Parcel source) {
            return new ConferenceInfo(source);
        }

        @Override
        public ConferenceInfo[] newArray(int size) {
            return new ConferenceInfo[size];
        }
    };

    public String getRtmpUri() {
        return mRtmpUri;
    }

    public void setRtmpUri(String mRtmpUri) {
        this.mRtmpUri = mRtmpUri;
    }

    /**
     * Although declared last, the "" initializer runs before any constructor body, as with the
     * other field initializers.
     */
    private String mRtmpUri="";
}
