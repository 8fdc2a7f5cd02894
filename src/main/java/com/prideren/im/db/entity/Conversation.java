/*
 * Room entity for one chat-list row in the "conversation" table, keyed by session id plus chat
 * type. It stores the latest content and its sender, the unread count, the sync point, the last
 * message id, the pin value, a custom name and the @-mention state. The display methods
 * getSpannerContent, getAvatar and getLinkerName work out their results on each call from the
 * Profile singleton's user, group, service-number and template caches, branching on chatType.
 * Their output therefore changes as those caches fill. equals is built on the rendered preview, so
 * it depends on the same lookups.
 */
package com.prideren.im.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.prideren.baselibrary.util.DisplayUtil;
import com.prideren.im.cache.Profile;
import com.prideren.im.common.ChatType;
import com.prideren.im.db.entity.serviceno.ServiceNumberBean;
import com.prideren.im.msglist.commons.MessageType;
import com.prideren.im.msglist.keyboard.SimpleCommonUtils;
import com.prideren.im.util.ImageUtil;

/**
 * The composite key allows one row per (session, chat type) pair; the index on time supports
 * queries that filter or sort by it.
 */
@Entity(primaryKeys={"session_id", "chat_type"}, tableName = "conversation", indices = @Index("time"))
public class Conversation {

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

    // This flag is not stored, so it is false after every load until set. While false, SER rows
    // get an empty avatar and the generic service-number label.
    @Ignore
    private boolean justServiceNo;

    // Boxed, so the column can be null when no sync point is known yet.
    @ColumnInfo(name = "sync_id")
    private Long lastSyncPoint;

    private MessageType type;

    @ColumnInfo(name = "last_id")
    private Long lastMsgId;

    @ColumnInfo(name = "conversation_top")
    private int top;

    @ColumnInfo(name = "conversation_name")
    private String conversationName;

    // Read only by getSpannerContent, which puts a coloured tag before group previews for the
    // values 1 and 2.
    @ColumnInfo(name = "at_type")
    private int atType;

    @ColumnInfo(name = "at_msg_id")
    private long atmsgId;

    // Must be non-null whenever fromId is non-empty, because getSpannerContent calls equals on it.
    @ColumnInfo(name = "last_msg_type")
    private MessageType lastMessageType;

    private long time;

    public String getConversationName() {
        return conversationName;
    }

