package com.lanvilio.base.util;

import java.util.TimeZone;

/**
 * Locale helpers.
 */
public class I18NUtils {

    /**
     * The device's time zone as an offset, for example "GMT+08:00".
     */
    public static String getCurrentTimeZone() {
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        char sign = minutes < 0 ? '-' : '+';
        minutes = Math.abs(minutes);
        return String.format("GMT%c%02d:%02d", sign, minutes / 60, minutes % 60);
    }
}
