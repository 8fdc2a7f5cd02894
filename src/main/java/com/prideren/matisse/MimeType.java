/*
 * Lists the picker's image and video types, each with its MIME name and file extensions. The ofX
 * factories return EnumSets for the picker settings, and the static isX helpers classify a MIME
 * string by prefix or by exact name. checkType matches an item against one type and falls back to
 * the path's extension.
 */
package com.prideren.matisse;

import android.text.TextUtils;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

/**
 * Media types the picker can offer, with their file extensions.
 */
public enum MimeType {

    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png"),
    GIF("image/gif", "gif"),
    BMP("image/x-ms-bmp", "bmp"),
    WEBP("image/webp", "webp"),

    MPEG("video/mpeg", "mpeg", "mpg"),
    MP4("video/mp4", "mp4", "m4v"),
    QUICKTIME("video/quicktime", "mov"),
    THREEGPP("video/3gpp", "3gp", "3gpp"),
    THREEGPP2("video/3gpp2", "3g2", "3gpp2"),
    MKV("video/x-matroska", "mkv"),
    WEBM("video/webm", "webm"),
    TS("video/mp2ts", "ts"),
    AVI("video/avi", "avi");

    private final String mMimeTypeName;
    private final String[] mExtensions;

    MimeType(String mimeTypeName, String... extensions) {
        mMimeTypeName = mimeTypeName;
        mExtensions = extensions;
    }

    /**
     * Each call builds a new mutable EnumSet, so callers may change it freely.
     */
    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    public static Set<MimeType> ofVideo() {
        return EnumSet.of(MPEG, MP4, QUICKTIME, THREEGPP, THREEGPP2, MKV, WEBM, TS, AVI);
    }

    /**
     * A prefix test only, so any MIME starting with "image" counts, whether this enum knows it or
     * not; null gives false.
     */
    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    public static boolean isGif(String mimeType) {
        // Exact, case-sensitive match against "image/gif".
        return GIF.toString().equals(mimeType);
    }

    /**
     * Whether a file of this MIME type (or, failing that, with this path's extension) is of this
     * type.
     */
    public boolean checkType(String mimeType, String path) {
        // MIME names match ignoring case. A MIME that differs still falls through to the extension
        // test, so the JPEG entry accepts the path "/a/B.JPG" even with no MIME.
        if (!TextUtils.isEmpty(mimeType) && mMimeTypeName.equalsIgnoreCase(mimeType)) {
            return true;
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Locale.US keeps the lowercasing of ASCII extensions stable in any device locale, such as
        // one with a dotted capital I.
        String lower = path.toLowerCase(Locale.US);
        for (String extension : mExtensions) {
            // The added dot keeps a path ending in "xjpg" from counting as "jpg".
            if (lower.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return mMimeTypeName;
    }
}
