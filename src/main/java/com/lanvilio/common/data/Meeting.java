/*
 * Models one scheduled meeting: ids, start and end in milliseconds, title, organizer, PINs,
 * members, reminder minutes and recurrence settings, mostly behind plain getters and setters.
 * Display strings for the time range are built from the start and end with local calendars, and
 * two of them are cached in transient fields after first use. Equality and hashing depend only on
 * the meeting id and the scheduled id together. COMPARATOR orders meetings by start time, then by
 * the uppercase pinyin of the title. Only part of the state goes through Parcel, in an order that
 * writeToParcel and the Parcel constructor share.
 */
package com.lanvilio.common.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lanvilio.utils.PinYinUtils;
import com.lanvilio.utils.YSonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

public class Meeting implements Parcelable {
    public static final int STATE_START = 0;
    public static final int STATE_NOT_START = 1;
    public static final int STATE_OUT_DATE = 2;

    public static final int RT_NONE = 0;
    public static final int RT_DAILY = 1;
    public static final int RT_WEEKLY = 2;
    public static final int RT_MONTHLY = 3;
    public static final int RT_MONTH_NTH = 4;
    public static final int RT_YEARLY = 5;
    public static final int RT_YEAR_NTH = 6;

    public static final int DOW_DAY = 0;
    public static final int DOW_WEEKDAY = 1;
    public static final int DOW_WEEKENDDAY = 2;
    public static final int DOW_SUNDAY = 3;
    public static final int DOW_MONDAY = 4;
    public static final int DOW_TUESDAY = 5;
    public static final int DOW_WEDNESDAY = 6;
    public static final int DOW_THURSDAY = 7;
    public static final int DOW_FRIDAY = 8;
    public static final int DOW_SATURDAY = 9;

    private String mId;
    private long mStartTime;
    private long mEndTime;
    private int mState;//会议状态
    private boolean isNew;
    private boolean isIgnoreRemind;
    private String mTitle;//会议主题
    private String mOrganizer;
    private String mMeetingId;
    private String mScheduledId;
    private String mNumber;
    private String mFoucusUri;
    private String mAttendePin;
    private String mPresenterPin;
    private ArrayList<MeetingMember> mMemberList;
    private long mLastUpdateTime;
    private int mReminderMinutesBeforeStart;
    private int mCreationMinutesBeforeStart;

    /**
     * Cache for getFormatTime. It is transient, which keeps it out of Java serialization, but
     * writeToParcel still copies it. Nothing here clears it, so changing the start or end after
     * the first call leaves the old text in place.
     */
    private transient String mFormatTime;

    private String mAddress;
    private String mNote;
    private boolean mCanJoin;
    private String mTitlePinyin;
    private boolean mExpire; //如果是周期会议 true表示所有会议都结束 false 表示有下一次会议可以入会

    /**
     * Computes the pinyin of the title on first use, uppercases it and caches it. setTitle does
     * not reset the cache, so a title changed after this call keeps the old pinyin until
     * setTitlePinyin overwrites it. An empty result is recomputed on every call.
     */
    public String getTitlePinyin() {
        if(TextUtils.isEmpty(mTitlePinyin))
            mTitlePinyin=PinYinUtils.getPingYin(mTitle).toUpperCase();
        return mTitlePinyin;
    }

    public void setTitlePinyin(String titlePinyin) {
        this.mTitlePinyin = titlePinyin;
    }

    public boolean isCanJoin() {
        return mCanJoin;
    }

    public void setCanJoin(boolean canJoin) {
        mCanJoin = canJoin;
    }

    public boolean isIgnoreRemind() {
        return isIgnoreRemind;
    }

    public void setIgnoreRemind(boolean ignoreRemind) {
        isIgnoreRemind = ignoreRemind;
    }

    private boolean hasData;//是否已经拉取到会议组织者信息

    public boolean isHasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public String getNote() {
        return mNote;
    }

