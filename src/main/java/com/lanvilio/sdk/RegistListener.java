package com.lanvilio.sdk;

/**
 * Told on the UI thread when an account's registration state changes
 * (LanvilioApi.addRegistListener). State 2 means registered. Only the cloud account must be
 * handled.
 */
public abstract class RegistListener {
    public abstract void onCloudRegist(int state);

    public void onSipRegist(int state) {
    }

    public void onH323Regist(int state) {
    }
}
