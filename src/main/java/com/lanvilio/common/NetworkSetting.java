package com.lanvilio.common;

/**
 * Network settings read and written together by SettingsManager.getNetworkSetting /
 * setNetworkSetting. realAddress is read only.
 */
public class NetworkSetting {
    public int mode;
    public String manualNatAddress;
    public String realAddress;
    public int udpStartPort;
    public int udpEndPort;
    public int tcpStartPort;
    public int tcpEndPort;
    public boolean isNetPacketEnabled;
}
