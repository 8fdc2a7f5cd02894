// Stand-in for the video-meeting vendor's native log library (libYlLog and the libraries it loads), which this
// host does not have: a Robolectric shadow of nortaDex.YlLog that skips the System.loadLibrary calls of its static
// block and writes each entry to android.util.Log instead. Registered by the test host (AppTestRunner).
package com.prideren.stub;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "nortaDex.YlLog", isInAndroidSdk = false)
public class ShadowYlLog {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    @Implementation
    protected static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Implementation
    protected static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Implementation
    protected static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Implementation
    protected static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
