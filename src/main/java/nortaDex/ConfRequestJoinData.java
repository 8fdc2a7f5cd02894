package nortaDex;

/**
 * 申请入会的用户. Filled in by the native engine (JNI); the Java side only reads its fields.
 */
public class ConfRequestJoinData {
    public int m_nSessionId;
    public String m_strUserName;
}
