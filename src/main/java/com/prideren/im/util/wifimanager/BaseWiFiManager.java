/*
 * Wraps the system WifiManager for its subclasses. The service is fetched once, from the
 * application context, in the constructor. isWifiEnabled, startScan and getScanResults tolerate a
 * missing service: they give false, do nothing, or give an empty list. excludeRepetition is a
 * static helper that reduces a scan list to the strongest entry per SSID.
 */
package com.prideren.im.util.wifimanager;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 系统 WifiManager 的基本操作：开关状态、扫描、当前连接信息，以及扫描结果的去重。
 */
public class BaseWiFiManager {

    protected final Context context;
    protected final WifiManager wifiManager;

    protected BaseWiFiManager(Context context) {
        // The application context is kept instead of the caller's, so an Activity passed in is not
        // held by this object.
        this.context = context.getApplicationContext();
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isWifiEnabled() {
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /**
     * 发起一次扫描，结果由 SCAN_RESULTS_AVAILABLE_ACTION 广播送达。
     */
    public void startScan() {
        if (wifiManager != null) {
            wifiManager.startScan();
        }
    }

    public WifiInfo getConnectionInfo() {
        return wifiManager.getConnectionInfo();
    }

    public List<ScanResult> getScanResults() {
        List<ScanResult> results = wifiManager == null ? null : wifiManager.getScanResults();
        // Callers always get a list, never null, even when the service or its results are absent.
        return results == null ? new ArrayList<ScanResult>() : results;
    }

    /**
     * 去掉 SSID 为空的结果；同一 SSID 的多个热点只保留信号最强的一个，保持第一次出现的顺序。
     */
    public static List<ScanResult> excludeRepetition(List<ScanResult> scanResults) {
        // A LinkedHashMap keeps a key's first position when its value is replaced, so a stronger
        // later result takes the slot of the first result with that SSID.
        LinkedHashMap<String, ScanResult> bySsid = new LinkedHashMap<>();
        if (scanResults != null) {
            for (ScanResult scanResult : scanResults) {
                if (scanResult == null || TextUtils.isEmpty(scanResult.SSID)) {
                    continue;
                }
                ScanResult kept = bySsid.get(scanResult.SSID);
                // level is signal strength in dBm, where larger is stronger: for -70 then -55 on
                // one SSID, -55 replaces -70. On an equal level the earlier result stays.
                if (kept == null || scanResult.level > kept.level) {
                    bySsid.put(scanResult.SSID, scanResult);
                }
            }
        }
        return new ArrayList<>(bySsid.values());
    }
}
