/*
 * Opens the /app/setunlock route through ARouter when the lock pattern setting is enabled, and
 * returns true either way; the context argument is not read.
 */
package com.prideren.im.util;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.prideren.im.config.SettingBean;

public final class PatternUtil {
    public static boolean checkAndStartUnlockActivity(Activity context) {
        boolean enableLock = SettingBean.getInstance().isLockPatternEnable();
        if (enableLock) {
            ARouter.getInstance().build("/app/setunlock").navigation();
        }
        return true;
    }
}
