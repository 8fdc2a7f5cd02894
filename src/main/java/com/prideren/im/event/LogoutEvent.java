package com.prideren.im.event;

/**
 * 通知子线程主动断线登出
 */
public class LogoutEvent {
}
