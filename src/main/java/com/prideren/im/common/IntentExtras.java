/*
 * Holds the string keys that screens and services use to put and read extra values when they pass
 * data to one another, plus the action name and action values of the XMPP service. Every member is
 * a public static final String, so each use is a compile-time constant that the compiler copies
 * into the calling class, and a caller sees a changed value only once that caller is recompiled.
 * Only the string matters at run time. Any two constants with equal values therefore name the same
 * entry, and a reader gets whatever was put last under that string.
 */
package com.prideren.im.common;

public class IntentExtras {

    // 当前页面显示唯一左侧文字
    public static final String EXTRA_CATEGORY = "category";
    /**
     * The key repeats the constant name letter for letter, like most upper-case keys here. Equal
     * values between constants turn up among the short lower-case keys, such as "uid", "jid" and
     * "domain".
     */
    public static final String EXTRA_FROM_COMMON_PLUGING = "EXTRA_FROM_COMMON_PLUGING";

    public static final String SELECTED_USER_EXTRA = "SELECTED_USER_EXTRA";
    public static final String SELECTED_USE_ID_EXTRA = "SELECTED_USER_EXTRA";
    /**
     * This is a different string from PRE_SELECTED_UIDS_EXTRA further down, so the two are
     * separate entries and each is read only under its own key.
     */
    public static final String ORG_CHOOSE_PRESELECTED = "ORG_CHOOSE_PRESELECTED";

    /**
     * 创建时所选的用户
     */
    public static final String MULTI_SELECT_ITEM_EXTRA = "MULTI_SELECT_ITEM_EXTRA";
    public static final String SHOW_GROUP_MEMBER_DELETE = "SHOW_GROUP_MEMBER_DELETE";
    public static final String GROUP_ID_EXTRA = "GROUP_ID_EXTRA";
    /**
     * 搜索中选中的用户
     */
    public static final String SEARCH_SELECTED_USER_EXTRA = "SEARCH_SELECTED_USER_EXTRA";

    /**
     * 选联系人（组织架构）是否多选
     */
    public static final String ORG_CHOOSE_MULTI = "ORG_CHOOSE_MULTI";
    /**
     * 级联选择后的结果
     */
    public static final String EXTRA_CHOOSE_RESULT = "EXTRA_CHOOSE_RESULT";
    public static final String EXTRA_CHOOSE_USER = "EXTRA_CHOOSE_USER";
    /**
     * 选择联系人，完成后预选中的联系人
     */
    public static final String PRE_SELECTED_UIDS_EXTRA = "PRE_SELECTED_UIDS_EXTRA";

    public static final String EXTRA_FROM = "from";
    public static final String CHAT_LINKER_EXTRA = "CHAT_LINKER_EXTRA";
    public static final String CHAT_SHOW_HISTORY = "CHAT_SHOW_HISTORY";
    /**
     * 跳转到一个应用的扩展URL时的参数名， 通过这个参数
     */
    public static final String EXTRA_MODULE = "module";
    /**
     * The key is "module_web_url", not "url", so a reader must ask for exactly this string.
     */
    public static final String EXTRA_URL = "module_web_url";
    public static final String EXTRA_TITLE = "title";
    /**
     * 跳转界面的时候是否需要判断模块是否已经注册，没有注册会提示
     */
    public static final String INTENT_EXTRA_SERVICE_NO_REGISTERED = "INTENT_EXTRA_SERVICE_NO_REGISTERED";
    public static final String INTENT_EXTRA_SERVICE_NO_DATA_LIST = "INTENT_EXTRA_SERVICE_NO_DATA_LIST";

    /**
     * UID and EXTRA_UID hold the same string "uid", so a value put with one is read back with the
     * other.
     */
    public static final String UID = "uid";
    public static final String EXTRA_UID = "uid";
    /**
     * The plural keys "jids", "gids" and "wids" differ from the singular "jid" of EXTRA_JID, so a
     * list of ids and a single id can sit in the same extras without overwriting each other.
     */
    public static final String EXTRA_JIDS = "jids";
    public static final String EXTRA_GIDS = "gids";
    public static final String EXTRA_WIDS = "wids";
    public static final String EXTRA_JID = "jid";
    /**
     * 与 EXTRA_JID 使用同一个键
     */
    public static final String EXTRA_SID = "jid";
    /**
     * The key is camel case. String keys compare character by character, so "userName" is a
     * different entry from "user" (EXTRA_USER) or "username".
     */
    public static final String EXTRA_USERNAME = "userName";

