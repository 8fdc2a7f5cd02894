package com.prideren.im.push.huawei.common.handler;

/**
 * 当前Activity和HMSAgent建立连接状态的监听器
 *
 */
public interface ConnectHandler {

    /**
     * 连接状态
     *
     * @param rst 连接的错误码
     */
    void onConnect(int rst);
}
