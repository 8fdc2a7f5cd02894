// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk.MiPushClient): registering makes up a reg id on this
// device (kept for the app id) and hands it back; no push server is contacted.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MiPushClient {
    private static final Map<String, String> regIds = new HashMap<>();

    public static synchronized String registerPush(Context context, String appId, String appKey) {
        String regId = regIds.get(appId);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            regIds.put(appId, regId);
        }
        Log.i("MiPush", "registerPush appId=" + appId + " regId=" + regId);
        return regId;
    }
}
