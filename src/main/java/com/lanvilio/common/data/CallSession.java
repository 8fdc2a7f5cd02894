/*
 * Holds the mutable state of one call and the int code tables used to describe call states, end
 * reasons and errors. Other components write the public fields directly. This class only resolves
 * a display name, answers contact checks and reads meeting roles. Equality and hashing depend only
 * on id. Conference details stay null until updateMeetingSession finds a MeetingSession for this
 * id, so every meeting and role query returns false before that call succeeds.
 */
package com.lanvilio.common.data;

import android.text.TextUtils;

import com.lanvilio.common.AppWrapper;
import com.lanvilio.common.CallManager;
import com.lanvilio.common.ContactManager;
import com.lanvilio.common.DebugLog;
import com.lanvilio.common.SettingsManager;
import com.lanvilio.common.YmsConferenceManager;

/**
 * The public fields have no setters or validation, so any value, including one outside the
 * constant sets below, can be stored. Only updateMeetingSession is synchronized, so readers of
 * other fields get whatever another thread last wrote.
 */
public class CallSession {

    /**
     * The numbers do not follow the call's order of progress: STATE_RINGING is 5, after
     * STATE_FINISHED at 4. A range test such as state < STATE_FINISHED therefore excludes ringing
     * calls, and states should be compared by equality.
     */
    public static final int STATE_UNKNOWN = -1;
    public static final int STATE_UNPLACED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_RINGBACK = 2;
    public static final int STATE_TALKING = 3;
    public static final int STATE_FINISHED = 4;
    public static final int STATE_RINGING = 5;
    /**
     * The values 0 to 8 run without gaps, but REASON_NETWORK_ERROR jumps to 201 and REASON_UNKNOWN
     * is -1. Code that indexes an array by reason must treat those two separately.
     */
    public static final int REASON_NO_ERROR = 0;
    public static final int REASON_FAILED = 1;
    public static final int REASON_REFUSED = 2;
    public static final int REASON_CANCELED = 3;
    public static final int REASON_TIMEOUTED = 4;
    public static final int REASON_SESSION_OVER_FLOW = 5;
    public static final int REASON_UNKNOW_PROTOCOL = 6;
    public static final int REASON_NO_USABLE_ACCOUNT = 7;
    public static final int REASON_CRASHED = 8;
    public static final int REASON_NETWORK_ERROR = 201;
    public static final int REASON_UNKNOWN = -1;
    /**
     * At 200 it sits just below REASON_NETWORK_ERROR (201) and outside the 0 to 8 run, so it
     * equals none of the REASON_ values.
     */
    public static final int NotifyNothing = 200;
    /**
     * Nothing here checks the protocol field against these two values. A field holding anything
     * else just prints as that number in toString.
     */
    public static final int PROTOCOL_H323 = 1;
    public static final int PROTOCOL_SIP = 2;

    /*
     * the id of call
     */
    public int id;
    /**
     * the user name of caller or callee
     */
    public String remoteUserName;
    /**
     * Read by getFitDisplayName and isNotContact as the second name to try after remoteUserName,
     * and returned as-is when the contact cache has no entry for it.
     */
    public String remoteDisplayName;
    /*
     *state of the session, one of the STATE_ constants
     */
    public int state;
    /**
     * No method here derives the talking flags from state, so they can disagree with state unless
     * whoever changes one also changes the other.
     */
    public boolean isTalking;
    public boolean isVideoTalking;
    public boolean isAudioTalking;
    public boolean isEncrypt;
    /*
     *Denotes the identity of local-mute state in the call session
     */
    public boolean isMute;
    /*
     *TRUE indicates the session was established and is currently hold by us
     */
    public boolean isHold;
    /**
     * Like the other flags, it is only stored and printed by this class.
     */
    public boolean isDND;

