// Stand-in for OkGo 2.x (com.lzy.okgo.utils.OkLogger): its log output, to logcat.
package com.lzy.okgo.utils;

import android.util.Log;

public class OkLogger {
    private static final String TAG = "OkGo";

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
