/*
 * Reads a picture's dimensions without decoding its pixels, and formats byte counts as megabytes.
 */
package com.prideren.matisse.internal.utils;

import android.content.ContentResolver;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;

import java.io.InputStream;

/**
 * Facts about a picture read from its content.
 */
public final class PhotoMetadataUtils {

    private PhotoMetadataUtils() {
    }

    /**
     * Width and height of the picture, (0, 0) when it cannot be read.
     */
    public static Point getBitmapBound(ContentResolver resolver, Uri uri) {
        InputStream is = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is parsed. outWidth and outHeight are -1 when the header cannot be
            // decoded, and the max below turns that into 0.
            options.inJustDecodeBounds = true;
            is = resolver.openInputStream(uri);
            BitmapFactory.decodeStream(is, null, options);
            return new Point(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
        } catch (Exception e) {
            return new Point(0, 0);
        } finally {
            if (is != null) {
                try {
                    // Close errors are ignored so they cannot replace the size already returned.
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static float getSizeInMB(long sizeInBytes) {
        // Rounded to one decimal: 1,000,000 bytes is 0.954 MB, which times 10 rounds to 10, giving
        // 1.0.
        return Math.round(sizeInBytes / 1024f / 1024f * 10f) / 10f;
    }
}
