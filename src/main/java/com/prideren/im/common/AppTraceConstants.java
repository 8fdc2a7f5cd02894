/*
 * Defines the string keys that tag traced app operations, one public static final String per
 * action. They are grouped by area: account flows, chat sync and message state, the personal
 * settings screens, groups and contacts, app lists, service accounts, cloud disk operations,
 * banners and video meetings. The class has no state or methods. Each field is a compile-time
 * constant, so its value is copied into calling classes when they compile, and changing it needs
 * those callers rebuilt.
 */
package com.prideren.im.common;

/**
 * Every value starts with the same prefix and an underscore. Values are case-sensitive and keep
 * mixed-case segments such as writeEmail or changeIcon. Changing one character gives a different
 * key.
 */
public class AppTraceConstants {
    /**
     * A field name does not always match its value. For example, FINDPASSWORD stores a findpwd
     * segment and LAUNCH stores adlaunch, so search by value when looking for a key.
     */
    public static final String YTRECORD_FUNC_LOGIN = "eyutong_login";
    public static final String YTRECORD_FUNC_UNBIND = "eyutong_unbind";
    public static final String YTRECORD_FUNC_UNBIND_CODE = "eyutong_unbind_code";
    public static final String YTRECORD_FUNC_LAUNCH = "eyutong_adlaunch";
    public static final String YTRECORD_FUNC_UPDATE = "eyutong_update";
    public static final String YTRECORD_FUNC_REGISTER = "eyutong_register";
    public static final String YTRECORD_FUNC_FINDPASSWORD = "eyutong_findpwd";
    public static final String YTRECORD_FUNC_WRITEEMAIL = "eyutong_writeEmail";
    public static final String YTRECORD_FUNC_GUIDE = "eyutong_guide";
    public static final String YTRECORD_FUNC_ITHOTLINE = "eyutong_it88867";
    public static final String YTRECORD_FUNC_AD_CLICK = "eyutong_ad_click";
    public static final String YTRECORD_FUNC_LOGOUT = "eyutong_logout";
    public static final String YTRECORD_FUNC_UPLOAD_LOG = "eyutong_uploadlog";
    //接收回话信息同步操作
    public static final String YTRECORD_FUNC_CONVERSATION_SYNC_MSG = "eyutong_chat_conversations_sync";
    //发送会话信息同步操作
    public static final String YTRECORD_FUNC_CHAT_SYNC_MSG = "eyutong_chat_msg_sync";
//    发送消息读取信息操作
    public static final String YTRECORD_FUNC_CHAT_MSG_READ = "eyutong_chat_msg_read";
//    发送消息状态操作
    public static final String YTRECORD_FUNC_CHAT_MSG_STATUS = "eyutong_chat_msg_status";
    /**
     * READ_CHAT_MSG and CHAT_MSG_READ above hold different strings, read_chat_msg and
     * chat_msg_read, so they cannot be swapped for each other.
     */
    public static final String YTRECORD_FUNC_READ_CHAT_MSG = "eyutong_read_chat_msg";
    public static final String YTRECORD_FUNC_ENTER_H5_MESSAGE = "eyutong_enter_h5_message";
    /**
     * The field name is spelled NUBMER while its value says number; callers must use the field
     * name exactly as spelled here.
     */
    public static final String YTRECORD_FUNC_COMMON_PHONE_NUBMER = "eyutong_common_phone_number";
    public static final String YTRECORD_FUNC_MAIL_SID = "eyutong_mail_sid";
    public static final String YTRECORD_FUNC_MAIL_UNREAD_COUNT = "eyutong_mail_unread_count";
    /**
     * SESSION_TOP and SESSION_TOP_LIST further down are separate keys; the list one adds a list
     * segment to the same stem.
     */
    public static final String YTRECORD_FUNC_SESSION_TOP = "eyutong_session_top";
    public static final String YTRECORD_FUNC_SESSION_DEL = "eyutong_session_del";
    public static final String YTRECORD_FUNC_GET_MESSAGE_FLOW ="eyutong_get_message_flow";
    public static final String YTRECORD_FUNC_WITHDRAW_MSG ="eyutong_withdraw_msg";
    
