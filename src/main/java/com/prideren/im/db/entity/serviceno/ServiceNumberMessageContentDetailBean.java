/*
 * Carries a menu's content payload, a message text and a url, each null when it was never set.
 */
package com.prideren.im.db.entity.serviceno;

public class ServiceNumberMessageContentDetailBean {
    /**
     * content : 点击菜单发送的消息子菜单未设置消息
     */

    private String content;

    private String url;

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
