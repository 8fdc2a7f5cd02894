// Stand-in for the Baidu map SDK (com.baidu.mapapi.SDKInitializer): keeps the application context; there is
// no key check or engine to start here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }
}
