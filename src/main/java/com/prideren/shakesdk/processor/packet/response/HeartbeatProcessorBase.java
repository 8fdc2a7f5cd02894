/*
 * Keeps the connection alive through Netty idle events and counts unanswered heartbeats. The
 * constructor registers this object with ProcessorManager under type -125 with pool size 0, so
 * replies run on the shared normal thread. Each all-idle event writes a type-3 heartbeat packet
 * and increments lossCount, and each reply resets it to 0. These run on different threads, so both
 * synchronize on this instance.
 */
package com.prideren.shakesdk.processor.packet.response;

import com.prideren.shakesdk.ShakeContext;
import com.prideren.shakesdk.connection.ConnectionListener;
import com.prideren.shakesdk.constants.ConnectionEnum;
import com.prideren.shakesdk.processor.IBasePacketProcessor;
import com.prideren.shakesdk.processor.ProcessorManager;
import com.prideren.shakesdk.protocol.Packet;
import com.prideren.shakesdk.util.LogUtil;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

public class HeartbeatProcessorBase extends ChannelInboundHandlerAdapter implements IBasePacketProcessor {
    private byte type;
    private int lossCount;
    private int maxTimeOutTimes;
    private ConnectionListener connectionListener;
    private ShakeContext shakeContext;

    public HeartbeatProcessorBase(ConnectionListener connectionListener, ShakeContext shakeContext) {
        this.type = (byte) -125;
        this.lossCount = 0;
        // Up to three unanswered heartbeats are tolerated; the fourth in a row reports CLOSE.
        this.maxTimeOutTimes = 3;
        this.connectionListener = connectionListener;
        this.shakeContext = shakeContext;
        //注册心跳回应的处理
        ProcessorManager.getInstance().addPacketProcessor(this);

    }

    @Override
    public byte getType() {
        return type;
    }

    @Override
    public int getThreadPoolSize() {
        return 0;
    }

    @Override
    public String getProcessorId() {
        return "" + type;
    }

    @Override
    public synchronized void process(Packet packet) {
        //收到心跳
        lossCount = 0;
        LogUtil.d("收到心跳 lossCount = 0");
    }

    @Override
    public int getMaxQueueSize() {
        // This would give a queue of 4. Because the pool size is 0, ProcessorManager uses the
        // shared normal thread and ignores the value.
        return maxTimeOutTimes + 1;
    }

    @Override
    public boolean needProcessResponse() {
        return false;
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        //空闲状态机制 开始
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent e = (IdleStateEvent) evt;
            String type = "";
            if (e.state() == IdleState.ALL_IDLE) {
                type = "all idle";
                //发送心跳
                ctx.writeAndFlush(getHeartbeatPacket());
                synchronized (this) {
                ++lossCount;
                // Trace: with no replies, lossCount goes 1, 2, 3 without effect. On the fourth
                // all-idle event it is 4 > 3, so CLOSE is reported and the count resets, and
                // another close needs four more misses.
                if (lossCount > maxTimeOutTimes) {
                    //关闭
                    LogUtil.d("已经 " + lossCount + " 次没有收到心跳");
                    LogUtil.d("lossCount : " + lossCount);
                    connectionListener.onConnectionStatusChanged(ConnectionEnum.CLOSE);
                    LogUtil.d("connectionListener 处理close状态");
                    lossCount = 0;
                }
                }
            } else if (e.state() == IdleState.WRITER_IDLE) {
                type = "write idle";
            } else if (e.state() == IdleState.READER_IDLE) {
                type = "read idle";
            }
            LogUtil.d(type);
        } else {
            // Non-idle events are passed on so later handlers in the pipeline still receive them.
            super.userEventTriggered(ctx, evt);
        }
        //空闲状态机制 结束
    }

    private Packet getHeartbeatPacket() {
        Packet packet = new Packet();
        // The heartbeat has type 3 and no body; its reply type -125 is 3 with the high bit set.
        packet.setType((byte) 3);
        return packet;
    }
}
