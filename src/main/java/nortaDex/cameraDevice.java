package nortaDex;

/**
 * 摄像头. Filled in by the native engine (JNI); the Java side only reads its fields.
 */
public class cameraDevice {
    public String m_strName;
    public int m_iType; //0后置 1前置
}
