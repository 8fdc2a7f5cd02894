/*
 * Serves as a header row in the upload list, grouping CloudStorageFileTable rows as its expandable
 * children and showing a title built from a format pattern and a count. delete lowers the count by
 * one but never below zero, and getSection formats the title with the current count.
 */
package com.prideren.im.cloudstorage.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.prideren.im.db.entity.CloudStorageFileTable;

/**
 * <p>文件描述：该文件为云盘模块上传文件中的header数据实体类。<p>
 */

public class UploadSection extends AbstractExpandableItem<CloudStorageFileTable> implements MultiItemEntity {

    private String section;
    private int sectionSize;


    public UploadSection(String section, int sectionSize) {
        this.section = section;
        this.sectionSize = sectionSize;
    }

    /**
     * @return 返回用sectionSize格式化后的标题
     */
    public String getSection() {
        // For example, a pattern "Uploading (%d)" with a count of 3 gives "Uploading (3)". A
        // pattern with no placeholder ignores the count.
        return String.format(section, sectionSize);
    }

    /**
     * A count of 2 becomes 1, then 0; calls at 0 leave it unchanged. No child row is removed.
     */
    public void delete() {
        if (sectionSize <= 0) {
            return;
        }
        sectionSize--;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    /**
     * Headers use view type 1, and level 0 puts them at the top of the expandable list.
     */
    @Override
    public int getItemType() {
        return 1;
    }


}
