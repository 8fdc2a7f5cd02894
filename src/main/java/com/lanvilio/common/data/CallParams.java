/*
 * Carries what is needed to place a call or to create or join a meeting, built through create(),
 * the public constructor or chained setters, and passed between components as a Parcelable. The
 * eight-argument constructor fills only the basic call fields; uri, serverType and the meeting
 * fields (subject, members, meeting id, nick name, password, camera and microphone flags) stay
 * null or false until set. writeToParcel and CREATOR.createFromParcel must keep the same field
 * sequence, because a Parcel holds no field names and one mismatch shifts every later read.
 */
package com.lanvilio.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CallParams implements Parcelable {


    /**
     * Values stored in callType; CALL_TYPE_AUTO is the initial value of every instance until a
     * constructor argument or setter replaces it.
     */
    public static final int CALL_TYPE_AUTO = 0x0;
    public static final int CALL_TYPE_CLOUD = 0x1;
    public static final int CALL_TYPE_SIP_H323 = 0x2;
    public static final int CALL_TYPE_CREATE_MEETING = 0x3;
    public static final int CALL_TYPE_JOIN_MEETING = 0x4;
    public static final int CALL_TYPE_JOIN_MEETING_BY_ID = 0x5;

    /**
     * Values stored in protocol; they match the numbers of Calllog's PROTOCOL_ constants (H.323 =
     * 1, SIP = 2, auto = 3), so a protocol value means the same in both classes.
     */
    public static final int PROTOCOL_AUTO = 0x3;
    public static final int PROTOCOL_H323 = 0x1;
    public static final int PROTOCOL_SIP = 0x2;

    /**
     * These initial values apply to every instance; the eight-argument constructor then overwrites
     * number through server, so passing a null number replaces the "" default with null.
     */
    private String number = "";
    private int callType = CALL_TYPE_AUTO;
    private int protocol = PROTOCOL_AUTO;
    private boolean isRecall = false;
    private int accountId = -1;
    private boolean isVideoCall = true;
    private boolean isMakeByMe = true;
    private String server;
    private String serverType;
    private String uri;
    //创建会议
    private String subject;
    private List<Contact> memberList;
    private String meetingId;
    //加入会议
    private String nickName;
    private String password;
    private boolean openCamera;
    private boolean openMic;


    /**
     * @param number     号码
     * @param callType   呼叫类型
     * @param protocol   呼叫协议
     * @param isRecall   是否重拨
     * @param accountId  账户
     * @param isVideo    是否视频
     * @param isMakeByMe 是否是我主动发起此次呼叫
     * @param server     服务地址
     * @return 返回CallParams对象
     */
    public static CallParams create(String number,
                                    int callType,
                                    int protocol,
                                    boolean isRecall,
                                    int accountId,
                                    boolean isVideo,
                                    boolean isMakeByMe,
                                    String server) {
        return new CallParams(number, callType, protocol, isRecall, accountId, isVideo, isMakeByMe, server);
    }

    /**
     * Returns an instance holding only the field initial values; the setters that return this can
     * then be chained, for example create().setNumber(n).setVideoCall(false).
     */
    public static CallParams create() {
        return new CallParams();
    }

    public CallParams(String number,
                      int callType,
                      int protocol,
                      boolean isRecall,
                      int accountId,
                      boolean isVideo,
                      boolean isMakeByMe,
                      String server) {
        this.number = number;
        this.callType = callType;
        this.protocol = protocol;
        this.isRecall = isRecall;
        this.accountId = accountId;
        this.isVideoCall = isVideo;
        this.isMakeByMe = isMakeByMe;
        this.server = server;
    }

    /**
     * Private, so callers outside the class obtain a default instance only through create();
     * CREATOR also uses it before filling the fields from the parcel.
     */
    private CallParams() {
    }


    public String getNumber() {
        return number;
    }

    public int getCallType() {
        return callType;
    }

    public int getProtocol() {
        return protocol;
    }

    public boolean isRecall() {
        return isRecall;
    }

    public int getAccountId() {
        return accountId;
    }

    public boolean isVideoCall() {
        return isVideoCall;
    }

    public boolean isMakeByMe() {
        return isMakeByMe;
    }

    public String getServer() {
        return server;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * The setters for the basic call fields return this for chaining; the uri, serverType and
     * meeting setters further down return void and cannot be chained.
     */
    public CallParams setNumber(String number) {
        this.number = number;
        return this;
    }

    public CallParams setCallType(int callType) {
        this.callType = callType;
        return this;
    }

    public CallParams setProtocol(int protocol) {
        this.protocol = protocol;
        return this;
    }

    public CallParams setRecall(boolean recall) {
        isRecall = recall;
        return this;
    }

    public CallParams setAccountId(int accountId) {
        this.accountId = accountId;
        return this;
    }

    public CallParams setVideoCall(boolean videoCall) {
        isVideoCall = videoCall;
        return this;
    }

    public CallParams setMakeByMe(boolean makeByMe) {
        isMakeByMe = makeByMe;
        return this;
    }

    public CallParams setServer(String server) {
        this.server = server;
        return this;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public List<Contact> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<Contact> memberList) {
        this.memberList = memberList;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isOpenCamera() {
        return openCamera;
    }

    public void setOpenCamera(boolean openCamera) {
        this.openCamera = openCamera;
    }

    public boolean isOpenMic() {
        return openMic;
    }

    public void setOpenMic(boolean openMic) {
        this.openMic = openMic;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Returns exactly the toString() text, which lists every field including the meeting ones.
     */
    public String getLog() {
        return toString();
    }

    @Override
    public String toString() {
        return "com.lanvilio.common.data.CallParams{" +
                "number='" + number + '\'' +
                ", callType=" + callType +
                ", protocol=" + protocol +
                ", isRecall=" + isRecall +
                ", accountId=" + accountId +
                ", isVideoCall=" + isVideoCall +
                ", isMakeByMe=" + isMakeByMe +
                ", server='" + server + '\'' +
                ", serverType='" + serverType + '\'' +
                ", memberList=" + memberList +
                ", uri='" + uri + '\'' +
                ", subject='" + subject + '\'' +
                ", meetingId='" + meetingId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", password='" + password + '\'' +
                ", openCamera=" + openCamera +
                ", openMic=" + openMic +
                '}';
    }

    /**
     * Booleans are written as int 1 or 0 and read back by comparing with 1; the member list is
     * written as a typed list of Contact, so the read side needs Contact.CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.number);
        dest.writeInt(this.callType);
        dest.writeInt(this.protocol);
        dest.writeInt(this.isRecall ? 1 : 0);
        dest.writeInt(this.accountId);
        dest.writeInt(this.isVideoCall ? 1 : 0);
        dest.writeInt(this.isMakeByMe ? 1 : 0);
        dest.writeString(this.server);
        dest.writeString(this.serverType);
        dest.writeTypedList(this.memberList);
        dest.writeString(this.uri);
        dest.writeString(this.subject);
        dest.writeString(this.meetingId);
        dest.writeString(this.nickName);
        dest.writeString(this.password);
        dest.writeInt(this.openCamera ? 1 : 0);
        dest.writeInt(this.openMic ? 1 : 0);
    }

    public static final Parcelable.Creator<CallParams> CREATOR = new Parcelable.Creator<CallParams>() {
        @Override
        public CallParams createFromParcel(Parcel source) {
            // Reads fields in exactly the order writeToParcel wrote them; for example, swapping
            // the server and serverType writes without changing this side would silently exchange
            // their values after unparcelling.
            CallParams callParams = new CallParams();
            callParams.setNumber(source.readString());
            callParams.setCallType(source.readInt());
            callParams.setProtocol(source.readInt());
            callParams.setRecall(source.readInt() == 1);
            callParams.setAccountId(source.readInt());
            callParams.setVideoCall(source.readInt() == 1);
            callParams.setMakeByMe(source.readInt() == 1);
            callParams.setServer(source.readString());
            callParams.setServerType(source.readString());
            // readTypedList fills the list it is given, so an empty ArrayList is set first and
            // then populated through getMemberList().
            callParams.setMemberList(new ArrayList<Contact>());
            source.readTypedList(callParams.getMemberList(), Contact.CREATOR);
            callParams.setUri(source.readString());
            callParams.setSubject(source.readString());
            callParams.setMeetingId(source.readString());
            callParams.setNickName(source.readString());
            callParams.setPassword(source.readString());
            callParams.setOpenCamera(source.readInt() == 1);
            callParams.setOpenMic(source.readInt() == 1);
            return callParams;
        }

        @Override
        public CallParams[] newArray(int size) {
            return new CallParams[size];
        }
    };
}
