/*
 * Security modes a network may use: open, WEP, WPA or WPA2.
 */
package com.prideren.im.util.wifimanager;

public enum SecurityModeEnum {
    OPEN,
    WEP,
    WPA,
    WPA2

}
