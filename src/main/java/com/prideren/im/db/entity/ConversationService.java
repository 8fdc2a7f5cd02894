/*
 * A second Room mapping of the same "conversation" table and key, limited to the core columns. It
 * has no pin, name or @-mention fields and no justServiceNo flag. Its display methods resolve
 * names and avatars from the Profile caches with simpler rules than Conversation. Only G is
 * handled as a group; every other chat type is treated as a one-to-one user session keyed by
 * session id.
 */
package com.prideren.im.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.TextUtils;

import com.prideren.baselibrary.util.DisplayUtil;
import com.prideren.im.cache.Profile;
import com.prideren.im.common.ChatType;
import com.prideren.im.msglist.commons.MessageType;
import com.prideren.im.msglist.keyboard.SimpleCommonUtils;

/**
 * The same table name, composite key and time index as Conversation, so both classes describe the
 * same rows.
 */
@Entity(primaryKeys={"session_id", "chat_type"}, tableName = "conversation", indices = @Index("time"))
public class ConversationService {

    @NonNull
    @ColumnInfo(name = "session_id")
    private String sessionId;

    @NonNull
    @ColumnInfo(name = "from_id")
    private String fromId;

    @NonNull
    @ColumnInfo(name = "chat_type")
    private ChatType chatType;

    private String content;

    @ColumnInfo(name = "unread_num")
    private int unReadNum;

    @ColumnInfo(name = "sync_id")
    private Long lastSyncPoint;

    private MessageType type;

    @ColumnInfo(name = "last_id")
    private Long lastMsgId;

    private long time;

    @NonNull
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(@NonNull String sessionId) {
        this.sessionId = sessionId;
    }

    @NonNull
    public String getFromId() {
        return fromId;
    }

    public void setFromId(@NonNull String fromId) {
        this.fromId = fromId;
    }

    public String getContent() {
        return content;
    }

    // Group previews always take the form "name:content", with the name from the user cache
    // falling back to the sender id. There is no withdrawal, own-message or @ handling. Other chat
    // types show only the content.
    public Spannable getSpannerContent() {
        UserInfo send;
        if (ChatType.G == chatType) {
            //已有的去拿
            send = Profile.getInstance().getUser(getFromId());
            String sendName = null;
            if (send != null) {
                sendName = send.getName();
            }

            if (TextUtils.isEmpty(sendName)) {
                sendName = getFromId();
            }
            Spannable msg = SimpleCommonUtils.spannableEmoticonFilter(DisplayUtil.sp2px(14), sendName + ":" + content);
            return msg;
        } else {
            Spannable msg = SimpleCommonUtils.spannableEmoticonFilter(DisplayUtil.sp2px(14), content);
            return msg;
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public MessageType getType() {
        return type;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    // Returns the group avatar for G, with no webp resizing. Every other chat type, including SER
    // and H5, uses the user cache keyed by session id, and the result is "" when nothing is found.
    public String getAvatar() {
        String avatar = "";
        UserInfo userInfo;
        switch (chatType) {
            case G:
                GroupInfo groupInfo = Profile.getInstance().getGroup(getSessionId(), false);
                if (groupInfo != null) {
                    avatar = groupInfo.getAvatar();
                }
                break;
            case P:
            default:
                userInfo = Profile.getInstance().getUser(getSessionId());
                if (userInfo != null) {
                    avatar = userInfo.getAvatar();
                }
                break;
        }
        return avatar;
    }

    // Resolves names the same way as getAvatar: the group name for G, otherwise the cached user's
    // name; there are no fixed fallback labels.
    public String getLinkerName() {
        String lName = "";
        UserInfo userInfo;
        switch (chatType) {
            case G:
                GroupInfo groupInfo = Profile.getInstance().getGroup(getSessionId(), false);
                if (groupInfo != null) {
                    lName = groupInfo.getName();
                }
                break;
            case P:
            default:
                userInfo = Profile.getInstance().getUser(getSessionId());
                if (userInfo != null) {
                    lName = userInfo.getName();
                }
                break;
        }
        return lName;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    // The unread count as a decimal string.
    public String getUnReadNumStr() {
        return "" + unReadNum;
    }

    public Long getLastSyncPoint() {
        return lastSyncPoint;
    }

    public void setLastSyncPoint(Long lastSyncPoint) {
        this.lastSyncPoint = lastSyncPoint;
    }

    public Long getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(Long lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

}
