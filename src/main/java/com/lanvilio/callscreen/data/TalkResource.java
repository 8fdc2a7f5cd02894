package com.lanvilio.callscreen.data;

/**
 * Resources the app may replace on the call screen (LanvilioApi.initTalkResource). A raw
 * resource id of 0 keeps the built-in ring.
 */
public class TalkResource {
    protected int incomingRingResource;
    protected int outgoingRingResource;

    public int getIncomingRingResource() {
        return incomingRingResource;
    }

    public int getOutgoingRingResource() {
        return outgoingRingResource;
    }
}
