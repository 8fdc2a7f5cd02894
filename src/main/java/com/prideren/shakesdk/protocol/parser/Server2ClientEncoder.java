/*
 * Serializes a Packet into the layout the decoders read: type byte, status byte, 4-byte body
 * length, then the body. It serves both as the outbound Netty encoder and, through
 * encodeByte(Packet), as a standalone converter to a byte array.
 */
package com.prideren.shakesdk.protocol.parser;

import com.prideren.shakesdk.protocol.Packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * @Description 序列化类，用于往客户端发送数据
 */
public class Server2ClientEncoder extends MessageToByteEncoder<Packet> {

    @Override
    protected void encode(ChannelHandlerContext ctx, Packet packet, ByteBuf out) throws Exception
    {
        encodeByte(packet, out);
    }

    /**
     * 
     * 生成报文的编码结构.
     * @param data 报文对象
     * @return 编码好的报文
     */
    public static byte[] encodeByte(Packet data){
        ByteBuf out = Unpooled.buffer();
        try {
            encodeByte(data, out);
            // 只取已写入的字节，不带缓冲区多余的容量
            byte[] result = new byte[out.readableBytes()];
            out.readBytes(result);
            return result;
        } finally {
            out.release();
        }
    }
    
    /**
     * 将报文写入缓冲区：type、status、body长度、body
     * @param packet packet
     * @param out out 
     */
    private static void encodeByte(Packet packet, ByteBuf out)
    {
        // Example: type 2, status 0 and body {7, 8} become 02 00 00 00 00 02 07 08. A null or
        // empty body writes a zero length, which the decoders turn into an empty array.
        out.writeByte(packet.getType()).writeByte(packet.getStatus());
        if (packet.getBody() != null && packet.getBody().length != 0)
        {
            out.writeInt(packet.getBody().length).writeBytes(packet.getBody());
        }
        else
        {
            out.writeInt(0);
        }
    }
}
