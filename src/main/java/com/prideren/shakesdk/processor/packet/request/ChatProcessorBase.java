/*
 * Chat processor for request type 5 and response type -123, running on two threads of its own.
 * Incoming chats decode as Chat.Rev and go to process; send results decode as Chat.SendRes and go
 * to processResponse. Both calls also pass the packet status.
 */
package com.prideren.shakesdk.processor.packet.request;

import com.google.protobuf.InvalidProtocolBufferException;
import com.prideren.shakesdk.processor.ResponseBasePacketProcessor;
import com.prideren.shakesdk.protocol.Packet;
import com.prideren.shakesdk.protocol.proto.Chat;

public abstract class ChatProcessorBase extends ResponseBasePacketProcessor {

    @Override
    public byte getType() {
        return 5;
    }

    @Override
    public int getThreadPoolSize() {
        return 2;
    }

    public abstract void process(Chat.Rev rev, byte status);


    public abstract void processResponse(Chat.SendRes sendRes, byte status);

    @Override
    protected void processRequest(Packet packet) {
        try {
            Chat.Rev rev = Chat.Rev.parseFrom(packet.getBody());
            process(rev, packet.getStatus());
        } catch (InvalidProtocolBufferException e) {
            // A body that fails to decode is printed and dropped without calling the subclass.
            e.printStackTrace();
        }

    }

    @Override
    protected void processResponse(Packet packet) {
        try {
            Chat.SendRes chat = Chat.SendRes.parseFrom(packet.getBody());
            processResponse(chat, packet.getStatus());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

    }

}