    public void setNote(String note) {
        this.mNote = note;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        this.mEndTime = endTime;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        this.mState = state;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getOrganizer() {
        return mOrganizer;
    }

    public void setOrganizer(String organizer) {
        this.mOrganizer = organizer;
    }

    public String getMeetingId() {
        return mMeetingId;
    }

    public void setMeetingId(String meetingId) {
        this.mMeetingId = meetingId;
    }

    public String getScheduledId() {
        return mScheduledId;
    }

    public void setScheduledId(String scheduledId) {
        this.mScheduledId = scheduledId;
    }

    public String getNumber() {
        return mNumber;
    }

    public void setNumber(String number) {
        this.mNumber = number;
    }

    public String getFoucusUri() {
        return mFoucusUri;
    }

    public void setFoucusUri(String foucusUri) {
        this.mFoucusUri = foucusUri;
    }

    public String getAttendePin() {
        return mAttendePin;
    }

    public void setAttendePin(String attendePin) {
        this.mAttendePin = attendePin;
    }

    public String getPresenterPin() {
        return mPresenterPin;
    }

    public void setPresenterPin(String presenterPin) {
        this.mPresenterPin = presenterPin;
    }

    public ArrayList<MeetingMember> getMemberList() {
        return mMemberList;
    }

    public void setMemberList(ArrayList<MeetingMember> memberList) {
        this.mMemberList = memberList;
    }

    public long getLastUpdateTime() {
        return mLastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.mLastUpdateTime = lastUpdateTime;
    }

    public int getReminderMinutesBeforeStart() {
        return mReminderMinutesBeforeStart;
    }

    public void setReminderMinutesBeforeStart(int reminderMinutesBeforeStart) {
        this.mReminderMinutesBeforeStart = reminderMinutesBeforeStart;
    }

    private int mPattern;
    private int mDailyType;//每天
    private int mDayOfMonth;//哪一日
    private int mDayOfWeek;//星期几
    /**
     * Reachable directly as well as through its getter and setter; the array is stored and
     * returned as given, so the caller and this object share it.
     */
    public int[] mDaysOfWeeks;
    private int mDayOfWeekIndex;//第几个星期
    private int mInterval;//间隔
    private int mMonthOfYear;//几月
    private int mRecurrenceRange;//范围
    private boolean mHasNoEndDate;
    private int mOccurrences;//个数
    private String mRangeStartDate;
    private String mRangeEndDate;

    public int getPattern() {
        return mPattern;
    }

    public void setPattern(int pattern) {
        this.mPattern = pattern;
    }

    public int getDailyType() {
        return mDailyType;
    }

    public void setDailyType(int dailyType) {
        this.mDailyType = dailyType;
    }

    public int getDayOfMonth() {
        return mDayOfMonth;
    }

    public void setDayOfMonth(int dayOfMonth) {
        this.mDayOfMonth = dayOfMonth;
    }

    public int getDayOfWeek() {
        return mDayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.mDayOfWeek = dayOfWeek;
    }

    public int[] getDaysOfWeeks() {
        return mDaysOfWeeks;
    }

    public void setDaysOfWeeks(int[] daysOfWeeks) {
        this.mDaysOfWeeks = daysOfWeeks;
    }

    public int getDayOfWeekIndex() {
        return mDayOfWeekIndex;
    }

    public void setDayOfWeekIndex(int dayOfWeekIndex) {
        this.mDayOfWeekIndex = dayOfWeekIndex;
    }

    public int getInterval() {
        return mInterval;
    }

    public void setInterval(int interval) {
        this.mInterval = interval;
    }

    public int getMonthOfYear() {
        return mMonthOfYear;
    }

    public void setMonthOfYear(int monthOfYear) {
        this.mMonthOfYear = monthOfYear;
    }

    public int getRecurrenceRange() {
        return mRecurrenceRange;
    }

    public void setRecurrenceRange(int recurrenceRange) {
        this.mRecurrenceRange = recurrenceRange;
    }

    public boolean isHasNoEndDate() {
        return mHasNoEndDate;
    }

    public void setHasNoEndDate(boolean hasNoEndDate) {
        this.mHasNoEndDate = hasNoEndDate;
    }

    public int getOccurrences() {
        return mOccurrences;
    }

    public void setOccurrences(int occurrences) {
        this.mOccurrences = occurrences;
    }

    public String getRangeStartDate() {
        return mRangeStartDate;
    }

    public void setRangeStartDate(String rangeStartDate) {
        this.mRangeStartDate = rangeStartDate;
    }

    public String getRangeEndDate() {
        return mRangeEndDate;
    }

    public void setRangeEndDate(String rangeEndDate) {
        this.mRangeEndDate = rangeEndDate;
    }

    public int getCreationMinutesBeforeStart() {
        return mCreationMinutesBeforeStart;
    }

    public void setCreationMinutesBeforeStart(int creationMinutesBeforeStart) {
        this.mCreationMinutesBeforeStart = creationMinutesBeforeStart;
    }

    public boolean isExpire() {
        return mExpire;
    }

    public void setExpire(boolean expire) {
        this.mExpire = expire;
    }

    /**
     * Compares the start's year and day of year with the current time in the default time zone.
     * Both must match, so the same day number in another year does not count as today.
     */
    public boolean isToday() {
        Calendar now =Calendar.getInstance();
        now.setTime(new Date());
        Calendar start =Calendar.getInstance();
        start.setTimeInMillis(getStartTime());
        if(now.get(Calendar.YEAR)!=start.get(Calendar.YEAR)){
            return false;
        }
        if(now.get(Calendar.DAY_OF_YEAR)!=start.get(Calendar.DAY_OF_YEAR)){
            return false;
        }
        return true;
    }

    /**
     * Moves a calendar one day past now and requires the start to share both its year and its day
     * of year with it.
     */
    public boolean isTomorrow() {
        Calendar  tomorrow=Calendar.getInstance();
        tomorrow.setTime(new Date());
        // rolls over into the next year on the last day of a year
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        Calendar start =Calendar.getInstance();
        start.setTimeInMillis(getStartTime());
        if(tomorrow.get(Calendar.YEAR)!=start.get(Calendar.YEAR)){
            return false;
        }
        if(start.get(Calendar.DAY_OF_YEAR)!=tomorrow.get(Calendar.DAY_OF_YEAR)){
            return false;
        }
        return true;
    }
    /**
     * Returns the start's day of year, from 1 to 366, without the year, so two starts exactly a
     * year apart usually give the same value.
     */
    public int getDay(){
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(getStartTime());
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Formats the start as "HH:mm ~ ", then adds just the end time when start and end share year,
     * month and day, or the full end "yyyy/MM/dd HH:mm" otherwise; the start date never appears.
     * Example: 23:00 to 01:00 the next day gives "23:00 ~ " plus the end's year/month/day and "
     * 01:00". The result is cached in mFormatTime.
     */
    public String getFormatTime() {
        if (TextUtils.isEmpty(mFormatTime)) {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTimeInMillis(getStartTime());
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTimeInMillis(getEndTime());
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
            mFormatTime = formatStr(startHour) + ":"
                    + formatStr(startMinute) + " ~ ";
            // All three fields must match, because comparing the day alone would treat the same
            // day of different months as one date.
            if (startYear == endYear && startMonth == endMonth
                    && startDay == endDay) {
                mFormatTime = mFormatTime + formatStr(endHour) + ":"
                        + formatStr(endMinute);
            } else {
                mFormatTime = mFormatTime + endYear + "/"
                        + formatStr(endMonth) + "/" + formatStr(endDay)
                        + " " + formatStr(endHour) + ":"
                        + formatStr(endMinute);

            }
        }
        return mFormatTime;
    }

    //一次选择立即开会的使用的开始结束时间
    private transient String mMeetNowStyleTime;

    /**
     * Works like getFormatTime, but adds "yyyy/MM/dd " before the start when the start is not on
     * the current date. The current date is read only on the first call, because the result is
     * then cached. The cache is not parceled, so a copy read from a Parcel builds it again.
     */
    public String getMeetNowStyleTime() {
        if (TextUtils.isEmpty(mMeetNowStyleTime)) {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTimeInMillis(getStartTime());
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTimeInMillis(getEndTime());

            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar
                    .setTimeInMillis(System.currentTimeMillis());

            int curYear = currentCalendar.get(Calendar.YEAR);
            int curMonth = currentCalendar.get(Calendar.MONTH) + 1;
            int curDay = currentCalendar.get(Calendar.DATE);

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

            // Starts empty so that the optional start-date prefix and the time parts can be
            // appended in turn.
            mMeetNowStyleTime = "";
            // If the year, month or day differs from now, the start is on another date and needs
            // its full date shown.
            if (startYear != curYear || startMonth != curMonth || startDay != curDay) {
                mMeetNowStyleTime = mMeetNowStyleTime + startYear + "/"
                        + formatStr(startMonth) + "/" + formatStr(startDay)
                        + " ";
            }
            mMeetNowStyleTime = mMeetNowStyleTime + formatStr(startHour) + ":"
                    + formatStr(startMinute) + " ~ ";
            if (startYear == endYear && startMonth == endMonth
                    && startDay == endDay) {
                mMeetNowStyleTime = mMeetNowStyleTime + formatStr(endHour) + ":"
                        + formatStr(endMinute);
            } else {
                mMeetNowStyleTime = mMeetNowStyleTime + endYear + "/"
                        + formatStr(endMonth) + "/" + formatStr(endDay)
                        + " " + formatStr(endHour) + ":"
                        + formatStr(endMinute);

            }
        }
        return mMeetNowStyleTime;
    }

    /**
     * Uses the same three-way layout as ConferenceTimeInfo.formatDetailTime, but these times are
     * already in milliseconds, so nothing is scaled. It is not cached and is rebuilt on every
     * call.
     */
    public String formatDetailTime() {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(getStartTime());
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(getEndTime());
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
        // Day of year is checked only inside the same-year branch, where equal numbers mean the
        // same date.
        if(startYear == endYear) {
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
     * Zero-pads values below 10 to two digits, so 5 becomes "05" and 12 stays "12"; used for
     * months, days, hours and minutes.
     */
    private String formatStr(int time) {
        if (time < 10) {
            return new StringBuilder().append("0").append(time).toString();
        }
        return new StringBuilder().append(time).append("").toString();
    }

    public Meeting() {
    }

    /**
     * The same instance is always equal. Otherwise this meeting must have non-null meeting and
     * scheduled ids, and both must equal those of o. If either id on this object is null, only the
     * same instance matches.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (getMeetingId() != null  && o != null) {
            if(getScheduledId() != null) {
                Meeting that = (Meeting) o;
                return getScheduledId().equals(that.getScheduledId()) && getMeetingId().equals(that.getMeetingId());
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Sums the hash codes of the two ids. Equal meetings always have both ids set and equal,
        // so they get the same sum, while every meeting missing an id hashes to 0.
        if(getScheduledId() != null && getMeetingId() != null) {
            return getScheduledId().hashCode() + getMeetingId().hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        // Delegates to YSonUtil to render this object as a JSON string.
        return YSonUtil.convertModel2Json(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeLong(this.mStartTime);
        dest.writeLong(this.mEndTime);
        dest.writeInt(this.mState);
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
        dest.writeString(this.mTitle);
        dest.writeString(this.mOrganizer);
        dest.writeString(this.mMeetingId);
        dest.writeString(this.mScheduledId);
        dest.writeString(this.mNumber);
        dest.writeString(this.mFoucusUri);
        dest.writeString(this.mAttendePin);
        dest.writeString(this.mPresenterPin);
        // A null member list is written as a marker that createTypedArrayList turns back into
        // null; each member is written by its own Parcelable code.
        dest.writeTypedList(this.mMemberList);
        dest.writeLong(this.mLastUpdateTime);
        dest.writeInt(this.mReminderMinutesBeforeStart);
        dest.writeInt(this.mCreationMinutesBeforeStart);
        dest.writeString(this.mFormatTime);
        dest.writeString(this.mAddress);
        dest.writeString(this.mNote);
        dest.writeByte(this.mCanJoin ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mExpire ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read in exactly the order writeToParcel writes. A new field needs a matching write and
     * read at the same position in both.
     */
    protected Meeting(Parcel in) {
        this.mId = in.readString();
        this.mStartTime = in.readLong();
        this.mEndTime = in.readLong();
        this.mState = in.readInt();
        this.isNew = in.readByte() != 0;
        this.mTitle = in.readString();
        this.mOrganizer = in.readString();
        this.mMeetingId = in.readString();
        this.mScheduledId = in.readString();
        this.mNumber = in.readString();
        this.mFoucusUri = in.readString();
        this.mAttendePin = in.readString();
        this.mPresenterPin = in.readString();
        // Rebuilds the members with MeetingMember.CREATOR, so MeetingMember must stay Parcelable.
        this.mMemberList = in.createTypedArrayList(MeetingMember.CREATOR);
        this.mLastUpdateTime = in.readLong();
        this.mReminderMinutesBeforeStart = in.readInt();
        this.mCreationMinutesBeforeStart = in.readInt();
        // Restores the sender's cached display string, so getFormatTime on the copy returns it
        // without recomputing.
        this.mFormatTime = in.readString();
        this.mAddress = in.readString();
        this.mNote = in.readString();
        this.mCanJoin = in.readByte() != 0;
        this.mExpire = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Meeting> CREATOR = new Parcelable.Creator<Meeting>() {
        @Override
        public Meeting createFromParcel(Parcel source) {
            return new Meeting(source);
        }

        @Override
        public Meeting[] newArray(int size) {
            return new Meeting[size];
        }
    };

    /**
     * Puts null entries after all meetings and earlier start times first. Ties are broken by
     * String order of the uppercase pinyin titles, so two meetings starting together with pinyin
     * "B..." and "A..." put the "A..." one first. Comparing fills each meeting's pinyin cache
     * through getTitlePinyin.
     */
    public static Comparator<Meeting> COMPARATOR = new Comparator<Meeting>() {
        @Override
        public int compare(Meeting lhs, Meeting rhs) {
            if(lhs == null) {
                // Two nulls compare as equal; a null on the left sorts after a non-null on the
                // right, and the next branch mirrors this.
                return rhs == null ? 0 : 1;
            }else if(rhs == null) {
                return -1;
            }
            // Compares the start times with < and > rather than subtracting them, which avoids
            // overflow when a long difference is turned into an int.
            if(lhs.getStartTime() < rhs.getStartTime()) {
                return -1;
            }else  if(lhs.getStartTime() > rhs.getStartTime()) {
                return 1;
            }else {
                return lhs.getTitlePinyin().compareTo(rhs.getTitlePinyin());
            }
        }
    };

}
