package nortaDex;

/**
 * 会议列表的一项. Filled in by the native engine (JNI); the Java side only reads its fields. Times are in seconds.
 */
public class MeetingScheduleInfo {
    public String m_strMeetingId;
    public String m_strScheduleId;
    public long m_timeBegin;
    public long m_timeEnd;
    public boolean m_bOutOfDate;
    public String m_strSubject;
    public String m_strOrganizer;
    public String m_strNumber;
    public String m_strFocusUri;
    public String m_strAttendePin;
    public String m_strPresenterPin;
    public long m_timeLastUpdate;
    public int m_nReminderMinutesBeforeStart;
    public int m_nCreationMinutesBeforeStart;
    public boolean m_bUnread; //未读
}
