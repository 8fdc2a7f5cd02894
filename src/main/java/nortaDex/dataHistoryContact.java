package nortaDex;

/**
 * 历史联系人. Filled in by the native engine (JNI); the Java side only reads its fields.
 */
public class dataHistoryContact {
    public int m_iType;
    public String m_strName;
    public String[] m_listNumber;
}
