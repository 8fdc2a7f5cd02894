/*
 * Groups what one upload needs: the IBoxNetServer client, the database row that describes the
 * upload, and progress state. The path getters read straight through to the row's fields, so the
 * row passed in must not be null. position, rev and length start at 0, null and 0, and callers
 * update them.
 */
package com.prideren.im.cloudstorage.bean;

import com.zalsatec.api.remote.IBoxNetServer;
import com.prideren.im.db.entity.CloudStorageFileTable;

/**
 * <p>文件描述：该文件为云盘模块文件或文件夹上传数据实体类。<p>
 */

public class UploadBean {

    private IBoxNetServer boxNetServer;
    private CloudStorageFileTable uploadFileTable;
    /**
     * Public and mutable: callers write it directly rather than through a setter.
     */
    public long position;
    private String rev;
    private long length;

    public UploadBean(IBoxNetServer boxNetServer, CloudStorageFileTable uploadFileTable) {
        this.boxNetServer = boxNetServer;
        this.uploadFileTable = uploadFileTable;
    }

    /**
     * 本地文件路径
     */
    public String getLocalFilePath() {
        return uploadFileTable.uploadFileName;
    }

    public IBoxNetServer getBoxNetServer() {
        return boxNetServer;
    }

    public String getPathType() {
        return uploadFileTable.parentPathType;
    }

    public String getParentPath() {
        return uploadFileTable.parentFilePath;
    }

    public String getParentPrefixNeid() {
        return uploadFileTable.parentPrefixNeid;
    }

    public CloudStorageFileTable getUploadFileTable() {
        return uploadFileTable;
    }

    public String getRev() {
        return rev;
    }

    public void setRev(String rev) {
        this.rev = rev;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }
}
