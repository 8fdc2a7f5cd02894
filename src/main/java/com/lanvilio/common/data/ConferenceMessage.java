/*
 * Holds one conference event: a message type string, the participant name and number, error code
 * and text, a department list, an index, a creation time and a header-time flag. It has only plain
 * getters and setters with no checks, and it is not Parcelable. The MSG_TYPE_ constants give the
 * known type strings, but setMsgType accepts any string, including ones not listed.
 */
package com.lanvilio.common.data;

import java.util.ArrayList;

public class ConferenceMessage {
    /**
     * Per their comments, this first group concerns the local user's speaking rights and the end
     * of the meeting, while the group starting at MSG_TYPE_JOIN_CONFERENCE concerns a named
     * participant.
     */
    public static final String MSG_TYPE_CONFERENCE_END_BY_MODERATOR = "confEndedByModerator";  //主持人结束了会议
    public static final String MSG_TYPE_CANCEL_SPEAKING = "cancelledSpeaking"; //取消了发言
    public static final String MSG_TYPE_SPEAKING_REFUSED = "speakingBeRefused"; //发言请求被拒绝
    public static final String MSG_TYPE_SENDING_SPEAKING = "sendingSpeaking"; //你请求发言
    public static final String MSG_TYPE_SPEAKING_ALLOWED = "speakingBeAllowed"; //你被主持人允许发言
    public static final String MSG_TYPE_LECTURER_CANCEL = "lecturerBeCancelled"; //主持人取消了你的发言权

    public static final String MSG_TYPE_JOIN_CONFERENCE = "joinConf";  //xx 加入了会议
    public static final String MSG_TYPE_LEAVE_CONFERENCE = "leaveConf"; // xx 离开了会议
    public static final String MSG_TYPE_INVITED_TO_CONFERENCE = "invitedToConf" ; //xx 邀请 xx加入会议
    public static final String MSG_TYPE_REMOVE_FROM_CONFERENCE = "removedFromConf" ; //xx 被移除出了会议
    public static final String MSG_TYPE_MUTED_BY_MODERATOR = "mutedByModerator" ; //xxx被主持人静音
    public static final String MSG_TYPE_UNMUTED_BY_MODERATOR = "unmutedByModerator" ; //xx被主持人取消静音
    public static final String MSG_TYPE_BLOCKED_BY_MODERATOR = "blockedByModerator" ; //xx被主持人闭塞
    public static final String MSG_TYPE_UNBLOCKED_BY_MODERATOR = "unblockedByModerator" ; //xx被主持人取消闭塞
    public static final String MSG_TYPE_SET_AS_MODERATOR = "setAsModerator" ; //xx被设置为主持人
    public static final String MSG_TYPE_SET_AS_GUEST = "setAsGuest" ; //xx被设置为访客
    public static final String MSG_TYPE_SET_AS_LECTURER = "setAsLecturer" ; //xx被设置为主讲
    public static final String MSG_TYPE_INVITED_FAILED = "inviteFailed" ; //邀请失败

    private String mMsgType;
    private String mName;
    private String mErrorCode;
    private String mErrorInfo;
    private String mNumber;

    /**
     * setDepart stores the caller's list and getDepart returns that same reference, so changes
     * made through either side are seen by both; it stays null until set.
     */
    private ArrayList<String> mDepart;
    private int mIndex;


    /**
     * mBornTime, mIndex and mHeaderTime start at 0, 0 and false and change only through their
     * setters; no method here derives one from another.
     */
    private long mBornTime;
    private boolean mHeaderTime;

    public boolean isHeaderTime() {
        return mHeaderTime;
    }

    public void setHeaderTime(boolean headerTime) {
        mHeaderTime = headerTime;
    }

    public long getBornTime() {
        return mBornTime;
    }

    public void setBornTime(long bornTime) {
        mBornTime = bornTime;
    }
    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public ArrayList<String> getDepart() {
        return mDepart;
    }

    public void setDepart(ArrayList<String> depart) {
        mDepart = depart;
    }

    public String getMsgType() {
        return mMsgType;
    }

    public void setMsgType(String msgType) {
        mMsgType = msgType;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(String errorCode) {
        mErrorCode = errorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        mErrorInfo = errorInfo;
    }

    public String getNumber() {
        return mNumber;
    }

    public void setNumber(String number) {
        mNumber = number;
    }
}
