package com.lanvilio.utils;

import android.app.Application;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Small helpers of the logic layer.
 */
public class LogicUtils {

    /**
     * Turns a member address reported by the engine back into the number or IP it was invited
     * with: the scheme ("sip:", "h323:", ...) and the "@domain" part are dropped, so
     * "sip:10.2.3.4@yms" gives "10.2.3.4". null gives "".
     */
    public static String filterInviteIpIllegalCharacter(String address) {
        if (TextUtils.isEmpty(address)) {
            return "";
        }
        String result = address.trim();
        int colon = result.indexOf(':');
        if (colon > 0 && !Character.isDigit(result.charAt(0))) {
            result = result.substring(colon + 1);
        }
        int at = result.indexOf('@');
        if (at >= 0) {
            result = result.substring(0, at);
        }
        return result.trim();
    }

    /**
     * The versionName of the app's package, or "" when it can't be read.
     */
    public static String getAppVersionName(Application app) {
        try {
            String name = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
