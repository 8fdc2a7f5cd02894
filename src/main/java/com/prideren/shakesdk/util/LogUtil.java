/*
 * Writes sdk messages to the Android log under a single tag.
 */
package com.prideren.shakesdk.util;

import android.util.Log;

/**
 * sdk 日志：d 只在 debug 打开时输出，e 总是输出
 */
public class LogUtil {
    private static final String TAG = "shake";

    /**
     * Public and mutable: the host turns debug output on by setting this field.
     */
    public static boolean debug = false;

    private LogUtil() {
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Exception e) {
        Log.e(TAG, msg, e);
    }
}
