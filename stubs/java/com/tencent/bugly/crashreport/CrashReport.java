// Stand-in for Tencent Bugly crash reporting (com.tencent.bugly.crashreport.CrashReport): keeps the app id
// and logs the init; reports nothing anywhere.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static String appId;

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        CrashReport.appId = appId;
        Log.i("CrashReport", "init, appId=" + appId + ", debug=" + isDebug);
    }
}
