/*
 * Drives a connection to one named network through the system WifiManager. The constructor's SSID
 * is the one disconnectAllWifi spares: every other saved network is disabled, then the current
 * link is dropped. SSIDs and keys are wrapped in double quotes throughout, the form the platform
 * uses for plain-text names and passphrases, so comparisons against saved configurations line up.
 */
package com.prideren.im.util.wifimanager;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * 把指定 SSID 的网络加入系统并连接：createWifiInfo 生成配置，addNetWork 加入后记下 testWifiNetWorkId，
 * connectConfiguration 用它连接。
 */
public class WifiUtil {

    /**
     * 加密方式：1 无密码，2 WEP，3 WPA/WPA2。
     */
    public static final int TYPE_NO_PASSWORD = 1;
    public static final int TYPE_WEP = 2;
    public static final int TYPE_WPA = 3;

    private final WifiManager wifiManager;
    private final String ssid;

    /**
     * 最近一次 addNetWork 得到的网络 id，失败时为 -1。
     */
    public int testWifiNetWorkId = -1;

    public WifiUtil(Context context, String ssid) {
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.ssid = ssid;
    }

    /**
     * 断开当前连接，并停用已保存的其他网络，避免系统自动连回去。
     */
    public void disconnectAllWifi() {
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if (configuredNetworks != null) {
            for (WifiConfiguration configuration : configuredNetworks) {
                // Saved configurations hold the SSID in quotes, so the constructor's name is
                // quoted before comparing; a network named Home is stored as "Home" with the
                // quotes.
                if (!("\"" + ssid + "\"").equals(configuration.SSID)) {
                    wifiManager.disableNetwork(configuration.networkId);
                }
            }
        }
        wifiManager.disconnect();
    }

    public WifiConfiguration createWifiInfo(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (type == TYPE_WEP) {
            // A quoted WEP key is read as text; it goes in slot 0, which wepTxKeyIndex selects for
            // sending. Key management is NONE because WEP is not a key-management scheme, and
            // shared-key authentication is requested.
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else if (type == TYPE_WPA) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            // Any type other than 2 or 3, not only 1, yields an open network.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config;
    }

    /**
     * 已保存同名网络时沿用它的 id，否则加入新配置。
     */
    public void addNetWork(WifiConfiguration config) {
        // Reset first, so no earlier id survives this call; addNetwork itself returns -1 when it
        // fails.
        testWifiNetWorkId = -1;
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if (configuredNetworks != null) {
            for (WifiConfiguration configuration : configuredNetworks) {
                // config.SSID is already quoted by createWifiInfo, so it compares directly with
                // saved entries; on a match the saved settings are used as they are and the new
                // key in config is not applied.
                if (config.SSID.equals(configuration.SSID)) {
                    testWifiNetWorkId = configuration.networkId;
                    return;
                }
            }
        }
        testWifiNetWorkId = wifiManager.addNetwork(config);
    }

    public void startScan() {
        wifiManager.startScan();
    }

    public void connectConfiguration(int networkId) {
        // Passing true asks the system to disable the other networks while attempting this one;
        // reconnect then starts the attempt.
        wifiManager.enableNetwork(networkId, true);
        wifiManager.reconnect();
    }
}
