/*
 * Callback that receives a folder's file count together with its key and path.
 */
package com.prideren.filepicker.model;

/**
 * @description: 计数回调（用来回调具体文件夹的文件数量）
 */
public interface EssFileCountCallBack {
    void onFindChildFileAndFolderCount(int fileNum, String key, String path);
}
