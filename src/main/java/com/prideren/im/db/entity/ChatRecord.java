/*
 * Room entity for one message row in chat_record, with getters and setters for every field and one
 * derived value, getToUid. Rows are indexed by session_id and by timestamp, and msg_id is unique,
 * so no two rows share a server message id, while any number of rows may have a null msgId.
 * getToUid reads the current user's id from Profile on each call, so its result depends on who is
 * signed in at that moment.
 */
package com.prideren.im.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.prideren.im.cache.Profile;
import com.prideren.im.common.ChatType;
import com.prideren.im.msglist.commons.MessageStatus;
import com.prideren.im.msglist.commons.MessageType;

/**
 * One chat message (table chat_record). id is the client's uuid of the message; msgId and seq are
 * given by the server once it has the message (msgId stays null before). For media messages content
 * holds the uploaded address and localUri the file on this device; a withdrawn message keeps
 * isWithdraw 1 and the notice text in withdrawContent.
 */
@Entity(tableName = "chat_record", indices = {@Index("session_id"), @Index("timestamp"),
        @Index(value = "msg_id", unique = true)})
public class ChatRecord {

    // Defaults to an empty string so the NOT NULL primary key is never null; records left at the
    // default all share that key.
    @PrimaryKey
    @NonNull
    private String id = "";

    // Boxed so it can be NULL before the server answers; the unique index allows many NULLs.
    @ColumnInfo(name = "msg_id")
    private Long msgId;

    @ColumnInfo(name = "session_id")
    private String sessionId;

    @ColumnInfo(name = "from_id")
    private String fromId;

    private String content;

    @ColumnInfo(name = "local_uri")
    private String localUri;

    @ColumnInfo(name = "timestamp")
    private long timeStamp;

    private int duration;

    // status and type may be null, and their INTEGER columns allow NULL.
    private MessageStatus status;

    private MessageType type;

    // Starts as UNKNOWN rather than null, matching the NOT NULL chat_type column.
    @NonNull
    @ColumnInfo(name = "chat_type")
    private ChatType chatType = ChatType.UNKNOWN;

    private String exra;

    private String smallImgUrl;

    private String smallImgSize;

    @ColumnInfo(name = "is_withdraw")
    private int isWithdraw;

    @ColumnInfo(name = "withdraw_msg_id")
    private long withdrawMsgId;

    @ColumnInfo(name = "withdraw_content")
    private String withdrawContent;

    // Kept in column msg_seq; it stays 0 until set.
    @ColumnInfo(name = "msg_seq")
    private long seq;

    /**
     * Read receipts: -1 not yet known, 0 read, above 0 the number of members who have not read it.
     */
    public int unRead;

    @NonNull
    public String getId() {
        return id;
    }

    // This changes the primary key, so saving the object afterwards writes under the new id and
    // leaves any row stored under the old one.
    public void setId(@NonNull String id) {
        this.id = id;
    }

    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    /**
     * Whom the message went to: the group for group chats, the peer for one's own messages, oneself
     * for received single-chat messages.
     */
    public String getToUid() {
        // Example: in a group chat with sessionId G1 the result is G1 whoever sent it. In a single
        // chat with sessionId P, a message from oneself returns P, and one from P returns one's
        // own id. TextUtils.equals counts two nulls as equal, so a null fromId with no signed-in
        // id also returns sessionId.
        if (chatType == ChatType.G || TextUtils.equals(fromId, Profile.getInstance().getmId())) {
            return sessionId;
        }
        return Profile.getInstance().getmId();
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLocalUri() {
        return localUri;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    public MessageType getType() {
        return type;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    @NonNull
    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(@NonNull ChatType chatType) {
        this.chatType = chatType;
    }

    public String getExra() {
        return exra;
    }

    public void setExra(String exra) {
        this.exra = exra;
    }

    public String getSmallImgUrl() {
        return smallImgUrl;
    }

    public void setSmallImgUrl(String smallImgUrl) {
        this.smallImgUrl = smallImgUrl;
    }

    public String getSmallImgSize() {
        return smallImgSize;
    }

    public void setSmallImgSize(String smallImgSize) {
        this.smallImgSize = smallImgSize;
    }

    public int getIsWithdraw() {
        return isWithdraw;
    }

    public void setIsWithdraw(int isWithdraw) {
        this.isWithdraw = isWithdraw;
    }

    public long getWithdrawMsgId() {
        return withdrawMsgId;
    }

    public void setWithdrawMsgId(long withdrawMsgId) {
        this.withdrawMsgId = withdrawMsgId;
    }

    public String getWithdrawContent() {
        return withdrawContent;
    }

    public void setWithdrawContent(String withdrawContent) {
        this.withdrawContent = withdrawContent;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }
}
