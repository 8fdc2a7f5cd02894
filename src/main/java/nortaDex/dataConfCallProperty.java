package nortaDex;

/**
 * 会议通话属性. Filled in by the native engine (JNI); the Java side only reads its fields.
 */
public class dataConfCallProperty {
    public ConfUserData m_dataMe; //本人
    public ConfRequestJoinData[] m_listRequstJoin; //申请入会列表
    public String m_strLastJoinedUser;
    public String m_strLastLeaveUser;
    public String m_strLastJoinedID;
    public String m_strLastLeaveID;
    public String m_strSubject;
    public String m_strNumber;
    public String m_strUri;
    public String m_strMcuUri;
    public String m_strOrganizerUri;
    public String m_strOrganizer;
    public String m_strOrganizerUID;
    public String m_strInviter;
    public String m_strJoinPassword;
    public String[] m_listInviteMember;
    public String[] m_listMember;
    public int m_iConferencePattern;
}
