package com.prideren.im.event;

/**
 * 收到新消息的时候刷新消息流应用
 */
public class NeedRefreshMessageFlow {
}
