/*
 * Keeps one process-wide instance that owns a receiver for scan-finished broadcasts. Between
 * registerNetworkReceiver and unRegisterNetworkReceiver, each such broadcast passes the latest
 * scan results to the listener set last, or to nobody once it is removed. A flag pairs
 * registration with unregistration, so repeated calls on either side do nothing.
 */
package com.prideren.im.util.wifimanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.prideren.im.util.wifimanager.listener.OnWifiScanResultsListener;

/**
 * 应用内共用的 Wi-Fi 管理：注册扫描结果广播，把每次扫描的结果交给 OnWifiScanResultsListener。
 */
public class WiFiManager extends BaseWiFiManager {

    private static WiFiManager instance;

    private OnWifiScanResultsListener onWifiScanResultsListener;
    private boolean receiverRegistered;

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                // Read once into a local so the null check and the call see the same listener even
                // if it is replaced in between.
                OnWifiScanResultsListener listener = onWifiScanResultsListener;
                if (listener != null) {
                    listener.onScanResults(getScanResults());
                }
            }
        }
    };

    private WiFiManager(Context context) {
        super(context);
    }

    public static synchronized WiFiManager getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used; later calls get this instance whatever
            // context they pass.
            instance = new WiFiManager(context);
        }
        return instance;
    }

    public void registerNetworkReceiver() {
        // Registering twice would add the same receiver again; the flag turns a second call into a
        // no-op.
        if (receiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // Registered on the application context held by the base class, so it is not tied to the
        // calling screen and must be unregistered explicitly.
        context.registerReceiver(networkReceiver, filter);
        receiverRegistered = true;
    }

    public void unRegisterNetworkReceiver() {
        if (!receiverRegistered) {
            return;
        }
        // Unregistering a receiver that is not registered throws, which the flag check above
        // prevents.
        context.unregisterReceiver(networkReceiver);
        receiverRegistered = false;
    }

    public void setOnWifiScanResultsListener(OnWifiScanResultsListener onWifiScanResultsListener) {
        this.onWifiScanResultsListener = onWifiScanResultsListener;
    }

    public void removeOnWifiScanResultsListener() {
        this.onWifiScanResultsListener = null;
    }
}
