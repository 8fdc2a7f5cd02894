/*
 * Extra data carried with a push notification that tells the app where a tap should lead and which
 * service-account message it concerns. The type field takes one of the TYPE_* constants; the other
 * fields describe the message shown, such as the cover image, the unread count and the titles.
 */
package com.prideren.im.msglist.commons.models;

public class NoticeResultDataExtension {
    public static final int TYPE_OPEN_APP = 0;
    public static final int TYPE_OPEN_APP_MESSAGE = 1;
    public static final int TYPE_OPEN_SERVICE_NUMBER_LIST = 2;


    public int type; // 华为推送用户点击后跳转的相关业务,此字段的作用是用于区分是通知服务号的消息还是其他消息 完整版为消息跳转类型：0:打开APP 1:打开APP消息页;2:打开APP服务号列表页  ()
    public int materialId;
    public int msgId; // 服务号消息id
    public int serId; // 服务号id
    public String image; // 封面图片url
    public int contentType; // 内容类型
    public long timestamp;
    public String unreadCount; // 未读数量
    public String title2; //下标题（工作通知集成）
    public String from; //可不填（工作通知集成）
    public String buttonText; //可不填（工作通知集成）
    public String buttonTextColor; //可不填（工作通知集成）
    public String title3; //可不填
    public String icon; //可不填
    public String outline; //通知摘要
    public String templateId;
}
