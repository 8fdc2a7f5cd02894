/*
 * Tracks wired headset plug broadcasts for the whole process and forwards each plugged flag to
 * registered listeners. The first registerListener with an available application hooks mReceiver
 * to ACTION_HEADSET_PLUG, and the last unregisterListener unhooks it. update stamps mPluggedTick
 * under the instance lock before calling listeners.
 */
package com.lanvilio.common.notifier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.SystemClock;

import com.lanvilio.common.AppWrapper;
import com.lanvilio.common.DebugLog;

import java.util.ArrayList;

/**
 * Tells listeners when a wired headset is plugged in or out. It listens to the system only while
 * it has listeners. getPluggedTick is the uptime of the last plug-in, 0 when unplugged.
 */
public class HeadsetNotifier {
    private static final String TAG = HeadsetNotifier.class.getSimpleName();
    private static HeadsetNotifier sInstance;
    private final ArrayList<HeadsetListener> mLsnrs = new ArrayList<>();
    private long mPluggedTick;
    private boolean mRegistered;

    public interface HeadsetListener {
        void onHeadsetChanged(boolean plugged);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a "state" extra of 1 counts as plugged; a missing extra or any other value is
            // reported as unplugged and resets mPluggedTick to 0.
            boolean plugged = intent.getIntExtra("state", 0) == 1;
            DebugLog.i(TAG, "headset plugged " + plugged);
            update(plugged);
        }
    };

    public static synchronized HeadsetNotifier getInstance() {
        if (sInstance == null) {
            sInstance = new HeadsetNotifier();
        }
        return sInstance;
    }

    private synchronized void update(boolean plugged) {
        mPluggedTick = plugged ? SystemClock.uptimeMillis() : 0;
        // Listeners run over a copy of the list while the lock is held, so one may unregister
        // itself from its callback.
        for (HeadsetListener lsnr : new ArrayList<>(mLsnrs)) {
            lsnr.onHeadsetChanged(plugged);
        }
    }

    public synchronized long getPluggedTick() {
        return mPluggedTick;
    }

    public synchronized void registerListener(HeadsetListener lsnr) {
        if (!mLsnrs.contains(lsnr)) {
            mLsnrs.add(lsnr);
        }
        if (!mRegistered && AppWrapper.getApp() != null) {
            AppWrapper.getApp().registerReceiver(mReceiver, new IntentFilter(AudioManager.ACTION_HEADSET_PLUG));
            mRegistered = true;
        }
    }

    public synchronized void unregisterListener(HeadsetListener lsnr) {
        mLsnrs.remove(lsnr);
        // mRegistered guards the unregister call, so it is made only after a registration actually
        // happened.
        if (mLsnrs.isEmpty() && mRegistered) {
            AppWrapper.getApp().unregisterReceiver(mReceiver);
            mRegistered = false;
        }
    }
}
