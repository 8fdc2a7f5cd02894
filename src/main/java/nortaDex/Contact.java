/*
 * Exposes a phone book implemented in native code as static methods. Contacts, conference
 * contacts, call logs and history records are added, searched, updated and deleted, and cloud and
 * LDAP directories are searched. Records are referred to by long values, which the to... methods
 * turn into data objects, while searches return arrays of PhoneBookData or MergeCalllogData. The
 * int constants give record kinds, result codes and call log type flags.
 */
package nortaDex;

public class Contact
{
	void test(boolean b,byte b1,char c1,short sh,int i,long l,float f,double d){
		
	}
	
	/**
	 * Apart from PBDT_UNKNOW, each record kind is a single distinct bit, so kinds can be combined
	 * with | and tested with &.
	 */
	public static final int	PBDT_UNKNOW				= 	0x00;
	public static final int	PBDT_CALL_LOG			= 	0x01;		// 通话记录
	public static final int	PBDT_CONFERENCE_LOG		= 	0x02;		// 会议记录
	public static final int	PBDT_CONTACT			= 	0x04;		// 联系人
	public static final int	PBDT_CONFERENCE_CONTACT	= 	0x08;		// 会议的联系人
	public static final int	PBDT_LDAP_CONTACE		= 	0x100;		// LDAP地址簿记录
	public static final int	PBDT_CLOUD_CONTACE		= 	0x200;		// CLOUD地址簿记录
	
	// 地址簿返回错误码
	public static final int	PBE_SUCCESS				= 	0x00;		// 0 成功
	public static final int	PBE_ALREAD_EXIST		= 	0x01;		// 1 已经存在
	public static final int	PBE_DATA_FULL			= 	0x02;		// 2 空间不足
	public static final int	PBE_NOT_FOUND			= 	0x03;		// 3 未找到
	
	/**
	 * The enum's ordinals run 0 to 4 and do not equal the int flags of the same names below; for
	 * example CLT_INCOMING has ordinal 1 but flag value 2, so the two must not be mixed.
	 */
	public enum CallLogType {
		CLT_OUTGOING,								// To stack---dial
		CLT_INCOMING,								// from stack---dial
		CLT_MISSCALL,								// miss call
		CLT_CONFERENCE,								// to stack---conference dial
		CLT_ALL										// all call log
	}
	public static final int CLT_UNKNOW = 0;
	/**
	 * Call log types as single bits; CLT_ALL ORs the four together, 1 | 2 | 4 | 8 = 15.
	 */
	public static final int CLT_OUTGOING = ( 1 << 0 );
	public static final int CLT_INCOMING = ( 1 << 1);
	public static final int CLT_MISSCALL = ( 1 << 2);
	public static final int CLT_CONFERENCE = ( 1 << 3);
	public static final int CLT_ALL = CLT_OUTGOING | CLT_INCOMING | CLT_MISSCALL | CLT_CONFERENCE;
	/**
	 * Every method from here on is static and native, so each call goes to the native library,
	 * which must be loaded first or the call throws UnsatisfiedLinkError.
	 */
	public native static int 	    getErrorCode();

	
	public native static String matchSubKey(String s, String key, boolean trimTail);
	public native static String  getCloudNameByNumber(String sipuri);
	
	//--------------------------------------------------
	// 搜索云端通讯录
	// param
	// name，部门、会议室、个人
	// return 信息
	//--------------------------------------------------
	public native static PhoneBookData[] searchCloudContact(String key);

	//--------------------------------------------------
	// 判断云端通讯录在线状态
	// return true在线，false离线， 
	//--------------------------------------------------
	public native static boolean isCloudContactAvaliable();

	//--------------------------------------------------
	// 云端通讯录类型
	//--------------------------------------------------
	public native static int  getCloudDirType();

	//-------------------------------------------------- 
	// 获取组织节点信息
	//-------------------------------------------------- 
	public native static dataOrgTreeNode  getOrgNodeInfo(String filename); 


	//--------------------------------------------------
	// 常用通讯录相关操作函数
	//--------------------------------------------------

	//增加联系人，返回dataContact
	public native static dataContact 	addContact(dataContact con);
	/**
	 * Delete and update take a record's long identifier rather than a dataContact; update also
	 * takes the replacement data.
	 */
	public native static boolean 		deleteContact(long contact);
	public native static boolean 		updateContact(long contact,dataContact con);
	public native static void 			deleteAllContact();

	//查找联系人
	public native static PhoneBookData[] 		searchContact(String number);
	public native static dataContact 	searchContactByNumber(String number);
	public native static dataContact 	searchContactByName(String name);
	public native static PhoneBookData[] 		searchContactList(String key);
	public native static PhoneBookData[] 		searchLocalContact( String key );
	public native static PhoneBookData[] 		searchLdapContact( String key );

	//会议联系人
	public native static boolean 		addConferenceContact(dataConferenceContact conferenceContact);
	public native static void 			deleteConferenceContact(long conferenceContact);
	public native static boolean 		updateConferenceContact(long conferenceContact,dataConferenceContact destConferenceContact);
	public native static dataConferenceContact searchConferenceContactByName(String name);
	
	//搜索历史记录
	public native static PhoneBookData[] 		searchCallLog(int type, String key );
	/**
	 * Returns merged entries of the kind deleteCallLogs accepts back.
	 */
	public native static MergeCalllogData[] 	searchCallLogs(int type, String key );

	//删除通话记录
	public native static void 		deleteCallLog(long callLog);
	public native static void 		deleteAllCallLog( int recType );
	public native static void 		deleteCallLogs( MergeCalllogData data );
	public native static void 		deleteConferenceCallLog(long conferenceCallLog);

	//根据索引转换成数据
	public native static dataContact 		toContactData(long contact);
	public native static dataCallLog 		toCallLog(long callLog);
	public native static dataConferenceLog 	toConferenceLog(long conferenceLog);
	public native static dataConferenceContact toConferenceContactData(long conferenceContact);

	public native static dataOrgTreeNode    searchOrgTree(String partentNodeId,String parentGroupId,String keyWord);

	public native static String getMyId();
	
	
	//历史记录
	public native static PhoneBookData[] getHistoryContactList(int time);
	//删除所有的历史记录
	public native static boolean deleteAllHistoryContact(int time);
	//通过历史记录索引删除历史记录
	public native static boolean deleteHistoryContact(long history);
	//添加历史记录
	public native static boolean addHistoryContact(dataHistoryContact his);
	//通过历史记录索引转化成历史记录数据
	public native static dataHistoryContact toHistoryContact(long his);
	
	public native static void resetMissCallCount();

}
