/*
 * Callbacks that report Wi-Fi connection success or failure for an SSID, plus log text.
 */
package com.prideren.im.util.wifimanager.listener;

public interface OnWifiConnectListener {
    //wifi连接成功
    void onWiFiConnectSuccess(String ssId);

    //wifi连接失败
    void onWiFiConnectFailure(String ssId);

    //连接日志
    void onWiFiConnectLog(String log);
}
