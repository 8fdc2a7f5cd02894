/*
 * Builds UploadEvent instances, one factory per upload flag, and all of them go through
 * createEvent, so a FAILED event made here always carries an error.
 */
package com.prideren.im.cloudstorage.upload.status;

import com.prideren.im.cloudstorage.event.UploadEvent;

/**
 * 生成各状态的上传事件
 */
public class UploadEventFactory {

    /**
     * 失败事件总带有错误；没有给出时为“上传失败”
     */
    public static UploadEvent createEvent(int flag, UploadStatus status) {
        UploadEvent event = new UploadEvent();
        event.setFlag(flag);
        // A null status becomes an empty one inside setUploadStatus.
        event.setUploadStatus(status);
        // This is only the default error; failed() below replaces it when the caller supplies one.
        if (flag == UploadFlag.FAILED) {
            event.setError(new IllegalStateException("上传失败"));
        }
        return event;
    }

    public static UploadEvent normal(UploadStatus status) {
        return createEvent(UploadFlag.NORMAL, status);
    }

    public static UploadEvent waiting(UploadStatus status) {
        return createEvent(UploadFlag.WAITING, status);
    }

    public static UploadEvent started(UploadStatus status) {
        return createEvent(UploadFlag.STARTED, status);
    }

    public static UploadEvent paused(UploadStatus status) {
        return createEvent(UploadFlag.PAUSED, status);
    }

    public static UploadEvent completed(UploadStatus status) {
        return createEvent(UploadFlag.COMPLETED, status);
    }

    public static UploadEvent failed(UploadStatus status, Throwable error) {
        UploadEvent event = createEvent(UploadFlag.FAILED, status);
        // A null error keeps the default from createEvent, so getError is non-null for every event
        // that failed() returns.
        if (error != null) {
            event.setError(error);
        }
        return event;
    }
}
