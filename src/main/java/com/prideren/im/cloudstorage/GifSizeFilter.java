/*
 * Checks each picked GIF for minimum pixel dimensions and a maximum byte size. It returns an
 * IncapableCause with a message when the GIF fails a check, and null when the item passes.
 */
package com.prideren.im.cloudstorage;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.prideren.matisse.MimeType;
import com.prideren.matisse.filter.Filter;
import com.prideren.matisse.internal.entity.IncapableCause;
import com.prideren.matisse.internal.entity.Item;

import java.io.InputStream;
import java.util.EnumSet;
import java.util.Set;

/**
 * 选择图片上传时限制 GIF：宽高不小于 minWidth x minHeight，大小不超过 maxSize 字节
 */
public class GifSizeFilter extends Filter {

    private final int minWidth;
    private final int minHeight;
    private final int maxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return EnumSet.of(MimeType.GIF);
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        if (!needFiltering(context, item)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image header is decoded, filling outWidth and outHeight without loading any
        // pixels.
        options.inJustDecodeBounds = true;
        try {
            InputStream in = context.getContentResolver().openInputStream(item.getContentUri());
            if (in != null) {
                BitmapFactory.decodeStream(in, null, options);
                in.close();
            }
        } catch (Exception e) {
            // A failure to open or read the stream rejects the item rather than letting it
            // through.
            return new IncapableCause("无法读取该GIF图片");
        }
        // Failing either dimension or the byte limit rejects the item; for example, with a 10x10
        // minimum, a 200x8 GIF fails on height alone.
        if (options.outWidth < minWidth || options.outHeight < minHeight || item.size > maxSize) {
            return new IncapableCause(String.format("GIF图片不能小于%dx%d像素，且不能超过%s",
                    minWidth, minHeight, CloudStorageUtils.formatSize(maxSize)));
        }
        return null;
    }
}
