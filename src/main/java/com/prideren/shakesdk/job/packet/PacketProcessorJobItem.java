/*
 * Pairs one packet with the process method chosen when it is queued, so a worker can run it
 * without knowing which kind of processor was picked.
 */
package com.prideren.shakesdk.job.packet;

import com.prideren.shakesdk.processor.ErrorPacketProcessor;
import com.prideren.shakesdk.processor.IBasePacketProcessor;
import com.prideren.shakesdk.protocol.Packet;

/**
 * 一个待处理的报文和入队时选定的处理器
 */
public class PacketProcessorJobItem {

    /** 报文处理器或错误包处理器的 process */
    public interface Processor {
        void process(Packet packet);
    }

    private final Processor processor;
    private final Packet job;

    public PacketProcessorJobItem(IBasePacketProcessor processor, Packet packet) {
        // Each constructor turns its processor into the same Processor method reference, which is
        // why one field serves both a type-specific processor and the error processor.
        this.processor = processor::process;
        this.job = packet;
    }

    public PacketProcessorJobItem(ErrorPacketProcessor processor, Packet packet) {
        this.processor = processor::process;
        this.job = packet;
    }

    public Processor getProcessor() {
        return processor;
    }

    public Packet getJob() {
        return job;
    }
}
