/*
 * Sits in a Netty pipeline and passes the hex of inbound and outbound ByteBufs to LogUtil.d, which
 * prints only when debug is on. Each message then continues unchanged.
 */
package com.prideren.shakesdk.protocol.parser;

import com.prideren.shakesdk.util.LogUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

/**
 * @Description 调试日志：打印收发的原始字节（十六进制），数据原样传递
 */
public class LogHandler extends ChannelDuplexHandler {

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // Only raw ByteBufs are logged, so already decoded message types pass through silently.
        // hexDump reads without moving the reader index, so the next handler still sees every
        // byte.
        if (msg instanceof ByteBuf) {
            LogUtil.d("<<< " + ByteBufUtil.hexDump((ByteBuf) msg));
        }
        ctx.fireChannelRead(msg);
    }

    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        if (msg instanceof ByteBuf) {
            LogUtil.d(">>> " + ByteBufUtil.hexDump((ByteBuf) msg));
        }
        ctx.write(msg, promise);
    }
}
