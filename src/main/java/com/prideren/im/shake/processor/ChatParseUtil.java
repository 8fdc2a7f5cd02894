/*
 * Turns incoming protocol messages into a local Message plus a Conversation row that summarizes
 * it, and rebuilds a conversation summary from a stored Message. Both packet overloads follow the
 * same path. They pick a MessageType and preview text from the content type, then derive the
 * session id and ChatType from the session string's prefix. Next they convert the time, fill the
 * Message, and fill the Conversation with the preview and an unread count from MsgUtil. The
 * Message overload only maps an existing message's type back to preview text. All methods are
 * static and share no state; errors not caught inside a case escape as Throwable.
 */
package com.prideren.im.shake.processor;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prideren.im.cache.MsgUtil;
import com.prideren.im.cache.Profile;
import com.prideren.im.common.ChatType;
import com.prideren.im.db.entity.Conversation;
import com.prideren.im.msglist.commons.MessageStatus;
import com.prideren.im.msglist.commons.MessageType;
import com.prideren.im.msglist.commons.models.AtMessageInfo;
import com.prideren.im.msglist.commons.models.CardInfo;
import com.prideren.im.msglist.commons.models.ServiceNumberChatMsg;
import com.prideren.im.msglist.commons.models.ServiceNumberMessageContentBean;
import com.prideren.im.msglist.commons.models.SingleChatVideoMeetingEventInfo;
import com.prideren.im.ui.chat.entity.Message;
import com.prideren.im.util.IdUtil;
import com.prideren.shakesdk.protocol.proto.Chat;
import com.prideren.shakesdk.protocol.proto.Push;
import com.prideren.shakesdk.util.UUIDUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消息体解析工具类
 */
public class ChatParseUtil {
    /**
     * Private so the class cannot be instantiated; everything is reached through the static
     * methods.
     */
    private ChatParseUtil() {

    }


