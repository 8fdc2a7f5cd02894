/*
 * Starts an engine audio dump into a file named with the current time under the external storage
 * directory. It stops the dump on the main thread one minute later. The single shared instance
 * owns the stop timer, so every start call resets the same countdown.
 */
package com.lanvilio.callscreen;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lanvilio.common.DebugLog;
import com.lanvilio.vcm.logic.util.LogicManager;

import java.io.File;

/**
 * Developer tool: has the engine record the call's audio to a file for one minute.
 */
class AudioDump {
    private static final String TAG = "AudioDump";
    /**
     * One minute (60 × 1000 ms), counted from the most recent start call.
     */
    private static final long DUMP_TIME_MS = 60 * 1000;
    private static AudioDump sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mStop = new Runnable() {
        @Override
        public void run() {
            LogicManager.mediaDumpAudio(false, "");
            DebugLog.i(TAG, "audio dump stopped");
        }
    };

    static synchronized AudioDump getInstance() {
        if (sInstance == null) {
            sInstance = new AudioDump();
        }
        return sInstance;
    }

    void start() {
        File dir = new File(Environment.getExternalStorageDirectory(), "lanvilio/audio_dump");
        // A failed mkdirs is only logged; the path is still handed to the engine below.
        if (!dir.exists() && !dir.mkdirs()) {
            DebugLog.e(TAG, "mkdir failed: " + dir);
        }
        String path = new File(dir, "dump_" + System.currentTimeMillis()).getPath();
        LogicManager.mediaDumpAudio(true, path);
        DebugLog.i(TAG, "audio dump to " + path);
        // Removing a pending stop first means a second start 40 s into a dump does not stop the
        // new dump 20 s later. Its stop lands a full minute after that second start.
        mHandler.removeCallbacks(mStop);
        mHandler.postDelayed(mStop, DUMP_TIME_MS);
    }
}
