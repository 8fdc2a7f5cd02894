// Stand-in for the Didi ride-hailing open SDK (com.sdu.didi.openapi.DIOpenSDK): keeps the app registration and
// map type, and reports (logs) the ride page parameters it is given; opens no ride page.
package com.sdu.didi.openapi;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class DIOpenSDK {
    private static final String TAG = "DIOpenSDK";
    private static String appId;
    private static MapLocationType mapSdkType;

    public enum MapLocationType {
        GAODE, SOSO, BAIDU
    }

    public static void registerApp(Context context, String appId, String secret) {
        DIOpenSDK.appId = appId;
        Log.i(TAG, "registerApp " + appId);
    }

    public static void setMapSdkType(MapLocationType type) {
        mapSdkType = type;
    }

    public static void showDDPage(Activity activity, Map<String, String> params) {
        Log.i(TAG, "showDDPage appId=" + appId + " map=" + mapSdkType + " params=" + params);
    }
}
