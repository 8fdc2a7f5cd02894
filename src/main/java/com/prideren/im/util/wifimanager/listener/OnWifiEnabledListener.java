/*
 * A single callback that reports whether Wi-Fi is enabled.
 */
package com.prideren.im.util.wifimanager.listener;

public interface OnWifiEnabledListener {
    //wifi可用状态回调
    void onWifiEnabled(boolean enabled);
}
