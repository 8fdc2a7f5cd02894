package nortaDex;

/**
 * 按号码合并的通话记录. Filled in by the native engine (JNI); the Java side only reads its fields.
 */
public class MergeCalllogData {
    public String m_strName;
    public String[] m_listNumber;
    public PhoneBookData[] m_listCallInfo;
}
