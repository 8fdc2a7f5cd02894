/*
 * Value object for message kinds: named instances wrap each Constant type code, and equality
 * compares the code alone. valueOf(int) returns the shared instance for a known code or builds a
 * new one for any other code, so callers can carry kinds that have no named constant.
 */
package com.prideren.im.msglist.commons;

import com.prideren.im.msglist.Constant;

/**
 * 消息类型
 */
public class MessageType {
    public static final MessageType TEXT = new MessageType(Constant.MESSAGE_TYPE_TEXT);
    public static final MessageType IMG = new MessageType(Constant.MESSAGE_TYPE_IMG);
    public static final MessageType VOICE = new MessageType(Constant.MESSAGE_TYPE_VOICE);
    public static final MessageType VIDEO = new MessageType(Constant.MESSAGE_TYPE_VIDEO);
    public static final MessageType LOCATION = new MessageType(Constant.MESSAGE_TYPE_LOCATION);
    public static final MessageType FILE = new MessageType(Constant.MESSAGE_TYPE_FILE);

    //公众号消息
    public static final MessageType NOTIFY = new MessageType(Constant.MESSAGE_TYPE_NOTIFY);
    public static final MessageType ANNOUNCEMENT = new MessageType(Constant.MESSAGE_TYPE_ANNOUNCEMENT);

    public static final MessageType VCARD = new MessageType(Constant.MESSAGE_TYPE_VCARD);
    public static final MessageType WITHDRAW = new MessageType(Constant.MESSAGE_TYPE_WITHDRAW);
    public static final MessageType AT = new MessageType(Constant.MESSAGE_TYPE_AT);
    public static final MessageType PUSH = new MessageType(Constant.MESSAGE_TYPE_PUSH);
    public static final MessageType PULL_FRESH = new MessageType(Constant.MESSAGE_TYPE_PULL_FRESH);
    public static final MessageType VIDEO_MEETING_EVENT = new MessageType(Constant.MESSAGE_TYPE_VIDEO_MEETING_EVENT);

    private int value;

    /**
     * Public so unknown codes can be wrapped; such an instance still equals a named one with the
     * same code.
     */
    public MessageType(int value) {
        this.value = value;
    }

   

	public int getValue() {
        return value;
    }

    /**
     * Most cases use literal codes that match Constant, for example 8 gives LOCATION and 4 gives
     * FILE. Only the video-meeting case reads the constant, so editing a code in Constant means
     * editing its literal here as well.
     */
    public static MessageType valueOf(int value) {
        switch (value) {
            case 0:
                return TEXT;
            case 1:
                return IMG;
            case 2:
                return VOICE;
            case 3:
                return VIDEO;
            case 4:
                return FILE;
            case 5:
                return NOTIFY;
            case 6:
                return ANNOUNCEMENT;
            case 7:
                return VCARD;
            case 8:
                return LOCATION;
            case 9:
                return WITHDRAW;
            case 10:
                return AT;
            case 11:
                return PUSH;
            case -1:
                return PULL_FRESH;
            case Constant.MESSAGE_TYPE_VIDEO_MEETING_EVENT:
                return VIDEO_MEETING_EVENT;
            default:
                return new MessageType(value);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Compares codes, so new MessageType(1).equals(IMG) is true. Comparing with == matches
        // only the shared instances that valueOf returns for known codes.
        if (obj != null && obj instanceof MessageType) {
            return this.getValue() == ((MessageType) obj).getValue();
        }
        return false;
    }
}
