/*
 * Represents one child row shown under an expanded folder in the home list, holding two int values
 * for its name and icon that are fixed at construction. Its view type is always
 * TYPE_FILE_EXPANDABLE_ITEM (2), which sets it apart from file rows (0) and folder rows (1).
 */
package com.prideren.im.cloudstorage.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * <p>文件描述：该文件为云盘的文件夹中的目录数据实体类。<p>
 */

public class CloudStorageFileExpandableItem implements MultiItemEntity, Serializable {

    private static final long serialVersionUID = 6053185137820596150L;
    // 目录名
    private final int itemName;
    // 目录icon
    private final int itemIcon;

    public CloudStorageFileExpandableItem(int itemName, int itemIcon) {
        this.itemName = itemName;
        this.itemIcon = itemIcon;
    }

    public int getItemName() {
        return itemName;
    }

    public int getItemIcon() {
        return itemIcon;
    }

    @Override
    public int getItemType() {
        return CloudStorageFile.TYPE_FILE_EXPANDABLE_ITEM;
    }
}
