/*
 * Bundles a string id with a message id and a sequence number, all held in public fields.
 */
package com.prideren.im.event;

public class ChatResponse {
    public String id;
    public long msgId;
    public long seq;

    public ChatResponse(String id, long msgId, long seq) {
        this.id = id;
        this.msgId = msgId;
        this.seq = seq;
    }

}