    public void setConversationName(String conversationName) {
        this.conversationName = conversationName;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public boolean isJustServiceNo() {
        return justServiceNo;
    }

    public void setJustServiceNo(boolean justServiceNo) {
        this.justServiceNo = justServiceNo;
    }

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

    public int getAtType() {
        return atType;
    }

    public void setAtType(int atType) {
        this.atType = atType;
    }

    public long getAtmsgId() {
        return atmsgId;
    }

    public void setAtmsgId(long atmsgId) {
        this.atmsgId = atmsgId;
    }

    // True when the current profile's id matches the sender id; both null also counts as a match.
    public boolean isSender() {
        return TextUtils.equals(Profile.getInstance().getmId(), getFromId());
    }

    // Builds the list-row preview from content, the sender name and the @ state, rendering
    // emoticons at 14sp.
    public Spannable getSpannerContent() {
        // With no sender there is nothing to attribute, so an empty span is returned before any
        // cache lookups.
        if (TextUtils.isEmpty(fromId)) {
            return new SpannableString("");
        }
        UserInfo send;
        // The own user and P/G senders are read from the cache. Other chat types get a bare
        // UserInfo holding only the id, and the name then falls back to the id below.
        if (isSender() || chatType == ChatType.P || chatType == ChatType.G) {
            //已有的去拿
            send = Profile.getInstance().getUser(getFromId());
        } else {
            //新建一个，显示ID
            send = new UserInfo();
            send.setId(getFromId());
        }

        String sendName = "";
        if (send != null) {
            sendName = send.getName();
        }

        if (TextUtils.isEmpty(sendName)) {
            sendName = getFromId();
        }

        // A withdrawal by the current user is shown as "你" + content instead of using their own
        // name.
        if (lastMessageType.equals(MessageType.WITHDRAW) && TextUtils.equals(getFromId(), Profile.getInstance().getmId())) {
            sendName = "你";
        }


        Spannable msg;
        // Group rules: a withdrawal becomes name+content with no separator, and announcements or
        // notices show content only. Other messages show "A:hi" when sender A wrote "hi", or just
        // "hi" when the current user sent it.
        if (ChatType.G == chatType) {
            if (lastMessageType.equals(MessageType.WITHDRAW)) {
                msg = SimpleCommonUtils.spannableEmoticonFilter(DisplayUtil.sp2px(14), sendName + content);
            } else {
                if (getType() == MessageType.ANNOUNCEMENT || getType() == MessageType.NOTIFY) {
                    msg = SimpleCommonUtils.spannableEmoticonFilter(DisplayUtil.sp2px(14), content);
                } else {
                    if (!TextUtils.equals(getFromId(), Profile.getInstance().getmId()))
                        msg = SimpleCommonUtils.spannableEmoticonFilter(DisplayUtil.sp2px(14), sendName + ":" + content);
                    else msg = SimpleCommonUtils.spannableEmoticonFilter(DisplayUtil.sp2px(14), content);
                }
                // The @ tag, if any, is put in front of the preview built above.
                SpannableString atMess = null;
                // atType: 0 无@, 1 有人@我, 2 @所有人
                if (atType != 0) {
                    if (atType == 1) {
                        atMess = new SpannableString("[有人@我]");
                    }
                    if (atType == 2) {
                        atMess = new SpannableString("[@所有人]");
                    }
                    // TextUtils.isEmpty treats null as empty, so an atType other than 1 or 2
                    // leaves atMess null and adds no tag.
                    if (!TextUtils.isEmpty(atMess))
                        atMess.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8800")), 0, atMess.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (atMess != null) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    ssb.append(atMess);
                    ssb.append(msg);
                    msg = ssb;
                }
            }
        } else if (ChatType.P == chatType) {
            // Private chat shows only the content, except withdrawals, which add the name in
            // front.
            if (lastMessageType.equals(MessageType.WITHDRAW)) {
                msg = SimpleCommonUtils.spannableEmoticonFilter(DisplayUtil.sp2px(14), sendName + content);
            } else {
                msg = SimpleCommonUtils.spannableEmoticonFilter(DisplayUtil.sp2px(14), content);
            }
        } else if (ChatType.SER == chatType || ChatType.H5 == chatType || ChatType.R == chatType) {
            msg = SimpleCommonUtils.spannableEmoticonFilter(DisplayUtil.sp2px(14), content);
        } else {
            msg = SimpleCommonUtils.spannableEmoticonFilter(DisplayUtil.sp2px(14), "");
        }
        return msg;
    }

    public MessageType getLastMessageType() {
        return lastMessageType;
    }

    public void setLastMessageType(MessageType lastMessageType) {
        this.lastMessageType = lastMessageType;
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

    // Picks the avatar source by chat type: group info, service-number info, template user or user
    // cache. The result is "" when the lookup finds nothing.
    public String getAvatar() {
        String avatar = "";
        UserInfo userInfo;
        switch (chatType) {
            case G:
                GroupInfo groupInfo = Profile.getInstance().getGroup(getSessionId(), false);
                if (groupInfo != null) {
                    avatar = groupInfo.getAvatar();
                    // Group avatars ending in ".webp" are swapped for a URL sized to 45dp in
                    // pixels; other formats pass through unchanged.
                    if(!TextUtils.isEmpty(avatar) && avatar.endsWith(".webp")){
                        int size = DisplayUtil.dp2px(45);
                        String avatarUrl = ImageUtil.getAvatarUrl(avatar, size);
                        avatar = avatarUrl;
                    }
                }
                break;
            case SER:
                // Service-number info is only looked up once justServiceNo has been set.
                if (justServiceNo) {
                    ServiceNumberBean serviceNumberBean = Profile.getInstance().getServiceNoInfo(sessionId);
                    if (serviceNumberBean != null) {
                        avatar = serviceNumberBean.getIcon();
                    } else {
                        avatar = "";
                    }
                } else {
                    avatar = "";
                }
                break;
            case H5:
                // For H5, any Throwable from the lookup leaves the avatar at "" instead of failing
                // the list row; the R case has no such guard.
                try {
                    TemplateUserInfo templateUserInfo = Profile.getInstance().getTemplateUserInfo(sessionId);
                    if (templateUserInfo != null && !TextUtils.isEmpty(templateUserInfo.getAvatar())) {
                        avatar = templateUserInfo.getAvatar();
                    } else {
                        avatar = "";
                    }
                } catch (Throwable e) {
                    break;
                }
                break;
            case P:
                userInfo = Profile.getInstance().getUser(sessionId);
                if (userInfo != null) {
                    avatar = userInfo.getAvatar();
                }
                break;
            case R:
                TemplateUserInfo templateUserInfo = Profile.getInstance().getTemplateUserInfo(sessionId);
                if (templateUserInfo != null) {
                    avatar = templateUserInfo.getAvatar();
                }
                break;
            default:
                avatar = "";
                break;
        }
        return avatar;
    }

    // Picks the display name by chat type. A stored conversationName overrides cached names for G
    // and P. SER and H5 fall back to the fixed labels "服务号" and "应用". R and unknown types can
    // return "".
    public String getLinkerName() {
        String lName = "";
        UserInfo userInfo;
        switch (chatType) {
            case G:
                if (TextUtils.isEmpty(conversationName)) {
                    GroupInfo groupInfo = Profile.getInstance().getGroup(getSessionId(), false);
                    if (groupInfo != null) {
                        lName = groupInfo.getName();
                    }
                } else lName = conversationName;
                break;
            case SER:
                if (justServiceNo) {
                    ServiceNumberBean serviceNumberBean = Profile.getInstance().getServiceNoInfo(getSessionId());
                    if (serviceNumberBean != null) {
                        lName = serviceNumberBean.getName();
                    } else lName = "服务号";
                } else {
                    lName = "服务号";
                }
                break;
            case H5:
                TemplateUserInfo templateUserInfo = Profile.getInstance().getTemplateUserInfo(sessionId);
                // The check uses getName() but the value is read from the name field directly.
                if (templateUserInfo != null && !TextUtils.isEmpty(templateUserInfo.getName())) {
                    lName = templateUserInfo.name;
                } else {
                    lName = "应用";
                }
                break;
            case P:
                if (TextUtils.isEmpty(conversationName)) {
                    userInfo = Profile.getInstance().getUser(getSessionId());
                    if (userInfo != null) {
                        lName = userInfo.getName();
                    }
                } else {
                    lName = conversationName;
                }
                break;
            case R:
                templateUserInfo = Profile.getInstance().getTemplateUserInfo(sessionId);
                if (templateUserInfo != null) {
                    lName = templateUserInfo.name;
                }
                break;
            default:

                break;
        }
        return lName;
    }

    // Compares key, time, rendered preview and unread count, so a change to any of them makes a
    // row count as different. TextUtils.equals compares only the characters of the previews, not
    // their spans, and both previews are rebuilt from Profile on every call.
    @Override
    public boolean equals(Object obj) {
        if (obj != null) {
            if (obj instanceof Conversation) {
                return (TextUtils.equals(sessionId,((Conversation) obj).getSessionId()) &&
                        chatType == ((Conversation) obj).getChatType() &&
                        time == ((Conversation) obj).time &&
                        TextUtils.equals(getSpannerContent(),(((Conversation) obj).getSpannerContent())) &&
                        getUnReadNum() == ((Conversation) obj).getUnReadNum());
            }
        }
        return false;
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

    // The unread count as a decimal string, for example 5 gives "5"; it is not capped.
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
