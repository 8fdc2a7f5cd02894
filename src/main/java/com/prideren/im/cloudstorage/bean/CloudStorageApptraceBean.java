/*
 * Holds three user and account id strings, set once in the constructor and exposed by no accessor.
 */
package com.prideren.im.cloudstorage.bean;

/**
 * <p>文件描述：该文件为云盘模块的Apptrace数据实体类。<p>
 */

public class CloudStorageApptraceBean {
    private final String ytUid;
    private final String diskUserId;
    private final String diskAccountId;

    public CloudStorageApptraceBean(String ytUid, String diskUserId, String diskAccountId) {
        this.ytUid = ytUid;
        this.diskUserId = diskUserId;
        this.diskAccountId = diskAccountId;
    }

}
