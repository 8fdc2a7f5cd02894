package com.lanvilio.sdk;

/**
 * Told on the UI thread when the cloud phone book changes or is switched on or off
 * (LanvilioApi.addContactListener).
 */
public abstract class ContactListener {
    public abstract void onCloudUpdate();

    public abstract void onContactEnableChange(boolean enable);
}
