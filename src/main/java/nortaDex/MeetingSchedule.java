package nortaDex;

/**
 * 预约会议的一次日程. Filled in by the native engine (JNI); the Java side only reads its fields. Times are in seconds.
 */
public class MeetingSchedule {
    public String m_strMeetingId;
    public String m_strScheduleId;
    public long m_timeBegin;
    public long m_timeEnd;
    public boolean m_bOutOfDate; //已过期
    public boolean m_bIgnoreShcedule; //忽略提醒
}
