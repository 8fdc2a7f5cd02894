/*
 * Holds per-site call preferences: a call type string matching one of the TYPE_ constants, up- and
 * downlink bandwidths for normal and 3G links, and a video quality mode. All fields are public and
 * set without checks.
 */
package com.lanvilio.common.data;

public class CallSetting {
    public static final String TYPE_AUTO = "Auto";
    public static final String TYPE_H323 = "H.323";
    public static final String TYPE_SIP = "SIP";

    public static final int BW_256 = 256;
    public static final int BW_360 = 360;
    public static final int BW_384 = 384;
    public static final int BW_512 = 512;
    public static final int BW_640 = 640;
    public static final int BW_720 = 720;
    public static final int BW_768 = 768;
    public static final int BW_1024 = 1024;
    public static final int BW_1280 = 1280;
    public static final int BW_1500 = 1500;
    public static final int BW_2000 = 2000;
    /**
     * BW_AUTO is 3072, larger than every fixed step above, the largest of which is 2000.
     */
    public static final int BW_AUTO = 3072;

    public static final int VIDEO_QUALITY_MODE_SMOOTH = 0x0;
    public static final int VIDEO_QUALITY_MODE_STANDARD = 0x1;
    public static final int VIDEO_QUALITY_MODE_HD = 0x2;

    public String siteName;
    public String callType;  //呼叫类型 SIP/H323/Auto
    public int downlinkBandwidth;  //下行带宽
    public int uplinkBandwidth;  //上行带宽
    public int downlinkBandwidth3G;  //3G下行带宽
    public int uplinkBandwidth3G;  //3G上行带宽
    public int videoQualityMode; //视频质量(流畅/标准/高清)
}
