/*
 * Gives pixel sizes for layout: dp values scaled by the display density, and the display's pixel
 * size read from the WindowManager on each call. The status bar height comes from StatusBarUtil.
 */
package com.prideren.im.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen sizes and dp conversion.
 */
public class ScreenUtil {

    private ScreenUtil() {
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 45dp at density 1.5 is 67.5,
        // which gives 68.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static DisplayMetrics metrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static int getDisplayWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtil.getStatusBarHeight(context);
    }
}
