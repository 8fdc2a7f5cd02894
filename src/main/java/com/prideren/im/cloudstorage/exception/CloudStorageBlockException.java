/*
 * Subclass of CloudStorageException that also keeps the UploadBean involved. Its string result
 * code is parsed by the parent constructor, which falls back to -1.
 */
package com.prideren.im.cloudstorage.exception;

import com.prideren.im.cloudstorage.bean.UploadBean;

/**
 * 分块信息异常
 */
public class CloudStorageBlockException extends CloudStorageException {
    private UploadBean uploadBean;

    public CloudStorageBlockException(UploadBean uploadBean, String message, String resultCode) {
        super(message, resultCode);
        this.uploadBean = uploadBean;
    }

    public UploadBean getUploadBean() {
        return uploadBean;
    }
}
