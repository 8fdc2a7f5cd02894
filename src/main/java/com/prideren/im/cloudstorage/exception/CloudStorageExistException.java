/*
 * Subclass of CloudStorageException that also keeps the UploadBean involved. Its string result
 * code is parsed by the parent constructor, which falls back to -1 when the string is not numeric.
 */
package com.prideren.im.cloudstorage.exception;

import com.prideren.im.cloudstorage.bean.UploadBean;

/**
 * 文件已存在（秒传）的情况
 */
public class CloudStorageExistException extends CloudStorageException {
    private UploadBean uploadBean;

    public CloudStorageExistException(UploadBean uploadBean, String message, String resultCode) {
        super(message, resultCode);
        this.uploadBean = uploadBean;
    }

    public UploadBean getUploadBean() {
        return uploadBean;
    }
}
