/*
 * Formats epoch timestamps and second or millisecond durations into display strings for chat
 * screens, and parses date strings back into Date objects. The calendar-based methods compare the
 * timestamp's year, month and day with the current moment to choose a clock time, a relative label
 * or a full date. The elapsed-time methods instead split the difference from
 * System.currentTimeMillis into fixed buckets. Formatting goes either through per-thread
 * SimpleDateFormat instances held in ThreadLocal fields or through a new SimpleDateFormat for each
 * call, all in the default time zone.
 */
package com.prideren.im.util;

import android.content.Context;

import com.prideren.im.BuildConfig;
import com.prideren.im.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    private TimeUtil() {
    }

    /**
     * Accepts epoch milliseconds: SimpleDateFormat.format(Object) treats the boxed long as a
     * Number of milliseconds.
     */
    public static String getTime(long time) {
        return HHMM.get().format(time);
    }

    /**
     * 消息页面时间格式化
     */
    public static String getMessageTimeStr(long time) {

        // Timestamps from today give HH:mm, and any other calendar day, yesterday included, gives
        // the full yyyy-MM-dd HH:mm form. Year and month are compared first because the day of
        // month alone matches across months, as with the 5th of March and the 5th of April.
        Calendar oldTime = Calendar.getInstance();
        oldTime.setTimeInMillis(time);
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH);
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);
        if (curYear != oldTime.get(Calendar.YEAR) || curMonth != oldTime.get(Calendar.MONTH)) {
            return YYYYMMDDHHmmSS.get().format(time);
        }
        int oldDay = oldTime.get(Calendar.DAY_OF_MONTH);
        if (curDay != oldDay) {
            return YYYYMMDDHHmmSS.get().format(time);
        }

        return HHMM.get().format(time);
    }


    /**
     * 通用显示时间
     */
    public static String getTimeStr(long time) {
        Calendar oldTime = Calendar.getInstance();
        oldTime.setTimeInMillis(time);
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH);
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The coarsest difference wins: another year gives yyyy/MM/dd, another month of this year
        // gives MM/dd, another day of this month gives the yesterday label or MM/dd, and the same
        // day gives HH:mm.
        if (curYear != oldTime.get(Calendar.YEAR)) {
            return YYYYMMDD.get().format(time);
        }
        if (curMonth != oldTime.get(Calendar.MONTH)) {
            return MMDD.get().format(time);
        }
        int oldDay = oldTime.get(Calendar.DAY_OF_MONTH);
        if (curDay != oldDay) {
            // Yesterday is detected only inside the same month. With now on the 15th and time on
            // the 14th, the difference is 1 and the label is returned. With now on the 1st and
            // time on the last day of the previous month, MM/dd was already returned above, and a
            // future day (difference -1) also falls through to MM/dd.
            if (1 == (curDay - oldDay)) {
                return "昨天";
            }

            return MMDD.get().format(time);
        }

        return HHMM.get().format(time);
    }


    /**
     * Buckets by elapsed seconds, not by calendar day. Up to 86400 s gives HH:mm, under 172800 s
     * the yesterday string resource, under 604800 s a weekday name, and anything older yyyy-MM-dd,
     * while a null date gives an empty string. Example: 30 hours ago is 108000 s, which lands in
     * the yesterday bucket even when it was two calendar days earlier. Future dates give a
     * negative difference and so HH:mm.
     */
    public static String timeTransform(Context context, Date date) {
        if (date == null) {
            return "";
        }
        long time = date.getTime();
        long currentTime = System.currentTimeMillis();
        long timeDiff = (currentTime - time) / 1000;
        String timeString;

        int oneDay = 60 * 60 * 24; //一天的秒数
        int twoDay = oneDay * 2;
        int sevenDay = oneDay * 7;
        if (timeDiff <= oneDay) { //一天内
            timeString = formatDateToHM(time);
        } else if (timeDiff >= oneDay && timeDiff < twoDay) { //昨天
            timeString = context.getString(R.string.message_yestoday);
        } else if (timeDiff >= twoDay && timeDiff < sevenDay) { //一周内
            String[] weekArray = context.getResources().getStringArray(R.array.message_day_of_week);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the array is read at
            // indexes 0 to 6 with Sunday first and must hold seven entries.
            int index = (calendar.get(Calendar.DAY_OF_WEEK) - 1);
            if (index < 0) {
                index = 0;
            }
            timeString = weekArray[index];
        } else if (timeDiff >= sevenDay) { //超过一周
            timeString = formatDateToYMD(time);
        } else {
            timeString = formatDateToYMDHM(time);
        }
        return timeString;
    }

    public static String getTimeAgo(long time) {

        // Values below 10^12 are taken as epoch seconds and scaled to milliseconds, so callers may
        // pass either unit.
        if(time < 1000000000000L){
            // if timestamp given in seconds, convert to millis
            time *= 1000;
        }

        Calendar todayCal = Calendar.getInstance();
        int year = todayCal.get(Calendar.YEAR);
        int month = todayCal.get(Calendar.MONTH);
        int day = todayCal.get(Calendar.DATE);
        // Moves the calendar to the start of today, and every day bucket below is measured back
        // from this instant rather than from now.
        todayCal.set(year, month, day, 0, 0, 0);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);

        // Non-positive timestamps give null instead of a string, so callers must handle null.
        if (time <= 0) {
            return null;
        }
        long today = todayCal.getTimeInMillis();
        long todayFirstdiff = today - time;
        // A negative gap means the timestamp falls after the start of today or in the future, and
        // it is shown as HH:mm.
        if (todayFirstdiff < 0) {
            return formatDateToHM(time);
        }
        String timeAgo = null;
        // Each bucket is a whole day before the start of today: under one day is yesterday, under
        // two days is the day before yesterday, and under seven days is the weekday name from
        // DAY_OF_WEEK (1 = Sunday). Example: 23:00 yesterday is one hour before the start of
        // today, so it gets the yesterday label. Anything older than seven days falls to
        // yyyy-MM-dd.
        if (todayFirstdiff < DAY_MILLIS) {
            timeAgo = "昨天";
        } else if (todayFirstdiff < TWO_DAY_MILLIS) {
            timeAgo = "前天";
        } else if (todayFirstdiff < WEEK_MILLIS) {
            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
            switch (dayOfWeek) {
                case 1:
                    timeAgo = "星期日";
                    break;
                case 2:
                    timeAgo = "星期一";
                    break;
                case 3:
                    timeAgo = "星期二";
                    break;
                case 4:
                    timeAgo = "星期三";
                    break;
                case 5:
                    timeAgo = "星期四";
                    break;
                case 6:
                    timeAgo = "星期五";
                    break;
                case 7:
                    timeAgo = "星期六";
                    break;
            }
        }
        return timeAgo != null ? timeAgo : dateFormater2.get().format(new Date(time));
    }


    /**
     * The input is an elapsed number of seconds, not a timestamp. Under 60 gives the just-now
     * label, under 3600 whole minutes, under 86400 whole hours, and otherwise whole days, each
     * truncated by integer division. Example: 7199 gives 1 hour because 7199 / 3600 = 1. Negative
     * input falls into the first branch.
     */
    public static String timeTransform(long time) {
        // time 为以秒计的时间差
        String timeString;
        //刚刚
        if (time < 60) {
            timeString = "刚刚";
        }
        //分钟
        else if (time > 59 && time < 3600) {
            timeString = time / 60 + "分钟前";
        }
        //小时
        else if (time > 3599 && time < 86400) {
            timeString = time / 3600 + "小时前";
        }
        //天
        else if (time > 86399) {
            timeString = time / 86400 + "天前";
        } else {
            timeString = "刚刚";
        }
        return timeString;
    }

    /**
     * Uses the same buckets as the single-argument overload, but time is an epoch millisecond
     * timestamp compared with now. The unit labels come from a string-array resource read at
     * indexes 0 to 3, so that array needs at least four entries. The count is put in front of the
     * label: 5400 s gives "1" followed by entry 2.
     */
    public static String timeTransform(Context context, long time) {
        String timeString;
        String[] instant = context.getResources().getStringArray(R.array.message_reminder_tip);
        long currentTime = System.currentTimeMillis();
        long timeDiff = (currentTime - time) / 1000L;
        int minute = 60;
        int hour = minute * 60;
        int day = hour * 24;
        if (timeDiff < minute) { //一分钟内
            timeString = instant[0];
        } else if (timeDiff >= minute && timeDiff < hour) { //一小时内
            timeString = timeDiff / minute + instant[1];
        } else if (timeDiff >= hour && timeDiff < day) { //一天内
            timeString = timeDiff / hour + instant[2];
        } else if (timeDiff >= day) { //超过一天
            timeString = timeDiff / day + instant[3];
        } else {
            timeString = instant[0];
        }
        return timeString;
    }

    /**
     * time is in epoch seconds. The difference in seconds goes to the single-argument
     * timeTransform, with the int argument widened back to long, and a future timestamp gives the
     * just-now label.
     */
    public static String phpTimeTransform(long time) {
        long phpCurrentTime = System.currentTimeMillis() / 1000;
        long diff = phpCurrentTime - time;
        return timeTransform((int) diff);
    }

    /**
     * Splits a count of seconds into clock fields and adds hours only when they are non-zero: 3725
     * gives 01:02:05 and 125 gives 02:05. %02d sets only a minimum width, so 100 hours prints as
     * 100.
     */
    public static String formatSecond(long second) {
        long h = second / 3600;
        long m = (second - h * 60 * 60) / 60;
        long s  = second % 60;
        String resultString;
        if (h > 0) {
            resultString = String.format("%02d:%02d:%02d", h, m, s);
        } else {
            resultString = String.format("%02d:%02d", m, s);
        }

        return resultString;
    }

    /**
     * Uses the same layout but works from milliseconds and drops the leftover milliseconds, so
     * 3725999 gives 01:02:05. Minutes are taken modulo 60 instead of by subtracting the hours.
     */
    public static String formatMillisSecond(long millis) {
        long h = millis / 1000 / 3600;
        long m = millis / 1000 / 60 % 60;
        long s = millis / 1000 % 60;
        if (h > 0) {
            return String.format("%02d:%02d:%02d", h, m, s);
        } else {
            return String.format("%02d:%02d", m, s);
        }
    }

    /**
     * Non-positive input gives an empty string; otherwise it shows month, day and time with no
     * year.
     */
    public static String formatDate(long timestamp) {
        if (timestamp <= 0) {
            return "";
        }

        Date nowTime = new Date(timestamp);
        SimpleDateFormat sdFormatter = new SimpleDateFormat("MM-dd HH:mm");
        return sdFormatter.format(nowTime);
    }

    public static String formatDate(int timestamp) {
        if (timestamp <= 0) {
            return "";
        }

        // Multiplying by 1000L widens the value to long before the product; in int arithmetic
        // anything past about 2.1 million seconds would overflow.
        Date nowTime = new Date(timestamp * 1000L);
        SimpleDateFormat sdFormatter = new SimpleDateFormat("MM-dd HH:mm");
        return sdFormatter.format(nowTime);
    }

    private static final long MINUTE_MILLIS = 60 * 1000L;
    private static final long HALF_HOUR_MILLIS = 30 * 60 * 1000L;
    private static final long HOUR_MILLIS = 60 * 60 * 1000L;
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private static final long TWO_DAY_MILLIS = 2 * DAY_MILLIS;
    private static final long THREE_DAY_MILLIS = 3 * DAY_MILLIS;
    private static final long FOUR_DAY_MILLIS = 4 * DAY_MILLIS;
    private static final long WEEK_MILLIS = 7 * DAY_MILLIS;
    private static final long SECOND_MILLIS = 1000L;
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * SimpleDateFormat is not thread-safe, so each ThreadLocal gives every thread its own
     * instance, created lazily on that thread's first use.
     */
    private static ThreadLocal<SimpleDateFormat> HHMM = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("HH:mm", Locale.getDefault());
        }
    };

    private static ThreadLocal<SimpleDateFormat> YYYYMMDD = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        }
    };

    private static ThreadLocal<SimpleDateFormat> YYYYMMDDHHmmSS = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        }
    };

    private static ThreadLocal<SimpleDateFormat> MMDD = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("MM/dd", Locale.getDefault());
        }
    };

    private static final long TWO_WEEK_MILLS = 2 * WEEK_MILLIS;
    private static final long MONTH_MILLIS = 30 * DAY_MILLIS;
    private static final long TWO_MONTH_MILLIS = 2 * MONTH_MILLIS;
    private static final long YEAR_MILLIS = 12 * MONTH_MILLIS;

    private final static ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * These helpers build a fresh formatter for each call, which costs an allocation but shares no
     * formatter between threads.
     */
    public static String formatDateToYMDHM(long milliseconds) {
        return new SimpleDateFormat(FORMAT).format(milliseconds);
    }

    public static String formatDateToYMD(long milliseconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(milliseconds);
    }

    public static String formatDateToHM(long milliseconds) {
        return new SimpleDateFormat("HH:mm")
                .format(milliseconds);
    }

    public static String formatDateToHMS(long milliseconds) {
        return new SimpleDateFormat("HH:mm:ss").format(milliseconds);
    }

    /**
     * 将字符串转位日期类型
     */
    public static Date str2Date(String sdate, String format) {
        // A null or empty input string gives null, and an empty format falls back to yyyy-MM-dd
        // HH:mm. Parse errors are swallowed and also give null, with the stack trace printed only
        // in debug builds.
        if (sdate == null || sdate.length() == 0) {
            return null;
        }
        if (format == null || format.length() == 0) {
            format = FORMAT;
        }
        Date date = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            date = sdf.parse(sdate);
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
        }

        return date;
    }

    public static String getTimeStamp() {
        // java.sql.Timestamp.toString renders the current time as date, time and fractional
        // seconds in the JDBC escape form.
        java.sql.Timestamp ts = new java.sql.Timestamp(System.currentTimeMillis());
        return ts.toString();
    }
}
