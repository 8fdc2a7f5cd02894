/*
 * A single child menu entry with the same id, name, content and operType fields and the same
 * operType checks as ServiceNumberMenuBean, but with no child list.
 */
package com.prideren.im.db.entity.serviceno;

import java.io.Serializable;

public class ServiceNumberMenuItemBean implements Serializable {
    private static final long serialVersionUID = -8061596733790517283L;

    /**
     * id : 1
     * name : 一级菜单
     * content : {"content":"点击菜单发送的消息子菜单未设置消息"}
     * operType : 0
     */

    private int id;
    private String name;
    private String content;
    private int operType;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public int getOperType() {
        return operType;
    }

    public boolean isLinkMenu() {
        // Returns true only for operType 1, and isMessageMenu only for 0, so other codes match
        // neither check.
        return operType == 1;
    }

    public boolean isMessageMenu() {
        return operType == 0;
    }
}
