// Stand-in for the Umeng share SDK (com.umeng.socialize.PlatformConfig): keeps the platform keys it is given.
package com.umeng.socialize;

public class PlatformConfig {
    private static String weixinId;
    private static String weixinKey;
    private static String qqId;
    private static String qqKey;

    public static void setWeixin(String id, String key) {
        weixinId = id;
        weixinKey = key;
    }

    public static void setQQZone(String id, String key) {
        qqId = id;
        qqKey = key;
    }
}
