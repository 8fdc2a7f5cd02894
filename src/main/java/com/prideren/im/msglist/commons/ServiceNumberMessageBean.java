/*
 * Holds one entry of a service-account message list, either a pushed content card or a chat
 * bubble, and tells the list adapter which row layout to use through getItemType. Push entries are
 * filled by initPushMessage from a string map or a NoticeResultDataExtension. Chat entries are
 * filled by initMessageFrom or initMessageTo, which stamp the current time. The JSON in outline
 * and detail stays as text and is parsed with Gson on each getOutline or getDetail call, and
 * getSubTitle derives a preview line from the parsed outline and caches it.
 */
package com.prideren.im.msglist.commons;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prideren.im.msglist.commons.models.NoticeResultDataExtension;
import com.prideren.im.msglist.commons.models.ServiceNumberMessageContentBean;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements MultiItemEntity so a multi-type adapter can pick each row's layout from getItemType.
 */
public class ServiceNumberMessageBean implements Serializable, MultiItemEntity {

    /**
     * 发送的消息
     */
    public static final int CHAT_MESSAGE_TO = 3;
    /**
     * 收到的消息
     */
    public static final int CHAT_MESSAGE_FORM = 4;

    /**
     * 图文消息
     */
    public static final int CONTENT_TYPE_IMG_TEXT = 0;
    /**
     * 多图消息
     */
    public static final int CONTENT_TYPE_IMG = 1;

    /**
     * 纯文字消息
     */
    public static final int CONTENT_TYPE_TEXT = 2;

    /**
     * 3行文字消息
     */
    public static final int CONTENT_TYPE_THREE_LINE_TEXT = 4;

    /**
     * 自由行
     */
    public static final int CONTENT_TYPE_FREE_RIDE = 5;

    /**
     * Pinned so the serialized class identity does not change when the class is recompiled.
     */
    private static final long serialVersionUID = -5169400475929378524L;
    public String url;
    public String type;

    public String detail;// 详细内容，json格式

    public String icon;// 应用图标

    public String title2;

    public String title3;

    /**
     * Defaults to 0, which matches neither CHAT_MESSAGE_TO nor CHAT_MESSAGE_FORM. Only the init
     * methods or setMsgType give it a chat value.
     */
    public int msgType = 0;//3表示发送的消息，4表示收到的消息

    public String pluginId;

    public String templateId; //模版id

    public String device;

    public String serId;//服务号

    public String from;

    /**
     * 是否为聊天消息
     */
    private boolean isChatMessage;

    //消息Id
    private long msgId;
    //素材id
    private long materialId;
    //内容类型
    private int contentType;
    //时间戳
    private long timestamp;
    //时间格式字符串
    private String createTime;
    //消息内容列表
    private String outline;
    //按钮文字
    public String buttonText;
    //插件名称
    public String pluginName;
    //文字副标题
    private String subTitle;

    @Override
    public int getItemType() {
        // Chat entries report msgType negated (-3 or -4), so a received message (4) is not taken
        // for a CONTENT_TYPE_THREE_LINE_TEXT card (also 4); every other entry reports contentType,
        // which decides the list row layout.
        if (isChatMessage) {
            return -msgType;
        }
        return contentType;
    }

