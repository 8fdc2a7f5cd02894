/*
 * Tests an entry's access_mode against ten single-bit rights, from PREVIEW at bit 0 to UPLOAD_LINK
 * at bit 9; each can* method passes its constant to has and returns whether that bit is set.
 */
package com.zalsatec.api.remote;

/**
 * Reads the access_mode of an entry: each right is one bit.
 */
public class PermissionUtil {

    /**
     * The values run 1, 2, 4 up to 512, so a mode granting every right listed here is 1023, and
     * bits above 9 are ignored.
     */
    public static final int PREVIEW = 1;
    public static final int DOWNLOAD = 1 << 1;
    public static final int UPLOAD = 1 << 2;
    public static final int NEW = 1 << 3;
    public static final int RENAME = 1 << 4;
    public static final int MOVE = 1 << 5;
    public static final int COPY = 1 << 6;
    public static final int DELETE = 1 << 7;
    public static final int DOWNLOAD_LINK = 1 << 8;
    public static final int UPLOAD_LINK = 1 << 9;

    /**
     * Requires all bits of right to be set; for these single-bit constants that is the one bit.
     * Example: accessMode 5 (binary 101) gives true for PREVIEW and UPLOAD, false for DOWNLOAD.
     */
    private static boolean has(int accessMode, int right) {
        return (accessMode & right) == right;
    }

    public static boolean canPreview(int accessMode) {
        return has(accessMode, PREVIEW);
    }

    public static boolean canDownload(int accessMode) {
        return has(accessMode, DOWNLOAD);
    }

    public static boolean canUpload(int accessMode) {
        return has(accessMode, UPLOAD);
    }

    public static boolean canNew(int accessMode) {
        return has(accessMode, NEW);
    }

    public static boolean canReName(int accessMode) {
        return has(accessMode, RENAME);
    }

    public static boolean canMove(int accessMode) {
        return has(accessMode, MOVE);
    }

    public static boolean canCopy(int accessMode) {
        return has(accessMode, COPY);
    }

    public static boolean canDelete(int accessMode) {
        return has(accessMode, DELETE);
    }

    public static boolean canDownloadLink(int accessMode) {
        return has(accessMode, DOWNLOAD_LINK);
    }

    public static boolean canUploadLink(int accessMode) {
        return has(accessMode, UPLOAD_LINK);
    }
}
