/*
 * Holds a booked conference slot and turns its booked start and end into a short display range.
 * The booked times are stored as seconds. formatDetailTime converts both to local calendars and
 * picks one of three end formats by comparing the year and the day of year. The object moves
 * between Android components as a Parcelable, so writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package com.lanvilio.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public class ConferenceTimeInfo implements Parcelable {
    private static final String TAG = "ConferenceTimeInfo";

    private long bookEndTime;
    private boolean hasTime;
    private long startTime;
    private long bookStartTime;

    public long getBookEndTime() {
        return bookEndTime;
    }

    public void setBookEndTime(long bookEndTime) {
        this.bookEndTime = bookEndTime;
    }

    public boolean isHasTime() {
        return hasTime;
    }

    public void setHasTime(boolean hasTime) {
        this.hasTime = hasTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getBookStartTime() {
        return bookStartTime;
    }

    public void setBookStartTime(long bookStartTime) {
        this.bookStartTime = bookStartTime;
    }

    /**
     * Builds "MM/dd HH:mm ~ " from the booked start, then picks what to show for the end. If both
     * fall on the same day it appends only the end time. If only the year matches it appends the
     * end month/day and time. Otherwise it appends the full end year/month/day and time. Example:
     * a start of 09:05 and an end of 10:30 on the fifth of March give "03/05 09:05 ~ 10:30".
     */
    public String formatDetailTime() {
        Calendar startCalendar = Calendar.getInstance();
        // The booked times are in seconds, so they are scaled by 1000 to milliseconds; both
        // calendars use the device's default time zone.
        startCalendar.setTimeInMillis(getBookStartTime()* 1000);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(getBookEndTime()* 1000);
        int startYear = startCalendar.get(Calendar.YEAR);
        int startMonth = startCalendar.get(Calendar.MONTH) + 1;
        int startDay = startCalendar.get(Calendar.DATE);
        int startHour = startCalendar.get(Calendar.HOUR_OF_DAY);
        int startMinute = startCalendar.get(Calendar.MINUTE);

        int endYear = endCalendar.get(Calendar.YEAR);
        int endMonth = endCalendar.get(Calendar.MONTH) + 1;
        int endDay = endCalendar.get(Calendar.DATE);
        int endHour = endCalendar.get(Calendar.HOUR_OF_DAY);
        int endMinute = endCalendar.get(Calendar.MINUTE);
        StringBuilder result = new StringBuilder();
        result.append(formatStr(startMonth)).append("/").append(formatStr(startDay))
                .append(" ").append(formatStr(startHour)).append(":").append(formatStr(startMinute))
                .append(" ~ ");
        if(startYear == endYear) {
            // Day of year is compared only after the years match, because the same day number in
            // two different years is a different date.
            if(startCalendar.get(Calendar.DAY_OF_YEAR) == endCalendar.get(Calendar.DAY_OF_YEAR)) {
                result.append(formatStr(endHour)).append(":").append(formatStr(endMinute));
            }else {
                result.append(formatStr(endMonth)).append("/").append(formatStr(endDay))
                        .append(" ").append(formatStr(endHour)).append(":").append(formatStr(endMinute));
            }
        }else {
            result.append(endYear).append("/").append(formatStr(endMonth)).append("/").append(formatStr(endDay))
                    .append(" ").append(formatStr(endHour)).append(":").append(formatStr(endMinute));
        }

        return result.toString();
    }

    /**
     * Pads 0 to 9 with a leading zero, so 7 becomes "07"; 10 and above are printed as they are.
     */
    private String formatStr(int time){
        if(time < 10){
            return new StringBuilder().append("0").append(time).toString();
        }
        return new StringBuilder().append(time).append("").toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.bookEndTime);
        dest.writeByte(this.hasTime ? (byte) 1 : (byte) 0);
        dest.writeLong(this.startTime);
        dest.writeLong(this.bookStartTime);
    }

    public ConferenceTimeInfo() {
    }

    protected ConferenceTimeInfo(Parcel in) {
        this.bookEndTime = in.readLong();
        this.hasTime = in.readByte() != 0;
        this.startTime = in.readLong();
        this.bookStartTime = in.readLong();
    }

    public static final Parcelable.Creator<ConferenceTimeInfo> CREATOR = new Parcelable.Creator<ConferenceTimeInfo>() {
        @Override
        public ConferenceTimeInfo createFromParcel(Parcel source) {
            return new ConferenceTimeInfo(source);
        }

        @Override
        public ConferenceTimeInfo[] newArray(int size) {
            return new ConferenceTimeInfo[size];
        }
    };
}
