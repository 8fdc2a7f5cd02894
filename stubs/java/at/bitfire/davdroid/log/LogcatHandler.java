// Stand-in for DAVdroid (at.bitfire.davdroid.log.LogcatHandler): a java.util.logging handler that writes the
// records to logcat, tagged with the logger's name.
package at.bitfire.davdroid.log;

import android.util.Log;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

public class LogcatHandler extends Handler {
    public static final LogcatHandler INSTANCE = new LogcatHandler();

    private LogcatHandler() {
        setFormatter(new SimpleFormatter());
        setLevel(Level.ALL);
    }

    @Override
    public void publish(LogRecord record) {
        if (!isLoggable(record)) {
            return;
        }
        int level = record.getLevel().intValue();
        int priority;
        if (level >= Level.SEVERE.intValue()) priority = Log.ERROR;
        else if (level >= Level.WARNING.intValue()) priority = Log.WARN;
        else if (level >= Level.CONFIG.intValue()) priority = Log.INFO;
        else if (level >= Level.FINER.intValue()) priority = Log.DEBUG;
        else priority = Log.VERBOSE;
        String text = getFormatter().formatMessage(record);
        if (record.getThrown() != null) {
            text += "\n" + Log.getStackTraceString(record.getThrown());
        }
        String tag = record.getLoggerName() == null ? "davdroid" : record.getLoggerName();
        Log.println(priority, tag, text);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
