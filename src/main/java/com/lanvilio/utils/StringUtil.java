/*
 * Converts underscore-separated constant names into camel case.
 */
package com.lanvilio.utils;

import android.text.TextUtils;

/**
 * String helpers of the SDK.
 */
public class StringUtil {

    /**
     * "MSG_TALK_CONFERENCE_UPDATE" gives "MsgTalkConferenceUpdate", or "msgTalkConferenceUpdate"
     * when smallCamel is set. null gives "".
     */
    public static String underline2Camel(String line, boolean smallCamel) {
        if (TextUtils.isEmpty(line)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String word : line.split("_")) {
            // Leading, doubled or trailing underscores give empty pieces, which are skipped, so
            // "_A__B_" gives "AB".
            if (word.isEmpty()) {
                continue;
            }
            String lower = word.toLowerCase();
            // An empty builder marks the first non-empty word, which stays all lower case in small
            // camel mode; a line of only underscores returns "".
            if (smallCamel && sb.length() == 0) {
                sb.append(lower);
            } else {
                sb.append(Character.toUpperCase(lower.charAt(0))).append(lower.substring(1));
            }
        }
        return sb.toString();
    }
}
