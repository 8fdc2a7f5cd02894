/*
 * Last inbound stage of the client pipeline: receives decoded Packets, logs them and queues each
 * one on the ProcessorManager singleton. It reports connection loss to the ConnectionListener in
 * two cases. One is when the channel goes inactive. The other is when an exception reaches it, in
 * which case it also closes the channel.
 */
package com.prideren.shakesdk.protocol.parser;

import com.prideren.shakesdk.connection.ConnectionListener;
import com.prideren.shakesdk.constants.ConnectionEnum;
import com.prideren.shakesdk.processor.ProcessorManager;
import com.prideren.shakesdk.protocol.Packet;
import com.prideren.shakesdk.util.LogUtil;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

/**
 * @Description 业务处理类：收到的报文交给ProcessorManager处理
 */
public class PushClientHandler extends SimpleChannelInboundHandler<Packet> {

    private ConnectionListener connectionListener = null;

    public PushClientHandler(ConnectionListener connectionListener){
        this.connectionListener = connectionListener;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        LogUtil.d("channel active");
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        // The super call runs first, so later handlers see the inactive event before the listener
        // is told.
        connectionListener.onConnectionStatusChanged(ConnectionEnum.CLOSE);
    }


    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause)
            throws Exception {
        LogUtil.e("Unexpected exception from downstream : "+cause );
        cause.printStackTrace();
        connectionListener.onConnectionStatusChanged(ConnectionEnum.CLOSE);
        ctx.close();
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
        // Forwards the event so that handlers after this one still receive it.
        ctx.fireChannelReadComplete();
        LogUtil.d("channelReadComplete");
    }

    /**
     * 客户端收到消息
     * @param ctx
     * @param packet
     * @throws Exception
     */
    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Packet packet) throws Exception {
        LogUtil.d("PushClientHandler channelRead0");
        LogUtil.d("收到服务器发过来的消息，需要处理packet");
        LogUtil.d(packet.toString());
        // Each packet is handed off as a job rather than handled inline here.
        ProcessorManager.getInstance().addPacketJob(packet);
    }

}
