/*
 * A single callback that receives the access points found by a Wi-Fi scan.
 */
package com.prideren.im.util.wifimanager.listener;

import android.net.wifi.ScanResult;

import java.util.List;

public interface OnWifiScanResultsListener {
    void onScanResults(List<ScanResult> scanResults);
}
