package com.prideren.im.util;

/**
 * 网盘上传日志的格式化
 */
public class CloudStorageUtils {

    /**
     * 用 arg 填充 format 中的 %s
     */
    public static String formatStr(String format, String arg) {
        return String.format(format, arg);
    }
}
