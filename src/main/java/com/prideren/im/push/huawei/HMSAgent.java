/*
 * Holds one HuaweiApiClient for the app: init creates it once and connects when it is not
 * connected, and destroy disconnects and drops it so a later init starts over.
 */
package com.prideren.im.push.huawei;

import android.app.Application;

import com.huawei.hms.api.HuaweiApiClient;
import com.prideren.im.push.huawei.common.EmptyConnectCallback;
import com.prideren.im.push.huawei.common.HMSAgentLog;
import com.prideren.im.push.huawei.common.IClientConnectCallback;

/**
 * 华为推送（HMS）接入：init 建立与 HMS 的连接并把结果交给连接回调，destroy 断开连接。
 */
public final class HMSAgent {
    private static Application application;
    private static HuaweiApiClient client;

    private HMSAgent() {
    }

    /**
     * 初始化并连接 HMS，已连接时不再重复连接
     */
    public static synchronized boolean init(Application app) {
        if (app == null) {
            return false;
        }
        application = app;
        // The client is reused across init calls.
        if (client == null) {
            client = new HuaweiApiClient(app);
        }
        // init returns true even when connecting fails; the result only reaches the callback.
        if (!client.isConnected()) {
            connect(new EmptyConnectCallback("HMS connect end:"));
        }
        return true;
    }

    private static void connect(IClientConnectCallback callback) {
        int rst = client.connect();
        callback.onConnect(rst, client);
        // Only a result of 0 leads to the token being logged.
        if (rst == 0) {
            HMSAgentLog.d("get token:" + client.getToken());
        }
    }

    /**
     * 断开与 HMS 的连接
     */
    public static synchronized void destroy() {
        HMSAgentLog.d("destroy HMSAgent");
        if (client != null) {
            client.disconnect();
            client = null;
        }
        application = null;
    }
}
