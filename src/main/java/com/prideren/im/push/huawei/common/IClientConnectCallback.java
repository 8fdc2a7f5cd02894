package com.prideren.im.push.huawei.common;

import com.huawei.hms.api.HuaweiApiClient;

/**
 * 当前Activity和Api建立连接状态的监听器
 *
 */
public interface IClientConnectCallback {

    /**
     * 连接状态
     * @param rst 连接的错误码
     * @param client 当前的HuaweiApiClient实例
     */
    void onConnect(int rst, HuaweiApiClient client);
}
