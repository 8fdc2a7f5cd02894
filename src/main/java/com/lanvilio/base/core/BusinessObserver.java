package com.lanvilio.base.core;

/**
 * Receives the results a BusinessManager reports (on the UI thread). deliveryByManager names the
 * managers it listens to.
 */
abstract class BusinessObserver {
    public abstract int[] deliveryByManager();

    public abstract void onResponse(boolean isSuccess, String action, Object obj);
}
