/*
 * Shows short toasts from a string resource or text and ignores a null context; the application
 * context is used so the toast does not hold the calling activity.
 */
package com.lanvilio.base.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the call screens.
 */
public class ToastUtil {
    public static void toast(Context context, int resId) {
        if (context != null) {
            toast(context, context.getString(resId));
        }
    }

    public static void toast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
