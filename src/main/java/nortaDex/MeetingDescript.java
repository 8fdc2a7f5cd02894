package nortaDex;

/**
 * 预约会议详情. Filled in by the native engine (JNI); the Java side only reads its fields. Times are in seconds.
 */
public class MeetingDescript {
    public boolean m_bHasData;
    public String m_strSubject; //主题
    public String m_strOrganizer; //组织者
    public String m_strNumber; //会议号
    public String m_strFocusUri;
    public String m_strAttendePin;
    public String m_strPresenterPin;
    public long m_timeLastUpdate;
    public int m_nReminderMinutesBeforeStart;
    public int m_nCreationMinutesBeforeStart;
    public YMSMemberData[] m_listMember; //参会成员
    public String[] m_listLocations; //地点
    public int m_ePattern; //重复模式
    public int m_iDailyType;
    public int m_iDayOfMonth;
    public int m_eDayOfWeek;
    public String m_listDaysOfWeeks; //每位数字一个星期几
    public int m_iDayOfWeekIndex;
    public int m_iInterval;
    public int m_iMonthOfYear;
    public int m_iRecurrenceRange;
    public boolean m_bHasNoEndDate;
    public int m_iOccurrences;
    public String m_strRangeStartDate;
    public String m_strRangeEndDate;
    public String m_strNote; //备注
}