    /**
     * Keys for the personal area share a mine segment after the prefix. Info, setting, hotline,
     * security and about each add their own segment, and several nest another level, as in
     * mine_info and then changeIcon.
     */
    public static final String YTRECORD_FUNC_MINE_INFO = "eyutong_mine_info";
    public static final String YTRECORD_FUNC_MINE_INFO_CHANGEICON = "eyutong_mine_changeIcon";
    public static final String YTRECORD_FUNC_MINE_INFO_SIGN= "eyutong_mine_changeSign";
    public static final String YTRECORD_FUNC_MINE_INFO_QRCODE= "eyutong_mine_qrcode";
    public static final String YTRECORD_FUNC_MINE_APP_SETTING = "eyutong_mine_setting";
    /**
     * The setting toggles come as five pairs that differ only in an _on or _off ending: night,
     * voice, vibrate, new_message and content.
     */
    public static final String YTRECORD_FUNC_MINE_APP_SETTING_NIGHT_ON = "eyutong_mine_setting_night_on";
    public static final String YTRECORD_FUNC_MINE_APP_SETTING_NIGHT_OFF = "eyutong_mine_setting_night_off";
    public static final String YTRECORD_FUNC_MINE_APP_SETTING_VOICE_ON = "eyutong_mine_setting_voice_on";
    public static final String YTRECORD_FUNC_MINE_APP_SETTING_VOICE_OFF = "eyutong_mine_setting_voice_off";
    public static final String YTRECORD_FUNC_MINE_APP_SETTING_VIBRATE_ON = "eyutong_mine_setting_vibrate_on";
    public static final String YTRECORD_FUNC_MINE_APP_SETTING_VIBRATE_OFF = "eyutong_mine_setting_vibrate_off";
    public static final String YTRECORD_FUNC_MINE_APP_SETTING_NEW_MESSAGE_ON = "eyutong_mine_setting_new_message_on";
    public static final String YTRECORD_FUNC_MINE_APP_SETTING_NEW_MESSAGE_OFF = "eyutong_mine_setting_new_message_off";
    public static final String YTRECORD_FUNC_MINE_APP_SETTING_CONTENT_ON = "eyutong_mine_setting_content_on";
    public static final String YTRECORD_FUNC_MINE_APP_SETTING_CONTENT_OFF = "eyutong_mine_setting_content_off";
    public static final String YTRECORD_FUNC_MINE_HOTLINE = "eyutong_mine_hotline";
    /**
     * The three gesture keys share a stem spelled gesure in the value and differ only in their
     * check, first and reset endings.
     */
    public static final String YTRECORD_FUNC_MINE_SECURITY_GESTURE_CHECK = "eyutong_mine_security_gesure_check";
    public static final String YTRECORD_FUNC_MINE_SECURITY_GESTURE_FIRST = "eyutong_mine_security_gesure_first";
    public static final String YTRECORD_FUNC_MINE_SECURITY_GESTURE_RESET = "eyutong_mine_security_gesure_reset";
    /**
     * SECURITY_ON and SECURITY_OFF form another on/off pair, outside the setting group.
     */
    public static final String YTRECORD_FUNC_MINE_SECURITY_ON = "eyutong_mine_security_on";
    public static final String YTRECORD_FUNC_MINE_SECURITY_OFF = "eyutong_mine_security_off";
    public static final String YTRECORD_FUNC_MINE_ABOUT = "eyutong_mine_about";
    /**
     * This value uses introduce rather than introduction, so searching for the field's word will
     * not find it.
     */
    public static final String YTRECORD_FUNC_MINE_ABOUT_INTRODUCTION = "eyutong_mine_about_introduce";
    public static final String YTRECORD_FUNC_MINE_ABOUT_FEEDBACK = "eyutong_mine_about_feedback";
    /**
     * This is a separate key from mine_changeIcon above; the two values share no segment.
     */
    public static final String YTRECORD_FUNC_UPLOAD_HEAD_ICON = "eyutong_upload_head_icon";
    
    public static final String YTRECORD_FUNC_JOIN_GROUP_BY_QRCODE = "eyutong_join_group_by_qrcode";
    
