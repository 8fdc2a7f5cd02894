package nortaDex;

/**
 * 地址簿查询结果的一项. m_nativeData is the native index the Contact.to* methods resolve.
 */
public class PhoneBookData {
    public int m_eType; //记录类型, Contact.PBDT_*
    public String m_strUserName;
    public String m_strUserNumber;
    public String m_strJianPin; //简拼
    public long m_nativeData;
}
