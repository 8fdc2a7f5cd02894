/*
 * Plain string fields for a feedback submission: content, option, app version, device and OS
 * details.
 */
package com.prideren.im.api.entity;

public class SaveFeedBackRequest {
    public String appVersion;
    public String deviceId;
    public String content;
    public String optionId;
    public String deviceName;
    public String osName;
    public String osVersion;
}