    /**
     * App entry and exit keys pair in and out, and edit is a third action on the same app stem.
     */
    public static final String YTRECORD_FUNC_APP_EDIT = "eyutong_app_edit";
    public static final String YTRECORD_FUNC_APP_IN = "eyutong_app_in";
    public static final String YTRECORD_FUNC_APP_OUT = "eyutong_app_out";
    /**
     * This value is built on a map_widget segment, not app, so it does not share the app_ start of
     * its neighbours.
     */
    public static final String YTRECORD_FUNC_APP_INSTALL = "eyutong_map_widget_install";
    public static final String YTRECORD_FUNC_SEARCH = "eyutong_search";
    public static final String YTRECORD_FUNC_SCAN = "eyutong_scan";
    public static final String YTRECORD_FUNC_IS_IN_GROUP = "eyutong_is_in_group";
    public static final String YTRECORD_FUNC_GROUP_INFO = "eyutong_group_info";
    /**
     * Only CONTACT_SEARCH_ONLINE, of the CONTACT_ fields, starts its value with a contact segment.
     * This one stores just dissolve_group.
     */
    public static final String YTRECORD_FUNC_CONTACT_DISSOLVE_GROUP = "eyutong_dissolve_group";
    public static final String YTRECORD_FUNC_GROUP_LIST = "eyutong_group_list";
    /**
     * GROUP_CREATE and CONTACT_ADD_GROUP below are different strings, group_create and add_group;
     * neither is an alias of the other.
     */
    public static final String YTRECORD_FUNC_GROUP_CREATE = "eyutong_group_create";
    
    //我的应用
    public static final String YTRECORD_FUNC_MY_CUSTOM_ITEMS = "eyutong_my_custom_items";
   

    //拥有所有权限的应用
    public static final String YTRECORD_FUNC_GET_ALL_APPS = "eyutong_get_all_apps";
    //批量获得用户以收藏应用列表
    public static final String YTRECORD_FUNC_GET_MY_FAVORITED_APPS = "eyutong_get_my_favorited_apps";
    //批量获得 用户拥有自定义样式的应用列表
    public static final String YTRECORD_FUNC_VIRTUAL_APP_LIST = "eyutong_virtual_app_list";
    /**
     * CHECK_USER_ONLINE and GET_ONLINE_DEVICE have separate values, and the second uses
     * online_devices in the plural.
     */
    public static final String YTRECORD_FUNC_CHECK_USER_ONLINE = "eyutong_check_user_online";
    public static final String YTRECORD_FUNC_GET_ONLINE_DEVICE = "eyutong_online_devices";
    /**
     * LOGOUT_PC is a different key from the plain LOGOUT near the top.
     */
    public static final String YTRECORD_FUNC_LOGOUT_PC ="eyutong_logout_pc";
    /**
     * This value stores check_version, the reverse of the field's word order, and is distinct from
     * UPDATE near the top.
     */
    public static final String YTRECORD_FUNC_VERSION_CHECK ="eyutong_check_version";
    public static final String YTRECORD_FUNC_UPDATE_GROUP_ANNOUNCEMENT ="eyutong_update_group_announcement";

    /**
     * The share-link value uses the creat spelling, as DISK_CREAT_DIR does below. It has no cloud
     * or storage segment even though the field name has both.
     */
    public static final String YTRECORD_FUNC_CREAT_CLOUD_STORAGE_FILE_SHARE = "eyutong_creat_share_link";
    public static final String YTRECORD_FUNC_CHECK_CLOUD_STORAGE_SHARE_PERMISSION = "eyutong_check_share_permission";

    public static final String YTRECORD_FUNC_IM_FILE_EXIST ="eyutong_im_file_exist";
    
    //应用消息
    public static final String YTRECORD_FUNC_APPMESSAGE_LIST = "eyutong_appmessage_list";
    /**
     * UPDATE_ALL and UPDATE_ONE differ only in their last segment, and both sit under the
     * appmessage stem that APPMESSAGE_LIST uses.
     */
    public static final String YTRECORD_FUNC_APPMESSAGE_UPDATE_ALL = "eyutong_appmessage_update_all";
    public static final String YTRECORD_FUNC_APPMESSAGE_UPDATE_ONE = "eyutong_appmessage_update_one";
    
