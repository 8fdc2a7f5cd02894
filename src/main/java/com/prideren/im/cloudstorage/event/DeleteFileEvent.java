/*
 * Holds no fields or state, so only its class identifies it.
 */
package com.prideren.im.cloudstorage.event;

/**
 * 删除文件的通知
 */
public class DeleteFileEvent {
    public DeleteFileEvent() {

    }
}