    /**
     * Only toString reads this value in this class. Its unit comes from whoever assigns it.
     */
    public long establishTimeMills;
    /*hangup by me*/
    public boolean hangupByMe;
    public boolean isIncoming;
    /**
     * Any int can be stored. The PROTOCOL_ constants above are the named values.
     */
    public int protocol;
    public boolean supportVideo;
    public boolean audioConfMute;
    public int accountId;
    /**
     * Written only by updateMeetingSession and only with a non-null value. Once set, this class
     * never sets it back to null, so isMeeting stays true for the rest of this object's life.
     */
    private MeetingSession meetingInfo;
    /**
     * Several INVITE_ values equal ERROR_CODE_ values below: 100001, 400001, 400091, 400092 and
     * 400093 have same-named twins, and 40001, 40003, 40004, 40006 and 40007 equal
     * ERROR_CODE_040001 and its neighbours. A switch using constants from both groups would fail
     * to compile on the duplicate labels, and a code matching one name also matches its twin.
     */
    public static final int INVITE_ERROR_CODE_100001 = 100001;
    public static final int INVITE_ERROR_CODE_400001 = 400001;
    public static final int INVITE_ERROR_CODE_40001 = 40001;
    public static final int INVITE_ERROR_CODE_40003 = 40003;
    public static final int INVITE_ERROR_CODE_40004 = 40004;
    public static final int INVITE_ERROR_CODE_40006 = 40006;
    public static final int INVITE_ERROR_CODE_40007 = 40007;
    public static final int INVITE_ERROR_CODE_400091 = 400091;
    public static final int INVITE_ERROR_CODE_400092 = 400092;
    public static final int INVITE_ERROR_CODE_400093 = 400093;
    public static final int INVITE_ERROR_CODE_401006 = 401006;
    /**
     * Each H323_ value equals its suffix, 0 to 35. These overlap SIP_ERROR_CODE_0,
     * SIP_ERROR_CODE_1 and the REASON_ numbers, so the number alone does not show which family a
     * code belongs to.
     */
    public static final int H323_ERROR_CODE_0 = 0;
    public static final int H323_ERROR_CODE_1 = 1;
    public static final int H323_ERROR_CODE_2 = 2;
    public static final int H323_ERROR_CODE_3 = 3;
    public static final int H323_ERROR_CODE_4 = 4;
    public static final int H323_ERROR_CODE_5 = 5;
    public static final int H323_ERROR_CODE_6 = 6;
    public static final int H323_ERROR_CODE_7 = 7;
    public static final int H323_ERROR_CODE_8 = 8;
    public static final int H323_ERROR_CODE_9 = 9;
    public static final int H323_ERROR_CODE_10 = 10;
    public static final int H323_ERROR_CODE_11 = 11;
    public static final int H323_ERROR_CODE_12 = 12;
    public static final int H323_ERROR_CODE_13 = 13;
    public static final int H323_ERROR_CODE_14 = 14;
    public static final int H323_ERROR_CODE_15 = 15;
    public static final int H323_ERROR_CODE_16 = 16;
    public static final int H323_ERROR_CODE_17 = 17;
    public static final int H323_ERROR_CODE_18 = 18;
    public static final int H323_ERROR_CODE_19 = 19;
    public static final int H323_ERROR_CODE_20 = 20;
    public static final int H323_ERROR_CODE_21 = 21;
    public static final int H323_ERROR_CODE_22 = 22;
    public static final int H323_ERROR_CODE_23 = 23;
    public static final int H323_ERROR_CODE_24 = 24;
    public static final int H323_ERROR_CODE_25 = 25;
    public static final int H323_ERROR_CODE_26 = 26;
    public static final int H323_ERROR_CODE_27 = 27;
    public static final int H323_ERROR_CODE_28 = 28;
    public static final int H323_ERROR_CODE_29 = 29;
    public static final int H323_ERROR_CODE_30 = 30;
    public static final int H323_ERROR_CODE_31 = 31;
    public static final int H323_ERROR_CODE_32 = 32;
    public static final int H323_ERROR_CODE_33 = 33;
    public static final int H323_ERROR_CODE_34 = 34;
    public static final int H323_ERROR_CODE_35 = 35;
    /**
     * Same value as H323_ERROR_CODE_0. The two can't share one switch.
     */
    public static final int SIP_ERROR_CODE_0 = 0;
    /**
     * The negative F_ codes cover -81 to -100, with ERROR_CODE_F_99 declared a few lines further
     * down. The F in the name stands in for the minus sign.
     */
    public static final int ERROR_CODE_F_100 = -100;
    public static final int ERROR_CODE_F_81 = -81;
    public static final int ERROR_CODE_F_82 = -82;
    public static final int ERROR_CODE_F_83 = -83;
    public static final int ERROR_CODE_F_84 = -84;
    public static final int ERROR_CODE_F_85 = -85;
    public static final int ERROR_CODE_F_86 = -86;
    public static final int ERROR_CODE_F_87 = -87;
    public static final int ERROR_CODE_F_88 = -88;
    public static final int ERROR_CODE_F_89 = -89;
    public static final int ERROR_CODE_F_90 = -90;
    public static final int ERROR_CODE_F_91 = -91;
    public static final int ERROR_CODE_F_92 = -92;
    public static final int ERROR_CODE_F_93 = -93;
    public static final int ERROR_CODE_F_94 = -94;
    public static final int ERROR_CODE_F_95 = -95;
    public static final int ERROR_CODE_F_96 = -96;
    public static final int ERROR_CODE_F_97 = -97;
    public static final int ERROR_CODE_F_98 = -98;
    /**
     * Declared away from the other 0600xx codes. Its value 60026 fills the gap between
     * ERROR_CODE_060025 and ERROR_CODE_060027 in the run further down.
     */
    public static final int ERROR_CODE_060026 = 60026;
    public static final int ERROR_CODE_F_99 = -99;
    /**
     * Each SIP_ value equals its suffix. SIP_ERROR_CODE_1 shares its value with H323_ERROR_CODE_1
     * and REASON_FAILED.
     */
    public static final int SIP_ERROR_CODE_1 = 1;
    public static final int SIP_ERROR_CODE_400 = 400;
    public static final int SIP_ERROR_CODE_403 = 403;
    public static final int SIP_ERROR_CODE_404 = 404;
    public static final int SIP_ERROR_CODE_405 = 405;
    public static final int SIP_ERROR_CODE_406 = 406;
    public static final int SIP_ERROR_CODE_408 = 408;
    public static final int SIP_ERROR_CODE_415 = 415;
    public static final int SIP_ERROR_CODE_416 = 416;
    public static final int SIP_ERROR_CODE_420 = 420;
    public static final int SIP_ERROR_CODE_433 = 433;
    public static final int SIP_ERROR_CODE_480 = 480;
    public static final int SIP_ERROR_CODE_481 = 481;
    public static final int SIP_ERROR_CODE_482 = 482;
    public static final int SIP_ERROR_CODE_486 = 486;
    public static final int SIP_ERROR_CODE_488 = 488;
    public static final int SIP_ERROR_CODE_489 = 489;
    public static final int SIP_ERROR_CODE_491 = 491;
    public static final int SIP_ERROR_CODE_500 = 500;
    public static final int SIP_ERROR_CODE_502 = 502;
    public static final int SIP_ERROR_CODE_503 = 503;
    public static final int SIP_ERROR_CODE_603 = 603;
    public static final int SIP_ERROR_CODE_604 = 604;
    /**
     * These four share values with ERROR_CODE_040008, ERROR_CODE_060001, ERROR_CODE_040010 and
     * ERROR_CODE_060029. Either spelling compares equal to the same code.
     */
    public static final int ERROR_CODE_40008 = 40008;
    public static final int ERROR_CODE_60001 = 60001;
    public static final int ERROR_CODE_40010 = 40010;
    public static final int ERROR_CODE_60029 = 60029;
    public static final int ERROR_CODE_550301 = 550301;
    public static final int ERROR_CODE_550302 = 550302;
    public static final int ERROR_CODE_550303 = 550303;
    public static final int ERROR_CODE_550304 = 550304;
    public static final int ERROR_CODE_550305 = 550305;
    public static final int ERROR_CODE_550306 = 550306;
    public static final int ERROR_CODE_550307 = 550307;
    public static final int ERROR_CODE_550308 = 550308;
    public static final int ERROR_CODE_550309 = 550309;
    public static final int ERROR_CODE_550401 = 550401;
    public static final int ERROR_CODE_550402 = 550402;
    public static final int ERROR_CODE_550403 = 550403;
    public static final int ERROR_CODE_550404 = 550404;
    public static final int ERROR_CODE_550501 = 550501;
    public static final int ERROR_CODE_550502 = 550502;
    public static final int ERROR_CODE_550503 = 550503;
    public static final int ERROR_CODE_550504 = 550504;
    public static final int ERROR_CODE_550601 = 550601;
    public static final int ERROR_CODE_550602 = 550602;
    public static final int ERROR_CODE_550603 = 550603;
    public static final int ERROR_CODE_550604 = 550604;
    public static final int ERROR_CODE_550701 = 550701;
    public static final int ERROR_CODE_550702 = 550702;
    public static final int ERROR_CODE_550703 = 550703;
    public static final int ERROR_CODE_550704 = 550704;
    public static final int ERROR_CODE_550705 = 550705;
    public static final int ERROR_CODE_550801 = 550801;
    public static final int ERROR_CODE_550802 = 550802;
    public static final int ERROR_CODE_550803 = 550803;
    public static final int ERROR_CODE_550804 = 550804;
    /**
     * The leading zero exists only in the name. Each literal drops it because a Java int literal
     * that begins with 0 is read as octal: 010001 would be 4097, not 10001.
     */
    public static final int ERROR_CODE_010001 = 10001;
    public static final int ERROR_CODE_010002 = 10002;
    public static final int ERROR_CODE_010003 = 10003;
    public static final int ERROR_CODE_010004 = 10004;
    public static final int ERROR_CODE_010005 = 10005;
    public static final int ERROR_CODE_010006 = 10006;
    public static final int ERROR_CODE_010007 = 10007;
    public static final int ERROR_CODE_010008 = 10008;
    public static final int ERROR_CODE_010009 = 10009;
    public static final int ERROR_CODE_010010 = 10010;
    public static final int ERROR_CODE_010011 = 10011;
    /**
     * ERROR_CODE_020007 has a twin named ERROR_CODE_20007 further down with the same value 20007.
     */
    public static final int ERROR_CODE_020001 = 20001;
    public static final int ERROR_CODE_020002 = 20002;
    public static final int ERROR_CODE_020003 = 20003;
    public static final int ERROR_CODE_020004 = 20004;
    public static final int ERROR_CODE_020005 = 20005;
    public static final int ERROR_CODE_020006 = 20006;
    public static final int ERROR_CODE_020007 = 20007;
    public static final int ERROR_CODE_020008 = 20008;
    public static final int ERROR_CODE_020009 = 20009;
    public static final int ERROR_CODE_020010 = 20010;
    public static final int ERROR_CODE_020011 = 20011;
    public static final int ERROR_CODE_020012 = 20012;
    public static final int ERROR_CODE_030001 = 30001;
    public static final int ERROR_CODE_030002 = 30002;
    public static final int ERROR_CODE_030003 = 30003;
    public static final int ERROR_CODE_030004 = 30004;
    public static final int ERROR_CODE_030005 = 30005;
    /**
     * Values 40001 to 40029. Five of them equal INVITE_ERROR_CODE_ constants above, and two equal
     * ERROR_CODE_40008 and ERROR_CODE_40010.
     */
    public static final int ERROR_CODE_040001 = 40001;
    public static final int ERROR_CODE_040002 = 40002;
    public static final int ERROR_CODE_040003 = 40003;
    public static final int ERROR_CODE_040004 = 40004;
    public static final int ERROR_CODE_040005 = 40005;
    public static final int ERROR_CODE_040006 = 40006;
    public static final int ERROR_CODE_040007 = 40007;
    public static final int ERROR_CODE_040008 = 40008;
    public static final int ERROR_CODE_040009 = 40009;
    public static final int ERROR_CODE_040010 = 40010;
    public static final int ERROR_CODE_040011 = 40011;
    public static final int ERROR_CODE_040012 = 40012;
    public static final int ERROR_CODE_040013 = 40013;
    public static final int ERROR_CODE_040014 = 40014;
    public static final int ERROR_CODE_040015 = 40015;
    public static final int ERROR_CODE_040016 = 40016;
    public static final int ERROR_CODE_040017 = 40017;
    public static final int ERROR_CODE_040018 = 40018;
    public static final int ERROR_CODE_040019 = 40019;
    public static final int ERROR_CODE_040020 = 40020;
    public static final int ERROR_CODE_040021 = 40021;
    public static final int ERROR_CODE_040022 = 40022;
    public static final int ERROR_CODE_040023 = 40023;
    public static final int ERROR_CODE_040024 = 40024;
    public static final int ERROR_CODE_040025 = 40025;
    public static final int ERROR_CODE_040026 = 40026;
    public static final int ERROR_CODE_040027 = 40027;
    public static final int ERROR_CODE_040028 = 40028;
    public static final int ERROR_CODE_040029 = 40029;
    /**
     * Only one 05xxxx code is declared: ERROR_CODE_050001 with value 50001.
     */
    public static final int ERROR_CODE_050001 = 50001;
    public static final int ERROR_CODE_060001 = 60001;
    public static final int ERROR_CODE_060002 = 60002;
    public static final int ERROR_CODE_060003 = 60003;
    public static final int ERROR_CODE_060004 = 60004;
    public static final int ERROR_CODE_060005 = 60005;
    public static final int ERROR_CODE_060006 = 60006;
    public static final int ERROR_CODE_060007 = 60007;
    public static final int ERROR_CODE_060008 = 60008;
    public static final int ERROR_CODE_060009 = 60009;
    public static final int ERROR_CODE_060010 = 60010;
    public static final int ERROR_CODE_060011 = 60011;
    public static final int ERROR_CODE_060012 = 60012;
    public static final int ERROR_CODE_060013 = 60013;
    public static final int ERROR_CODE_060014 = 60014;
    public static final int ERROR_CODE_060015 = 60015;
    public static final int ERROR_CODE_060016 = 60016;
    public static final int ERROR_CODE_060017 = 60017;
    public static final int ERROR_CODE_060018 = 60018;
    public static final int ERROR_CODE_060019 = 60019;
    public static final int ERROR_CODE_060020 = 60020;
    public static final int ERROR_CODE_060021 = 60021;
    public static final int ERROR_CODE_060022 = 60022;
    public static final int ERROR_CODE_060023 = 60023;
    public static final int ERROR_CODE_060024 = 60024;
    public static final int ERROR_CODE_060025 = 60025;
    public static final int ERROR_CODE_060027 = 60027;
    public static final int ERROR_CODE_060028 = 60028;
    public static final int ERROR_CODE_060029 = 60029;
    public static final int ERROR_CODE_060030 = 60030;
    public static final int ERROR_CODE_060031 = 60031;
    public static final int ERROR_CODE_060032 = 60032;
    public static final int ERROR_CODE_060033 = 60033;
    public static final int ERROR_CODE_060034 = 60034;
    public static final int ERROR_CODE_060035 = 60035;
    public static final int ERROR_CODE_060036 = 60036;
    public static final int ERROR_CODE_060037 = 60037;
    public static final int ERROR_CODE_200001 = 200001;
    public static final int ERROR_CODE_200002 = 200002;
    public static final int ERROR_CODE_200003 = 200003;
    /**
     * Equal to ERROR_CODE_020007, both 20007, despite sitting among the 2000xx codes.
     */
    public static final int ERROR_CODE_20007 = 20007;
    public static final int ERROR_CODE_200201 = 200201;
    public static final int ERROR_CODE_200202 = 200202;
    public static final int ERROR_CODE_200203 = 200203;
    public static final int ERROR_CODE_200204 = 200204;
    public static final int ERROR_CODE_200205 = 200205;
    public static final int ERROR_CODE_200206 = 200206;
    public static final int ERROR_CODE_200207 = 200207;
    public static final int ERROR_CODE_200208 = 200208;
    public static final int ERROR_CODE_200209 = 200209;
    public static final int ERROR_CODE_200210 = 200210;
    public static final int ERROR_CODE_200211 = 200211;
    public static final int ERROR_CODE_200212 = 200212;
    public static final int ERROR_CODE_200213 = 200213;
    public static final int ERROR_CODE_200214 = 200214;
    public static final int ERROR_CODE_200215 = 200215;
    public static final int ERROR_CODE_200216 = 200216;
    public static final int ERROR_CODE_200217 = 200217;
    public static final int ERROR_CODE_200218 = 200218;
    public static final int ERROR_CODE_200219 = 200219;
    public static final int ERROR_CODE_200220 = 200220;
    public static final int ERROR_CODE_200401 = 200401;
    public static final int ERROR_CODE_200601 = 200601;
    /**
     * ERROR_CODE_400001 and ERROR_CODE_400091 to 400093 share values with the INVITE_ERROR_CODE_
     * constants of the same numbers.
     */
    public static final int ERROR_CODE_400001 = 400001;
    public static final int ERROR_CODE_400002 = 400002;
    public static final int ERROR_CODE_400003 = 400003;
    public static final int ERROR_CODE_400004 = 400004;
    public static final int ERROR_CODE_400050 = 400050;
    public static final int ERROR_CODE_400051 = 400051;
    public static final int ERROR_CODE_400052 = 400052;
    public static final int ERROR_CODE_400090 = 400090;
    public static final int ERROR_CODE_400091 = 400091;
    public static final int ERROR_CODE_400092 = 400092;
    public static final int ERROR_CODE_400093 = 400093;
    public static final int ERROR_CODE_351000 = 351000;
    public static final int ERROR_CODE_351001 = 351001;
    public static final int ERROR_CODE_351002 = 351002;
    public static final int ERROR_CODE_351003 = 351003;
    public static final int ERROR_CODE_351004 = 351004;
    public static final int ERROR_CODE_351005 = 351005;
    public static final int ERROR_CODE_351006 = 351006;
    public static final int ERROR_CODE_351007 = 351007;
    public static final int ERROR_CODE_351008 = 351008;
    public static final int ERROR_CODE_351009 = 351009;
    /**
     * Same value as INVITE_ERROR_CODE_100001.
     */
    public static final int ERROR_CODE_100001 = 100001;
    public static final int ERROR_CODE_100002 = 100002;
    public static final int ERROR_CODE_300100 = 300100;
    public static final int ERROR_CODE_300101 = 300101;
    public static final int ERROR_CODE_300102 = 300102;
    public static final int ERROR_CODE_300200 = 300200;
    public static final int ERROR_CODE_300201 = 300201;
    public static final int ERROR_CODE_300202 = 300202;
    public static final int ERROR_CODE_300203 = 300203;
    public static final int ERROR_CODE_300204 = 300204;
    public static final int ERROR_CODE_300205 = 300205;
    public static final int ERROR_CODE_300206 = 300206;
    public static final int ERROR_CODE_300300 = 300300;
    public static final int ERROR_CODE_300301 = 300301;
    public static final int ERROR_CODE_300400 = 300400;
    public static final int ERROR_CODE_300401 = 300401;
    public static final int ERROR_CODE_300402 = 300402;
    public static final int ERROR_CODE_300403 = 300403;
    public static final int ERROR_CODE_300404 = 300404;
    public static final int ERROR_CODE_300405 = 300405;
    public static final int ERROR_CODE_300406 = 300406;
    public static final int ERROR_CODE_300407 = 300407;
    public static final int ERROR_CODE_300408 = 300408;
    public static final int ERROR_CODE_300430 = 300430;
    public static final int ERROR_CODE_300431 = 300431;
    public static final int ERROR_CODE_300432 = 300432;
    public static final int ERROR_CODE_300433 = 300433;
    public static final int ERROR_CODE_300434 = 300434;
    public static final int ERROR_CODE_300500 = 300500;
    public static final int ERROR_CODE_300501 = 300501;
    public static final int ERROR_CODE_300502 = 300502;
    public static final int ERROR_CODE_300503 = 300503;
    public static final int ERROR_CODE_300504 = 300504;
    public static final int ERROR_CODE_300505 = 300505;
    public static final int ERROR_CODE_300600 = 300600;
    public static final int ERROR_CODE_300601 = 300601;
    public static final int ERROR_CODE_300602 = 300602;
    public static final int ERROR_CODE_601000 = 601000;
    public static final int ERROR_CODE_601001 = 601001;
    public static final int ERROR_CODE_601002 = 601002;
    public static final int ERROR_CODE_601003 = 601003;
    public static final int ERROR_CODE_601004 = 601004;
    public static final int ERROR_CODE_601005 = 601005;
    public static final int ERROR_CODE_601006 = 601006;
    public static final int ERROR_CODE_601007 = 601007;
    public static final int ERROR_CODE_601008 = 601008;
    public static final int ERROR_CODE_601009 = 601009;
    public static final int ERROR_CODE_601010 = 601010;
    public static final int ERROR_CODE_601200 = 601200;
    public static final int ERROR_CODE_601201 = 601201;
    public static final int ERROR_CODE_601202 = 601202;
    public static final int ERROR_CODE_601203 = 601203;
    public static final int ERROR_CODE_601204 = 601204;
    public static final int ERROR_CODE_601205 = 601205;
    public static final int ERROR_CODE_601300 = 601300;
    /**
     * The order of declaration does not matter for static int constants. 352010 to 352012 come
     * before 352000 but hold distinct values.
     */
    public static final int ERROR_CODE_352012 = 352012;
    public static final int ERROR_CODE_352010 = 352010;
    public static final int ERROR_CODE_352011 = 352011;
    public static final int ERROR_CODE_352000 = 352000;
    public static final int ERROR_CODE_352001 = 352001;
    public static final int ERROR_CODE_352002 = 352002;
    public static final int ERROR_CODE_352003 = 352003;
    public static final int ERROR_CODE_352004 = 352004;
    public static final int ERROR_CODE_352005 = 352005;
    public static final int ERROR_CODE_352006 = 352006;
    public static final int ERROR_CODE_352007 = 352007;
    public static final int ERROR_CODE_352008 = 352008;
    public static final int ERROR_CODE_352009 = 352009;
    /**
     * The value 401006 is named by INVITE_ERROR_CODE_401006 above instead of appearing in this
     * ERROR_CODE_4010xx run.
     */
    public static final int ERROR_CODE_401001 = 401001;
    public static final int ERROR_CODE_401002 = 401002;
    public static final int ERROR_CODE_401003 = 401003;
    public static final int ERROR_CODE_401005 = 401005;
    public static final int ERROR_CODE_401007 = 401007;
    public static final int ERROR_CODE_402001 = 402001;
    public static final int ERROR_CODE_402002 = 402002;
    public static final int ERROR_CODE_402003 = 402003;
    public static final int ERROR_CODE_402004 = 402004;
    public static final int ERROR_CODE_402005 = 402005;
    public static final int ERROR_CODE_402006 = 402006;
    public static final int ERROR_CODE_402007 = 402007;
    public static final int ERROR_CODE_402008 = 402008;
    /**
     * The 6018xx codes are declared out of numeric order, but each of 601801 to 601817 appears
     * once.
     */
    public static final int ERROR_CODE_601803 = 601803;
    public static final int ERROR_CODE_601801 = 601801;
    public static final int ERROR_CODE_601802 = 601802;
    public static final int ERROR_CODE_601804 = 601804;
    public static final int ERROR_CODE_601809 = 601809;
    public static final int ERROR_CODE_601810 = 601810;
    public static final int ERROR_CODE_601811 = 601811;
    public static final int ERROR_CODE_601812 = 601812;
    public static final int ERROR_CODE_601814 = 601814;
    public static final int ERROR_CODE_601805 = 601805;
    public static final int ERROR_CODE_601815 = 601815;
    public static final int ERROR_CODE_601816 = 601816;
    public static final int ERROR_CODE_601817 = 601817;
    public static final int ERROR_CODE_601806 = 601806;
    public static final int ERROR_CODE_601807 = 601807;
    public static final int ERROR_CODE_601808 = 601808;
    public static final int ERROR_CODE_601813 = 601813;

