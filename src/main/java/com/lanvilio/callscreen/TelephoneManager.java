/*
 * Watches the device's own call state through the system TelephonyManager and fans off-hook and
 * idle changes out to registered listeners. A lazily created singleton starts listening in its
 * constructor, and listeners are kept in a list that ignores duplicate registration.
 */
package com.lanvilio.callscreen;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.lanvilio.common.AppWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 电话管理
 */
public class TelephoneManager {
    private static final String TAG = "TelephoneManager";

    private static TelephoneManager mInstance = null;

    private TelephonyManager mTelephonyManager;

    private List<PhoneStateChangeListener> mPhoneStateChangeLsnrs = new ArrayList<>();

    public interface PhoneStateChangeListener {
        void onOffHook();

        void onIdle();
    }

    private TelephoneManager() {
        // Uses the application object from AppWrapper, so the singleton holds no activity.
        mTelephonyManager = (TelephonyManager) AppWrapper.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }


    public synchronized static TelephoneManager getInstance() {
        if (mInstance == null) {
            mInstance = new TelephoneManager();
        }
        return mInstance;
    }

    /**
     * A listener already in the list is not added again, so each one gets at most one callback per
     * state change.
     */
    public synchronized void registerPhoneStateChangerListner(PhoneStateChangeListener lsnr) {
        if (!mPhoneStateChangeLsnrs.contains(lsnr)) {
            mPhoneStateChangeLsnrs.add(lsnr);
        }
    }

    public synchronized void unregisterPhoneStateChangerListner(PhoneStateChangeListener lsnr) {
        mPhoneStateChangeLsnrs.remove(lsnr);
    }

    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int prev, final String incomingNumber) {
            // The parameter named prev carries the state being reported; ringing falls through
            // both branches and is not forwarded.
            if (prev == TelephonyManager.CALL_STATE_OFFHOOK) {
                // 接电话
                for (PhoneStateChangeListener listener : mPhoneStateChangeLsnrs) {
                    listener.onOffHook();
                }
            } else if (prev == TelephonyManager.CALL_STATE_IDLE) {
                for (PhoneStateChangeListener listener : mPhoneStateChangeLsnrs) {
                    listener.onIdle();
                }
            }
        }

    };


}
