/*
 * Pairs a message type with its message text string.
 */
package com.prideren.im.ui.chat.entity.message;

import com.prideren.im.msglist.commons.MessageType;

public class TxtImgData {
    public MessageType type;
    public String msg;
}
