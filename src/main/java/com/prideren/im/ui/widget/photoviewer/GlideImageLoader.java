/*
 * Turns the download of one image url into progress callbacks for one image view. watch registers
 * a ProgressManager listener for the url. Its byte counts pass through onProgress, which drops
 * events for other urls, keeps the latest counts, and forwards them to the progress listener as
 * bytes and to the image view listener as a percent. The Glide request built by requestBuilder
 * ends the sequence: when the image is ready or the load fails, it replays the kept counts with
 * isDone set, and then the url's ProgressManager listener is removed.
 */
package com.prideren.im.ui.widget.photoviewer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.lang.ref.WeakReference;

/**
 * Loads one image url into an image view with download progress: the progress listener gets the
 * bytes read, the image view listener the percent, and both are told when the load is done or has
 * failed.
 */
public class GlideImageLoader {

    /**
     * Held weakly so the loader does not keep the view alive; once the view is collected,
     * getContext returns null.
     */
    private final WeakReference<ImageView> mImageView;
    /**
     * Only events for this url get past onProgress. Both setters overwrite it, so the last setter
     * called decides which url is followed.
     */
    private String mProgressUrl;
    private OnProgressListener mProgressListener;
    private OnGlideImageViewListener mGlideImageViewListener;
    /**
     * The latest counts seen, replayed by the Glide listener when the load ends; they stay 0 if no
     * byte event ever arrived.
     */
    private long mLastBytesRead = 0;
    private long mLastTotalBytes = 0;

    private GlideImageLoader(ImageView imageView) {
        mImageView = new WeakReference<>(imageView);
        // With a null view there is no context, so ProgressManager registration is skipped.
        if (imageView != null) {
            ProgressManager.register(imageView.getContext());
        }
    }

    public static GlideImageLoader create(ImageView imageView) {
        return new GlideImageLoader(imageView);
    }

    private ImageView getImageView() {
        return mImageView.get();
    }

    private Context getContext() {
        ImageView imageView = getImageView();
        return imageView != null ? imageView.getContext() : null;
    }

    /**
     * A request for the url with the options, reporting completion to the listeners of this
     * loader.
     */
    public RequestBuilder<Drawable> requestBuilder(final String url, RequestOptions options) {
        // Both callbacks return false, so Glide still shows the result or error drawable on the
        // target. listener replaces any listener set on this builder earlier.
        return Glide.with(getContext()).load(url).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // A failure keeps the last counts: 300 of 1000 bytes gives 30 percent, passed
                // along with the exception.
                onProgress(url, mLastBytesRead, mLastTotalBytes, true, e);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // On success the known total is reported as read, so 300 of 1000 becomes 1000 of
                // 1000. With an unknown total of 0, the last read count is sent instead.
                onProgress(url, mLastTotalBytes > 0 ? mLastTotalBytes : mLastBytesRead, mLastTotalBytes, true, null);
                return false;
            }
        });
    }

    public void setOnProgressListener(String url, OnProgressListener listener) {
        mProgressListener = listener;
        watch(url);
    }

    public void setOnGlideImageViewListener(String url, OnGlideImageViewListener listener) {
        mGlideImageViewListener = listener;
        watch(url);
    }

    private void watch(String url) {
        mProgressUrl = url;
        ProgressManager.addListener(url, new OnProgressListener() {
            @Override
            public void onProgress(String imageUrl, long bytesRead, long totalBytes, boolean isDone, GlideException exception) {
                // Completion is reported once the image is decoded, not when the bytes are in.
                GlideImageLoader.this.onProgress(imageUrl, bytesRead, totalBytes, false, exception);
            }
        });
    }

    private void onProgress(String url, long bytesRead, long totalBytes, boolean isDone, GlideException exception) {
        if (url == null || !url.equals(mProgressUrl)) {
            return;
        }
        mLastBytesRead = bytesRead;
        mLastTotalBytes = totalBytes;
        if (mProgressListener != null) {
            mProgressListener.onProgress(url, bytesRead, totalBytes, isDone, exception);
        }
        if (mGlideImageViewListener != null) {
            // A successful finish is always 100. Otherwise the ratio is computed in long before
            // the int cast, so 512 of 2048 gives 25, and an unknown total of 0 gives 0 instead of
            // dividing by zero.
            int percent = isDone && exception == null ? 100
                    : totalBytes > 0 ? (int) (bytesRead * 100 / totalBytes) : 0;
            mGlideImageViewListener.onProgress(percent, isDone, exception);
        }
        if (isDone) {
            // This runs after both listeners are told, so the final event is delivered before the
            // url stops being watched.
            ProgressManager.removeListener(url);
        }
    }
}