    //工作通
    public static final String YTRECORD_FUNC_MSG_REMIND = "eyutong_msg_remind";
    /**
     * The reminder list key adds a list segment to the msg_remind stem.
     */
    public static final String YTRECORD_FUNC_MSG_REMIND_LIST = "eyutong_msg_remind_list";
    
    //服务号
    public static final String YTRECORD_FUNC_SERVICENO_LIST = "eyutong_serviceno_list";//服务号列表[搜索服务号的栏目类别]
    /**
     * Each service account value here contains a serviceno segment except SERVICE_NO_SEND_MSGSRV.
     * That one uses service with the mixed-case sendMsgSrv, so a search for serviceno misses it.
     */
    public static final String YTRECORD_FUNC_SEARCH_SERVICENO = "eyutong_search_serviceno";//服务号搜索 
    public static final String YTRECORD_FUNC_SERVICENO_DETAIL = "eyutong_serviceno_detail";//服务号详情
    public static final String YTRECORD_FUNC_SERVICENO_SUBSCRIBE = "eyutong_serviceno_subscribe";//服务号订阅
    public static final String YTRECORD_FUNC_SERVICENO_UNSUBSCRIBE = "eyutong_serviceno_unsubscribe";//服务号 取消订阅
    public static final String YTRECORD_FUNC_SERVICENO_CHAT_LIST = "eyutong_serviceno_chat_list";//服务号消息列表
    public static final String YTRECORD_FUNC_SERVICENO_CHAT = "eyutong_serviceno_chat";//---服务号聊天界面
    public static final String YTRECORD_FUNC_SERVICENO_HISTORY = "eyutong_serviceno_history";//---服务号历史消息界面
    public static final String YTRECORD_FUNC_SERVICENO_MESSAGE_CONTENT = "eyutong_serviceno_message_content";//服务号消息内容页面
    /**
     * The value adds a chat segment that the field name does not have.
     */
    public static final String YTRECORD_FUNC_SERVICENO_CLICK_MENU = "eyutong_serviceno_click_menu_chat";//服务号点击菜单消息
    public static final String YTRECORD_FUNC_SERVICE_NO_SEND_MSGSRV = "eyutong_service_sendMsgSrv";//服务号发送消息
    public static final String YTRECORD_FUNC_SERVICENO_MORE = "eyutong_serviceno_more";//服务号更多
    
    //消息置顶
    public static final String YTRECORD_FUNC_SESSION_TOP_LIST = "eyutong_session_top_list";//消息置顶
    
    /**
     * These two values follow their field names word for word, starting with the get and upload
     * verbs.
     */
    public static final String YTRECORD_FUNC_GET_PDF_URL = "eyutong_get_pdf_url";//获取PDF的url
    public static final String YTRECORD_FUNC_UPLOAD_DEVICE_TOKEN = "eyutong_upload_device_token";//上送设备token
    
    //通讯录
    //通讯录组织单位父级序列
    public static final String YTRECORD_FUNC_LIST_ORG_INFO = "eyutong_list_org_info";
    /**
     * The location keys share a map stem. The reverse one stores locreverse as a single segment,
     * not reverse_location.
     */
    public static final String YTRECORD_FUNC_MAP_LOCATION = "eyutong_map_location";//上传位置信息
    public static final String YTRECORD_FUNC_MAP_REVERSE_LOCATION = "eyutong_map_locreverse";//位置逆解析

