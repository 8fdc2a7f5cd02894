package com.lanvilio.sdk;

/**
 * Told on the UI thread when the call log changes (LanvilioApi.addCalllogListener).
 */
public abstract class CalllogListener {
    public abstract void onCalllogChanged();
}
