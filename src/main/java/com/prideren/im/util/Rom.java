/*
 * Each maker check reads one system property kept by that maker's system and treats a null or
 * empty value as a no. Flyme is found instead by its name in the build's display text.
 */
package com.prideren.im.util;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Which maker's system the phone runs, read from its system properties.
 */
public class Rom {

    private static final String KEY_MIUI = "ro.miui.ui.version.name";
    private static final String KEY_EMUI = "ro.build.version.emui";
    private static final String KEY_OPPO = "ro.build.version.opporom";
    private static final String KEY_VIVO = "ro.vivo.os.version";

    private Rom() {
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getProp(KEY_MIUI));
    }

    public static boolean isEmui() {
        return !TextUtils.isEmpty(getProp(KEY_EMUI));
    }

    public static boolean isOppo() {
        return !TextUtils.isEmpty(getProp(KEY_OPPO));
    }

    public static boolean isVivo() {
        return !TextUtils.isEmpty(getProp(KEY_VIVO));
    }

    public static boolean isFlyme() {
        // Locale.ROOT keeps the upper-casing independent of the phone's language, so "flyme" and
        // "Flyme" both match.
        return Build.DISPLAY != null && Build.DISPLAY.toUpperCase(Locale.ROOT).contains("FLYME");
    }

    /**
     * A system property through android.os.SystemProperties (not public API, hence reflection);
     * null when it cannot be read.
     */
    private static String getProp(String name) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            // The static get(String) is invoked with a null receiver, and any failure, from a
            // missing class to a denied access, ends in the null below.
            return (String) systemProperties.getMethod("get", String.class).invoke(null, name);
        } catch (Exception e) {
            return null;
        }
    }
}