    //通讯录-群组
    public static final String YTRECORD_FUNC_CONTACT_SEARCH_ONLINE = "eyutong_contact_search_online";//联系人在线搜索
    /**
     * Search keys use search_ stems and listing keys use list_ stems; none of them has a contact
     * segment.
     */
    public static final String YTRECORD_FUNC_SEARCH_ORG = "eyutong_search_org";//搜索组织单位
    public static final String YTRECORD_FUNC_CONTACT_LIST_ORG = "eyutong_list_org";//组织单位
    public static final String YTRECORD_FUNC_SEARCH_GROUP = "eyutong_search_group";//搜索群组
    public static final String YTRECORD_FUNC_CONTACT_LIST_GROUP = "eyutong_list_group";//群组列表
    /**
     * Group keys here and discuss keys below use the same verbs: add, delete, chat, chat history,
     * history clear, info, list and search. Only the noun changes, group or discuss.
     */
    public static final String YTRECORD_FUNC_CONTACT_ADD_GROUP = "eyutong_add_group";//-新建群组
    public static final String YTRECORD_FUNC_CONTACT_DELETE_GROUP = "eyutong_delete_group";//-删除群组
    public static final String YTRECORD_FUNC_CONTACT_CHAT_GROUP = "eyutong_chat_group";//-聊天界面
    public static final String YTRECORD_FUNC_CONTACT_CHAT_GROUP_HISTORY = "eyutong_chat_group_history";//-历史信息
    public static final String YTRECORD_FUNC_CONTACT_CHAT_GROUP_HISTORY_CLEAR = "eyutong_chat_group_history_clear";//-历史信息清空
    public static final String YTRECORD_FUNC_CONTACT_INFO_GROUP = "eyutong_info_group";//-群组信息

    //通讯录-群发单聊
    public static final String YTRECORD_FUNC_CONTACT_ADD_DISCUSS = "eyutong_add_discuss";//新建群发单聊
    public static final String YTRECORD_FUNC_CONTACT_CHAT_DISCUSS = "eyutong_chat_discuss";//群发单聊聊天界面
    public static final String YTRECORD_FUNC_CONTACT_CHAT_DISCUSS_HISTORY = "eyutong_chat_discuss_history";// -历史信息
    public static final String YTRECORD_FUNC_CONTACT_CHAT_DISCUSS_HISTORY_CLEAR = "eyutong_chat_discuss_history_clear";//-历史信息清空
    public static final String YTRECORD_FUNC_CONTACT_DELETE_DISCUSS = "eyutong_delete_discuss";//-删除
    public static final String YTRECORD_FUNC_SEARCH_DISCUSS = "eyutong_search_discuss";//-搜索
    public static final String YTRECORD_FUNC_CONTACT_LIST_DISCUSS = "eyutong_list_discuss";//-列表
    public static final String YTRECORD_FUNC_CONTACT_INFO_DISCUSS = "eyutong_info_discuss";//-群发单聊信息

    //通讯录-联系人
    public static final String YTRECORD_FUNC_CONTACT_CHAT = "eyutong_chat";
    /**
     * Single-contact chat keys have no noun: CONTACT_CHAT stores just chat, and the history keys
     * are chat_history and chat_history_clear.
     */
    public static final String YTRECORD_FUNC_CONTACT_CHAT_HISTORY = "eyutong_chat_history";//聊天历史记录
    public static final String YTRECORD_FUNC_CONTACT_CHAT_HISTORY_CLEAR = "eyutong_chat_history_clear";//聊天信息清空
    /**
     * The friend fields store contacts in the plural. ADD_FRIEND is add_contacts, and TOSYSTEM
     * adds a tosystem segment to it.
     */
    public static final String YTRECORD_FUNC_CONTACT_ADD_FRIEND = "eyutong_add_contacts";//添加联系人
    public static final String YTRECORD_FUNC_CONTACT_ADD_FRIEND_TOSYSTEM = "eyutong_add_contacts_tosystem";//添加手机通讯录联系人
    public static final String YTRECORD_FUNC_CONTACT_DELETE_FRIEND = "eyutong_delete_contacts";//删除联系人
    public static final String YTRECORD_FUNC_CONTACT_INFO_USER = "eyutong_info_contacts";//成员详情

