/*
 * Checked exception with an integer result code, built the same way as CloudStorageException. It
 * extends Exception directly, so a catch clause for CloudStorageException does not catch it.
 */
package com.prideren.im.cloudstorage.exception;

import com.prideren.im.BuildConfig;

public class CloudStorageLenovException extends Exception {

    private int resultCode;

    public CloudStorageLenovException(String message, Throwable cause, int resultCode) {
        super(message, cause);
        this.resultCode = resultCode;
    }

    public CloudStorageLenovException(String message, int resultCode) {
        super(message);
        this.resultCode = resultCode;
    }

    public CloudStorageLenovException(String message, String resultCode) {
        super(message);
        try {
            // "404" stores 404. An unparsable or null string stores -1, and the trace is printed
            // only when BuildConfig.DEBUG is true.
            this.resultCode = Integer.parseInt(resultCode);
        } catch (NumberFormatException e) {
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
            this.resultCode = -1;
        }
    }

    public int getResultCode() {
        return resultCode;
    }
}
