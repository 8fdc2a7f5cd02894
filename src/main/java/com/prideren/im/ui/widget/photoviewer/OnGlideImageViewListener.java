package com.prideren.im.ui.widget.photoviewer;

import com.bumptech.glide.load.engine.GlideException;

/**
 * A single callback covers progress, completion and failure. The receiver in PhotoViewerActivity
 * clamps a negative percent to 0.
 */
public interface OnGlideImageViewListener {
    /**
     * 图片加载进度
     *
     * @param percent  0-100
     * @param isDone   是否加载完成
     * @param exception 加载失败返回的异常，
     *                  成功则为null，参考
     *                  {@link com.bumptech.glide.request.RequestListener#onLoadFailed(GlideException, Object, com.bumptech.glide.request.target.Target, boolean)}
     */
    void onProgress(int percent, boolean isDone, GlideException exception);
}
