package nortaDex;

/**
 * 组织架构节点. Filled in by the native engine (JNI); the Java side only reads its fields.
 */
public class dataOrgTreeNode {
    public String m_strId;
    public String m_strParentId;
    public String m_strOldId;
    public String m_strI18nKey;
    public int m_iType; //1组织 2用户 4设备 8会议室 16第三方
    public String m_strName;
    public String m_strNamePinyin;
    public String m_strNamePinyinAlia;
    public String m_strEmail;
    public int m_iIndex;
    public String m_strExtension;
    public String m_strNumber;
    public int m_iLeavesNum; //叶子数
    public dataOrgTreeNode[] m_listChildren;
}
