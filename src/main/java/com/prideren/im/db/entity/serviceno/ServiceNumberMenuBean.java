/*
 * Holds one top-level service-number menu: its id, name, content text, operType and child menu
 * items, and it is Serializable together with its child item type.
 */
package com.prideren.im.db.entity.serviceno;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceNumberMenuBean implements Serializable {
    private static final long serialVersionUID = -1655278343062119762L;

    /**
     * id : 1
     * name : 一级菜单
     * content : {"content":"点击菜单发送的消息子菜单未设置消息"}
     * operType : 0
     * childMenus : []
     */

    private int id;
    private String name;
    /**
     * In the sample, content is itself a JSON string whose shape matches
     * ServiceNumberMessageContentDetailBean.
     */
    private String content;
    private int operType;
    private List<ServiceNumberMenuItemBean> childMenus;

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
        // operType 1 marks a link menu and 0 a message menu, so any other value makes both
        // isLinkMenu and isMessageMenu false.
        return operType == 1;
    }

    public boolean isMessageMenu() {
        return operType == 0;
    }

    public List<ServiceNumberMenuItemBean> getChildMenus() {
        // A missing child list becomes an empty list on first access and is kept from then on.
        if (childMenus == null) {
            childMenus = new ArrayList<>();
        }
        return childMenus;
    }
}
