/*
 * Wraps a server FileEntity as one row of the cloud drive home list and adds a display name, a
 * modify date, a selection flag and an icon code. getItemType turns the entity's directory flag
 * into the adapter view type. As a level-0 AbstractExpandableItem, a row can expand into
 * CloudStorageFileExpandableItem children, which report type 2. getIcon turns the code stored by
 * setFileIcon into a drawable. The class is Serializable, so serializing an instance also requires
 * the wrapped FileEntity to be serializable.
 */
package com.prideren.im.cloudstorage.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalsatec.api.remote.FileEntity;
import com.prideren.im.R;

import java.io.Serializable;

/**
 * <p>文件描述：该文件为云盘模块“首页”的抽象文件数据实体类。（包含文件夹和文件两种）<p>
 */

public class CloudStorageFile extends AbstractExpandableItem<CloudStorageFileExpandableItem> implements MultiItemEntity, Serializable {

    /**
     * itemType标识符
     */
    public static final int TYPE_FILE = 0x00;
    /**
     * View types: 0 is a plain file, 1 is a folder, 2 is a child row under an expanded folder.
     */
    public static final int TYPE_FILE_FLODER = 0x01;
    public static final int TYPE_FILE_EXPANDABLE_ITEM = 0x02;

    /**
     * 文件icon的标识符
     */
    public static final int ICON_FILE_EXCEL = 0x00;
    public static final int ICON_FILE_PDF = 0x01;
    public static final int ICON_FILE_PPT = 0x02;
    public static final int ICON_FILE_TXT = 0x03;
    public static final int ICON_FILE_WORD = 0x04;
    public static final int ICON_FILE_VIDEO = 0x05;
    public static final int ICON_FILE_PICTURE = 0x06;
    public static final int ICON_FILE_ZIP = 0x07;

    /**
     * Negative codes mark an unknown file and the two folder icons; the file kinds above use 0 to
     * 7.
     */
    public static final int ICON_FILE_UNKONW = -0x01;
    public static final int ICON_FLODER_LOCK = -0x02;
    public static final int ICON_FLODER = -0x03;

    private String fileName;
    private String modifyDate;
    private boolean isSelect = false;
    private FileEntity fileEntity;
    /**
     * Starts at 0, which equals ICON_FILE_EXCEL, so getIcon returns the spreadsheet drawable until
     * setFileIcon is called.
     */
    private int fileIcon;

    public CloudStorageFile(FileEntity fileEntity) {
        this.fileEntity = fileEntity;
    }
    /**
     * Leaves fileEntity null; getItemType then reports a plain file.
     */
    public CloudStorageFile() {}

    
    private static final long serialVersionUID = -1716506034631093720L;
    
    /**
     * Reads the flag straight from the wrapped entity, so it needs the entity given to the
     * one-argument constructor.
     */
    public boolean isDir() {
    	return fileEntity.isDir;
    }
    
    public void setFileIcon(int fileIcon) {
        this.fileIcon = fileIcon;
    }

    public int getFileIcon() {
        return fileIcon;
    }

    /**
     * Maps the icon code to a drawable id. Codes with no case keep the unknown-file drawable set
     * first; this covers ICON_FILE_UNKONW (-1) and any other value, such as 42.
     */
    public int getIcon() {
        int icon = R.drawable.ic_file_unkonw;
        switch (fileIcon) {
            case ICON_FILE_WORD:
                icon = R.drawable.ic_file_word;
                break;
            case ICON_FILE_EXCEL:
                icon = R.drawable.ic_file_excel;
                break;
            case ICON_FILE_PDF:
                icon = R.drawable.ic_file_pdf;
                break;
            case ICON_FILE_PPT:
                icon = R.drawable.ic_file_ppt;
                break;
            case ICON_FILE_PICTURE:
                icon = R.drawable.ic_file_picture;
                break;
            case ICON_FILE_VIDEO:
                icon = R.drawable.ic_file_video;
                break;
            case ICON_FILE_TXT:
                icon = R.drawable.ic_file_txt;
                break;
            case ICON_FILE_ZIP:
                icon = R.drawable.ic_file_zip;
                break;
            case ICON_FLODER:
                icon = R.drawable.ic_file_floder;
                break;
            case ICON_FLODER_LOCK:
                icon = R.drawable.ic_file_floder_lock;
                break;
            default:
                break;
        }

        return icon;
    }

    /**
     * 文件数据实体类
     * @return 返回文件的数据实体类
     */
    public FileEntity getFileEntity() {
        return fileEntity;
    }

    /**
     * 文件名
     * @return 返回文件的文件名，为空时返回“未知文件”
     */
    public String getFileName() {
        // TextUtils.isEmpty is true for both null and "", so a file whose name was never set shows
        // the placeholder.
        if (TextUtils.isEmpty(fileName)) {
            return "未知文件";
        }
        return fileName;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getModifyDate() {
        return modifyDate;
    }
    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    /**
     * 文件是否被选中
     * @return true:选中， false:未选中
     */
    public boolean isSelect() {
        return isSelect;
    }
    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * A null entity gives TYPE_FILE (0). A directory entity gives TYPE_FILE_FLODER (1), and any
     * other entity gives TYPE_FILE (0).
     */
    @Override
    public int getItemType() {
        if (fileEntity == null) {
            return TYPE_FILE;
        }
        return fileEntity.isDir ? TYPE_FILE_FLODER : TYPE_FILE;
    }

    /**
     * Level 0 marks these rows as top level in the expandable list, with their children one step
     * below.
     */
    @Override
    public int getLevel() {
        return 0;
    }
}
