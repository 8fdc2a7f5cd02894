package com.prideren.shakesdk;

import android.content.Context;

import com.prideren.shakesdk.constants.ConnectionEnum;
import com.prideren.shakesdk.protocol.Packet;

/**
 * SDK entry point. Messages are queued before sending, and the session key is set separately from
 * init.
 */
public interface IShake {

    /**
     * 初始化sdk,开启心跳,服务信息等
     *
     * @param appId
     * @param appAuthKey
     * @param context
     */
    void init(Context context, String appId, String appAuthKey);

    void init(Context context, String appId, String appKey, String userId);

    /**
     * 发送数据包，先放到队列 等待
     *
     * @param packet 业务数据包
     */
    void sendMsg(Packet packet);

    /**
     * 设置sessionId
     *
     * @param sessionId 会话
     */
    void setSessionKey(String sessionId);

    /**
     * 清理发送队列
     */
    void clearSendQueue();

    /**
     * 释放资源 （调用后 不可再使用）
     */
    void release();

    boolean isClosed();


    /**
     * ConnectManager stops retrying on LOGIN and reconnects on CLOSE.
     */
    interface OnStatusChangeListener {
        /**
         * on status changed
         * @param status {@link ConnectionEnum}
         */
        void onStatusChanged(ConnectionEnum status);
    }
}
