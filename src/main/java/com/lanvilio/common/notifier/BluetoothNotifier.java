/*
 * Tracks Bluetooth headset connection broadcasts for the whole process and forwards each state to
 * registered listeners. The first registerListener hooks mReceiver to the system broadcast, and
 * unregisterListener unhooks it once no listener is left. Each broadcast passes through update,
 * which stamps or clears mPluggedTick before calling listeners, all under the instance lock.
 */
package com.lanvilio.common.notifier;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.lanvilio.common.AppWrapper;
import com.lanvilio.common.DebugLog;

import java.util.ArrayList;

/**
 * Tells listeners when a Bluetooth headset connects or disconnects (the state is one of
 * BluetoothAdapter.STATE_*). It listens to the system only while it has listeners.
 * getPluggedTick is the uptime of the last connection, 0 when disconnected.
 */
public class BluetoothNotifier {
    private static final String TAG = BluetoothNotifier.class.getSimpleName();
    private static BluetoothNotifier sInstance;
    private final ArrayList<BluetoothListener> mLsnrs = new ArrayList<>();
    /**
     * Uptime in ms of the last STATE_CONNECTED broadcast; set to 0 on STATE_DISCONNECTED and left
     * as it was by in-between states such as connecting.
     */
    private long mPluggedTick;
    private boolean mRegistered;

    public interface BluetoothListener {
        void onBluetoothStateChanged(int state);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra counts as a disconnect, so it also clears
            // mPluggedTick.
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
            DebugLog.i(TAG, "bluetooth headset state " + state);
            update(state);
        }
    };

    public static synchronized BluetoothNotifier getInstance() {
        if (sInstance == null) {
            sInstance = new BluetoothNotifier();
        }
        return sInstance;
    }

    private synchronized void update(int state) {
        if (state == BluetoothProfile.STATE_CONNECTED) {
            mPluggedTick = SystemClock.uptimeMillis();
        } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
            mPluggedTick = 0;
        }
        // Iterates over a copy so that a listener may unregister itself from its callback without
        // a ConcurrentModificationException.
        for (BluetoothListener lsnr : new ArrayList<>(mLsnrs)) {
            lsnr.onBluetoothStateChanged(state);
        }
    }

    public synchronized long getPluggedTick() {
        return mPluggedTick;
    }

    public synchronized void registerListener(BluetoothListener lsnr) {
        if (!mLsnrs.contains(lsnr)) {
            mLsnrs.add(lsnr);
        }
        // If the application isn't available yet, the listener is stored but nothing arrives until
        // a later registerListener call finds the application.
        if (!mRegistered && AppWrapper.getApp() != null) {
            AppWrapper.getApp().registerReceiver(mReceiver,
                    new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED));
            mRegistered = true;
        }
    }

    public synchronized void unregisterListener(BluetoothListener lsnr) {
        mLsnrs.remove(lsnr);
        if (mLsnrs.isEmpty() && mRegistered) {
            AppWrapper.getApp().unregisterReceiver(mReceiver);
            mRegistered = false;
        }
    }
}
