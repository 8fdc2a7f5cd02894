package com.prideren.im.api.entity;

/**
 * One kind of feedback the user can pick; selected is 1 for the option shown as chosen.
 */
public class FeedBackOptionBean {

    private String id;

    private String content;

    private int selected;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getSelected() {
        return selected;
    }
}
