package com.prideren.im.util;

import android.os.Environment;

/**
 * External storage.
 */
public class StorageUtils {

    private StorageUtils() {
    }

    /**
     * Whether external storage (the sd card) is there and writable.
     */
    public static boolean isSDCardPresent() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
