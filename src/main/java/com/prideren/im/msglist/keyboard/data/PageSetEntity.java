package com.prideren.im.msglist.keyboard.data;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A named set of pages of the emoticon panel, shown as one button of the toolbar.
 */
public class PageSetEntity<T extends PageEntity> {

    protected final String uuid = UUID.randomUUID().toString();
    protected final String setName;
    protected final String iconUri;
    protected final boolean showIndicator;
    protected final List<T> pageEntityList;

    public PageSetEntity(String setName, String iconUri, boolean showIndicator, List<T> pageEntityList) {
        this.setName = setName;
        this.iconUri = iconUri;
        this.showIndicator = showIndicator;
        this.pageEntityList = pageEntityList == null ? new ArrayList<T>() : pageEntityList;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSetName() {
        return setName;
    }

    /**
     * The toolbar label of the set (an emoji or a short text).
     */
    public String getIconUri() {
        return iconUri;
    }

    public boolean isShowIndicator() {
        return showIndicator;
    }

    public int getPageCount() {
        return pageEntityList.size();
    }

    public List<T> getPageEntityList() {
        return pageEntityList;
    }
}
