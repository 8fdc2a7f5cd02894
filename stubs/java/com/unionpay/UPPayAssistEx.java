// Stand-in for the UnionPay payment SDK (com.unionpay.UPPayAssistEx): logs the payment it is given; pays only
// through the UnionPay payment app, which is not installed here, so it answers "plugin not installed" (-1).
package com.unionpay;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

public class UPPayAssistEx {
    private static final String TAG = "UPPayAssistEx";
    private static final String PAYMENT_PACKAGE = "com.unionpay.uppay";
    private static final int PLUGIN_NOT_INSTALLED = -1;
    private static final int PLUGIN_VALID = 0;

    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Log.i(TAG, "startPay tn=" + tn + " mode=" + mode);
        try {
            activity.getPackageManager().getPackageInfo(PAYMENT_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return PLUGIN_NOT_INSTALLED;
        }
        return PLUGIN_VALID;
    }

    public static void installUPPayPlugin(Activity activity) {
        Log.i(TAG, "installUPPayPlugin: no payment plugin to install here");
    }
}
