/*
 * Reports the connection state as two flags, so listeners can tell an attempt still in progress
 * from one that has finished.
 */
package com.prideren.im.event;

/**
 * ShakeConnect 注册/登录第一步 完成后
 */
public class ShakeConnectEvent {
    public boolean connected;
    public boolean connecting;

    public ShakeConnectEvent(boolean connected, boolean connecting) {
        this.connected = connected;
        this.connecting = connecting;
    }
}
