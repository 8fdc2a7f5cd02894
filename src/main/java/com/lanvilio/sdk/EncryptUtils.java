package com.lanvilio.sdk;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

/**
 * App-key check of the video SDK (LanvilioApi.init). A key is issued by the SDK vendor for one
 * application package, and checking it needs the vendor's key material, which this build does
 * not hold. No key can be verified, so every key is refused.
 */
class EncryptUtils {
    private static final String TAG = "EncryptUtils";

    static boolean encrypt(Application app, String appKey) {
        if (app == null || TextUtils.isEmpty(appKey)) {
            Log.e(TAG, "no app key");
            return false;
        }
        Log.e(TAG, "app key for " + app.getPackageName() + " can't be verified: no vendor key in this build");
        return false;
    }
}
