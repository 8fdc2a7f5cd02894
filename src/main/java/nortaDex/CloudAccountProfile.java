package nortaDex;

/**
 * 云账号状态. Filled in by the native engine (JNI); the Java side only reads its fields.
 */
public class CloudAccountProfile {
    public int m_iState; //登录状态
    public String m_strUserName; //账号
    public String m_strErrorMsg; //错误信息
}
