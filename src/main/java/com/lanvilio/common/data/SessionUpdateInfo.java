package com.lanvilio.common.data;

/**
 * Remote name and number of the current call, as last reported by the engine.
 */
public class SessionUpdateInfo {
    public String name;
    public String number;
}
