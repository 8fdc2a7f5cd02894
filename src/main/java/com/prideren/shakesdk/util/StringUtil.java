/*
 * Formats a byte field as its decimal text, so -1 becomes "-1".
 */
package com.prideren.shakesdk.util;

public class StringUtil {

    private StringUtil() {
    }

    /**
     * 基本类型字段在 json 里的写法
     */
    public static String getJsonBaseFildStr(byte value) {
        return String.valueOf(value);
    }
}
