package nortaDex;

/**
 * 通话记录. Filled in by the native engine (JNI); the Java side only reads its fields. m_tickBorn is in seconds.
 */
public class dataCallLog {
    public long m_nativeData;
    public int m_iType; //Contact.CLT_*
    public int m_tickBorn;
    public int m_nDuration;
    public String m_strName;
    public String m_strNumber;
    public int m_iStreamType;
    public int m_uProtocol;
    public boolean m_bCloudCallLog;
    public int m_nAccountId;
    public String m_strCloudName;
    public String m_strServer;
    public String m_strEntity;
    public String m_strConferenceNumber;
    public String m_strSubject;
    public String m_strUri;
    public dataContact m_objContact; //本地联系人
}
