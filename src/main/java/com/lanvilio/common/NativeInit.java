/*
 * Starts the native layer once and tracks whether it finished or failed. startInit installs mLsnr
 * with TalkListenerManager before calling JavaInterface Init, so the finish or error event has a
 * receiver. On the finish event the handler marks the layer ready, applies camera, network,
 * version, language and SIP transport settings, then tells every registered NativeInitListener and
 * initializes NotifyManager. The ready and error flags and the listener list are guarded by the
 * NativeInit class lock, which every synchronized static method here shares.
 */
package com.lanvilio.common;

import android.os.Build;
import android.os.Handler;

import com.lanvilio.common.data.SipProfile;
import com.lanvilio.utils.LogicUtils;
import com.lanvilio.utils.PerformanceTrack;

import java.util.ArrayList;
import java.util.List;

import nortaDex.JavaInterface;
import nortaDex.TalkListenerManager;
import nortaDex.TalkLogicEvent;

public class NativeInit {
    protected static final String TAG = "NativeInit";

    public interface NativeInitListener {
        void onInitFinish();
        void onNativeError(int errorCode);
    }


    /**
     * Events reach only the listeners present when they fire, so a listener registered later
     * should check isInited or isNativeError first.
     */
    private static List<NativeInitListener> mOutterLsnrs = new ArrayList<NativeInitListener>();
    private static TalkLogicEvent.NativeInitEvent mLsnr = new TalkLogicEvent.NativeInitEvent() {
        @Override
        public void OnInitFinish() {
            try {
                DebugLog.i(TAG, "OnInitFinish");
                synchronized (NativeInit.class) {
                    // Set before the settings steps, so isInited returns true even if a later step
                    // throws and the listeners are never told.
                    mInited = true;
                }

                CallManager.getInstance().switchCamera(1);
                SettingsManager.getInstance().update3GNetworkState();
                String versionName =LogicUtils.getAppVersionName(AppWrapper.getApp());
                SettingsManager.getInstance().setUserAgentVersion(versionName);
                SettingsManager.getInstance().setClientInfoPrefix(versionName);
                SettingsManager.getInstance().setLanguage(JavaInterface.getLanguageType());
                // On device models listed as lacking UDP support, SIP profile 0 is switched to
                // transport 1 and saved back.
                if(SettingsManager.getInstance().isNotSupportUdpDev(Build.MODEL)){
                    SipProfile sipProfile = SettingsManager.getInstance().getSipProfile(0);
                    sipProfile.transPort = 1;
                    SettingsManager.getInstance().setSipProfile(0,sipProfile);
                }

                synchronized (NativeInit.class) {
                    // Listeners run while the class lock is held, so registerListener,
                    // unregisterListener and the flag getters on other threads wait until every
                    // callback returns.
                    for (NativeInitListener lsnr : mOutterLsnrs) {
                        lsnr.onInitFinish();
                    }
                }
                NotifyManager.init();
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.e(TAG, "OnInitFinish exception:"+e.getLocalizedMessage());
            }
        }

        @Override
        public void OnNativeError(int errorCode) {
            try {
                DebugLog.i(TAG, "OnNativeError");
                synchronized (NativeInit.class) {
                    // Once set, the error flag stays true; nothing in this class clears it.
                    mIsNativeError = true;
                    for (NativeInitListener lsnr : mOutterLsnrs) {
                        lsnr.onNativeError(errorCode);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.e(TAG, "OnNativeError exception:"+e.getLocalizedMessage());
            }

        }
    };

    private static boolean mIsNativeError;

    public static synchronized void startListen() {
        TalkListenerManager.setNativeInitEventListener(mLsnr);

    }

    private static boolean mInited = false;
    private static boolean mInitStarted = false;

    public static synchronized boolean isInited() {
        return mInited;
    }

    public static final String TAG_NATIVE_INIT = "native init time";

    /**
     * Only the first call proceeds: the started flag is checked and set under the class lock so
     * concurrent calls can't both begin init, and it is never reset.
     */
    public static void startInit(Handler mainThreadHandler) {
        synchronized (NativeInit.class) {
            if (mInitStarted)
                return;
            mInitStarted = true;
        }

        DebugLog.i(TAG, "start native init");
        PerformanceTrack.startTrack(TAG_NATIVE_INIT);
        // The listener is installed before Init so an event raised during Init has a receiver.
        NativeInit.startListen();
        // Called only to create the CallManager instance before Init runs.
        CallManager.getInstance();
        JavaInterface.getInstance().Init(AppWrapper.getApp(), mainThreadHandler);
        PerformanceTrack.endTrack(TAG_NATIVE_INIT);
    }

    /**
     * Registering the same listener twice has no effect.
     */
    public static synchronized void registerListener(NativeInitListener lsnr) {
        if (!mOutterLsnrs.contains(lsnr))
            mOutterLsnrs.add(lsnr);
    }

    public static synchronized void unregisterListener(NativeInitListener lsnr) {
        mOutterLsnrs.remove(lsnr);
    }

    public static synchronized boolean isNativeError() {
        return mIsNativeError;
    }
}
