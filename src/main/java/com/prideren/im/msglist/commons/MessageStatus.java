/*
 * Enum of send, receive and pull-to-refresh states, each holding its Constant status code.
 * getValue gives the code, and valueOf(int) maps a stored code back to the state.
 */
package com.prideren.im.msglist.commons;

import com.prideren.im.msglist.Constant;

/**
 * 消息状态
 */
public enum MessageStatus {
	DEFAULT(Constant.MESSAGE_STATUS_DEFAULT),
	SENDING(Constant.MESSAGE_STATUS_SENDING),
	SEND_SUCCEED(Constant.MESSAGE_STATUS_SEND_SUCCEED),
    SEND_FAILED(Constant.MESSAGE_STATUS_SEND_FAILED),
    RECEIVE_SUCCEED(Constant.MESSAGE_STATUS_RECEIVE_SUCCEED),
    PULL_REFRESHING(Constant.MESSAGE_STATUS_PULL_REFRESHING),
    PULL_REFRESH_FINISHED(Constant.MESSAGE_STATUS_LOAD_FINISHED),
    PULL_REFRESH_NO_MORE(Constant.MESSAGE_STATUS_NO_MORE),
    PULL_READY_FRESH(Constant.MESSAGE_STATUS_READY_PULL_FRESH);

    private int value;

    private MessageStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Overloads the enum's built-in valueOf(String) with an int code. Codes outside 0 to 8 fall
     * back to DEFAULT instead of throwing, so valueOf(42) returns DEFAULT. The cases are literals,
     * so renumbering a status in Constant means editing them here too.
     */
    public static MessageStatus valueOf(int value) {
        switch (value) {
            case 0:
                return DEFAULT;
            case 1:
                return SENDING;
            case 2:
                return SEND_SUCCEED;
            case 3:
                return SEND_FAILED;
            case 4:
                return RECEIVE_SUCCEED;
            case 5:
                return PULL_REFRESHING;
            case 6:
                return PULL_REFRESH_FINISHED;
            case 7:
                return PULL_REFRESH_NO_MORE;
            case 8:
                return PULL_READY_FRESH;
            default:
                return DEFAULT;
        }
    }
}
