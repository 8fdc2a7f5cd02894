/*
 * Snapshot of an incoming message held as four strings, including its timestamp and message id.
 * They are set only in the constructor and read through getters, with no parsing or checking here.
 */
package com.prideren.im.event;

public class NewMessageEvent {
    private String text;
    private String idValue;
    private String timeStamp;
    private String msgId;

    public NewMessageEvent(String text, String idValue, String timeStamp, String msgId) {
        this.text = text;
        this.idValue = idValue;
        this.timeStamp = timeStamp;
        this.msgId = msgId;
    }

    public String getText() {
        return text;
    }

    public String getIdValue() {
        return idValue;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getMsgId() {
        return msgId;
    }
}