    //云盘
    public static final String YTRECORD_FUNC_DISK_LOGIN = "eyutong_disk_login";//登录云盘
    /**
     * Each cloud disk key puts disk right after the prefix. The share-link keys further up do not,
     * though they also concern cloud storage.
     */
    public static final String YTRECORD_FUNC_DISK_SELF = "eyutong_disk_self";//我的云盘内目录下的文件列表
    public static final String YTRECORD_FUNC_DISK_RENAME_FILE = "eyutong_disk_rename_file";//重命名文件
    public static final String YTRECORD_FUNC_DISK_CREAT_DIR = "eyutong_disk_creat_dir";//创建目录
    /**
     * The block upload steps each have their own key. RETRIEVE_BLOCK_HASH and RETRIEVE_REVISION
     * share a verb but are separate strings.
     */
    public static final String YTRECORD_FUNC_DISK_RETRIEVE_BLOCK_HASH = "eyutong_disk_retrieve_block_hash";//获取分块hash
    public static final String YTRECORD_FUNC_DISK_UPLOAD_BLOCK = "eyutong_disk_upload_block";//上传分块数据
    public static final String YTRECORD_FUNC_DISK_COMMIT_UPLOAD = "eyutong_disk_commit_upload";//提交上传
    public static final String YTRECORD_FUNC_DISK_REQUEST_SPACE = "eyutong_disk_request_space";//申请文件上传块空间
    public static final String YTRECORD_FUNC_DISK_GET_REGION  = "eyutong_disk_get_region";//获取分块上传所提供的区域
    public static final String YTRECORD_FUNC_DISK_RETRIEVE_REVISION = "eyutong_disk_retrieve_revision";//获取文件版本
    /**
     * BOOK_MARK and BOOK_MARK_FILE differ by a file ending, and the remove key puts remove before
     * the same file stem.
     */
    public static final String YTRECORD_FUNC_DISK_BOOK_MARK = "eyutong_disk_book_mark";//打开收藏目录
    public static final String YTRECORD_FUNC_DISK_BOOK_MARK_FILE = "eyutong_disk_book_mark_file";//收藏文件
    public static final String YTRECORD_FUNC_DISK_REMOVE_BOOK_MARK_FILE = "eyutong_disk_remove_book_mark_file";//移除收藏文件
    public static final String YTRECORD_FUNC_DISK_MOVE_FILE = "eyutong_disk_move_file";//移动文件
    public static final String YTRECORD_FUNC_DISK_DELETE_FILE = "eyutong_disk_delete_file";//删除文件
    public static final String YTRECORD_FUNC_DISK_SEARCH = "eyutong_disk_search";//搜索
    /**
     * SHARE_IN and SHARE_OUT differ only in their direction ending.
     */
    public static final String YTRECORD_FUNC_DISK_SHARE_IN = "eyutong_disk_share_in";//某人共享给我的云盘内目录下的文件列表
    public static final String YTRECORD_FUNC_DISK_SHARE_OUT = "eyutong_disk_share_out";//我共享给某人的云盘内目录下的文件列表
    public static final String YTRECORD_FUNC_DISK_PREVIEW = "eyutong_disk_preview";//云盘文件预览

    //获取指定模板工作最后参与的群的客户名称
    public static final String YTRECORD_FUNC_GET_TEMPLATE_USER_INFO = "eyutong_get_template_user_info";

    //请求广告条
    public static final String YTRECORD_FUNC_REQUEST_BANNER = "eyutong_ad_request_banner";
  //关闭广告条
    public static final String YTRECORD_FUNC_CLOSE_BANNER = "eyutong_ad_close_banner";
  //广告条点击
    public static final String YTRECORD_FUNC_BANNER_CLICK = "eyutong_banner_click";
  
    // IM下载h5页面失败
    public static final String YTRECORD_FUNC_DOWNLOAD_H5_FAILED = "eyutong_download_h5_failed";
    
    //获取视频会议密码
    public static final String YTRECORD_FUNC_GET_VIDEO_MEETING_PWD = "eyutong_video_meeting_pwd";
    //获取所有的视频会议信息
    public static final String YTRECORD_FUNC_GET_ALL_VIDEO_MEETING_INFO = "eyutong_get_all_video_meeting";
    //创建会话视频会议信息
    public static final String YTRECORD_FUNC_CREATE_GROUP_VIDEO_MEETING = "eyutong_create_video_meeting";
    // 群二维码
    public static final String YTRECORD_FUNC_GROUP_QR_CODE = "eyutong_group_qr_code";
    // 群添加成员
    public static final String YTRECORD_FUNC_GROUP_ADD_USER = "eyutong_group_add_user";
    // 群删除成员
    public static final String YTRECORD_FUNC_GROUP_REMOVE_USER = "eyutong_group_remove_user";
    // 群更新
    public static final String YTRECORD_FUNC_GROUP_UPDATE = "eyutong_group_update";
}
