/*
 * Listens for connectivity change broadcasts, checks the active network through
 * ConnectivityManager and reports the result to an optional NetListener. Any connected network
 * produces one status and no network produces another. When no listener is set, a connected
 * network is ignored and a missing one shows a short toast.
 */
package com.welvarex.liveness.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

public class NetWorkStateReceiver extends BroadcastReceiver {


    /**
     * Null until setListener is called. While null, onReceive only reacts to a lost connection, by
     * showing a toast.
     */
    private NetListener listener;

    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;

    public void setListener(NetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("NetWorkStateReceiver", "网络状态发生变化");

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no default network, and the check below
        // treats that the same as a network that is not connected.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // 任何已连接的网络都按 NETWORK_WIFI 回调
        if (networkInfo != null && networkInfo.isConnected()) {
            if (listener != null)
                listener.onNetListener(NETWORK_WIFI);

        } else if (listener != null)
            listener.onNetListener(NETWORK_NONE);
        else
            Toast.makeText(context, "当前设备没有连接网络，请设置", Toast.LENGTH_SHORT).show();


    }

    public interface NetListener {

        /**
         * 网络状态发生改变的回调
         */
        void onNetListener(int status);
    }

}
