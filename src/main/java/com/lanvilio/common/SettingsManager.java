/*
 * Wraps the native settings store and logic layer behind one lazily created singleton that screens
 * call to read and write call, network, SIP, H.323, codec and cloud configuration. Most accessors
 * first check NativeInit.isInited(); when native setup has not finished, they log and return a
 * neutral value (null, false or an empty string) without touching the Settings groups. Reads build
 * plain data objects such as CallSetting, SipProfile and CodecSetting lists field by field, and
 * writes push each field back, mostly inside PerformanceTrack start/end pairs. Creating the
 * instance registers account and network callbacks with TalkListenerManager. Account events are
 * then passed on to registered AccountStateListener objects, and network changes are passed on to
 * NetworkNotifier.
 */
package com.lanvilio.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.lanvilio.common.data.CallSetting;
import com.lanvilio.common.data.CloudProfile;
import com.lanvilio.common.data.CodecSetting;
import com.lanvilio.common.data.H323Profile;
import com.lanvilio.common.data.SipProfile;
import com.lanvilio.common.notifier.NetworkNotifier;
import com.lanvilio.utils.NetworkUtils;
import com.lanvilio.utils.PerformanceTrack;
import com.lanvilio.vcm.logic.response.GetSipLineStateResponse;
import com.lanvilio.vcm.logic.util.LogicManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nortaDex.CloudAccountProfile;
import nortaDex.FramingDump;
import nortaDex.JavaInterface;
import nortaDex.LogicInterface;
import nortaDex.TalkListenerManager;
import nortaDex.TalkLogicEvent;
import nortaDex.YlLog;

/**
 * @class SettingsManager
 * access to call, network, account and other configurations
 */
public class SettingsManager {
    private static final String TAG = SettingsManager.class.getSimpleName();

    /**
     * Assigned only by getInstance and never cleared, so the callbacks registered in the
     * constructor stay attached for the life of the process.
     */
    private static SettingsManager sInstance;

    /**
     * Listeners notified from mAccountEvent. A CopyOnWriteArrayList lets the callbacks iterate
     * without the lock that register and unregister take, and a listener added or removed during a
     * dispatch does not change the snapshot being iterated.
     */
    private List<AccountStateListener> mLsnrs = new CopyOnWriteArrayList<AccountStateListener>();

    /**
     * Callbacks passed on from the native account events; the raw account, state, protocol and NAT
     * info integers are handed through unchanged.
     */
    public interface AccountStateListener {
        void onAccountStateChanged(int account, int state, int protocol);
        void onAccountNatInfoChaned(int iAccount, int iNatInfo);
    }

    public static final int NatStatusOff = 0;

    public static final int NatStunReady = 1;

    public static final int NatTurnReady = 2;

    /**
     * Cache for getEnableContactModule: null means not yet computed; once set, it is never
     * refreshed, so later changes to the underlying Sdk setting are not seen by this instance.
     */
    private Boolean enableContactModule = null;

