/*
 * Forwards verbose, debug, info, warning and error log calls, with the same tag and text, to the
 * matching YlLog method.
 */
package com.lanvilio.common;

import nortaDex.YlLog;

public class LogManager {

    public static void v(String tag, String text){
        YlLog.v(tag,text);
    }

    public static void d(String tag, String text){
        YlLog.d(tag, text);
    }

    public static void i(String tag, String text){
        YlLog.i(tag,text);
    }

    public static void w(String tag, String text){
        YlLog.w(tag,text);
    }
    public static void e(String tag, String text){
        YlLog.e(tag,text);
    }
}