    /**
     * 按钮文字
     */
    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    /**
     * 应用名称
     */
    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    /**
     * 文字副标题
     */
    public String getSubTitle() {
        // A null or empty outline returns "" at once, even when a subtitle was set explicitly.
        if (outline == null || outline.isEmpty()) return "";
        // Computed once and cached in subTitle, so later outline changes do not show until
        // subTitle is cleared. Only image-text and text cards derive a value, the first item's
        // title. Multi-image cards get a fixed label, and any other content type returns subTitle
        // as stored, possibly null.
        if (TextUtils.isEmpty(subTitle)) {
            switch (contentType) {
                case CONTENT_TYPE_IMG_TEXT:
                case CONTENT_TYPE_TEXT:
                    List<ServiceNumberMessageContentBean> items = getOutline();
                    // Guards against a null or empty parse result before reading item 0.
                    subTitle = items == null || items.isEmpty() ? "" : items.get(0).getTitle();
                    break;
                case CONTENT_TYPE_IMG:
                    subTitle = "[图片]";
                    break;
            }
        }
        return subTitle;
    }


    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }


    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getSerId() {
        return serId;
    }

    public void setSerId(String serId) {
        this.serId = serId;
    }

    /**
     * Alias of getMsgId and setMsgId over the same msgId field.
     */
    public long getMessageId() {
        return msgId;
    }

    public void setMessageId(long messageId) {
        msgId = messageId;
    }

    public long getMaterialId() {
        return materialId;
    }

    public void setMaterialId(long materialId) {
        this.materialId = materialId;
    }


    /**
     * Parses outline afresh on every call and returns a new list; nothing is cached. A null
     * outline yields null, while malformed JSON makes Gson throw JsonSyntaxException.
     */
    public List<ServiceNumberMessageContentBean> getOutline() {
        return new Gson().fromJson(outline, new TypeToken<List<ServiceNumberMessageContentBean>>() {
        }.getType());
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * 是否图文消息
     */
    public boolean isTextAndPcitrueMessage() {
        return contentType == CONTENT_TYPE_IMG_TEXT;
    }

    /**
     * 是否为多图消息
     */
    public boolean isPictureMessage() {
        return contentType == CONTENT_TYPE_IMG;
    }

    /**
     * 是否为纯文本消息
     */
    public boolean isTextMessage() {
        return contentType == CONTENT_TYPE_TEXT;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    /**
     * The same on-demand Gson parse as getOutline, giving a new AppModuleMessageDetail from the
     * detail JSON each time.
     */
    public AppModuleMessageDetail getDetail() {
        return new Gson().fromJson(detail, AppModuleMessageDetail.class);
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public boolean isChatMessage() {
        return isChatMessage;
    }

    public void setChatMessage(boolean chatMessage) {
        isChatMessage = chatMessage;
    }

    /**
     * 初始化为收到的消息
     */
    public void initMessageFrom() {
        setTimestamp(System.currentTimeMillis());
        setChatMessage(true);
        setMsgType(CHAT_MESSAGE_FORM);
        // The long timestamp is boxed and passed to DateFormat.format(Object), which reads a
        // Number as epoch milliseconds. Any exception here leaves createTime empty instead of
        // failing the setup.
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            setCreateTime(format.format(getTimestamp()));
        } catch (Exception ignored) {
            setCreateTime("");
        }
    }

    /**
     * 初始化为发送的消息
     */
    public void initMessageTo() {
        // Mirrors initMessageFrom except that msgType becomes CHAT_MESSAGE_TO, so getItemType
        // returns -3.
        setTimestamp(System.currentTimeMillis());
        setChatMessage(true);
        setMsgType(CHAT_MESSAGE_TO);
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            setCreateTime(format.format(getTimestamp()));
        } catch (Exception ignored) {
            setCreateTime("");
        }
    }

    /**
     * 初始化推送消息
     */
    public void initPushMessage(Map<String, String> extraMap) {
        //默认为收到消息
        initMessageFrom();
        // The ids are parsed as long. A missing or non-numeric key throws NumberFormatException.
        // The timestamp stays the current time set above.
        msgId = Long.parseLong(extraMap.get("msgId"));
        materialId = Long.parseLong(extraMap.get("materialId"));
        contentType = Integer.parseInt(extraMap.get("contentType"));
        // The outline arrives URL-encoded and is decoded as UTF-8, so "%5B%5D" becomes "[]" and
        // '+' becomes a space. An UnsupportedEncodingException leaves outLines empty, so outline
        // becomes "". A malformed % escape throws IllegalArgumentException to the caller.
        String content = extraMap.get("outline");
        if (TextUtils.isEmpty(content)) {
            outline = "";
        } else {
            String outLines = "";
            try {
                outLines = URLDecoder.decode(content, "utf-8");
            } catch (UnsupportedEncodingException ignored) {
            }
            if (TextUtils.isEmpty(outLines)) {
                outline = "";
            } else {
                outline = outLines;
            }
        }
    }


    public void initPushMessage(NoticeResultDataExtension dataExtension) {
        //默认为收到消息
        initMessageFrom();
        // A non-positive timestamp keeps the current time and createTime set by initMessageFrom; a
        // positive one replaces both.
        if (dataExtension.timestamp > 0) {
            timestamp = dataExtension.timestamp;
            setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(timestamp));
        }
        setMessageId(dataExtension.msgId);
        setContentType(dataExtension.contentType);
        setMaterialId(dataExtension.materialId);
        // Unlike the map overload, this outline is stored without URL decoding, and null becomes
        // "". dataExtension must be non-null.
        if (TextUtils.isEmpty(dataExtension.outline)) {
            setOutline("");
        } else {
            setOutline(dataExtension.outline);
        }
    }

}
