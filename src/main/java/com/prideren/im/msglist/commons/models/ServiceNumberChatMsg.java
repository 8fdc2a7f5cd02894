/*
 * Model of a service-account chat message shaped like the JSON sample below: a biz code, a typed
 * content body, extras, a reminder flag and a title. Instances come from initWithChatMsg, which
 * parses the raw content with Gson.
 */
package com.prideren.im.msglist.commons.models;

import com.google.gson.Gson;
import com.prideren.im.msglist.commons.ServiceNumberMessageBean;

/**
 *
 *  info:{
 *     "biz":"2",
 *     "content":{
 *     "type":"multi",
 *     "value":"……"
 *     },
 *     "extras":{
 *     "materialId":"1",
 *     "msgId":"1",
 *     "serId":"1",
 *     "icon":"",
 *     "outline":"这是为大家推出的全新的工作台"
 *     },
 *     "remind":"1",
 *     "title":"工作提醒"
 * }
 */
public class ServiceNumberChatMsg {

    public String biz;
    public static class ContentBean {
        /**
         * 消息类型,用于判断内容体类型，text:文本；pic：图片；multi：图文
         */
        public String type;
        /**
         * 内容,当为图文时，内容为json字符串，由特定的字段构成
         *
         */
        public String value;
    }

    public ContentBean content;
    public ServiceNumberMessageBean extras;
    public int remind; // 消息提醒 0：不提醒 1：提醒  (工作通知集成)

    public String title; // 不填则原标题不变 (工作通知集成)



    /**
     * Never returns null. Malformed JSON or any other Throwable is swallowed, and a null result
     * from Gson, as for null or empty input, becomes an empty instance whose fields are null or 0.
     */
    public static ServiceNumberChatMsg initWithChatMsg(String chatMsgContent) {
        ServiceNumberChatMsg chatMsg = null;
        try {
            Gson gson = new Gson();
            chatMsg = gson.fromJson(chatMsgContent, ServiceNumberChatMsg.class);
        } catch (Throwable e) {}
        if (chatMsg == null) {
            chatMsg = new ServiceNumberChatMsg();
        }
        return chatMsg;
    }
}
