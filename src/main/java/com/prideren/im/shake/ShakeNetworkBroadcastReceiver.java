/*
 * Forwards connectivity-change broadcasts to one listener; the receiver does nothing until
 * setNetworkChanged is called.
 */
package com.prideren.im.shake;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * 网络变化广播：收到 CONNECTIVITY_ACTION 时通知监听者，由它决定是否重连长连接
 */
public class ShakeNetworkBroadcastReceiver extends BroadcastReceiver {

    private NetworkChangedListener networkChangedListener;

    public void setNetworkChanged(NetworkChangedListener networkChangedListener) {
        this.networkChangedListener = networkChangedListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, and broadcasts arriving before a listener is set, are ignored; a later
        // setNetworkChanged replaces the earlier listener.
        if (networkChangedListener != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            networkChangedListener.networkChanged();
        }
    }

    public interface NetworkChangedListener {
        void networkChanged();
    }
}
