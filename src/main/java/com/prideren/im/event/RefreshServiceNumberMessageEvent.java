package com.prideren.im.event;

/**
 * 用户订阅发生变化或服务号有新消息，需要更新服务号列表
 */
public class RefreshServiceNumberMessageEvent {
}
