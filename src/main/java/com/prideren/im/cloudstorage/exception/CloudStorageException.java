/*
 * Checked exception that carries an integer result code alongside its message. The three
 * constructors take the code as an int, as an int together with a cause, or as a string.
 */
package com.prideren.im.cloudstorage.exception;

import com.prideren.im.BuildConfig;

public class CloudStorageException extends Exception {

    private int resultCode;

    public CloudStorageException(String message, Throwable cause, int resultCode) {
        super(message, cause);
        this.resultCode = resultCode;
    }

    public CloudStorageException(String message, int resultCode) {
        super(message);
        this.resultCode = resultCode;
    }

    public CloudStorageException(String message, String resultCode) {
        super(message);
        try {
            // "404" stores 404. A non-numeric or null string, such as "abc", stores -1, and the
            // stack trace is printed only in debug builds.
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
