/*
 * Holds a snapshot of one conference in public mutable fields with no validation: its subject,
 * addresses, organizer, the local member's state, the member and invite lists, and the pending
 * join requests. The nested MeetingMember and RequestJoinUser classes carry per-person data. Each
 * class's toString flattens its data into one string for logging, with arrays printed element by
 * element. The int constant groups are codes for conferencePattern, for a member's role and
 * joinState, and bit flags that say which attributes of a call user changed.
 */
package com.lanvilio.common.data;

import java.util.Arrays;

public class MeetingSession {

    /**
     * 没有设置会议类型
     */
    public static final int CP_UNKOWN = 0;

    /**
     * 快速会议
     */
    public static final int CP_ADHOC = 1;

    /**
     * 定时会议
     */
    public static final int CP_DEFAULT = 2;

    /**
     * 演示者会议
     */
    public static final int CP_DEMONSTRATOR = 3;


    /**
     * 成员所在状态
     */
    public static class MeetingMember {
        /**
         * 未知
         */
        public static final int ROLE_NONE = 0;

        /**
         * 主持人
         */
        public static final int ROLE_PRESENTER = 1;

        /**
         * 与会人
         */
        public static final int ROLE_ATTENDEE = 2;

        /**
         * 视频客户端
         */
        public static final int ROLE_CASTVIEWER = 3;


        /**
         * 成员连接状态：连接
         **/
        public static final int ROLE_CONNECTED = 0;

        /**
         * 成员连接状态：断开
         **/
        public static final int ROLE_DISCONNECTED = 1;

        /**
         * 成员连接状态：准备
         **/
        public static final int ROLE_PREPARE = 2;


        /**
         * Meant for one of the ROLE_NONE to ROLE_CASTVIEWER codes. The connection-state constants
         * reuse the values 0 to 2, so a number only means something together with the field it was
         * read from.
         */
        public int role;
        /**
         * Connection state, named by ROLE_CONNECTED, ROLE_DISCONNECTED and ROLE_PREPARE. A freshly
         * constructed member reads 0 here, which equals ROLE_CONNECTED rather than an unknown
         * state.
         */
        public int joinState;
        public String name;
        public String uri;
        public String id;
        public int audioId;
        public boolean audioMute;
        public boolean requestSpeak;
        public boolean muteByServer;
        public boolean lecturer;
        public boolean muteSpeakerByServer;
        public String staffId;


        @Override
        public String toString() {
            // Prints every member field. All string fields except staffId are wrapped in quotes,
            // and a null field prints as null.
            return "com.lanvilio.common.data.MeetingSession.MeetingMember{" +
                    "role=" + role +
                    ", joinState=" + joinState +
                    ", name='" + name + '\'' +
                    ", uri='" + uri + '\'' +
                    ", id='" + id + '\'' +
                    ", audioId=" + audioId +
                    ", audioMute=" + audioMute +
                    ", requestSpeak=" + requestSpeak +
                    ", muteByServer=" + muteByServer +
                    ", lecturer=" + lecturer +
                    ", muteSpeakerByServer=" + muteSpeakerByServer +
                    ", staffId=" + staffId +
                    '}';
        }
    }

    public static class RequestJoinUser{
        public int sessionId;
        public String userName;

        @Override
        public String toString() {
            return "RequestJoinUser{" +
                    "sessionId=" + sessionId +
                    ", userName='" + userName + '\'' +
                    '}';
        }
    }

    /**
     * 最近加入的用户
     */
    public String lastJoinedUser;
    /**
     * Identifier that goes with lastJoinedUser. The two are separate fields, and nothing here
     * keeps them consistent; the same holds for the leave pair below.
     */
    public String lastJoinedUserId;

    /**
     * 最近离开的用户
     */
    public String lastLeaveUser;
    public String lastLeaveUserId;

    /**
     * 会议主题
     */
    public String subject;


    /**
     * 会议接入号
     */
    public String number;


    /**
     * 当前会议的URI
     */
    public String uri;

    /**
     * 己方MCU
     */
    public String mcuUri;

    /**
     * 会议组织者
     */
    public String organizerUri;

    /**
     * 会议组织者
     */
    public String organizer;

    /**
     * 会议组织者
     */
    public String organizerStaffId;


    /**
     * 邀请人名称
     */
    public String inviter;


    /**
     * 入会需要输入的密码，为空表示不需要密码
     */
    public String joinPassword;

    /**
     * 自己的会议信息
     */
    public MeetingMember me;

    /**
     * 本次会议的主持人邀请人员列表
     */
    public String[] inviteMemberList;

    /**
     * 在线成员名单列表
     */
    public String[] listMember;

    /**
     * 会议类型
     */
    public int conferencePattern;


    /**
     * 请求入会人列表
     */
    public RequestJoinUser[] requstJoinList;


    @Override
    public String toString() {
        // Arrays.toString prints null for a null array and calls each element's toString, so each
        // RequestJoinUser appears in its own format, as does me. organizerStaffId is not included.
        return "MeetingSession{" +
                "lastJoinedUser='" + lastJoinedUser + '\'' +
                ", lastJoinedUserId='" + lastJoinedUserId + '\'' +
                ", lastLeaveUser='" + lastLeaveUser + '\'' +
                ", lastLeaveUserId='" + lastLeaveUserId + '\'' +
                ", subject='" + subject + '\'' +
                ", number='" + number + '\'' +
                ", uri='" + uri + '\'' +
                ", mcuUri='" + mcuUri + '\'' +
                ", organizerUri='" + organizerUri + '\'' +
                ", organizer='" + organizer + '\'' +
                ", inviter='" + inviter + '\'' +
                ", joinPassword='" + joinPassword + '\'' +
                ", me=" + me +
                ", inviteMemberList=" + Arrays.toString(inviteMemberList) +
                ", listMember=" + Arrays.toString(listMember) +
                ", conferencePattern=" + conferencePattern +
                ", requstJoinList=" + Arrays.toString(requstJoinList) +
                '}';
    }


    /*
     * -------------------------------------------------------------------------
     * 通话用户属性更改
     */
    public static final int CUU_NONE = 0;
    /**
     * The change codes are distinct powers of two, so several can be ORed into one int and tested
     * with a bitwise AND. For example, 1 | 256 = 257 reports a mute change and a name change
     * together, and CUU_NONE (0) means no bit is set.
     */
    public static final int CUU_MUTE_STATE_CHANGED = 1;
    public static final int CUU_ROLE_STATE_CHANGED = 2;
    public static final int CUU_LECTURER_STATE_CHANGED = 4;
    public static final int CUU_FLOOR_STATE_CHANGED = 8;
    public static final int CUU_MUTE_VEDIO_STATE_CHANGED = 16;
    public static final int CUU_SHARE_ACTIVE_STATE_CHANGED = 32;
    public static final int CUU_SHARE_DIRECTION_CHANGED = 64;
    public static final int CUU_MUTE_AUDIO_CHANGED = 128;
    public static final int CUU_NAME_CHANGED = 256;
    public static final int CUU_NUMBER_CHANGED = 512;
    public static final int CUU_DEPARTMENT_CHANGED = 1024;
    /**
     * 2048 is the highest code, so all change flags fit in the low 12 bits of an int.
     */
    public static final int CUU_MUTE_BY_SERVER_CHANGED = 2048;
}
