/*
 * Turns raw bytes into Packet objects, either inside a Netty pipeline or from a byte array through
 * parse. Both paths go through decode0, which reads the 6-byte header and checks the body length.
 * If the body has not fully arrived, it rewinds the buffer and returns null, so the bytes wait for
 * the next read.
 */
package com.prideren.shakesdk.protocol.parser;

import com.prideren.shakesdk.connection.ConnectionListener;
import com.prideren.shakesdk.protocol.Packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.CorruptedFrameException;

import java.util.List;

/**
 * @Description 反序列化类：对解析的报文进行反序列化
 */
public class Client2ServerDecoder extends AbstractDecoder {

    public Client2ServerDecoder(ConnectionListener connectionListener) {
        super(connectionListener);
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception
    {
        Packet packet = decode0(in);

        // Returning with no output leaves the unread bytes in the decoder's cumulation buffer, and
        // Netty calls decode again once more data arrives.
        if (packet == null)
        {
            return ;
        }
        else
        {
            out.add(packet);
        }
    }
    
    /**
     * 
     * 解析请求域的报文结构.
     * @param data 编码格式的报文
     * @return 请求域的报文对象
     */
    public static Packet parse(byte[] data){
        // Decodes at most one packet from the front of data: trailing bytes are ignored, and an
        // incomplete array yields null. The temporary buffer is released even if decoding throws.
        ByteBuf in = Unpooled.copiedBuffer(data);
        try {
            return decode0(in);
        } finally {
            in.release();
        }
    }
    
    /**
     * 从缓冲区中解析出一个完整的报文.
     * @param in 缓冲区
     * @return 报文对象，数据不完整时返回null
     */
    public static Packet decode0(ByteBuf in)
    {
        if (in.readableBytes() < HEADER_LENGTH)
        {
            // 当可读的字节数小于头部定义的长度时，直接返回，表示这个报文是不完整的
            return null;
        }
        // 标记一下当前的readIndex的位置
        in.markReaderIndex();
        
        // 读取出第一个字节的type
        byte type = in.readByte();
        
        // 读取状态码
        byte status = in.readByte();
        
        // 读取请求域包含的body的长度
        int bodyL = in.readInt();
        
        if (bodyL < 0)
        {
            throw new CorruptedFrameException("negative body length: " + bodyL);
        }

        // Example: with 6 readable bytes and a header length of 10, nothing remains after the
        // header, so the reader index is rewound and null is returned; once 16 bytes are buffered,
        // the packet is built.
        if (bodyL > 0 && in.readableBytes() < bodyL)
        {
            // 调用reset方法恢复指针位置
            in.resetReaderIndex();
            return null;
        }

        // A zero length still yields an empty array, never null.
        byte[] body = new byte[bodyL];

        if (bodyL > 0)
        {
            // 读取body字段
            in.readBytes(body);
        }

        return Packet.client2Server(type, status, body);
    }
}
