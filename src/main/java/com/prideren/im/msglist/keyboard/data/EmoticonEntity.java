/*
 * A mutable holder for one emoticon: a long event type, an icon URI string and its content text.
 * Each constructor leaves the fields it omits at null or 0.
 */
package com.prideren.im.msglist.keyboard.data;

/**
 * 对应一个表情
 */

public class EmoticonEntity {
    private long mEventType;
    private String mIconUri;
    private String mContent;

    public long getEventType() {
        return mEventType;
    }

    public void setEventType(long eventType) {
        this.mEventType = eventType;
    }

    public String getIconUri() {
        return mIconUri;
    }

    public void setIconUri(String iconUri) {
        this.mIconUri = iconUri;
    }
    /**
     * Stores the int in decimal text, so 42 becomes "42" and getIconUri returns it as a string.
     */
    public void setIconUri(int iconUri) {
        this.mIconUri = ""+iconUri;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public EmoticonEntity(long eventType, String iconUri, String content) {
        this.mEventType = eventType;
        this.mIconUri = iconUri;
        this.mContent = content;
    }

    public EmoticonEntity(String iconUri, String content) {
        this.mIconUri = iconUri;
        this.mContent = content;
    }

    public EmoticonEntity(String content) {
        this.mContent = content;
    }

    public EmoticonEntity(){}
}
