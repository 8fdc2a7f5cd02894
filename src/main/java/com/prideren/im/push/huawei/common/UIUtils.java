/*
 * Activity window helpers; isActivityFullscreen reports whether FLAG_FULLSCREEN is set in the
 * flags of the activity window's layout params.
 */
package com.prideren.im.push.huawei.common;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 界面工具类
 *
 */
public final class UIUtils {

    public static boolean isActivityFullscreen(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        return (params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

}
