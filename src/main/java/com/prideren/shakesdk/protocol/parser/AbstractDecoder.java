/*
 * Shared base for the two Netty frame decoders, holding the 6-byte header size (1 type, 1 status,
 * 4 length) and the listener that is told when the connection closes.
 */
package com.prideren.shakesdk.protocol.parser;

import com.prideren.shakesdk.connection.ConnectionListener;
import com.prideren.shakesdk.constants.ConnectionEnum;
import com.prideren.shakesdk.util.LogUtil;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

/**
 * @Description 反序列化
 */
public abstract class AbstractDecoder  extends ByteToMessageDecoder {
    /** 报文的头部长度 */
    protected static final int HEADER_LENGTH = 6;

    private ConnectionListener connectionListener=null;

    public AbstractDecoder(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception
    {
        LogUtil.e("Unexpected exception from downstream : " + cause.getMessage());

        Channel ch = ctx.channel();
        // An error on a channel that is no longer active ends here, with a close and a CLOSE
        // report; on an active channel the error is passed on to the next handler instead.
        if(!ch.isActive())
        {
            ctx.close();
            cause.printStackTrace();
            connectionListener.onConnectionStatusChanged(ConnectionEnum.CLOSE);
        }
        else
        {
            ctx.fireExceptionCaught(cause);
        }
    }

}
