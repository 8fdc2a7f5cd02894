/*
 * Contract for the handler of error packets, known by its processor id.
 */
package com.prideren.shakesdk.processor;

import com.prideren.shakesdk.protocol.Packet;

/**
 * 错误包处理器：status 不为 0 的报文都交给它
 */
public interface ErrorPacketProcessor {

    String getProcessorId();

    void process(Packet packet);
}
