// Stand-in for the Umeng share SDK (com.umeng.socialize.media.UMImage): an image to share, from a resource id,
// a URL, bytes or a file.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    public enum CompressStyle {
        SCALE, QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    private final Object source;

    public UMImage(Context context, int resId) {
        this.source = "res:" + resId;
    }

    public UMImage(Context context, String url) {
        this.source = url;
    }

    public UMImage(Context context, byte[] data) {
        this.source = data;
    }

    public UMImage(Context context, File file) {
        this.source = file;
    }

    @Override
    public String toString() {
        return "UMImage{" + source + "}";
    }
}
