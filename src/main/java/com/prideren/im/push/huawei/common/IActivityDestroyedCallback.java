/*
 * Callback that is invoked with two Activity arguments when an activity is destroyed.
 */
package com.prideren.im.push.huawei.common;

import android.app.Activity;

public interface IActivityDestroyedCallback {
    public void onActivityDestroyed(Activity activity, Activity activity1);
}
