/*
 * Writes HMSAgent debug messages to Logcat under the tag HMSAgent.
 */
package com.prideren.im.push.huawei.common;

import android.util.Log;

/**
 * HMSAgent 的日志输出
 */
public final class HMSAgentLog {
    private static final String TAG = "HMSAgent";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
