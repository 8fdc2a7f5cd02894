package com.prideren.im.event;

/**
 * 用于接收事件
 */
public class ReceiveMessageFlowEvent {
}
