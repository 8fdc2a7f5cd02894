/*
 * Mutable field bag for the H.323 account. It holds identity, one gatekeeper with port and
 * credentials, and H.460, H.235 and DTMF options.
 */
package com.lanvilio.common.data;

/**
 * H.323 account settings, read and written by SettingsManager.getH323Profile / setH323Profile.
 */
public class H323Profile {
    public boolean isEnabled;
    public int state;
    public String h323Name;
    public String extension;
    public String gatekeeperServer1;
    public int gatekeeperServer1Port;
    public String gatekeeperUsername;
    public String gatekeeperPassword;
    public boolean gatekeeperVerify;
    public boolean isH460Active;
    public boolean isH235EncryptEnabled;
    public int dtmfType;
}
