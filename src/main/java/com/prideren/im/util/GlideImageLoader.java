/*
 * Turns the picker's path into something Glide can load, then applies options that depend on the
 * display mode. Thumbnails are center-cropped to the requested size, and previews are fitted
 * whole. Both show the default picture when loading fails.
 */
package com.prideren.im.util;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prideren.im.R;
import com.prideren.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * The picture loader the app gives the image picker: local files (or addresses) through Glide,
 * with the default picture while loading or when it fails.
 */
public class GlideImageLoader implements ImageLoader {

    private static Object source(String path) {
        if (path != null && (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("content://"))) {
            return Uri.parse(path);
        }
        return new File(path);
    }

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        RequestOptions options = RequestOptions.placeholderOf(R.drawable.default_image)
                .error(R.drawable.default_image)
                .centerCrop();
        // Unless both sizes are positive, Glide sizes the picture to the ImageView itself.
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        Glide.with(activity).load(source(path)).apply(options).into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        RequestOptions options = RequestOptions.errorOf(R.drawable.default_image).fitCenter();
        Glide.with(activity).load(source(path)).apply(options).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
