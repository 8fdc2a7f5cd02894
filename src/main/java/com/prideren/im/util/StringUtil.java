package com.prideren.im.util;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

/**
 * Text helpers of the contact list, the web screens and the locale list.
 */
public class StringUtil {

    private StringUtil() {
    }

    /**
     * What a text avatar shows of a name: the last two characters ("张小明" gives "小明"), or the
     * whole name when it is shorter.
     */
    public static String getLastName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String trimmed = name.trim();
        return trimmed.length() <= 2 ? trimmed : trimmed.substring(trimmed.length() - 2);
    }

    /**
     * The address with "http://" in front when it has no scheme.
     */
    public static String addHttp(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String trimmed = url.trim();
        if (trimmed.contains("://")) {
            return trimmed;
        }
        return "http://" + trimmed;
    }

    /**
     * A UTF-8 text that was read as ISO-8859-1 (as Properties.load reads) back as it was written.
     */
    public static String getUtf(String text) {
        if (text == null) {
            return null;
        }
        return new String(text.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }
}
