/*
 * Callback that is invoked with the Activity that was resumed.
 */
package com.prideren.im.push.huawei.common;

import android.app.Activity;

public interface IActivityResumeCallback {
    public void onActivityResume(Activity activity);
}
