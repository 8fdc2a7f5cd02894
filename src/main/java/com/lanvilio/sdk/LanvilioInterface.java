/*
 * Declares the SDK's entry points: start-up with an app key, registration of SIP, H323, cloud and
 * Yms accounts, call and meeting control, organisation and cloud phone book queries, call settings
 * and log packaging. Listener methods come in add and remove pairs that take the same listener
 * object.
 */
package com.lanvilio.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.lanvilio.callscreen.ExternalInterface;
import com.lanvilio.callscreen.TalkConfigure;
import com.lanvilio.callscreen.data.TalkResource;
import com.lanvilio.common.data.CallLogGroup;
import com.lanvilio.common.data.CallSetting;
import com.lanvilio.common.data.Calllog;
import com.lanvilio.common.data.CloudProfile;
import com.lanvilio.common.data.Contact;
import com.lanvilio.common.data.H323Profile;
import com.lanvilio.common.data.Meeting;
import com.lanvilio.common.data.OrgNode;
import com.lanvilio.common.data.SipProfile;
import com.lanvilio.common.listener.OutInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * What the SDK offers the app; LanvilioApi implements it.
 */
interface LanvilioInterface {
    /**
     * Takes an explicit working directory; the next overload leaves it out.
     */
    void init(Application context, String workDir, String appKey);

    void init(Application context, String appKey);

    /**
     * Takes a whole SipProfile, whose fields cover account, server, outbound proxy, NAT, STUN,
     * SRTP and DTMF settings.
     */
    void registerSip(SipProfile sipProfile);

    void registerH323(H323Profile h323Profile);

    void registerCloudByAccount(String userName, String pwd, String server);

    void registerCloudByPincode(String pinCode, String server);

    void registerYms(String strNumber, String strPassword, String strServer, String strProxyServer);

    /**
     * Same arguments as registerYms plus an auth string.
     */
    void registerYmsWithAuth(String strNumber, String strPassword, String strServer, String strProxyServer, String auth);

    void unregistCloud();

    CloudProfile getCloudProfile();

    SipProfile getSipProfile();

    H323Profile getH323Profile();

    int getCloudLoginErrorCode();

    void incoming(Context context);

    void initTalkConfig(TalkConfigure cfg);

    void initTalkResource(TalkResource res);

    void call(Context context, String number);

    void call(Context context, String number, boolean isVideo);

    /**
     * Redials from a Calllog entry rather than a number, with the same isVideo choice as call.
     */
    void recall(Context context, Calllog callLog, boolean isVideo);

    void meetInvite(String[] listMember);

    void meetNow(Context context, ArrayList<Contact> contacts);

    /**
     * Joins by conference id and password on a given server, with camera and microphone state
     * chosen before joining; joinMeeting takes a Meeting object instead.
     */
    void joinMeetingById(Activity context, String strConfID, String strPassword, String strName, String strServer, boolean bOpenCamera, boolean bOpenMic, String serverType);

    void joinMeeting(Activity context, Meeting meeting, boolean isVideo);

    void setExtInterface(ExternalInterface extInterface);

    void addCalllogListener(CalllogListener calllogListener);

    void removeCalllogListener(CalllogListener calllogListener);

    List<CallLogGroup> searchCallLog(String key);

    void addMeetingListener(MeetingListener meetingListener);

    void removeMeetingListener(MeetingListener meetingListener);

    List<Meeting> getMeetingList();

    List<OrgNode> getOrgNodeByUid(ArrayList<String> uidList);

    void addContactListener(ContactListener lsnr);

    void removeContactListener(ContactListener lsnr);

    /**
     * getOrgRoot and getOrgChildNode browse the organisation tree from the root down by orgId, and
     * the search methods take a key; each takes its own excludeVMR flag.
     */
    OrgNode getOrgRoot(boolean excludeVMR);

    List<OrgNode> getOrgChildNode(boolean excludeVMR, String orgId);

    List<OrgNode> searchOrgContact(String searchKey, boolean excludeVMR);

    List<Contact> searchCloudContact(String searchKey, boolean excludeVMR);

    CallSetting getCallSetting();

    /**
     * Returns a boolean result, unlike the void register methods above.
     */
    boolean setCallSetting(CallSetting cs);

    void setOutInterface(OutInterface outInterface);

    /**
     * Same boolean-result shape as setCallSetting; isNoiceBlockEnable reads the flag back.
     */
    boolean setNoiceBlockEnable(boolean enable);

    boolean isNoiceBlockEnable();

    String compressLogFile();
}
