/*
 * Base for processors that own a request type and its response type. ProcessorManager registers
 * them under both types, and process dispatches each packet by the type it carries.
 */
package com.prideren.shakesdk.processor;

import com.prideren.shakesdk.protocol.Packet;

public abstract class ResponseBasePacketProcessor extends BasePacketProcessor {
    protected byte resType;

    public ResponseBasePacketProcessor() {
        // The response type is the request type with the high bit set: 5 becomes 0x85, which is
        // -123 as a byte. getType is called from the constructor, so it must not depend on
        // subclass fields.
        resType = (byte)(getType() | 0x80);
    }

    public byte getResponseType() {
        return resType;
    }

    @Override
    public boolean needProcessResponse() {
        return true;
    }

    @Override
    public int getMaxQueueSize() {
        // For example, 100 becomes 150, giving the extra response traffic room.
        return (int)(super.getMaxQueueSize() * 1.5);
    }

    @Override
    public void process(Packet packet) {
        if (packet.getType() == getResponseType()) {
            processResponse(packet);
        } else {
            processRequest(packet);
        }
    }

    protected abstract void processResponse(Packet packet);
    protected abstract void processRequest(Packet packet);
}