    /**
     * 推送消息解析
     */
    public static ChatParsedWrapper process(Push.Rev chatRev) throws Throwable {
        // Parses a pushed message. Unlike the Chat.Rev overload, the session string comes from
        // getBiz, the time is a formatted date string, and the local id is always a fresh UUID.
        // Seq and unread are fixed, the extras map is kept as JSON, and no mention state is
        // computed.
        long msgId;                //消息ID
        String fromId;              //发送者
        ChatType chatType;      //会话类型
        String sessionId;           //会话对象ID
        MessageType type;           //消息类型
        long time;                  //消息时间戳
        ArrayList<AtMessageInfo> atMessageInfos;
        // Becomes the Conversation's preview text; a case that never assigns it (NOTIFY with null
        // content) leaves it as "".
        String result_message = "";
        int duration = 0;
        // Each case fixes the stored MessageType and a preview: bracketed placeholders for media,
        // the raw value for text.
        switch (chatRev.getContent().getType()) {
            case IMG:
                type = MessageType.IMG;
                result_message = "[图片]";
                break;
            case VOICE:
                type = MessageType.VOICE;
                result_message = "[语音]";
                break;
            case VEDIO:
                type = MessageType.VIDEO;
                result_message = "[视频]";
                break;
            case FILE:
                type = MessageType.FILE;
                result_message = "[文件]";
                break;
            case TXT:
                type = MessageType.TEXT;
                result_message = chatRev.getContent().getValue();
                break;
            case ANNOUNCEMENT:
                type = MessageType.ANNOUNCEMENT;
                result_message = "[公告]" + chatRev.getContent().getValue();
                break;
            case NOTIFY:
                type = MessageType.NOTIFY;
                String content = chatRev.getContent().getValue();
                if (content != null) {
                    // NOTIFY content is '|' separated and only the first segment is previewed,
                    // e.g. "a|b|c" gives "a".
                    String[] contentArray = content.split("\\|");
                    result_message = contentArray[0];
                }
                break;
            case LOCATION:
                type = MessageType.LOCATION;
                result_message = "[位置]";
                break;
            case CARD:
                type = MessageType.VCARD;
                result_message = "[名片]";
                break;
            case AT:
                type = MessageType.AT;
                // AT content is a JSON array of AtMessageInfo, and the preview is every entry's
                // content joined with no separator, e.g. entries "@Tom " and "hi" give "@Tom hi".
                atMessageInfos = new Gson().fromJson(chatRev.getContent().getValue(),
                        new TypeToken<List<AtMessageInfo>>() {
                        }.getType());
                StringBuffer stringBuffer = new StringBuffer();
                for (AtMessageInfo atMessageInfo : atMessageInfos) {
                    stringBuffer.append(atMessageInfo.content);
                }
                result_message = stringBuffer.toString();
                break;
            case WITHDRAW:
                type = MessageType.WITHDRAW;
                result_message = "撤回了一条消息";
                break;
            case PUSH:
                type = MessageType.PUSH;
                // Preset so that a JSON failure, caught below, keeps the fallback text; a parsed
                // card with an empty summary yields "".
                result_message = "未知消息类型，请升级客户端";
                try {
                    CardInfo cardInfo = new Gson().fromJson(chatRev.getContent().getValue(), CardInfo.class);
                    if (cardInfo != null) {
                        result_message = TextUtils.isEmpty(cardInfo.summary) ? "" : cardInfo.summary;
                    }
                } catch (Throwable t) {
                    //解析异常
                }
                break;
            case MEETING:
                type = MessageType.VIDEO_MEETING_EVENT;
                result_message = "未知消息类型，请升级客户端";
                try {
                    SingleChatVideoMeetingEventInfo singleChatVideoMeetingEventInfo = new Gson().fromJson(chatRev.getContent().getValue(), SingleChatVideoMeetingEventInfo.class);
                    // Event type 0 previews as a video call and any other value as a voice call;
                    // any failure here is caught and keeps the fallback text.
                    if (singleChatVideoMeetingEventInfo.type == 0) {
                        result_message = "[视频通话]";
                    } else {
                        result_message = "[语音通话]";
                    }
                } catch (Throwable t) {
                    //解析异常
                }
                break;
            default:
                // Unlisted protocol types keep their numeric value in a new MessageType instead of
                // being mapped to a known one.
                type = new MessageType(chatRev.getContent().getType().getNumber());
                result_message = "未知消息类型，请升级客户端";
                break;
        }
        msgId = chatRev.getMsgId();
        fromId = IdUtil.getIdFromDomain(chatRev.getFrom());
        String biz = chatRev.getBiz();
        // Defaults to a personal chat, then the biz prefix picks both the id extraction and the
        // chat type. For s@, t@ and r@ the preview is replaced by the push title, overriding
        // whatever the content switch chose.
        chatType = ChatType.P;
        sessionId = "";
        if (biz.startsWith("g@")) {
            sessionId = IdUtil.getIdFromDomain(biz);
            chatType = ChatType.G;
        } else if (biz.startsWith("p@")) {
            sessionId = IdUtil.getIdFromSession(biz);
        } else if (biz.startsWith("s@")) {
            sessionId = IdUtil.getServiceNoAndH5AndRobotFromDomain(biz);
            chatType = ChatType.SER;
            result_message = chatRev.getTitle();
        } else if (biz.startsWith("t@")) {
            sessionId = IdUtil.getServiceNoAndH5AndRobotFromDomain(biz);
            chatType = ChatType.H5;
            result_message = chatRev.getTitle();
        } else if (biz.startsWith("r@")) {
            sessionId = IdUtil.getServiceNoAndH5AndRobotFromDomain(biz);
            chatType = ChatType.R;
            result_message = chatRev.getTitle();
        } else {
            // An unrecognized prefix leaves sessionId as "" and marks the chat type UNKNOWN.
            chatType = ChatType.UNKNOWN;
        }
        String timestamp = chatRev.getTime();
        // The pushed time must match "yyyy-MM-dd HH:mm:ss" and is read in the device's default
        // time zone; any other format throws ParseException out of this method.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = sdf.parse(timestamp);
        time = date.getTime();
        Message msg = new Message(type, chatRev.getContent().getValue());
        // Withdraw content is "text|msgId": the first part replaces the content and the second is
        // parsed as a long. A missing or non-numeric second part is swallowed, keeping whatever
        // was already set.
        if (msg.getType().equals(MessageType.WITHDRAW)) {
            try {
                String[] contentArray = chatRev.getContent().getValue().split("\\|");
                msg.setContent(contentArray[0]);
                msg.setWithdrawMsgId(Long.valueOf(contentArray[1]));
            } catch (Throwable t) {
            }
        }
        // Push messages never reuse a server id, so each parse produces a new local id.
        msg.setId(UUIDUtil.uuid());
        msg.setMsgId(msgId);
        msg.setStatus(MessageStatus.DEFAULT);
        msg.setSessionId(sessionId);
        msg.setFromId(fromId);
        msg.setTimeStamp(time);
        msg.setDuration(duration);
        msg.setChatType(chatType);
        // The extras map is stored as a JSON string on the message.
        msg.setExra(new Gson().toJson(chatRev.getExtrasMap()));
        // Pushes carry no sequence or unread data, so seq is fixed at 0 and unread at -1.
        msg.setSeq(0L);
        msg.setUnRead(-1);

        //以下为会话表
        Conversation conversation = new Conversation();
        conversation.setSessionId(sessionId);
        conversation.setFromId(fromId);
        conversation.setTime(time);
        conversation.setType(type);
        conversation.setLastMsgId(msgId);
        conversation.setLastMessageType(type);
        conversation.setContent(result_message);
        conversation.setChatType(chatType);
        // The unread count is keyed by the raw biz string (prefix included), not the stripped
        // sessionId, together with whether the message is the user's own.
        conversation.setUnReadNum(MsgUtil.recvUnReadMsg(biz, msg.isSender()));

        ChatParsedWrapper parsedWrapper = new ChatParsedWrapper();
        parsedWrapper.conversation = conversation;
        parsedWrapper.message = msg;
        return parsedWrapper;
    }

