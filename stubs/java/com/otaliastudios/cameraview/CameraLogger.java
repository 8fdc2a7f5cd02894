// Stand-in for CameraView 1.x (not served): the camera's log level; messages at or above it go to logcat.
package com.otaliastudios.cameraview;

import android.util.Log;

/**
 * Logs to logcat only messages at or above the set level, which starts at error.
 */
public final class CameraLogger {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_INFO = 1;
    public static final int LEVEL_WARNING = 2;
    public static final int LEVEL_ERROR = 3;
    private static final String TAG = "CameraView";

    private static int level = LEVEL_ERROR;

    private CameraLogger() {
    }

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    static void log(int messageLevel, String message) {
        if (messageLevel < level) {
            return;
        }
        switch (messageLevel) {
            case LEVEL_VERBOSE:
                Log.v(TAG, message);
                break;
            case LEVEL_INFO:
                Log.i(TAG, message);
                break;
            case LEVEL_WARNING:
                Log.w(TAG, message);
                break;
            // Any level above 3 is logged as an error.
            default:
                Log.e(TAG, message);
                break;
        }
    }
}
