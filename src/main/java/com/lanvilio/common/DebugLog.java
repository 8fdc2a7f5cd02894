package com.lanvilio.common;

import nortaDex.YlLog;

/**
 * Every level forwards to YlLog with "-vc" appended to the tag, so tag "CloudManager" is logged as
 * "CloudManager-vc".
 */
public class DebugLog {
    public static boolean isLoggable = true;

    /**
     * Send a {@link android.util.Log#DEBUG} log message.
     *
     * @param TAG The class TAG
     * @param log The message you would like logged.
     */
    public static void d(String TAG, String log) {
        YlLog.d(TAG + "-vc", log);
    }

    /**
     * Send a {@link android.util.Log#DEBUG} log message.
     *
     * @param TAG The class TAG
     * @param log The message you would like logged.
     */
    public static void d(String TAG, String log, Throwable t) {
        YlLog.d(TAG + "-vc", log);
        // The Throwable variants log the message and then t.getLocalizedMessage() as a second
        // line; no stack trace is written, and a null t throws NullPointerException.
        YlLog.d(TAG + "-vc", t.getLocalizedMessage());
    }

    /**
     * Send a {@link android.util.Log#INFO} log message.
     *
     * @param TAG The class TAG
     * @param log The message you would like logged.
     */
    public static void i(String TAG, String log) {
        YlLog.i(TAG + "-vc", log);
    }

    /**
     * Send a {@link android.util.Log#INFO} log message.
     *
     * @param TAG The class TAG
     * @param log The message you would like logged.
     */
    public static void i(String TAG, String log, Throwable t) {
        YlLog.i(TAG + "-vc", log);
        YlLog.i(TAG + "-vc", t.getLocalizedMessage());
    }

    /**
     * Send a {@link android.util.Log#WARN} log message.
     *
     * @param TAG The class TAG
     * @param log The message you would like logged.
     */
    public static void w(String TAG, String log) {
        YlLog.w(TAG + "-vc", log);
    }

    /**
     * Send a {@link android.util.Log#WARN} log message.
     *
     * @param TAG The class TAG
     * @param log The message you would like logged.
     */
    public static void w(String TAG, String log, Throwable t) {
        YlLog.w(TAG + "-vc", log);
        YlLog.w(TAG + "-vc", t.getLocalizedMessage());
    }

    /**
     * Send a {@link android.util.Log#ERROR} log message.
     *
     * @param TAG The class TAG
     * @param log The message you would like logged.
     */
    public static void e(String TAG, String log) {
        YlLog.e(TAG + "-vc", log);
    }

    /**
     * Send a {@link android.util.Log#ERROR} log message.
     *
     * @param TAG The class TAG
     * @param log The message you would like logged.
     */
    public static void e(String TAG, String log, Throwable t) {
        YlLog.e(TAG + "-vc", log);
        YlLog.e(TAG + "-vc", t.getLocalizedMessage());
    }
}
