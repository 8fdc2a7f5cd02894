package com.prideren.shakesdk.processor;

import com.prideren.shakesdk.protocol.Packet;

/**
 * 报文处理器：ProcessorManager 按报文 type 找到处理器，放到它的 ProcessorThread 里执行
 */
public interface IBasePacketProcessor {

    /** 处理的报文类型 */
    byte getType();

    void process(Packet packet);

    /** 0 表示使用公共的 normal 线程，大于 0 时使用独立的线程数 */
    int getThreadPoolSize();

    int getMaxQueueSize();

    /** 独立线程的名称 */
    String getProcessorId();

    /** 为 true 时，响应报文（type | 0x80）也交给这个处理器 */
    boolean needProcessResponse();
}
