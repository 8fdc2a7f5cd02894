/*
 * Queues outgoing packets from any thread and writes them in order, on one daemon sender thread,
 * to the channel of the current ShakeContext. addPacket only enqueues. startSendJob records the
 * context and starts a sender if none is alive. release empties the queue, drops the context and
 * interrupts the sender. The context and sender fields are shared between callers and the sender,
 * and the sender decides to stop while holding the object's lock.
 */
package com.prideren.shakesdk.job.send;

import com.prideren.shakesdk.ShakeContext;
import com.prideren.shakesdk.protocol.Packet;
import com.prideren.shakesdk.util.LogUtil;

import io.netty.channel.Channel;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * 发送队列：报文随时可以放入，登录成功后（startSendJob）由发送线程按顺序写到通道。
 * 通道不可用时报文留在队首，等下一次登录后再发；release 清空队列并停止发送线程。
 */
public class SendMsgJob {
    /**
     * Double-checked lazy singleton; volatile so no other thread sees a half-built instance.
     */
    private static volatile SendMsgJob instance;

    private final LinkedBlockingDeque<Packet> queue = new LinkedBlockingDeque<>();
    private volatile ShakeContext shakeContext;
    private Thread sendThread;

    private SendMsgJob() {
    }

    public static SendMsgJob getInstance() {
        if (instance == null) {
            synchronized (SendMsgJob.class) {
                if (instance == null) {
                    instance = new SendMsgJob();
                }
            }
        }
        return instance;
    }

    public void addPacket(Packet packet) {
        queue.offer(packet);
    }

    public synchronized void startSendJob(ShakeContext shakeContext) {
        this.shakeContext = shakeContext;
        // A sender that returned because the channel was down is no longer alive, so the next call
        // after a new login starts a fresh one.
        if (sendThread == null || !sendThread.isAlive()) {
            sendThread = new Thread(this::send, "shake-send");
            sendThread.setDaemon(true);
            sendThread.start();
        }
    }

    private void send() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                Packet packet = queue.take();
                ShakeContext context = shakeContext;
                Channel channel = context == null ? null : context.getChannel();
                if (channel == null || !channel.isActive()) {
                    // 通道已关闭，等下次登录后再发
                    queue.offerFirst(packet);
                    synchronized (this) {
                        ShakeContext latest = shakeContext;
                        Channel latestChannel = latest == null ? null : latest.getChannel();
                        // The recheck holds the lock, so a startSendJob that has just installed a
                        // live channel is not missed. A sender that was replaced or released
                        // exits, and only the current sender clears the field.
                        if (sendThread != Thread.currentThread()
                                || latestChannel == null || !latestChannel.isActive()) {
                            if (sendThread == Thread.currentThread()) {
                                sendThread = null;
                            }
                            LogUtil.d("SendMsgJob channel not active, wait for login");
                            return;
                        }
                    }
                    continue;
                }
                channel.writeAndFlush(packet);
            }
        } catch (InterruptedException e) {
            LogUtil.d("SendMsgJob stopped");
        }
    }

    public synchronized void release() {
        queue.clear();
        shakeContext = null;
        if (sendThread != null) {
            sendThread.interrupt();
            sendThread = null;
        }
    }
}
