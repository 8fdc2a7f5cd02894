/*
 * Decodes incoming bytes into Packets with the same 6-byte-header framing as Client2ServerDecoder,
 * either through decode in a Netty pipeline or through the standalone parse. decode0 rewinds and
 * returns null when the header or body is incomplete, and throws on a negative length. Otherwise
 * it builds the packet through Packet.server2Client.
 */
package com.prideren.shakesdk.protocol.parser;

import com.prideren.shakesdk.connection.ConnectionListener;
import com.prideren.shakesdk.protocol.Packet;
import com.prideren.shakesdk.util.LogUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.CorruptedFrameException;

import java.util.List;

/**
 * @Description 反序列化类：对解析的报文进行反序列化
 */
public class Server2ClientDecoder extends AbstractDecoder {

    public Server2ClientDecoder(ConnectionListener connectionListener) {
        super(connectionListener);
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception
    {
        Packet packet = decode0(in);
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
        // Only the first complete packet in data is returned, and a truncated array gives null;
        // the copied buffer is released on every path.
        ByteBuf in = Unpooled.copiedBuffer(data);
        try {
            return decode0(in);
        } finally {
            in.release();
        }
    }


    public static Packet decode0(ByteBuf in)
    {
        if (in.readableBytes() < HEADER_LENGTH)
        {
            return null;
        }
        // 标记一下当前的readIndex的位置
        in.markReaderIndex();
        byte type = in.readByte();
        byte status = in.readByte();
        int bodyL = in.readInt();
        // Logged for every full header read, including reads that then rewind for lack of body
        // bytes, so the same length can appear several times.
        LogUtil.d("bodyL : " + bodyL);
        if (bodyL < 0)
        {
            throw new CorruptedFrameException("negative body length: " + bodyL);
        }

        if (bodyL > 0 && in.readableBytes() < bodyL)
        {
            // 调用reset方法恢复指针位置
            in.resetReaderIndex();
            return null;
        }

        byte[] body = new byte[bodyL];

        if (bodyL > 0)
        {
            // 读取body字段
            in.readBytes(body);
        }
        return Packet.server2Client(type, status, body);
    }
}
