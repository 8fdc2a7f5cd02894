/*
 * Holds a process-wide singleton that keeps the Application, a Handler on the main looper, a list
 * of app-creation listeners and a replaceable OutInterface. init stores the Application and calls
 * onAppCreate on each listener registered so far, so a listener added after init is never called
 * by it. getApp reads the Application through the static instance, so getInstance and then init
 * must have run first.
 */
package com.lanvilio.common;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lanvilio.common.listener.OutInterface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class AppWrapper {
    private static AppWrapper mInstance = null;
    private ReentrantLock mAppLsnrLock = new ReentrantLock();
    private List<OnAppListener> mLsnrs = new CopyOnWriteArrayList<>();
    private Application mApp;
    private Handler mMainHandler;
    private OutInterface mOutInterface;

    private AppWrapper() {
        // Because the Handler is bound to the main looper, postUiRun and postUiDelayRun always run
        // their Runnable on the UI thread, whichever thread posts it.
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized AppWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new AppWrapper();
        }
        return mInstance;
    }

    public synchronized void init(Application app) {
        this.mApp = app;
        for (OnAppListener lsnr : mLsnrs) {
            lsnr.onAppCreate();
        }
    }

    public static Application getApp() {
        return mInstance.mApp;
    }

    public void registerAppListener(OnAppListener lsnr) {
        mAppLsnrLock.lock();
        if (!mLsnrs.contains(lsnr)) {
            mLsnrs.add(lsnr);
        }
        mAppLsnrLock.unlock();
    }

    public void unregisterAppListener(OnAppListener lsnr) {
        mAppLsnrLock.lock();
        mLsnrs.remove(lsnr);
        mAppLsnrLock.unlock();
    }

    public void postUiRun(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    public void postUiDelayRun(Runnable runnable, long time) {
        mMainHandler.postDelayed(runnable, time);
    }

    public OutInterface getOutInterface() {
        // Falls back to an anonymous OutInterface with no overridden methods, created once and
        // then reused; setOutInterface(null) makes the next call build a fresh default.
        if (mOutInterface == null) {
            mOutInterface = new OutInterface() {

            };
        }
        return mOutInterface;
    }

    public void setOutInterface(OutInterface outInterface) {
        this.mOutInterface = outInterface;
    }

    public interface OnAppListener {
        void onAppCreate();
    }
}
