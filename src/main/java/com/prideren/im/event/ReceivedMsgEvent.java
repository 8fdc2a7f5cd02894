/*
 * It has public msgId and read fields and no constructor, so posters fill them after construction.
 */
package com.prideren.im.event;

public class ReceivedMsgEvent {
    public long msgId;
    public int read;
}
