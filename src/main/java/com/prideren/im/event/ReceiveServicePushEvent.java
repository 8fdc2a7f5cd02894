package com.prideren.im.event;

/**
 * 接收H5传来的订阅号信息
 */
public class ReceiveServicePushEvent {
}
