// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk.PushManager): registering makes up a push id on
// this device (kept for the app id) and hands it back; no push server is contacted.
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushManager {
    private static final Map<String, String> pushIds = new HashMap<>();

    public static synchronized String register(Context context, String appId, String appKey) {
        String pushId = pushIds.get(appId);
        if (pushId == null) {
            pushId = "MZ" + UUID.randomUUID().toString().replace("-", "");
            pushIds.put(appId, pushId);
        }
        Log.i("MzPush", "register appId=" + appId + " pushId=" + pushId);
        return pushId;
    }
}
