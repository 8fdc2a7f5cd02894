package com.prideren.im.cloudstorage.upload.status;

/**
 * Function：上传状态标识符
 */

public class UploadFlag {
    
    /**
     * 无状态
     */
    public static final int NORMAL = 9990;
    /**
     *等待
     */
    public static final int WAITING = 9991;
    /**
     * 启动状态
     */
    public static final int STARTED = 9992;
    /**
     * 暂停状态
     */
    public static final int PAUSED = 9993;
    /**
     * 取消状态
     */
    public static final int CANCELED = 9994;
    /**
     * 安装
     */
    public static final int INSTALL = 9997;
    /**
     * 安装完成
     */
    public static final int INSTALLED = 9998;
    /**
     * 已删除
     */
    public static final int DELETED = 9999;
    /**
     * 成功状态
     */
    public static final int COMPLETED = 9995;
    /**
     * 失败状态
     */
    public static final int FAILED = 9996;
}