    /**
     * 聊天消息解析
     */
    public static ChatParsedWrapper process(Chat.Rev chatRev, boolean updateUnReadMsg) throws Throwable {
        // Parses a chat packet. The session string comes from getSessionId and the time is epoch
        // milliseconds in text form. The packet's uuid, seq and unread flag are carried over, and
        // AT messages are checked for mentions. updateUnReadMsg chooses between recording an
        // unread message and just reading the current count.
        long msgId;                //消息ID
        String fromId;              //发送者
        String sId;                //会话ID
        ChatType chatType;      //会话类型
        String sessionId;           //会话对象ID
        MessageType type;           //消息类型
        long time;                  //消息时间戳
        ArrayList<AtMessageInfo> atMessageInfos;
        String result_message = "";
        int duration = 0;
        // 0 means no mention. 1 means an entry of type 1 named the current user's id. 2 is set by
        // the first entry of type 2.
        int atType = 0;
        switch (chatRev.getContent().getType()) {
            case IMG:
                type = MessageType.IMG;
                result_message = "[图片]";
                break;
            case VOICE:
                type = MessageType.VOICE;
                result_message = "[语音]";
                break;
            case VEDIO:
                type = MessageType.VIDEO;
                result_message = "[视频]";
                break;
            case FILE:
                type = MessageType.FILE;
                result_message = "[文件]";
                break;
            case TXT:
                type = MessageType.TEXT;
                result_message = chatRev.getContent().getValue();
                break;
            case ANNOUNCEMENT:
                type = MessageType.ANNOUNCEMENT;
                result_message = "[公告]" + chatRev.getContent().getValue();
                break;
            case NOTIFY:
                type = MessageType.NOTIFY;
                String content = chatRev.getContent().getValue();
                if (content != null) {
                    String[] contentArray = content.split("\\|");
                    result_message = contentArray[0];
                }
                break;
            case LOCATION:
                type = MessageType.LOCATION;
                result_message = "[位置]";
                break;
            case CARD:
                type = MessageType.VCARD;
                result_message = "[名片]";
                break;
            case AT:
                type = MessageType.AT;
                atMessageInfos = new Gson().fromJson(chatRev.getContent().getValue(),
                        new TypeToken<List<AtMessageInfo>>() {
                        }.getType());
                StringBuffer stringBuffer = new StringBuffer();
                // The loop stops at the first type-2 entry, so later entries are left out of the
                // preview: for [A type 1, B type 2, C] the preview is "AB" and atType is 2. A
                // type-1 match needs the id to equal Profile's getmId, and a later type 2
                // overrides it.
                for (AtMessageInfo atMessageInfo : atMessageInfos) {
                    stringBuffer.append(atMessageInfo.content);
                    if (atMessageInfo.type == 2) {
                        atType = 2;
                        break;
                    } else if (atMessageInfo.type == 1) {
                        if (TextUtils.equals(atMessageInfo.id, Profile.getInstance().getmId())) {
                            atType = 1;
                        }
                    }
                }
                result_message = stringBuffer.toString();
                break;
            case WITHDRAW:
                type = MessageType.WITHDRAW;
                result_message = "撤回了一条消息";
                break;
            case PUSH:
                type = MessageType.PUSH;
                result_message = "未知消息类型，请升级客户端";
                try {
                    CardInfo cardInfo = new Gson().fromJson(chatRev.getContent().getValue(), CardInfo.class);
                    if (cardInfo != null) {
                        result_message = TextUtils.isEmpty(cardInfo.summary) ? "" : cardInfo.summary;
                    }
                } catch (Throwable t) {
                    //解析异常
                }
                break;
            case MEETING:
                type = MessageType.VIDEO_MEETING_EVENT;
                result_message = "未知消息类型，请升级客户端";
                try {
                    SingleChatVideoMeetingEventInfo singleChatVideoMeetingEventInfo = new Gson().fromJson(chatRev.getContent().getValue(), SingleChatVideoMeetingEventInfo.class);
                    if (singleChatVideoMeetingEventInfo.type == 0) {
                        result_message = "[视频通话]";
                    } else {
                        result_message = "[语音通话]";
                    }
                } catch (Throwable t) {
                    //解析异常
                }
                break;
            default:
                type = new MessageType(chatRev.getContent().getType().getNumber());
                result_message = "未知消息类型，请升级客户端";
                break;
        }
        msgId = chatRev.getMsgId();
        fromId = IdUtil.getIdFromDomain(chatRev.getSender());
        sId = chatRev.getSessionId();
        // Same prefix mapping as the push parser, except that service, H5 and robot chats keep the
        // content-based preview.
        chatType = ChatType.P;
        sessionId = "";
        if (sId.startsWith("g@")) {
            sessionId = IdUtil.getIdFromDomain(sId);
            chatType = ChatType.G;
        } else if (sId.startsWith("p@")) {
            sessionId = IdUtil.getIdFromSession(sId);
        } else if (sId.startsWith("s@")) {
            sessionId = IdUtil.getServiceNoAndH5AndRobotFromDomain(sId);
            chatType = ChatType.SER;
        } else if (sId.startsWith("t@")) {
            sessionId = IdUtil.getServiceNoAndH5AndRobotFromDomain(sId);
            chatType = ChatType.H5;
        } else if (sId.startsWith("r@")) {
            sessionId = IdUtil.getServiceNoAndH5AndRobotFromDomain(sId);
            chatType = ChatType.R;
        } else {
            chatType = ChatType.UNKNOWN;
        }
        // The time text must be a plain long; anything else throws NumberFormatException out of
        // this method.
        time = Long.valueOf(chatRev.getTime());
        Message msg = new Message(type, chatRev.getContent().getValue());
        if (msg.getType().equals(MessageType.WITHDRAW)) {
            try {
                String[] contentArray = chatRev.getContent().getValue().split("\\|");
                msg.setContent(contentArray[0]);
                msg.setWithdrawMsgId(Long.valueOf(contentArray[1]));
            } catch (Throwable t) {
            }
        }
        // A uuid carried by the packet becomes the local id; only an empty one falls back to a
        // random UUID.
        if (TextUtils.isEmpty(chatRev.getUuid())) {
            msg.setId(UUIDUtil.uuid());
        } else {
            msg.setId(chatRev.getUuid());
        }
        msg.setMsgId(msgId);
        msg.setStatus(MessageStatus.DEFAULT);
        msg.setSessionId(sessionId);
        msg.setFromId(fromId);
        msg.setTimeStamp(time);
        msg.setDuration(duration);
        msg.setChatType(chatType);
        msg.setSeq(chatRev.getSeq());
        msg.setUnRead(chatRev.getUnRead());

        //以下为会话表
        Conversation conversation = new Conversation();
        conversation.setSessionId(sessionId);
        conversation.setFromId(fromId);
        conversation.setTime(time);
        conversation.setType(type);
        conversation.setLastMsgId(msgId);
        conversation.setLastMessageType(type);
        conversation.setContent(result_message);
        conversation.setChatType(chatType);
        // Mention fields are written only when a mention was found, so atType 0 leaves the
        // Conversation's defaults untouched.
        if (atType != 0) {
            conversation.setAtType(atType);
            conversation.setAtmsgId(msgId);
        }
        // When true, MsgUtil.recvUnReadMsg records the message for the raw session string; when
        // false, the count already held by getUnReadNum is used unchanged.
        conversation.setUnReadNum(updateUnReadMsg ? MsgUtil.recvUnReadMsg(sId, msg.isSender()) : MsgUtil.getUnReadNum(sId).intValue());
        ChatParsedWrapper parsedWrapper = new ChatParsedWrapper();
        parsedWrapper.conversation = conversation;
        parsedWrapper.message = msg;
        return parsedWrapper;
    }

