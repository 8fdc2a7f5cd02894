package com.lanvilio.common.data;

/**
 * One audio or video codec of an account, as listed by SettingsManager.
 */
public class CodecSetting {
    public String name;
    public boolean enable;
    public int priority;
    public String payloadType;
    public String para;
    public int sampleRate;
}
