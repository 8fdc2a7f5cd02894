package com.lanvilio.sdk;

import android.os.Environment;

/**
 * Log locations of the SDK under the "lanvilio" folder that LanvilioApi.init creates on external
 * storage; compressLogFile zips the two log folders into LANVILIO_LOGCAT_ZIP_PATH.
 */
class Constant {
    static final String LANVILIO_DIR = Environment.getExternalStorageDirectory() + "/lanvilio";
    static final String LANVILIO_LOGCAT_LOG_PATH = LANVILIO_DIR + "/logcat";
    static final String LANVILIO_NATIVE_LOG_PATH = LANVILIO_DIR + "/native";
    static final String LANVILIO_LOGCAT_ZIP_PATH = LANVILIO_DIR + "/lanvilio_log.zip";
}
