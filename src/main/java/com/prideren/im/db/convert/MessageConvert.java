/*
 * Pairs of static Room type converters that store MessageType, MessageStatus and ChatType as
 * integer columns and rebuild the enums when rows are read. Each int-to-enum method must reverse
 * its enum-to-int partner, or values written earlier will read back as a different constant.
 */
package com.prideren.im.db.convert;

import android.arch.persistence.room.TypeConverter;

import com.prideren.im.common.ChatType;
import com.prideren.im.msglist.commons.MessageStatus;
import com.prideren.im.msglist.commons.MessageType;

public class MessageConvert {

    @TypeConverter
    public static MessageType parseType(int type) {
        return MessageType.valueOf(type);
    }

    @TypeConverter
    public static int parseType(MessageType messageType) {
        return messageType.getValue();
    }


    @TypeConverter
    public static MessageStatus parseStatus(int status) {
        return MessageStatus.valueOf(status);
    }

    @TypeConverter
    public static int parseStatus(MessageStatus status) {
        return status.getValue();
    }

    @TypeConverter
    public static ChatType parseChatType(int chatType) {
        return ChatType.valueOf(chatType);
    }

    @TypeConverter
    public static int parseChatType(ChatType chatType) {
        return chatType.getValue();
    }
}