    public static final String EXTRA_FILES = "files";
    public static final String EXTRA_GALLERY = "gallery";
    public static final String EXTRA_ORIGINAL = "original";
    public static final String EXTRA_TRAN_INDEX = "index";
    public static final String CREATE_FROM_GROUP_LIST = "CREATE_FROM_GROUP_LIST";
    public static final String EXTRA_SESSION = "session";
    public static final String EXTRA_INVITE_ID = "inviteId";
    public static final String EXTRA_IDENTIFIER = "identifier";

    /**
     * 从二级联选择的返回结果，混合对象
     */
    public static final String SELECT_CONTACT_ITEM_EXTRA = "SELECT_CONTACT_ITEM_EXTRA";

    public static final String SELECT_CONTACT_FROM_H5 = "SELECT_CONTACT_FROM_H5";

    /**
     * 是否单选
     */
    public static final String EXTRA_ISSINGLE = "isSingle";
    public static final String EXTRA_ISCHOONSE = "isChoonse";

    public static final String EXTRA_PROGRESS = "progress";

    public static final String EXTRA_REGISTERED = "registered";
    public static final String EXTRA_DOMAIN = "domain";
    public static final String EXTRA_USER = "user";
    public static final String EXTRA_PASSWORD = "password";
    public static final String EXTRA_MMP_MODIFY_PWD = "mmp_modify_pwd";
    public static final String EXTRA_SERVICEINFO = "serviceinfo";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_LOCALECODE = "localecode";
    public static final String EXTRA_PHONENUM = "phonenum";
    /**
     * 分享的消息ID
     */
    public static final String EXTRA_FROM_MESSAGEID = "messageId";

    public static final String EXTRA_FROM_NOTIFY = "isFromNotify";
    public static final String EXTRA_JUMPURL = "jump_url";
    public static final String EXTRA_JUMPTITLE = "jump_title";
    public static final String EXTRA_JUMP_FROM_SPLASH = "jump_from_splash";
    public static final String EXTRA_JUMP_SHOW_ACTION_BAR = "jump_show_action_bar";
    /**
     * This value names an action, not an extra. The entry under INTENT_EXTRA_XMPP_SERVICE_ACTION
     * ("action") then carries one of the next three values, "login", "restart" or "logout", which
     * tells the service what to do.
     */
    public static final String INTENT_ACTION_XMPP_SERVICE = "XMPP_SERVICE";
    public static final String INTENT_EXTRA_XMPP_SERVICE_ACTION = "action";
    public static final String INTENT_EXTRA_XMPP_SERVICE_ACTION_LOGIN = "login";
    public static final String INTENT_EXTRA_XMPP_SERVICE_ACTION_RESTART = "restart";
    public static final String INTENT_EXTRA_XMPP_SERVICE_ACTION_LOGOUT = "logout";
    /**
     * These three keys reuse the strings of EXTRA_DOMAIN, EXTRA_USER and EXTRA_PASSWORD ("domain",
     * "user", "password"), so either set of names reads and writes the same three entries.
     */
    public static final String INTENT_EXTRA_XMPP_SERVICE_DOMAIN = "domain";
    public static final String INTENT_EXTRA_XMPP_SERVICE_USER = "user";
    public static final String INTENT_EXTRA_XMPP_SERVICE_PASSWORD = "password";
    /**
     * 服务号消息传递信息
     */
    public static final String EXTRA_SERVICE_CHAT_SERVICEICON = "serviceicon";
    /**
     * The key is "sid", while EXTRA_SID above holds "jid". Despite the similar names they are
     * different entries, and a value put with one is not found with the other.
     */
    public static final String EXTRA_SERVICE_CHAT_SID = "sid";
    public static final String EXTRA_SERVICE_CHAT_SERVICENAME = "servicename";
    public static final String INTENT_EXTRA_PDF_VIEW_URL = "INTENT_EXTRA_PDF_VIEW_URL";
    public static final String INTENT_EXTRA_PDF_VIEW_TYPE = "INTENT_EXTRA_PDF_VIEW_TYPE";
    public static final String INTENT_EXTRA_PDF_VIEW_SIZE = "INTENT_EXTRA_PDF_VIEW_SIZE";
    /** 标示pdf需要水印 */
    public static final String INTENT_EXTRA_PDF_VIEW_NEED_WATERMARK = "INTENT_EXTRA_PDF_VIEW_NEED_WATERMARK";
    public static final String INTENT_EXTRA_OPEN_CAPTURE_FROM_H5 = "INTENT_EXTRA_OPEN_CAPTURE_FROM_H5";
    public static final String EXTRA_CONTACT_SEARCH_TYPE = "contact_search_ype";
    public static final String CONTACT_CHOOSE_SELECT_GROUP = "CONTACT_CHOOSE_SELECT_GROUP";
    public static final String CONTACT_CHOOSE_MAX_COUNT = "CONTACT_CHOOSE_MAX_COUNT";
    public static final String CONTACT_CHOOSE_RESULT_CONTAINS_PRE = "CONTACT_CHOOSE_RESULT_CONTAINS_PRE";
    public static final String EXTRA_ISSEARCH = "isSearch";
    public static final String EXTRA_SHOW_SEARCH_EDIT = "showEditSearch";
    public static final String DEPARTMENT_NAME_EXTRA = "departmentName";
    /** 扫描结果 */
    public static final String SCAN_RESULT = "SCAN_RESULT";
    /** 扫一扫类型 */
    public static final String SCAN_TYPE = "SCAN_TYPE";
    /** 扫描结果类型 */
    public static final String SCAN_RESULT_TYPE = "SCAN_RESULT_TYPE";
    /**
     * These two keys begin with a capital letter. "Department" and "department" would be two
     * separate entries.
     */
    public static final String EXTRA_DEPARTMENT = "Department";
    public static final String EXTRA_VCARD = "VCard";
    /** 视频会议：选择成员时的数据 */
    public static final String VIDEO_MEETING_CHOOSE_ATTENDEE_IDS = "VIDEO_MEETING_CHOOSE_ATTENDEE_IDS";
    /**
     * RouterTable has a constant with this same name that holds a route path. The two values are
     * unrelated, so code that statically imports both classes must qualify the name.
     */
    public static final String JOIN_VIDEO_MEETING = "JOIN_VIDEO_MEETING";
    public static final String EXTRA_WIGET_INFO = "widgetInfo";
    /**
     * The key "fullDepartmentName" is separate from DEPARTMENT_NAME_EXTRA ("departmentName"), so
     * both can be present at once.
     */
    public static final String FULL_DEPARTMENT_NAME_EXTRA = "fullDepartmentName";
    /** 作为webview的参数 */
    public static final String EXTRA_WEB_PARAM = "web_param";
    /** 链接是否显示title模块 */
    public static final String WEB_SHOW_NAV = "web_show_title";

