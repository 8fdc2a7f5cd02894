/*
 * Callback that receives the list of files found for a given key.
 */
package com.prideren.filepicker.model;

import java.util.List;

/**
 * @description: 列表的回调（用来回调具体文件夹的文件列表）
 */
public interface EssFileListCallBack {
    void onFindFileList(String key, List<EssFile> list);
}
