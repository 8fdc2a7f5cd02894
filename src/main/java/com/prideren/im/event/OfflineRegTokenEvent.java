package com.prideren.im.event;

/**
 * 注册设备token
 */
public class OfflineRegTokenEvent {
}
