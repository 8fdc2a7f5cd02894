/*
 * Integer codes shared across the message list for conversation kinds, message kinds and message
 * states. MessageType and MessageStatus wrap the type and status codes, and ConversationType
 * repeats the conversation codes by value.
 */
package com.prideren.im.msglist;

public interface Constant  {

    int CONVERSATION_CHAT = 0; // 单聊
    int CONVERSATION_GROUP = 1; // 群聊
    int CONVERSATION_MP = 2; // 公众号


    /**
     * 正常消息
     */
    int MESSAGE_TYPE_TEXT = 0;
    /**
     * Type codes are not in declaration order: location is 8 and file is 4. MessageType.valueOf
     * switches on matching literals, so changing a code here means changing that case too.
     */
    int MESSAGE_TYPE_IMG = 1;
    int MESSAGE_TYPE_VOICE = 2;
    int MESSAGE_TYPE_VIDEO = 3;
    int MESSAGE_TYPE_LOCATION = 8;
    int MESSAGE_TYPE_FILE = 4;
    int MESSAGE_TYPE_VCARD = 7;

    /**
     * 公众号消息
     */
    int MESSAGE_TYPE_NOTIFY = 5;
    int MESSAGE_TYPE_ANNOUNCEMENT = 6;

    int MESSAGE_TYPE_WITHDRAW = 9;
    int MESSAGE_TYPE_AT = 10;
    int MESSAGE_TYPE_PUSH = 11;
    int MESSAGE_TYPE_VIDEO_MEETING_EVENT = 12;
    /**
     * 下拉加载更多
     */
    int MESSAGE_TYPE_PULL_FRESH = -1;



    /**
     * 消息状态
     */
    int MESSAGE_STATUS_DEFAULT = 0;
    /**
     * MessageStatus.valueOf likewise matches these codes as literals 0 to 8.
     */
    int MESSAGE_STATUS_SENDING = 1;
    int MESSAGE_STATUS_SEND_SUCCEED = 2;
    int MESSAGE_STATUS_SEND_FAILED = 3;
    int MESSAGE_STATUS_RECEIVE_SUCCEED = 4;
    int MESSAGE_STATUS_PULL_REFRESHING = 5;
    int MESSAGE_STATUS_LOAD_FINISHED = 6;
    int MESSAGE_STATUS_NO_MORE = 7;
    int MESSAGE_STATUS_READY_PULL_FRESH = 8;

    /**
     * 刷新消息间隔时间
     */
    int REFRESH_DELAY = 100;

}
