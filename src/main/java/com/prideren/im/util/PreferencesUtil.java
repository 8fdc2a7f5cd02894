package com.prideren.im.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept in the app's "preferences" SharedPreferences file.
 */
public class PreferencesUtil {

    private static final String FILE_NAME = "preferences";
    private static final String CALENDAR_SERV_ID = "calendar_serv_id";

    private PreferencesUtil() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setValue(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static void setValue(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    /**
     * The text kept under the key; "" when there is none.
     */
    public static String getValue(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    /**
     * The number kept under the key; 0 when there is none.
     */
    public static int getIntValue(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    public static void removeValue(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }

    /**
     * Keeps the id of the CalDAV service the calendar is synchronised with.
     */
    public static void setCalendarServId(Context context, long servId) {
        preferences(context).edit().putLong(CALENDAR_SERV_ID, servId).apply();
    }
}
