package com.prideren.im.ui.widget.photoviewer;

import com.bumptech.glide.load.engine.GlideException;

/**
 * Reports raw byte counts keyed by URL. The receiver falls back to a cached size when totalBytes
 * is not positive.
 */
public interface OnProgressListener {
    /**
     * @param imageUrl   图片地址
     * @param bytesRead  已读取字节数
     * @param totalBytes 总字节数
     * @param isDone     全部读取
     * @param exception  加载异常，如果加载失败，此参数不为null;加载成功，此参数为null
     */
    void onProgress(String imageUrl, long bytesRead, long totalBytes, boolean isDone, GlideException exception);
}
