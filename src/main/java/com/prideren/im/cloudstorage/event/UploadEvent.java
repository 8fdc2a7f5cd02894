/*
 * Carries one upload state change: a flag that starts at NORMAL, a progress snapshot and an
 * optional error. It is a plain mutable holder with no synchronization.
 */
package com.prideren.im.cloudstorage.event;

import com.prideren.im.cloudstorage.upload.status.UploadFlag;
import com.prideren.im.cloudstorage.upload.status.UploadStatus;

/**
 * 上传任务的状态事件：状态标识(UploadFlag)、进度，失败时带上错误
 */
public class UploadEvent {

    private int flag = UploadFlag.NORMAL;
    private UploadStatus uploadStatus = new UploadStatus();
    private Throwable error;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * 没有进度时为空的 UploadStatus，不为 null
     */
    public UploadStatus getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(UploadStatus uploadStatus) {
        // Null is swapped for a fresh empty status, which keeps the getter's non-null promise.
        this.uploadStatus = uploadStatus == null ? new UploadStatus() : uploadStatus;
    }

    public Throwable getError() {
        return error;
    }

    public void setError(Throwable error) {
        this.error = error;
    }
}
