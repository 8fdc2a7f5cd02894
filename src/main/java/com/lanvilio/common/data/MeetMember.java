/*
 * Holds one conference member's state in public fields that callers read and write directly,
 * building on SelectableModel. String constants name the roles, member types and join states.
 */
package com.lanvilio.common.data;

import java.util.ArrayList;

public class MeetMember extends SelectableModel {
    public static final String ROLE_PRESENTER = "CUR_PRESENTER";
    public static final String ROLE_ATTENDEE = "CUR_ATTENDEE";
    public static final String MEMBER_TYPE_UNKNOWN = "CMT_UNKNOWN";
    public static final String MEMBER_TYPE_APOLLO = "CMT_APOLLO";
    public static final String MEMBER_TYPE_RTMP = "CMT_RTMP";
    public static final String MEMBER_TYPE_OTHER = "CMT_OTHER";
    public static final String JOIN_STATE_PREPARE = "CJS_PREPARE";
    public static final String JOIN_STATE_CONNECTED = "CJS_CONNECTED";
    public static final String JOIN_STATE_DISCONNECTED = "CJS_DISCONNECTED";


    /**
     * One entry of depart, made of a display name and an i18nKey string.
     */
    public static class Department {
        public String name;
        public String i18nKey;
    }

    public ArrayList<Department> depart;
    public boolean lecturer;
    public boolean requestSpeak;
    public int audioId;
    public String name;
    public String id;
    public String staffId;
    public String role;
    public boolean audioMute;
    public  boolean shareSend;
    public  boolean shareVideo;
    public  boolean isTalking;
    public  boolean audioMuteByServer;
    public  boolean dataMe;
    public  boolean muteSpeakerByServer;
    public  boolean muteVideoByServer;
    public String number;
    public  int videoId;
    public  String uri;
    public String confMemberType;
    public String staJoin;


    /**
     * Calls equals on the constant, so a null role gives false instead of throwing; any role other
     * than CUR_PRESENTER also gives false.
     */
    public boolean isPresenter() {
        return ROLE_PRESENTER.equals(role);
    }

}
