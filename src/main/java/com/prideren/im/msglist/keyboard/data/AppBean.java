package com.prideren.im.msglist.keyboard.data;

/**
 * One entry of the keyboard's app panel: id reported on click, icon and label.
 */
public class AppBean {

    private int id;
    private int icon;
    private String funcName;

    public AppBean(int id, int icon, String funcName) {
        this.id = id;
        this.icon = icon;
        this.funcName = funcName;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getFuncName() {
        return funcName;
    }
}
