package com.prideren.im.common;

/**
 * Kind of a conversation. The int value is what the database stores (MessageConvert): single chats
 * 0, groups 1, service numbers 2, H5 apps 3, robots 4; an id of unknown form is -1.
 */
public enum ChatType {
    P(0),
    G(1),
    SER(2),
    H5(3),
    R(4),
    UNKNOWN(-1);

    private final int value;

    ChatType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ChatType valueOf(int value) {
        for (ChatType chatType : values()) {
            if (chatType.value == value) {
                return chatType;
            }
        }
        return UNKNOWN;
    }
}
