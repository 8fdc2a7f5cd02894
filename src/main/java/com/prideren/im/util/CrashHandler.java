/*
 * Writes each uncaught exception to a timestamped log in the app's files folder, then passes it to
 * the handler that was the default before init. init must run before any crash, since
 * saveCrashInfo needs the stored application context. A failed write is only logged and never
 * stops the hand-off.
 */
package com.prideren.im.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught exception, with the device and app version, to a file in the app's
 * "crash" folder, then hands it to the handler that was installed before (which ends the app).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check a second init would store this instance as defaultHandler, and
        // uncaughtException would call itself without end.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Catching Throwable keeps a failed write from skipping the earlier handler below.
        try {
            saveCrashInfo(thread, ex);
        } catch (Throwable t) {
            Log.e(TAG, "cannot save the crash", t);
        }
        // Null when no handler was installed before init, in which case the exception goes no
        // further.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable ex) throws Exception {
        File dir = new File(context.getFilesDir(), "crash");
        // If the folder cannot be created, the crash is not written at all.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // The name has one-second resolution, and FileWriter does not append, so two crashes in
        // the same second leave only the later one.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
        try {
            writer.println("time: " + time);
            writer.println("thread: " + thread.getName());
            writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
            writer.println("app: " + com.prideren.base.utils.SystemUtil.getVersionName(context)
                    + " (" + com.prideren.base.utils.SystemUtil.getVersionCode(context) + ")");
            ex.printStackTrace(writer);
        } finally {
            // Closing flushes the PrintWriter's buffer into the file.
            writer.close();
        }
    }
}