    /**
     * Java runs the field initializers for mAccountEvent and mNetworkChangedEvent before this
     * body, so both handlers are non-null when handed to TalkListenerManager. The constructor is
     * private and only getInstance calls it, so the callbacks are registered once.
     */
    private SettingsManager() {
        TalkListenerManager.setAccountEventListener(mAccountEvent);
        TalkListenerManager.setNetworkChangeListener(mNetworkChangedEvent);
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and register the
     * native callbacks twice.
     */
    public static synchronized SettingsManager getInstance() {
        if (sInstance == null) {
            sInstance = new SettingsManager();
        }
        return sInstance;
    }

    ////////////////////////////////////Settings using 3G ///////////////////////////////////////////////////
    private static final String KEY_PROMPT_MOBILE_TRAFFIC = "KEY_PROMPT_MOBILE_TRAFFIC";

    /**
     * whether should prompt about mobile traffic usage.
     */
    public boolean shouldPromptMobileTraffic() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppWrapper.getApp());
        // Defaults to true, so the prompt applies until setPromptMobileTraffic(false) has been
        // stored.
        return sp.getBoolean(KEY_PROMPT_MOBILE_TRAFFIC, true);
    }

    public void setPromptMobileTraffic(boolean prompt) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppWrapper.getApp());
        // commit() blocks until the preference file is written and returns whether it succeeded,
        // unlike apply(); that result is discarded here.
        sp.edit().putBoolean(KEY_PROMPT_MOBILE_TRAFFIC, prompt).commit();
    }

    /**
     * get Local ip address.
     */
    public String getLocalIp() {
        // Returns an empty string rather than null before native init, so callers such as
        // OnNetworkChanged can pass the result on without a null check.
        if (!NativeInit.isInited()) {
            DebugLog.e(TAG, "getLocalIp:native init is not finished!");
            return "";
        }
        PerformanceTrack.startTrack("getLocalIp");
        String r = LogicInterface.getLocalIP();
        PerformanceTrack.endTrackWithWarning("getLocalIp");
        return r;
    }

    /**
     * set User Agent.
     * @param version    apk version.
     */
    public void setUserAgentVersion(String version) {
        // Skipped entirely before native init, so calling it too early leaves the previous user
        // agent prefixes in place.
        if (!NativeInit.isInited()) {
            DebugLog.e(TAG, "setUserAgentVersion:native init is not finished!");
            return;
        }
        PerformanceTrack.startTrack("setUserAgentVersion");
        String userAgentName = Settings.System.Apps.getUserAgentName();

        // The same prefix goes to both SIP and H.323, joined by one space: an agent name Name and
        // version 2.1 both become "Name 2.1".
        Settings.Default.Sip.setUserAgentPrefix(userAgentName + " " + version);
        Settings.Default.H323.setUserAgentPrefix(userAgentName + " " + version);
        PerformanceTrack.endTrackWithWarning("setUserAgentVersion");
    }

    /**
     * set clientInfo.
     * @param version    apk version.
     */
    public void setClientInfoPrefix(String version) {
        if (!NativeInit.isInited()) {
            DebugLog.e(TAG, "setClientInfoPrefix:native init is not finished!");
            return;
        }
        PerformanceTrack.startTrack("setClientInfoPrefix");
        String clientName = Settings.System.Apps.getClientName();
        // Only the SIP client info is set, joined with an underscore: client name Client and
        // version 2.1 give "Client_2.1".
        Settings.Default.Sip.setClientInfoPrefix(clientName + "_" + version);
        PerformanceTrack.endTrackWithWarning("setClientInfoPrefix");
    }

    //--------------------------------------------------------------------------------------------------------------------
    //call Setting interface
    //--------------------------------------------------------------------------------------------------------------------
    /**
     * get call setting.
     */
    public CallSetting getCallSetting(){
        if (!NativeInit.isInited()) {
            DebugLog.e(TAG, "getCallSetting:native init is not finished!");
            // Returns null rather than a default CallSetting, so callers must null-check before
            // reading fields.
            return null;
        }
        PerformanceTrack.startTrack("getCallSetting");
        CallSetting cs = new CallSetting();
        // Regular and mobile-network (3G) bandwidths are separate stored values. The site name
        // comes from the Default group, while every other field comes from User.AdvanceCall.
        cs.downlinkBandwidth = Settings.User.AdvanceCall.getDownlinkBandwidth();
        cs.uplinkBandwidth = Settings.User.AdvanceCall.getUplinkBandwidth();
        cs.downlinkBandwidth3G = Settings.User.AdvanceCall.get3GDownlinkBandwidth();
        cs.uplinkBandwidth3G = Settings.User.AdvanceCall.get3GUplinkBandwidth();
        cs.callType = Settings.User.AdvanceCall.getCallType();
        cs.siteName = Settings.Default.Setting.getSiteName();
        cs.videoQualityMode = Settings.User.AdvanceCall.getVideoQuality();
        PerformanceTrack.endTrackWithWarning("getCallSetting");
        return cs;
    }

    /**
     * set call setting.
     * @return if set call setting success. true return.
     */
    public boolean setCallSetting(CallSetting cs) {
        if (!NativeInit.isInited()) {
            DebugLog.e(TAG, "setCallSetting:native init is not finished!");
            return false;
        }
        PerformanceTrack.startTrack("setCallSetting");
        // The quality mode overrides whatever bandwidths the caller put in cs, setting all four
        // (regular and 3G, up and down) to one value. Mode 0 gives 768, mode 1 gives 1280 and mode
        // 2 gives 2000. Any other mode falls to default and stores the caller's own four values.
        // The passed object is modified in place, so the caller sees the overridden numbers
        // afterwards.
        switch (cs.videoQualityMode) {
            ///< 标清画质
            case 0:
                cs.downlinkBandwidth = 768;
                cs.uplinkBandwidth = 768;
                cs.downlinkBandwidth3G = 768;
                cs.uplinkBandwidth3G = 768;
                break;
            ///< 高清画质
            case 1:
                cs.downlinkBandwidth = 1280;
                cs.uplinkBandwidth = 1280;
                cs.downlinkBandwidth3G = 1280;
                cs.uplinkBandwidth3G = 1280;
                break;
            ///< 超清画质
            case 2:
                cs.downlinkBandwidth = 2000;
                cs.uplinkBandwidth = 2000;
                cs.downlinkBandwidth3G = 2000;
                cs.uplinkBandwidth3G = 2000;
                break;

            default:
                break;
        }

        // Every field is written whether or not it changed. The method returns true once native
        // init has passed; the individual setter results are not examined.
        Settings.User.AdvanceCall.setDownlinkBandwidth(cs.downlinkBandwidth);
        Settings.User.AdvanceCall.setUplinkBandwidth(cs.uplinkBandwidth);
        Settings.User.AdvanceCall.set3GDownlinkBandwidth(cs.downlinkBandwidth3G);
        Settings.User.AdvanceCall.set3GUplinkBandwidth(cs.uplinkBandwidth3G);
        Settings.User.AdvanceCall.setVideoQuality(cs.videoQualityMode);
        Settings.User.AdvanceCall.setCallType(cs.callType);
        Settings.Default.Setting.setSiteName(cs.siteName);
        PerformanceTrack.endTrackWithWarning("setCallSetting");
        return true;
    }

    //--------------------------------------------------------------------------------------------------------------------
    //network setting
    //--------------------------------------------------------------------------------------------------------------------
    public NetworkSetting getNetworkSetting() {
        if (!NativeInit.isInited()) {
            DebugLog.e(TAG, "getNetworkSetting:native init is not finished!");
            return null;
        }
        PerformanceTrack.startTrack("getNetworkSetting");

        // realAddress is read from StaticNat here, but setNetworkSetting does not write it back,
        // so for callers it is read-only.
        NetworkSetting ns = new NetworkSetting();
        ns.mode = Settings.Network.StaticNat.getMode();
        ns.manualNatAddress = Settings.Network.StaticNat.getManualNatAddress();
        ns.realAddress = Settings.Network.StaticNat.getAddress();
        ns.udpStartPort = Settings.System.Network.getUdpStartPort();
        ns.udpEndPort = Settings.System.Network.getUdpEndPort();
        ns.tcpStartPort = Settings.System.Network.getTcpStartPort();
        ns.tcpEndPort = Settings.System.Network.getTcpEndPort();
        ns.isNetPacketEnabled = Settings.Network.NetworkSetting.getPacketCaptureEnabled();
        PerformanceTrack.endTrackWithWarning("getNetworkSetting");
        return ns;
    }

    public boolean setNetworkSetting(NetworkSetting ns) {
        if (!NativeInit.isInited()) {
            DebugLog.e(TAG, "setNetworkSetting:native init is not finished!");
            return false;
        }
        PerformanceTrack.startTrack("setNetworkSetting");
        // Values pass through as given; the start and end of each port range are stored as two
        // independent settings, so a range check, if any, must happen before this call or inside
        // Settings.
        Settings.Network.StaticNat.setMode(ns.mode);
        Settings.Network.StaticNat.setManualNatAddress(ns.manualNatAddress);
        Settings.Network.NetworkSetting.setPacketCaptureEnabled(ns.isNetPacketEnabled);
        Settings.System.Network.setUdpStartPort(ns.udpStartPort);
        Settings.System.Network.setUdpEndPort(ns.udpEndPort);
        Settings.System.Network.setTcpStartPort(ns.tcpStartPort);
        Settings.System.Network.setTcpEndPort(ns.tcpEndPort);
        PerformanceTrack.endTrackWithWarning("setNetworkSetting");
        return true;
    }

    //--------------------------------------------------------------------------------------------------------------------
    //sip setting
    //--------------------------------------------------------------------------------------------------------------------

    public SipProfile getSipProfile(int account){
        if (!NativeInit.isInited()) {
            DebugLog.e(TAG, "getSipProfile:native init is not finished!");
            return null;
        }
        PerformanceTrack.startTrack("getSipProfile");
        // Most fields are per account, but the STUN enable flag, server and port come from the
        // shared Sip.NatStun group, so every account's profile shows the same STUN values.
        SipProfile to = new SipProfile();

        to.isEnabled = Settings.Account.isEnabled(account);
        to.isEnableOutbound = Settings.Account.isEnableOutbound(account);
        to.outboundPort = Settings.Account.getOutBoundPort(account);
        to.outboundServer = Settings.Account.getOutBoundServer(account);
        to.password = Settings.Account.getPassword(account);
        to.port = Settings.Account.getPort(account);
        to.registerName = Settings.Account.getAuthName(account);
        to.server = Settings.Account.getServer(account);
        to.state = Settings.Account.getState(account);
        to.transPort = Settings.Account.getTransPort(account);
        to.userName = Settings.Account.getUserName(account);
        to.natTraversalType = Settings.Account.getNatTraversalType(account);
        to.isStunEnabled = Settings.Sip.NatStun.isEnabled();
        to.stunServer = Settings.Sip.NatStun.getServer();
        to.stunPort = Settings.Sip.NatStun.getPort();
        to.srtpType = Settings.Account.getSrtpType(account);
        to.dtmfType = Settings.Account.getDtmfType(account);
        to.dtmfInfoType = Settings.Account.getDtmfInfoType(account);
        to.isBFCPEnabled = Settings.Account.isBfcpEnabled(account);
        to.dtmfPayLoad = Settings.Account.getDtmfPayLoad(account);
        to.isRPortEnabled = Settings.Account.isNatRportEnabled(account);
        PerformanceTrack.endTrackWithWarning("getSipProfile");
        return to;
    }

    public List<CodecSetting> getAudioCodecSettings(int account){
        if (!NativeInit.isInited()) {
            DebugLog.e(TAG, "getAudioCodecSettings:native init is not finished!");
            return null;
        }
        PerformanceTrack.startTrack("getAudioCodecSettings");
        // Always nine entries, one per audio codec index, in index order rather than priority
        // order.
        List<CodecSetting> codecSettings = new ArrayList<>();
        // audio codec indexes run from 1 to 9
        for (int i = 0; i < 9; i++) {
            CodecSetting codecSetting = new CodecSetting();
            // The loop counter is zero-based while the Settings calls take i+1, so the first pass
            // (i = 0) reads codec 1, which convertIndexToName names G.722.1C(48kb/s).
            codecSetting.enable = Settings.Account.isAudioCodecEnable(account, i+1);
            codecSetting.priority = Settings.Account.getAudioCodecPriority(account, i+1);
            codecSetting.payloadType = Settings.Account.getAudioCodecPayloadType(account, i+1);
            codecSetting.para = Settings.Account.getAudioCodecPara(account, i+1);
            codecSetting.sampleRate = Settings.Account.getAudioCodecSampleRate(account, i+1);
            codecSetting.name = convertIndexToName(true, i + 1);
            codecSettings.add(codecSetting);
        }
        PerformanceTrack.endTrackWithWarning("getAudioCodecSettings");
        return codecSettings;
    }

    public boolean setAudioCodecSettings(int account, List<CodecSetting> codecSettings) {
        if (!NativeInit.isInited()) {
            DebugLog.e(TAG, "setAudioCodecSettings:native init is not finished!");
            return false;
        }
        PerformanceTrack.startTrack("setAudioCodecSettings");
        // Each entry finds its index by name, so the list may be partial or in any order. Only
        // enable, priority and (when present) para are written back; payload type and sample rate
        // stay as stored.
        for (CodecSetting codecSetting : codecSettings) {
            int index = convertNameToIndex(true, codecSetting.name);
            Settings.Account.setAudioCodecEnable(account, index, codecSetting.enable);
            Settings.Account.setAudioCodecPriority(account, index, codecSetting.priority);
            // A null para leaves the stored parameter unchanged instead of clearing it.
            if (codecSetting.para != null) {
                Settings.Account.setAudioCodecPara(account, index, codecSetting.para);
            }
        }
        PerformanceTrack.endTrackWithWarning("setAudioCodecSettings");
        return true;
    }

    /**
     * Inverse of convertIndexToName. Matching is exact and case-sensitive, and a name not in the
     * table leaves index at 0. Audio names map to 1..9 and video names map to 2..4.
     */
    private int convertNameToIndex(boolean isAudioType, String name) {
        int index = 0;
        if (isAudioType) {
            if ("G.722.1C(48kb/s)".equals(name)) {
                index = 1;
            } else if ("G.722.1C(32kb/s)".equals(name)) {
                index = 2;
            } else if ("G.722.1C(24kb/s)".equals(name)) {
                index = 3;
            } else if ("G.722.1(24kb/s)".equals(name)) {
                index = 4;
            } else if ("G722".equals(name)) {
                index = 5;
            } else if ("PCMU".equals(name)) {
                index = 6;
            } else if ("PCMA".equals(name)) {
                index = 7;
            }  else if ("OPUS-FB(48KHZ)".equals(name)) {
                index = 8;
            } else if ("ARES".equals(name)) {
                index = 9;
            }
        } else {
            if ("H264BP".equals(name)) {
                index = 2;
            } else if ("H264HP".equals(name)) {
                index = 3;
            } else if ("H263".equals(name)) {
                index = 4;
            }
        }

        return index;
    }

    private String convertIndexToName(boolean isAudioType, int index) {
        // Unknown indexes give an empty string. For video, index 1 has no name here, which is why
        // getVideoCodecSettings starts reading at index 2.
        String name = "";
        if (isAudioType) {
            switch (index) {
                case 1:
                    name = "G.722.1C(48kb/s)";
                    break;
                case 2:
                    name = "G.722.1C(32kb/s)";
                    break;
                case 3:
                    name = "G.722.1C(24kb/s)";
                    break;
                case 4:
                    name = "G.722.1(24kb/s)";
                    break;
                case 5:
                    name = "G722";
                    break;
                case 6:
                    name = "PCMU";
                    break;
                case 7:
                    name = "PCMA";
                    break;
                case 8:
                    name = "OPUS-FB(48KHZ)";
                    break;
                case 9:
                    name = "ARES";
                    break;
                default:
                    break;
            }
        } else {
            switch (index) {
                case 2:
                    name = "H264BP";
                    break;
                case 3:
                    name = "H264HP";
                    break;
                case 4:
                    name = "H263";
                    break;
                default:
                    break;
            }
        }
        return name;
    }

    public List<CodecSetting> getVideoCodecSettings(int account){
        if (!NativeInit.isInited()) {
            DebugLog.e(TAG, "getVideoCodecSettings:native init is not finished!");
            return null;
        }
        PerformanceTrack.startTrack("getVideoCodecSettings");
        List<CodecSetting> codecSettings = new ArrayList<>();
        // video codec indexes 2 to 4; index 1 is handled together with H264BP
        for (int i = 1; i < 4; i++) {
            CodecSetting codecSetting = new CodecSetting();
            // i runs 1..3, so codec indexes 2, 3 and 4 (H264BP, H264HP, H263) are read and three
            // entries are returned; payload type, para and sample rate are left unset for video.
            codecSetting.enable = Settings.Account.isVideoCodecEnable(account, i+1);
            codecSetting.priority = Settings.Account.getVideoCodecPriority(account, i+1);

            codecSetting.name = convertIndexToName(false, i+1);
            codecSettings.add(codecSetting);
        }
        PerformanceTrack.endTrackWithWarning("getVideoCodecSettings");
        return codecSettings;
    }

    public boolean setVideoCodecSettings(int account, List<CodecSetting> codecSettings) {
        if (!NativeInit.isInited()) {
            DebugLog.e(TAG, "setAudioCodecSettings:native init is not finished!");
            return false;
        }
        PerformanceTrack.startTrack("setAudioCodecSettings");
        for (CodecSetting codecSetting : codecSettings) {
            int index = convertNameToIndex(false, codecSetting.name);
            // Writing H264BP (index 2) also writes index 1 with the same enable flag and the given
            // priority plus one. For example, priority 1 for H264BP stores 1 at index 2 and 2 at
            // index 1.
            if (index == 2) {
                Settings.Account.setVideoCodecEnable(account, 1, codecSetting.enable);
                Settings.Account.setVideoCodecPriority(account, 1, codecSetting.priority + 1);
            }
            Settings.Account.setVideoCodecEnable(account, index, codecSetting.enable);
            Settings.Account.setVideoCodecPriority(account, index, codecSetting.priority);

            // Only account 0's video codec choices are copied into the H.323 video settings, using
            // the same index and priority; other accounts change SIP settings only.
            if (account == 0) {
                Settings.AccountH323.Video.setVideoCodecEnable(index, codecSetting.enable);
                Settings.AccountH323.Video.setVideoCodecPriority(index, codecSetting.priority);
            }
        }
        PerformanceTrack.endTrackWithWarning("setAudioCodecSettings");
        return true;
    }

    public boolean setSipProfile(int account, SipProfile sp) {
        if (!NativeInit.isInited()) {
            DebugLog.e(TAG, "setSipProfile:native init is not finished!");
            return false;
        }
        PerformanceTrack.startTrack("setSipProfile");
        // The STUN fields in sp are not written here; setSipStun stores them in the shared NatStun
        // group.
        Settings.Account.setAuthName(account, sp.registerName);
        Settings.Account.setEnabled(account, sp.isEnabled);

        // Account 16 also drives the direct IP call feature flag, so enabling or disabling that
        // account toggles the feature too.
        if (account == 16){
            Settings.Default.Features.setDirectIpCallEnable(sp.isEnabled);
        }

        Settings.Account.setEnableOutbound(account, sp.isEnableOutbound);
        Settings.Account.setOutBoundPort(account, sp.outboundPort);
        Settings.Account.setOutBoundServer(account, sp.outboundServer);
        Settings.Account.setPassword(account, sp.password);
        Settings.Account.setPort(account, sp.port);
        Settings.Account.setServer(account, sp.server);
        Settings.Account.setState(account, sp.state);
        Settings.Account.setTransPort(account, sp.transPort);
        Settings.Account.setUserName(account, sp.userName);
        Settings.Account.setNatTraversalType(account, sp.natTraversalType);
        Settings.Account.setSrtpType(account, sp.srtpType);
        Settings.Account.setDtmfType(account, sp.dtmfType);
        Settings.Account.setDtmfInfoType(account, sp.dtmfInfoType);
        Settings.Account.setBfcpEnabled(account, sp.isBFCPEnabled);
        Settings.Account.setDtmfPayLoad(account, sp.dtmfPayLoad);
        Settings.Account.setNatRportEnabled(account, sp.isRPortEnabled);

        PerformanceTrack.endTrackWithWarning("setSipProfile");
        return true;
    }

    public int getSipState(int accountId) {
        // Asks the logic layer for the live line state rather than the stored setting, and has no
        // native-init check; -1 stands for an unsuccessful response.
        GetSipLineStateResponse response = LogicManager.getSipLineState(accountId);
        if (ModelUtil.isSuccess(response)) {
            return response.getBody().getIAccountState();
        } else {
            return -1;
        }
    }

    public boolean setSipStun(SipProfile sp) {
        if (!NativeInit.isInited()) {
            DebugLog.e(TAG, "setSipProfile:native init is not finished!");
            return false;
        }
        PerformanceTrack.startTrack("setSipStun");
        // These are the shared STUN values that getSipProfile reports for every account.
        Settings.Sip.NatStun.setEnabled(sp.isStunEnabled);
        Settings.Sip.NatStun.setServer(sp.stunServer);
        Settings.Sip.NatStun.setPort(sp.stunPort);
        PerformanceTrack.endTrackWithWarning("setSipStun");
        return true;
    }

    public boolean isSipEnable() {
        SipProfile sipProfile = getSipProfile(0);
        // Looks only at account 0. It is false before native init (null profile); otherwise it
        // needs state equal to 2 and the enabled flag.
        return sipProfile != null && sipProfile.state == 2 && sipProfile.isEnabled;
    }

    //--------------------------------------------------------------------------------------------------------------------
    //h323 setting
    //--------------------------------------------------------------------------------------------------------------------

    public H323Profile getH323Profile(){
        if (!NativeInit.isInited()) {
            DebugLog.e(TAG, "getH323Profile:native init is not finished!");
            return null;
        }
        PerformanceTrack.startTrack("getH323Profile");
        H323Profile profile = new H323Profile();
        // Fields come from several groups (Default.AccountH323, AccountH323.GkServer, GkAuth and
        // H460, and H323.UserCap), and only gatekeeper server 1 is exposed.
        profile.extension = Settings.Default.AccountH323.getExtension();
        profile.gatekeeperPassword = Settings.Default.AccountH323.getGkPassword();
        profile.gatekeeperServer1 = Settings.AccountH323.GkServer.getGkServer1();
        profile.gatekeeperServer1Port = Settings.AccountH323.GkServer.getGkServer1Port();
        profile.gatekeeperUsername = Settings.Default.AccountH323.getGkUserName(); 
        profile.gatekeeperVerify = Settings.AccountH323.GkAuth.getGkVerify();
        profile.h323Name = Settings.Default.AccountH323.getH323Name(); 
        profile.isEnabled = Settings.Default.AccountH323.getEnable(); 
        profile.isH460Active = Settings.AccountH323.H460.getH460Active(); 
        profile.isH235EncryptEnabled = Settings.Default.AccountH323.isH235EncryptEnabled(); 
        profile.state = Settings.Default.AccountH323.getState();
        profile.dtmfType = Settings.H323.UserCap.getDtmfType();
        PerformanceTrack.endTrackWithWarning("getH323Profile");
        return profile;
    }

    public boolean isH323Enable() {
        H323Profile h323Profile = SettingsManager.getInstance().getH323Profile();
        // Same rule as isSipEnable: a non-null profile, state 2 and enabled. getInstance returns
        // this same object.
        return h323Profile != null && h323Profile.state == 2 && h323Profile.isEnabled;
    }

    public boolean setH323Profile(H323Profile profile){
        if (!NativeInit.isInited()) {
            DebugLog.e(TAG, "setH323Profile:native init is not finished!");
            return false;
        }
        PerformanceTrack.startTrack("setH323Profile");
        // Each field is written to the same group it is read from in getH323Profile, so a
        // read-modify-write round trip stays consistent.
        Settings.Default.AccountH323.setExtension(profile.extension);
        Settings.Default.AccountH323.setGkPassword(profile.gatekeeperPassword);
        Settings.AccountH323.GkServer.setGkServer1(profile.gatekeeperServer1);
        Settings.AccountH323.GkServer.setGkServer1Port(profile.gatekeeperServer1Port);
        Settings.Default.AccountH323.setGkUserName(profile.gatekeeperUsername);
        Settings.AccountH323.GkAuth.setGkVerify(profile.gatekeeperVerify);
        Settings.Default.AccountH323.setH323Name(profile.h323Name);
        Settings.Default.AccountH323.setEnable(profile.isEnabled);
        Settings.AccountH323.H460.setH460Active(profile.isH460Active);
        Settings.Default.AccountH323.setH235EncryptEnabled(profile.isH235EncryptEnabled);
        Settings.Default.AccountH323.setState(profile.state);
        Settings.H323.UserCap.setDtmfType(profile.dtmfType);
        PerformanceTrack.endTrackWithWarning("setH323Profile");
        return true;
    }


    //--------------------------------------------------------------------------------------------------------------------
    //cloud setting
    //--------------------------------------------------------------------------------------------------------------------

    public CloudProfile getCloudProfile(){
        // Two named tracks are used: this outer one spans the method, and the inner one spans only
        // the native getCloudProfile call.
        PerformanceTrack.startTrack("getCloudProfile-1");
        if (!NativeInit.isInited()) {
            DebugLog.e(TAG, "getCloudProfile:native init is not finished!");
            return null;
        }
        PerformanceTrack.startTrack("getCloudProfile");
        CloudAccountProfile accountProfile = LogicInterface.getCloudProfile();
        PerformanceTrack.endTrack("getCloudProfile");
        // A null native profile also yields null, as in the not-initialised case, so callers
        // cannot tell the two apart from the return value.
        if (accountProfile == null){
            return null;
        }
        CloudProfile profile = new CloudProfile();
        // State, user number and error text come from the native profile, while isEnabled is the
        // locally stored Cloud flag. The two can disagree, which is why isCloudLogin requires
        // state 2 and the flag together.
        profile.state = accountProfile.m_iState;
        profile.userNumber = accountProfile.m_strUserName;
        profile.errorMsg = accountProfile.m_strErrorMsg;
        profile.isEnabled = Settings.System.Cloud.getEnable();
        DebugLog.i(TAG, "getCloudProfile:" + profile.toString());
        PerformanceTrack.endTrack("getCloudProfile-1");
        return profile;
    }

    public boolean isCloudLogin() {
        final CloudProfile cloudProfile = SettingsManager.getInstance().getCloudProfile();
        return cloudProfile != null && cloudProfile.state == 2 && cloudProfile.isEnabled;
    }

    public boolean isUsingYMSAccount() {
        if (!NativeInit.isInited()) {
            DebugLog.e(TAG, "isUsingYMSAccount:native init is not finished!");
            return false;
        }
        return LogicInterface.isUsingYMSAccount();
    }

    public boolean isShowMeetingTab(){
        // Returns false before native init; otherwise YmsConferenceManager's schedule support
        // decides.
        if (NativeInit.isInited()) {
            return  YmsConferenceManager.getInstance().isSupportSchedule();
        } else {
            DebugLog.e(TAG,"isShowMeetingTab Native is not Init");
        }
        return false;
    }

    //--------------------------------------------------------------------------------------------------------------------
    //event notify
    //--------------------------------------------------------------------------------------------------------------------

    public synchronized void registerAccountListener(AccountStateListener lsnr){
        // The contains check keeps a listener from being added twice, so it is called once per
        // event. The method lock makes the check-then-add atomic against concurrent registration.
        if (!mLsnrs.contains(lsnr)){
            mLsnrs.add(lsnr);
        }
    }
    public synchronized void unregisterAccountListener(AccountStateListener lsnr){
        // Removing a listener that was never registered has no effect.
        mLsnrs.remove(lsnr);
    }

    /**
     * Handed to TalkListenerManager in the constructor; listener callbacks run on whichever thread
     * delivers the native event.
     */
    private TalkLogicEvent.AccountEvent mAccountEvent = new TalkLogicEvent.AccountEvent() {
        @Override
        public void OnAccountStateChaned(int iAccount, int iState, int iAccountProtocol) {
            // One try wraps the whole loop and the CloudManager call, so an exception from one
            // listener skips the listeners after it and CloudManager.accountChange. The
            // performance track still ends, because it sits after the catch.
            try {
                PerformanceTrack.startTrack("OnAccountStateChaned");
                DebugLog.i(TAG, "OnAccountStateChaned account:" + iAccount
                        + " state:" + iState
                        + " protocol:" + iAccountProtocol);
                for (AccountStateListener lsnr : mLsnrs) {
                    if (lsnr != null) {
                        lsnr.onAccountStateChanged(iAccount, iState, iAccountProtocol);
                    }
                }
                // CloudManager is told after all registered listeners have been called.
                CloudManager.getInstance().accountChange(iAccount, iState, iAccountProtocol);
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.e(TAG, "exception:OnAccountStateChaned " + e.getLocalizedMessage());
            }
            PerformanceTrack.endTrackWithWarning("OnAccountStateChaned");
        }

        @Override
        public void OnAccountNatInfoChaned(int iAccount, int iNatInfo) {
            // Unlike OnAccountStateChaned, each listener has its own try, so one failing listener
            // does not keep the others from being called.
            for (AccountStateListener lsnr : mLsnrs) {
                try {
                    lsnr.onAccountNatInfoChaned(iAccount, iNatInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.e(TAG, "exception:OnAccountNatInfoChaned " + e.getLocalizedMessage());
                }
            }
        }
    };

    private TalkLogicEvent.NetworkChangedEvent mNetworkChangedEvent = new TalkLogicEvent.NetworkChangedEvent() {
        @Override
        public void OnNetworkChanged(String type) {
            // getLocalIp returns an empty string before native init, so NetworkNotifier can
            // receive an empty IP here.
            String ip = getLocalIp();
            String publicIp = Settings.Network.StaticNat.getAddress();
            NetworkNotifier.getInstance().updateIp(ip);
            // The NAT mode and public address are read straight from StaticNat on every change,
            // without a native-init check.
            NetworkNotifier.getInstance().updateNatState(Settings.Network.StaticNat.getMode(), publicIp);
            DebugLog.i(TAG, "OnNetworkChanged ip:" + ip + " public ip:" + publicIp);
        }
    };

    public void update3GNetworkState() {
        if (!NativeInit.isInited()) {
            DebugLog.e(TAG, "update3GNetworkState:native init is not finished!");
            return;
        }
        // Samples the connection at call time only; the stored flag changes again only when this
        // method is called again.
        boolean isUsing3G = NetworkUtils.isUsingMobileNetwork(AppWrapper.getApp());
        Settings.User.AdvanceCall.setIsUsing3GNetwork(isUsing3G);
    }

    //--------------------------------------------------------------------------------------------------------------------
    //cloud
    //--------------------------------------------------------------------------------------------------------------------
    public void setCloudEnable(boolean enable){
       // These pass-through accessors have no native-init check; they call the Settings groups
       // directly and return whatever those return.
       Settings.System.Cloud.setEnable(enable);
    }

    public boolean getCloudEnable(){
       return Settings.System.Cloud.getEnable();
    }

    public int getCloudContactShowLastTime(){
        return Settings.User.ContactRemember.getCloudContactShowLastTime();
    }

    public boolean setCloudContactShowLastTime(int tabId){
        return Settings.User.ContactRemember.setCloudContactShowLastTime(tabId);
    }

    public void setCallFeatureWlan(boolean isCustom) {
        Settings.User.CallFeature.setWlanCustom(isCustom);
    }

    public boolean isCallFeatureWlan() {
        return Settings.User.CallFeature.isWlanCustom();
    }

    public void setCallFeatureMobile(boolean isCustom) {
        Settings.User.CallFeature.setMobileCustom(isCustom);
    }

    public boolean isCallFeatureMobile() {
        return Settings.User.CallFeature.isMobileCustom();
    }

    public boolean setNoiceBlockEnable(boolean enable) {
        return Settings.User.AdvanceCall.setNoiceBlock(enable);
    }

    public boolean isNoiceBlockEnable() {
        return Settings.User.AdvanceCall.isNoiceBlock();
    }

    public boolean isQuit(String appId, Context ctx) {
        try {
            // Reads the flag from the named package's preferences. If that package is not
            // installed, false is returned, the same as when the flag is unset.
            ctx = ctx.createPackageContext(appId, Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        // MODE_MULTI_PROCESS makes the framework re-check the file when it is fetched, so a value
        // written by setQuit in another process can be read here; the flag defaults to false.
        SharedPreferences sp = ctx.getSharedPreferences("multi_process_setting", Context.MODE_MULTI_PROCESS);
        return sp.getBoolean("quit", false);
    }

    /**
     * The lint suppression covers using commit(): the write blocks until stored, so a later isQuit
     * read in another process can see it.
     */
    @SuppressLint("ApplySharedPref")
    public void setQuit(Context ctx, boolean isQuit) {
        SharedPreferences sp = ctx.getSharedPreferences("multi_process_setting", Context.MODE_MULTI_PROCESS);
        sp.edit().putBoolean("quit", isQuit).commit();
    }

    /**
     * whether the given device model is in the configured list of devices without UDP support.
     */
    public boolean isNotSupportUdpDev(String model) {
        // The configured list is comma separated and compared with equals, so entries must match
        // the model exactly. With "A1,B2" the model B2 matches, but with "A1, B2" the second entry
        // is " B2" and does not. A null or empty list returns false.
        String devs = Settings.System.ModelAdaptation.getNotSupportUdpDevs();
        if (!TextUtils.isEmpty(devs)) {
            String[] devices = devs.split(",");
            for (String device : devices) {
                if (device.equals(model)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isExistCrashForReport() {
        if (NativeInit.isInited()) {
            return LogicInterface.isExistCrashForReport();
        } else {
            YlLog.e(TAG, "isExistCrashForReport, Native not Init");
        }
        return false;
    }

    public void disposeCrashReports() {
        if (NativeInit.isInited()) {
            LogicInterface.disposeCrashReports();
            // Logs the check result straight after disposal, recording whether any crash report
            // remains.
            DebugLog.d(TAG, "current state：" + isExistCrashForReport());
        } else {
            YlLog.e(TAG, "disposeCrashReports, Native not Init");
        }
    }

    public boolean isCameraOpen(){
        return Settings.Default.Setting.isCameraOpen();
    }
    public void setCameraOpen(boolean value){
        Settings.Default.Setting.setCameraOpen(value);
    }
    public boolean isAudioOpen(){
        return Settings.Default.Setting.isAudioOpen();
    }
    public void setAudioOpen(boolean value){
        Settings.Default.Setting.setAudioOpen(value);
    }

    public boolean getSdkEnable(){
        return Settings.System.Sdk.getEnable();
    }

    public boolean setDevelopEnable(boolean value){
        return Settings.System.Sdk.setDevelopEnable(value);
    }

    public boolean getDevelopEnable(){
        return Settings.System.Sdk.getDevelopEnable();
    }

    public boolean setOnHook(boolean value){
        return Settings.System.Sdk.setOnHook(value);
    }

    public boolean getOnHook(){
        return Settings.System.Sdk.getOnHook();
    }

    public boolean setLanguage(String language){
        return Settings.Default.Sip.setAplDeviceLanguage(language);
    }

    public boolean isUseBuildinAec() {
        try {
            String strBuildinAec = LogicInterface.getTuneDeviceInfo("buildin_aec");
            // The tune value is parsed as an integer, and only 1 returns true. A null or
            // non-numeric string throws inside the try, is logged and gives false, as does any
            // other number.
            if (Integer.valueOf(strBuildinAec) == 1) {
                return true;
            }
        } catch (Exception e) {
            DebugLog.e(TAG, "isUseBuildinAec FAILED", e);
        }
        return false;
    }

    public boolean isAutoAnswer(){
        return Settings.System.Syztem.getAutoAnswer();
    }

    public boolean setAutoAnswer(boolean autoAnwser){
        return Settings.System.Syztem.setAutoAnswer(autoAnwser);
    }

    /**
     * 获得工作目录
     */
    public String getWorkDir() {
        return JavaInterface.getInstance().getWorkDir();
    }

    /**
     * 设置工作目录
     * @param path 工作目录路径
     */
    public void setWorkDir(String path) {
        JavaInterface.setWorkDir(path);
    }

    /**
     * 获得音频码流和音效Dump数据文件的存放路径。
     */
    public String getAudioDumpDir() {
        // Comes from a static field of FramingDump rather than from Settings or the work
        // directory.
        return FramingDump.DSP_DUMP_FILE_DIR;
    }

    public boolean getEnableContactModule(){
        if (enableContactModule != null){
            return enableContactModule;
        }

        // The stored Sdk flag is inverted: a stored true makes this return false, and a stored
        // false makes it return true. The result is cached in enableContactModule after the first
        // call.
        enableContactModule = !Settings.System.Sdk.getEnableContactModule();
        return enableContactModule;
    }
}
