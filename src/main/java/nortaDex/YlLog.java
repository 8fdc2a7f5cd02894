/*
 * Sends log messages to native methods, one per level, and adds a Java overload of e that also
 * logs a Throwable's stack trace.
 */
package nortaDex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * 日志工具类
 */
public class YlLog
{
    /**
     * The three libraries load once, in the listed order, when the class is first used. If one is
     * missing, loadLibrary throws UnsatisfiedLinkError and class initialization fails.
     */
    static
    {
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("ETLLib");
     	System.loadLibrary("YlLog");
    }

    public static native void v(String strTag, String strMsg);

    public static native void i(String strTag, String strMsg);

    public static native void d(String strTag, String strMsg);

    public static native void w(String strTag, String strMsg);

    public static native void e(String strTag, String strMsg);
    
    /**
     * Writes two separate error entries, the message first and then the full stack trace. A null
     * tr produces only the first.
     */
    public static void e(String tag, String msg, Throwable tr) {
    	YlLog.e(tag, msg);
		if (tr == null)
			return;
		// The stack trace is printed into an in-memory buffer and turned into a string with the
		// platform default charset, so it can go out as one native log call.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintStream stream = null;
		try {
			stream = new PrintStream(baos);
			tr.printStackTrace(stream);
			YlLog.e(tag, baos.toString());
		} finally
		{
			try {
				// A failure to close is itself logged under the fixed tag "YlLog" instead of being
				// thrown.
				baos.close();
			} catch (IOException e) {
				YlLog.e("YlLog", "close outputStream failed!");
			}
		}

	}
}
