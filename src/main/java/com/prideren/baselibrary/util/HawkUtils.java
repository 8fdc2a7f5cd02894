/*
 * Keeps the app's settings in Hawk and reads them back in the type the caller asks for. The
 * setters store each value as given. The getters fetch through get, which turns any Hawk failure
 * into null. getString and getBoolean convert or fall back to their default, and getInt and
 * getLong go through toLong and give 0 when nothing usable is stored. init must run before any
 * other call and builds Hawk only once.
 */
package com.prideren.baselibrary.util;

import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;

/**
 * The app's key-value settings, kept in Hawk. A value is read back in the type the getter asks
 * for: numbers and booleans stored as text (or text stored for a number) are converted, and a key
 * that is missing or cannot be converted gives the default.
 */
public class HawkUtils {

    private HawkUtils() {
    }

    public static void init(Context context) {
        // Hawk is built only once, so later calls do nothing; the application context keeps the
        // store from holding on to an Activity.
        if (!Hawk.isBuilt()) {
            Hawk.init(context.getApplicationContext()).setEncryption(new NoEncryption()).build();
        }
    }

    public static void setString(String key, String value) {
        Hawk.put(key, value);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        Object value = get(key);
        if (value == null) {
            return defaultValue;
        }
        // A non-text value becomes its text form, e.g. a stored int 5 gives "5" and a stored true
        // gives "true".
        return value instanceof String ? (String) value : String.valueOf(value);
    }

    public static void setBoolean(String key, boolean value) {
        Hawk.put(key, value);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        Object value = get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Only "true" or "false" in any case is accepted, e.g. "TRUE" gives true, while "yes" or
        // "1" gives the default.
        if (value instanceof String && ("true".equalsIgnoreCase((String) value) || "false".equalsIgnoreCase((String) value))) {
            return Boolean.parseBoolean((String) value);
        }
        return defaultValue;
    }

    public static void setInt(String key, int value) {
        Hawk.put(key, value);
    }

    public static int getInt(String key) {
        Long value = toLong(get(key));
        // intValue keeps the low 32 bits of the long, and a missing or unparsable value gives 0.
        return value == null ? 0 : value.intValue();
    }

    public static void setLong(String key, long value) {
        Hawk.put(key, value);
    }

    public static long getLong(String key) {
        Long value = toLong(get(key));
        return value == null ? 0L : value;
    }

    /**
     * Stores the value in its own type.
     */
    public static void putValue(String key, Object value) {
        Hawk.put(key, value);
    }

    public static void setObject(String key, Object value) {
        Hawk.put(key, value);
    }

    public static void clear() {
        Hawk.deleteAll();
    }

    private static Object get(String key) {
        try {
            // Any exception while reading counts as a missing key, so the getters fall back to
            // their defaults.
            return Hawk.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    private static Long toLong(Object value) {
        if (value instanceof Number) {
            // A fractional number is cut toward zero, e.g. a stored 3.9 gives 3.
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                // Surrounding spaces are trimmed, so " 42 " gives 42, while "4.2" fails and gives
                // null.
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
