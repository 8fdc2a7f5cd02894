/*
 * Reports an upload task status as one of eight int constants, optionally with an error text kept
 * as a String.
 */
package com.prideren.im.cloudstorage.event;

/**
 * 刷新上传任务的EVENT
 */
public class RefreshUploadTaskEvent {
    public static final int STATUS_ADD_TASK = 0; //添加任务
    public static final int STATUS_START_TASK = 1; //任务开始
    public static final int STATUS_UPDATE_TASK = 2; //单个任务的进度更新
    public static final int STATUS_COMPLETE_TASK = 3; //任务完成
    public static final int STATUS_PAUSE_TASK = 4; //任务暂停
    public static final int STATUS_DELETE_TASK = 5; //删除任务
    public static final int STATUS_CANCEL_TASK = 6; //取消上传任务
    public static final int STATUS_FAIL_TASK = 7; //导致上传失败

    /**
     * Not checked against the constants, so any int is stored as given.
     */
    private final int status;
    /**
     * Stays null when the one-argument constructor is used, so readers of getThrowable must handle
     * null.
     */
    private String throwable;

    public RefreshUploadTaskEvent(int status, String throwable) {
        this.status = status;
        this.throwable = throwable;
    }

    public RefreshUploadTaskEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public String getThrowable() {
        return throwable;
    }
}
