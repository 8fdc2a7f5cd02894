/*
 * A plain field holder; the native engine works with these public fields through JNI, which
 * resolves them by name and type, so renaming or retyping one breaks that binding.
 */
package nortaDex;

/**
 * 会议成员数据, 用于会议操作的参数和会议属性中的本人信息 (dataConfCallProperty.m_dataMe).
 */
public class ConfUserData {
    public int m_iRoleUser; //角色
    public int m_iStaJoin; //入会状态
    public String m_strName;
    public String m_strUri;
    public String m_strId;
    public int m_nAudioId;
    public boolean m_bAudioMute;
    public boolean m_bRequestSpeak; //是否申请发言
    public boolean m_bMuteByServer;
    public boolean m_bLecturer; //是否主讲人
    public boolean m_bMuteSpeakerByServer;
    public String m_strUserUID;
}