    /**
     * Returns the same public id that equals and hashCode use.
     */
    public int getId() {
        return id;
    }

    @Override
    public int hashCode() {
        // Consistent with equals because both use only id. Since id is a public mutable field,
        // changing it after the session is put in a HashSet or used as a HashMap key leaves the
        // entry under its old bucket, and lookups then miss it.
        return id;
    }

    @Override
    public boolean equals(Object o) {
        // Two different objects with the same id are equal, so a set keeps only one of them. A
        // null argument fails the instanceof test and returns false, and a subclass instance with
        // the same id also counts as equal.
        return o instanceof CallSession && ((CallSession) o).id == this.id;
    }

    /**
     * Picks the name to show for the remote party. With the contact module on, it tries the cached
     * contact name for remoteUserName, then for remoteDisplayName, and finally remoteDisplayName
     * itself. For example, username 1001 with no cache entry and display name Room A, also
     * uncached, gives Room A. With the module off, it asks the outer interface for a name for
     * remoteUserName and falls back to remoteUserName itself.
     */
    public String getFitDisplayName() {

        String fitDisplayName = remoteUserName;
        // The settings flag is read on every call, so toggling it changes the result at once
        // without touching the session.
        if (SettingsManager.getInstance().getEnableContactModule()) {
            fitDisplayName = ContactManager.getInstance().getCachedName(remoteUserName);

            // A cached name equal to the username itself is treated as no real name, so the lookup
            // moves on to remoteDisplayName. If the cache returns a non-empty name, remoteUserName
            // must be non-null here for equals to be called on it.
            if (TextUtils.isEmpty(fitDisplayName) || remoteUserName.equals(fitDisplayName)) {
                fitDisplayName = ContactManager.getInstance().getCachedName(remoteDisplayName);
                if (TextUtils.isEmpty(fitDisplayName)) {
                    // May return null or an empty string when remoteDisplayName is unset, because
                    // nothing checks it before it is returned.
                    fitDisplayName = remoteDisplayName;
                }
            }
        } else {
            // This branch ignores remoteDisplayName entirely, so a session with only a display
            // name shows remoteUserName when the outer interface finds no match.
            String remoteName = AppWrapper.getInstance().getOutInterface().findContactName(remoteUserName);
            if (!TextUtils.isEmpty(remoteName)) {
                return remoteName;
            }
            fitDisplayName = remoteUserName;
        }

        return fitDisplayName;
    }

