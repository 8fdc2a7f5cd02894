package com.prideren.shakesdk.constants;

/**
 * 长连接状态：INIT 取得配置后开始连接，CONNECTED 通道建立后登录，LOGIN 登录成功，
 * CLOSE 连接关闭，SESSION_TIMEOUT 会话失效
 */
public enum ConnectionEnum {
    INIT,
    CONNECTED,
    LOGIN,
    CLOSE,
    SESSION_TIMEOUT
}
