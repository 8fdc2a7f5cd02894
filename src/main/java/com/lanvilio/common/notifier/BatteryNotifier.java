/*
 * Keeps one process-wide battery level and turns level reports into a low or not-low flag.
 * Registered listeners hear about the flag only when it flips. Reports arrive through
 * updateBatteryLevel, which is synchronized along with registration, so listener callbacks run on
 * the reporting thread while the notifier's lock is held.
 */
package com.lanvilio.common.notifier;

import com.lanvilio.common.DebugLog;

import java.util.ArrayList;

public class BatteryNotifier {
    private static BatteryNotifier sInstance;
    private static final int BATTERY_LOW_LEVEL = 10;
    private static final String TAG = BatteryNotifier.class.getSimpleName();
    private int mBatteryLevel;
    private ArrayList<BatteryListener> mLsnrs = new ArrayList<>();
    private boolean mBatteryLow;
    private boolean mFirstTime = true;

    public static synchronized BatteryNotifier getInstance() {
        if (sInstance == null) {
            sInstance = new BatteryNotifier();
        }
        return sInstance;
    }

    public synchronized void registerListener(BatteryListener lsnr){
        // A listener that is already registered is not added again, so it receives each change
        // once.
        if (!mLsnrs.contains(lsnr)) mLsnrs.add(lsnr);
        DebugLog.i(TAG, "registerListener size " + mLsnrs.size());

    }
    public synchronized void unregisterListener(BatteryListener lsnr){
        mLsnrs.remove(lsnr);
        DebugLog.i(TAG, "unregisterListener size " + mLsnrs.size());
    }
    public interface BatteryListener {
        void onBatteryChanged(boolean low);
    }

    public boolean isBatteryLow() {
        return mBatteryLow;
    }
    public synchronized void updateBatteryLevel(int level) {
        DebugLog.i(TAG, "updateBatteryLevel " + level);
        // The first report always records the level and evaluates the flag. The flag starts false,
        // so the first report notifies only if it is already low. For example, a first report of
        // 50 notifies nobody, while a first report of 5 sends true.
        if (mFirstTime) {
            mFirstTime = false;
            mBatteryLevel = level;
            updateBatteryLowState();
        }
        // After the first report, a repeated level returns without work. On the first call this
        // check is false because the level was just stored.
        if (this.mBatteryLevel != level) {
            this.mBatteryLevel = level;
            updateBatteryLowState();
        }
    }

    private void updateBatteryLowState(){
        boolean last = mBatteryLow;
        // The threshold is strict: a level of 9 is low, and a level of 10 is not.
        mBatteryLow = this.mBatteryLevel < BATTERY_LOW_LEVEL ? true : false;
        if (last != mBatteryLow){
            for (BatteryListener lsnr : mLsnrs){
                lsnr.onBatteryChanged(mBatteryLow);
            }
        }
    }
}
