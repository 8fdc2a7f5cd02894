package com.prideren.shakesdk.connection;

import com.prideren.shakesdk.constants.ConnectionEnum;

/**
 * 客户端内部连接状态变化监听
 */
public interface ConnectionListener {
    void onConnectionStatusChanged(ConnectionEnum status);
}
