package com.prideren.im.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the usage log.
 */
public class TimeUnit {

    private TimeUnit() {
    }

    /**
     * The date as "yyyy-MM-dd HH:mm:ss".
     */
    public static String dateToLongStr(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }
}
