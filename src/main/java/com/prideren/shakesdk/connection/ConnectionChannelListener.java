/*
 * Turns the outcome of a Netty connect future into a connection status for the given
 * ConnectionListener: a failed attempt reports CLOSE and a successful one reports CONNECTED.
 */
package com.prideren.shakesdk.connection;

import com.prideren.shakesdk.constants.ConnectionEnum;
import com.prideren.shakesdk.util.LogUtil;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

public class ConnectionChannelListener implements ChannelFutureListener {
    private ConnectionListener connectionListener;

    public ConnectionChannelListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    @Override
    public void operationComplete(ChannelFuture channelFuture) throws Exception {
        // Any failure, including a cancelled attempt, is reported as CLOSE; the failure cause is
        // not passed on.
        if (!channelFuture.isSuccess() ) {
            LogUtil.d("ConnectionEnum.CLOSE !!!");
            connectionListener.onConnectionStatusChanged(ConnectionEnum.CLOSE);
        } else {
            LogUtil.d("Connect to server successfully !");
            connectionListener.onConnectionStatusChanged(ConnectionEnum.CONNECTED);
        }

    }
}
