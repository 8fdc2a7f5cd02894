package com.lanvilio.common.data;

/**
 * Cloud (YMS) account state as reported by SettingsManager.getCloudProfile. state 2 means
 * registered.
 */
public class CloudProfile {
    public String userNumber;
    public int state;
    public boolean isEnabled;
    public String errorMsg;

    public boolean isLoged() {
        return state == 2;
    }

    @Override
    public String toString() {
        return "CloudProfile{userNumber=" + userNumber + ", state=" + state + ", isEnabled=" + isEnabled
                + ", errorMsg=" + errorMsg + "}";
    }
}
