/*
 * Holds one MediaStore row and derives its content uri from the id, picking the video or the image
 * collection from the MIME prefix. The isX checks delegate to MimeType.
 */
package com.prideren.matisse.internal.entity;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import com.prideren.matisse.MimeType;

/**
 * One picture or video of MediaStore.
 */
public class Item {

    public final long id;
    public final String mimeType;
    public final Uri uri;
    public final String path;
    public final long size;
    /** milliseconds, videos only */
    public final long duration;

    public Item(long id, String mimeType, String path, long size, long duration) {
        this.id = id;
        this.mimeType = mimeType;
        this.path = path;
        this.size = size;
        this.duration = duration;
        // Anything that is not video, a null MIME included, gets an image collection uri.
        Uri contentUri = MimeType.isVideo(mimeType)
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        this.uri = ContentUris.withAppendedId(contentUri, id);
    }

    public Uri getContentUri() {
        return uri;
    }

    public boolean isImage() {
        return MimeType.isImage(mimeType);
    }

    public boolean isGif() {
        return MimeType.isGif(mimeType);
    }

    public boolean isVideo() {
        return MimeType.isVideo(mimeType);
    }

    @Override
    public boolean equals(Object obj) {
        // Both id and uri must match, so the same id in the image and video collections gives two
        // different items; hashCode uses only the uri, which equal items share.
        return obj instanceof Item && ((Item) obj).id == id && uri.equals(((Item) obj).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }
}