    /**
     * Returns true only when the contact cache has no non-empty name for either remoteUserName or
     * remoteDisplayName. Unlike getFitDisplayName, it does not read the contact-module setting. A
     * cached name equal to the username still counts as a contact here.
     */
    public boolean isNotContact() {
        if (TextUtils.isEmpty(ContactManager.getInstance().getCachedName(remoteUserName))
                && TextUtils.isEmpty(ContactManager.getInstance().getCachedName(remoteDisplayName))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Refreshes meetingInfo from the conference manager. When both old and new exist, the new one
     * replaces the old. A null lookup keeps the old value. A first non-null result triggers a
     * conference notification. With old null and new found, it assigns and notifies. With old set
     * and new found, it replaces silently. With old set and new null, it logs and keeps old. With
     * both null, it does nothing.
     */
    public synchronized void updateMeetingSession() {
        MeetingSession old = meetingInfo;
        MeetingSession newMs = YmsConferenceManager.getInstance().getMeetingSession(id);
        if (newMs != null) {
            // Writes only on a non-null lookup, which keeps the rule that meetingInfo is never
            // cleared once set.
            meetingInfo = newMs;
        }
        // The old MeetingSession stays in place after this log, so meeting queries keep answering
        // from the older data.
        if (old != null && newMs == null) {
            DebugLog.e("CallManager", "updateMeetingSession error new MeetingSession is null!");
        }

        // True only on the call that first moves meetingInfo from null to a value. Later refreshes
        // that merely replace it do not notify CallManager again.
        if (meetingInfo != null && old == null) {
            CallManager.getInstance().notifyCallUpdateToConference();
        }
    }
    /**
     * Returns null until updateMeetingSession has found a MeetingSession for this id. The read is
     * not synchronized.
     */
    public MeetingSession getMeetingInfo() {
        return meetingInfo;
    }

    /**
     * Becomes true after the first successful updateMeetingSession and stays true for this object,
     * because meetingInfo is never reset here.
     */
    public boolean isMeeting() {
        return meetingInfo != null;
    }

    public boolean isDemonstrator() {
        // Compares conferencePattern with 3, while isAchotMeeting compares it with 1, so at most
        // one of the two is true for a given MeetingSession.
        return meetingInfo != null && meetingInfo.conferencePattern == 3;
    }

    public boolean isAchotMeeting() {
        // False without meeting info, and false for any conferencePattern other than 1.
        return meetingInfo != null && meetingInfo.conferencePattern == 1;
    }


    public boolean isPresenter() {
        if (meetingInfo != null) {
            // Assumes meetingInfo.me is set whenever meetingInfo is. role values ROLE_PRESENTER,
            // ROLE_ATTENDEE and ROLE_CASTVIEWER are tested by isPresenter, isAttendee and
            // isCastviewer, so at most one of the three is true.
            return meetingInfo.me.role == MeetingSession.MeetingMember.ROLE_PRESENTER;
        }
        return false;
    }

    /**
     * Reads the lecturer flag on its own, separate from role, so it can be true together with
     * isPresenter, isAttendee or isCastviewer. Like the role checks, it does not test
     * meetingInfo.me for null.
     */
    public boolean isLecture() {
        if (meetingInfo != null) {
            return meetingInfo.me.lecturer;
        }
        return false;
    }

    public boolean isAttendee() {
        if (meetingInfo != null) {
            // False whenever meetingInfo is null, even for a call that later becomes a meeting,
            // until updateMeetingSession has run.
            return meetingInfo.me.role == MeetingSession.MeetingMember.ROLE_ATTENDEE;
        }
        return false;
    }

    public boolean isCastviewer() {
        if (meetingInfo != null) {
            // The same null handling as isAttendee. Only the role constant compared differs.
            return meetingInfo.me.role == MeetingSession.MeetingMember.ROLE_CASTVIEWER;
        }
        return false;
    }

    /*
   *音视频会议里加入的与会者 没有sip账号 staffId为空
   */
    public boolean isMeetingCreator() {
        // Unlike the role checks, this one guards against a null me and a null staffId, returning
        // false for them. Matching uses endsWith rather than equals, so staffId ab123 matches
        // organizerStaffId 123. String.endsWith throws NullPointerException when its argument is
        // null, so organizerStaffId must be non-null here.
        if (meetingInfo != null && meetingInfo.me != null && meetingInfo.me.staffId != null) {
            return meetingInfo.me.staffId.endsWith(meetingInfo.organizerStaffId);
        }
        return false;
    }

    @Override
    public String toString() {
        // Includes meetingInfo through its own toString and reads every field without taking the
        // lock that updateMeetingSession uses.
        return "com.lanvilio.common.data.CallSession{" +
                "id=" + id +
                ", remoteUserName='" + remoteUserName + '\'' +
                ", remoteDisplayName='" + remoteDisplayName + '\'' +
                ", state=" + state +
                ", isTalking=" + isTalking +
                ", isVideoTalking=" + isVideoTalking +
                ", isAudioTalking=" + isAudioTalking +
                ", isEncrypt=" + isEncrypt +
                ", isMute=" + isMute +
                ", isHold=" + isHold +
                ", isDND=" + isDND +
                ", establishTimeMills=" + establishTimeMills +
                ", hangupByMe=" + hangupByMe +
                ", isIncoming=" + isIncoming +
                ", protocol=" + protocol +
                ", supportVideo=" + supportVideo +
                ", audioConfMute=" + audioConfMute +
                ", accountId=" + accountId +
                ", meetingInfo=" + meetingInfo +
                '}';
    }
}
