/*
 * Frames each outgoing Packet as a six-byte header followed by the body bytes.
 */
package com.prideren.shakesdk.protocol.parser;

import com.prideren.shakesdk.protocol.Packet;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * @Description 序列化类：客户端发往服务器的报文，Client2ServerDecoder 的逆操作
 * type(1 byte)、status(1 byte)、body长度(4 byte, big-endian)、body
 */
public class Client2ServerEncoder extends MessageToByteEncoder<Packet> {

    @Override
    protected void encode(ChannelHandlerContext ctx, Packet packet, ByteBuf out) throws Exception {
        byte[] body = packet.getBody();
        // A null body is written as length 0 with no bytes, so null and empty bodies give the same
        // frame; for example type 3 and status 0 give 03 00 00 00 00 00.
        int bodyL = body == null ? 0 : body.length;
        out.writeByte(packet.getType());
        out.writeByte(packet.getStatus());
        out.writeInt(bodyL);
        if (bodyL > 0) {
            out.writeBytes(body);
        }
    }
}
