package com.lanvilio.common.data;

/**
 * SIP account settings, read and written by SettingsManager.getSipProfile / setSipProfile. The
 * STUN fields are global and go through setSipStun.
 */
public class SipProfile {
    public boolean isEnabled;
    public int state;
    public String userName;
    public String registerName;
    public String password;
    public String server;
    public int port;
    public int transPort;
    public boolean isEnableOutbound;
    public String outboundServer;
    public int outboundPort;
    public int natTraversalType;
    public boolean isStunEnabled;
    public String stunServer;
    public int stunPort;
    public int srtpType;
    public int dtmfType;
    public int dtmfInfoType;
    public int dtmfPayLoad;
    public boolean isBFCPEnabled;
    public boolean isRPortEnabled;
}
