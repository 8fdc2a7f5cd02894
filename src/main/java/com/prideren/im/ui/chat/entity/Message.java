/*
 * Adapts a stored chat record to the message list's IMessage interface and adds UI-only state: a
 * sender user, upload progress, a cached time string and a show-time flag. A message is built
 * either by copying a ChatRecord's fields or from a type and content for a new local message.
 * getStatus turns an own message stuck in SENDING past a timeout into SEND_FAILED, and
 * toSessionMessageInfo copies its identifying fields for session bookkeeping.
 */
package com.prideren.im.ui.chat.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prideren.im.cache.Profile;
import com.prideren.im.common.ChatType;
import com.prideren.im.common.Constant;
import com.prideren.im.db.entity.ChatRecord;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.model.SessionMessageInfo;
import com.prideren.im.msglist.commons.MessageStatus;
import com.prideren.im.msglist.commons.MessageType;
import com.prideren.im.msglist.commons.models.IMessage;
import com.prideren.im.msglist.commons.models.IUser;
import com.prideren.im.util.TimeUtil;

import java.io.File;
import java.util.HashMap;

public class Message extends ChatRecord implements IMessage {

    private IUser iUser;

    private String progress;

    /**
     * Filled on the first getTime call made while showTime is set, then reused on later calls.
     */
    private String strTime;

    private boolean showTime = false;

    public Message(ChatRecord chatRecord) {
        this.setId(chatRecord.getId());
        this.setMsgId(chatRecord.getMsgId());
        this.setSessionId(chatRecord.getSessionId());
        this.setFromId(chatRecord.getFromId());
        this.setStatus(chatRecord.getStatus());
        this.setType(chatRecord.getType());
        this.setChatType(chatRecord.getChatType());
        this.setLocalUri(chatRecord.getLocalUri());
        this.setContent(chatRecord.getContent());
        this.setDuration(chatRecord.getDuration());
        this.setTimeStamp(chatRecord.getTimeStamp());
        this.setWithdrawMsgId(chatRecord.getWithdrawMsgId());
        this.setWithdrawContent(chatRecord.getWithdrawContent());
        this.setIsWithdraw(chatRecord.getIsWithdraw());
        this.setSmallImgSize(chatRecord.getSmallImgSize());
        this.setSmallImgUrl(chatRecord.getSmallImgUrl());
        this.setExra(chatRecord.getExra());
        this.setSeq(chatRecord.getSeq());
        this.setUnRead(chatRecord.getUnRead());
    }

    public Message(MessageType type, String content) {
        this.setType(type);
        this.setContent(content);
        this.setStatus(MessageStatus.DEFAULT);
        // Newly composed messages start with DEFAULT status and an unRead value of -1.
        this.setUnRead(-1);
    }

    public Message(String id, MessageType type,  String content) {
        this.setId(id);
        this.setType(type);
        this.setContent(content);
        this.setStatus(MessageStatus.DEFAULT);
        this.setUnRead(-1);
    }

    @Override
    public IUser getFromUser() {
        // Own messages and chats of type P or G look the sender up through Profile; any other chat
        // type gets a bare UserInfo that holds only the sender id.
        if (isSender() ||
                getChatType() == ChatType.P || getChatType() == ChatType.G) {
            return Profile.getInstance().getUser(getFromId());
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setId(getFromId());
        return userInfo;
    }

    @Override
    public String getTime() {
        if (!showTime) {
            return "";
        }
        if (strTime == null) {
            strTime = TimeUtil.getMessageTimeStr(getTimeStamp());
        }
        return strTime;
    }

    @Override
    public String getMediaUrl() {
        String url = getContent();
        if (TextUtils.isEmpty(url)) {
            url = getLocalUri();
        }
        if ((getType() == MessageType.VOICE ||
                getType() == MessageType.VIDEO) && !TextUtils.isEmpty(getLocalUri())) {
            File localFile = new File(getLocalUri());
            if (localFile.exists()) {
                return getLocalUri();
            }
        }
        return url == null ? "" : url;
    }

    @Override
    public String getLocalMediaUrl() {
        return getLocalUri();
    }

    @Override
    public String getProgress() {
        return progress;
    }

    @Override
    public boolean isSender() {
        return TextUtils.equals(Profile.getInstance().getmId(), getFromId());
    }

    @Override
    public HashMap<String, String> getExtras() {
        // The extras JSON is parsed into a fresh map on each call, so changes to the returned map
        // are not written back to the record.
        if (TextUtils.isEmpty(getExra())) {
            return new HashMap<>();
        }
        return new Gson().fromJson(getExra(), new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    @Override
    public boolean showTime() {
        return showTime;
    }

    @Override
    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Message)) {
            return false;
        }
        // Two messages are equal when their ids match, whatever their other fields hold.
        return TextUtils.equals(getId(), ((Message) obj).getId());
    }

    @Override
    public MessageStatus getStatus() {
        MessageStatus originStatus = super.getStatus();
        // Checks run in this order: a positive seq always reports DEFAULT, whatever the stored
        // status. Pull-refresh items and other users' messages keep their stored status. Own
        // messages not in SENDING keep theirs too.
        if (getSeq() > 0) {
            return MessageStatus.DEFAULT;
        }
        //如果时拉取消息，保存状态
        if (getType() == MessageType.PULL_FRESH) {
            return originStatus;
        }
        //如果消息不是自己发从的，不判断状态
        if (!isSender()) {
            return originStatus;
        }
        if (isSender() && originStatus != MessageStatus.SENDING) {
            return originStatus;
        }
        // By this point the message is the user's own and still SENDING.
        if (MessageStatus.SENDING == originStatus || getSeq() == 0) {
            // Elapsed milliseconds since the message timestamp. Text, location, @ and vCard
            // messages fail once this passes MSG_TIMEOUT. Other types get 200000 ms more, so an
            // image is still SENDING at MSG_TIMEOUT + 100000 ms.
            long timeCost = System.currentTimeMillis() - getTimeStamp();
            //文字、位置、@、名片消息按基础超时判断，其余消息另加 200 秒
            if (MessageType.TEXT == getType() || MessageType.LOCATION == getType()
                    || MessageType.AT == getType() || MessageType.VCARD == getType()) {
                if (timeCost > Constant.MSG_TIMEOUT) {
                    return MessageStatus.SEND_FAILED;
                }
            } else {
                if (timeCost > Constant.MSG_TIMEOUT + 200000L) {
                    return MessageStatus.SEND_FAILED;
                }
            }
        }
        // Not yet timed out, so the stored SENDING status stands.
        return super.getStatus();
    }

    @Override
    public String smallImgUrl() {
        return getSmallImgUrl();
    }

    @Override
    public String smallImgSize() {
        return getSmallImgSize();
    }

    @Override
    public long getTimestamp() {
        return getTimeStamp();
    }

    public SessionMessageInfo toSessionMessageInfo( ) {
        SessionMessageInfo msgInfo = new SessionMessageInfo();
        // msgId is copied only when non-null; otherwise the field keeps whatever
        // SessionMessageInfo initialises it to.
        if (getMsgId()!=null)
        msgInfo.msgId = getMsgId();
        msgInfo.msgSeq = getSeq();
        msgInfo.timestamp = getTimestamp();
        msgInfo.uuid = getId();
        msgInfo.msgType = getType();
        return msgInfo;
    }

    @Override
    public int chatType() {
        // Returns the chat type's numeric value for the list library.
        return getChatType().getValue();
    }

    @Override
    public int unRead() {
        return getUnRead();
    }

    @Override
    public void setUnRead(int unRead) {
        super.setUnRead(unRead);
    }
}
