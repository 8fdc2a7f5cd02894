/*
 * Base for result callbacks: subclasses must implement onSuccess, while onFailure by default only
 * logs the error's string form. Each callback holds a Releasable with an atomic flag, and passing
 * one Releasable to several callbacks lets them share one release state.
 */
package com.lanvilio.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CallBack<Result, ErrorMsg> {
    private static final String TAG = "LogicCallBack";
    private Releasable mReleasable;

    public Releasable getReleasable() {
        return mReleasable;
    }

    public CallBack(Releasable releasable) {
        mReleasable = releasable;
    }

    public CallBack() {
        mReleasable = new Releasable();
    }

    public abstract void onSuccess(Result result);

    public void onFailure(ErrorMsg errorMsg) {
        DebugLog.e(TAG, String.valueOf(errorMsg));
    }

    public static class Releasable {
        private AtomicBoolean mIsRelease = new AtomicBoolean(false);

        public boolean isRelease() {
            return mIsRelease.get();
        }

        public void setRelease(boolean release) {
            mIsRelease.set(release);
        }
    }
}