    public static final String AT_GROUP_MEMEBER = "AT_GROUP_MEMEBER";
    /** 通过scheme打开H5的标识 */
    public static final String EXTRA_SCHEME_IDENTIFIER_OPEN_H5 = "EXTRA_SCHEME_IDENTIFIER_OPEN_H5";
    /** 通过scheme打开H5的参数 */
    public static final String EXTRA_SCHEME_PARAMS_OPEN_H5 = "EXTRA_SCHEME_PARAMS_OPEN_H5";
    /** 通过scheme需要打开的远程web页面的url */
    public static final String EXTRA_SCHEME_URL_OPEN_REMOTE_WEB = "EXTRA_SCHEME_URL_OPEN_REMOTE_WEB";
    /** 以全局插件跳转到应用模块的应用跳转链接的jid */
    public static final String INTENT_EXTRA_APP_MODULE_MESSAGE_JID = "INTENT_EXTRA_APP_MODULE_MESSAGE_JID";
    /**
     * This key and the next two complete the group begun by INTENT_EXTRA_APP_MODULE_MESSAGE_JID.
     * Each key string equals its constant name, so the four never collide with the short
     * lower-case keys.
     */
    public static final String INTENT_EXTRA_APP_MODULE_MESSAGE_UID = "INTENT_EXTRA_APP_MODULE_MESSAGE_UID";
    public static final String INTENT_EXTRA_APP_MODULE_MESSAGE_CHAT_TYPE = "INTENT_EXTRA_APP_MODULE_MESSAGE_CHAT_TYPE";
    public static final String INTENT_EXTRA_APP_MODULE_MESSAGE_PLUGINID = "INTENT_EXTRA_APP_MODULE_MESSAGE_PLUGINID";

    public static final String UNREAD_MESSAGE_ID = "UNREAD_MESSAGE_ID";
}
