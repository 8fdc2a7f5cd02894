// Stand-in for the Tencent X5 web core (com.tencent.smtt.sdk.QbSdk): there is no X5 core here, so init reports
// on the main thread that the core step finished and that the X5 view did not load (Android's own WebView is used).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {

    public interface PreInitCallback {
        void onViewInitFinished(boolean success);

        void onCoreInitFinished();
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }
}