    /**
     * Builds a Conversation from a stored Message. Only session, sender, time, types and preview
     * are set; no last message id, unread count or mention fields.
     */
    public static Conversation process(Message message) {
        Conversation conversation = new Conversation();
        conversation.setSessionId(message.getSessionId());
        conversation.setFromId(message.getFromId());
        conversation.setTime(message.getTimeStamp());
        conversation.setType(message.getType());
        conversation.setChatType(message.getChatType());
        String msg;
        if (message.getType().equals(MessageType.IMG)) {
            msg = "[图片]";
        } else if (message.getType().equals(MessageType.VOICE)) {
            msg = "[语音]";
        } else if (message.getType().equals(MessageType.VIDEO)) {
            msg = "[视频]";
        } else if (message.getType().equals(MessageType.LOCATION)) {
            msg = "[位置]";
        } else if (message.getType().equals(MessageType.FILE)) {
            msg = "[文件]";
        } else if (message.getType().equals(MessageType.NOTIFY)) {
            // Same first-segment rule as the parsers, but null content gives "" explicitly.
            msg = message.getContent();
            if (msg != null) {
                String[] contentArray = msg.split("\\|");
                msg = contentArray[0];
            } else {
                msg = "";
            }
        } else if (message.getType().equals(MessageType.AT)) {
            // Same concatenation as the parsers, without the mention detection.
            ArrayList<AtMessageInfo> atMessageInfos = new Gson().fromJson(message.getContent(), new TypeToken<List<AtMessageInfo>>() {
            }.getType());
            StringBuffer stringBuffer = new StringBuffer();
            for (AtMessageInfo atMessageInfo : atMessageInfos) {
                stringBuffer.append(atMessageInfo.content);
            }
            msg = stringBuffer.toString();
        } else if (message.getType().equals(MessageType.TEXT)) {
            msg = message.getContent();
        } else if (message.getType().equals(MessageType.ANNOUNCEMENT)) {
            msg = "[公告]" + message.getContent();
        } else if (message.getType().equals(MessageType.VCARD)) {
            msg = "[名片]";
        } else if (message.getType().equals(MessageType.PUSH)) {
            // PUSH content is read as a ServiceNumberChatMsg here, not as the CardInfo summary
            // used by the parsers. Content type 1 is an image, 0 and 2 use the first outline
            // item's title, 4 and 5 use the message title, and others fall to the unknown label.
            ServiceNumberChatMsg serviceNumberChatMsg = ServiceNumberChatMsg.initWithChatMsg(message.getContent());
            switch (serviceNumberChatMsg.extras.getContentType()) {
                case 1:  //图片
                    msg = "[图片]";
                    break;
                case 2: //图文
                    msg = serviceNumberChatMsg.extras.getOutline().get(0).getTitle();
                    break;
                case 0:  //文本
                    msg = serviceNumberChatMsg.extras.getOutline().get(0).getTitle();
                    break;
                case 4: //json
                case 5: //h5
                    msg = serviceNumberChatMsg.title;
                    break;
                default:
                    msg = "[未知类型]";
                    break;
            }
        } else {
            // Every other type, including WITHDRAW and VIDEO_MEETING_EVENT, previews as the
            // unknown label.
            msg = "[未知类型]";
        }
        conversation.setContent(msg);
        return conversation;
    }
}
