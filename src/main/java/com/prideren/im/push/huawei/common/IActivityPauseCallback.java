/*
 * Callback that is invoked with the Activity that was paused.
 */
package com.prideren.im.push.huawei.common;

import android.app.Activity;

public interface IActivityPauseCallback {
    public void onActivityPause(Activity actvity);
}
