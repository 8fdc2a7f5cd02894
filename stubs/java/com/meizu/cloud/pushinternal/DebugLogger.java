// Stand-in for the Meizu push SDK (com.meizu.cloud.pushinternal.DebugLogger): turns its debug logging on.
package com.meizu.cloud.pushinternal;

import android.content.Context;
import android.util.Log;

public class DebugLogger {
    private static boolean enabled;

    public static void initDebugLogger(Context context) {
        enabled = true;
        Log.d("MzPush", "debug logger on");
    }
}
