/*
 * Serializable bean for one entry of a picture-and-text message: a title, an image path, a link
 * URL and an index. Of its fields, only title has a setter.
 */
package com.prideren.im.msglist.commons.models;

import java.io.Serializable;

/**
 * 图文
 */
public class ServiceNumberMessageContentBean implements Serializable {
    /**
     * img : pics/2012/12/2/56556.JPG
     * url : http://news.example/zhxw/131830.htm
     * title : 《工程管理综合实训》课程举行开课式
     * idx : 0
     */

    //标题
    private String title;

    private String img;

    private String url;

    private int idx;

    /**
     * Fixed so that serialized instances stay readable after the class changes.
     */
    private static final long serialVersionUID = -655678130302783785L;

    public int getIdx() {
        return idx;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
