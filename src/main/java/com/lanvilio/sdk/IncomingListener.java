package com.lanvilio.sdk;

/**
 * Told on the UI thread when a call comes in (LanvilioApi.addIncomingListener).
 */
public interface IncomingListener {
    void onIncoming();
}
