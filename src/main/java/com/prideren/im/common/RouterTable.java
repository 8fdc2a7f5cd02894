/*
 * Lists the route path strings by which pages and fragments are named. Each path is split by
 * slashes, and its first segment is "/startup" for the splash and login screens and "/app" for
 * every other route. STARTUP and APP hold those bare first segments. Routes that share a prefix
 * are still distinct values, such as GROUP ("/app/group"), GROUP_CHANGE_NAME
 * ("/app/group/changename") and GROUP_CREATE ("/app/group/create"). No two constants here hold the
 * same path.
 */
package com.prideren.im.common;

public class RouterTable {

    /** 启动模块 */
    public static final String STARTUP = "/startup";
    /** 欢迎界面引导页 */
    public static final String SPLASH = "/startup/splash";
    /** 登陆界面 */
    public static final String LOGIN = "/startup/login";

    /** 主页 */
    public static final String APP = "/app";
    /** 主页 */
    public static final String MAIN = "/app/main";
    /** 扫描二维码 */
    public static final String SCAN_QRCODE = "/app/scanqr";
    /** 通讯录 */
    public static final String CONTACT = "/app/contact";
    /** 通讯录搜索 */
    public static final String CONTACT_SEARCH = "/app/contactsearch";
    /** 联系人--组织架构 */
    public static final String ORG = "/app/org";
    /** EIP注册界面 */
    public static final String NOT_EIP_REGISTER = "/app/eipregister";
    /** 我的界面 */
    public static final String MY_INFO = "/app/myinfo";
    /** 我的--二维码 */
    public static final String MY_QR_CODE = "/app/myqrcode";
    /** 联系人选择来源 */
    public static final String CONTACT_CHOOSE_SOURCE = "/app/contactchoosesource";
    /** 联系人选择界面 */
    public static final String CONTACT_CHOOSE = "/app/contactchoose";
    /** 多人会话 */
    public static final String GROUP = "/app/group";
    /** 聊天 */
    public static final String CHAT = "/app/chat";
    /** 聊天设置 */
    public static final String CHAT_SETTING = "/app/chatsetting";
    /** 聊天历史 */
    public static final String CHAT_HIST = "/app/chathis";
    /** 图片预览界面 */
    public static final String IMAGE = "/app/image";
    /**
     * The path "/app/orgchoose" differs from both ORG ("/app/org") and CONTACT_CHOOSE
     * ("/app/contactchoose"), so each name leads to its own page.
     */
    public static final String ORG_CHOOSE = "/app/orgchoose";

    //---------------服务号相关页面---------------------------------------
    /** 服务号搜索界面 */
    public static final String SERVICE_SEARCH = "/app/sersearch";
    /** 服务号关注列表 */
    public static final String SERVICE_FOCUS_LIST = "/app/serfocuses";
    /** 服务号聊天历史界面 */
    public static final String SERVICE_CHAT_HIS = "/app/serchathis";
    /** 服务号聊天界面 新版*/
    public static final String SERVICE_CHAT_NEW = "/app/serchatnew";
    /** 服务号聊天配置界面 */
    public static final String SERVICE_SETTINGS = "/app/sersettings";

    //---------------扫码加群相关页面---------------------------------------
    /**扫码加群*/
    public static final String SCAN_QR_JOIN_GROUP = "/app/qrjoingroup";
    /** 修改群名称 */
    public static final String GROUP_CHANGE_NAME = "/app/group/changename";

    //---------------拍摄相关页面-------------------------------------------
    /**    拍摄视频    */
    public static final String SHOOT_VIDEO = "/app/shootvideo";

    /** modulewebchooser */
    public static final String MODULE_WEB_CHOOSER = "/app/modulewebchooser";

    /** 应用模块内web路由 */
    public static final String MODULE_WEB = "/app/moduleweb";
    public static final String H5_MESSAGE = "/app/h5msg";
    public static final String AT_GROUP = "/app/atgroup";
    public static final String PROFILE = "/app/profile";
    /**
     * This path is three segments deep, unlike PROFILE ("/app/profile"). The two are separate
     * routes, and the middle segment "activity" is just part of the string.
     */
    public static final String PROFILE_ACTIVITY = "/app/activity/profile";

    public static final String CONVERSATION = "/app/conversation";

    public static final String PC_ONLINE = "/app/pconline";
    public static final String VIDEO = "/app/video";
    /**
     * These fragment routes use the flat form "/app/fragment…". FRAGMENT_MODULE_WEB_CHOOSER
     * further down uses "/app/fragment/" with a slash, so take paths from the constants rather
     * than building them from a pattern.
     */
    public static final String FRAGMENT_ORG = "/app/fragmentorg";
    public static final String FRAGMENT_APP = "/app/fragmentapp";
    public static final String FRAGMENT_RECENT = "/app/fragmentrecent";
    public static final String FRAGMENT_MY = "/app/fragmentmy";
    public static final String STORAGE_MAIN = "/app/storagemain";
    /**
     * The path is "/app/camerasignin", which does not follow the constant name, so search by the
     * string when tracing where it is used.
     */
    public static final String SIGN_IN = "/app/camerasignin";
    public static final String GUIDE = "/app/guide";
    public static final String MESSAGE_FLOW = "/app/messageflow";
    public static final String TENCENT_DOC = "/app/tencentdoc";
    public static final String TEST = "/app/test";
    /** 重置密码 */
    public static final String RESET_PASSWORD = "/app/resetpwd";
    /**
     * This path sits under "/app/mine/". It is separate from SET_LOCK ("/app/setlock") and
     * SETTING_UNLOCK ("/app/setunlock"), though all three concern the lock.
     */
    public static final String MINE_SETTING_LOCK = "/app/mine/settinglock";
    public static final String SETTING_MESSAGE = "/app/setmsg";
    public static final String SETTING_FEEDBACK = "/app/setfeedback";
    public static final String SETTING_UNLOCK = "/app/setunlock";
    public static final String SET_LOCK = "/app/setlock";
    /**
     * The path is "/app/about", without the "set" start that the other setting routes above share.
     */
    public static final String SETTING_ABOUT = "/app/about";

    /**
     * SELECT_LOCAL ("/app/selectlocal") and SELECT_LOCATION ("/app/selectlocation") differ only in
     * their last letters. They are separate routes, so an easy slip here opens the wrong page.
     */
    public static final String SELECT_LOCAL = "/app/selectlocal";
    public static final String SELECT_LOCATION = "/app/selectlocation";
    public static final String PDF_VIEW = "/app/pdfview";
    /**
     * 群二维码
     */
    public static final String GROUP_QR_CODE = "/app/groupqrcode";
    /**
     * "/app/groupmemberdel" begins with the same characters as GROUP_MEMBER_FRAGMENT
     * ("/app/groupmember") further down, but the two are distinct paths.
     */
    public static final String GROUP_MEMBERS_DELETE = "/app/groupmemberdel";
    public static final String FRAGMENT_MODULE_WEB_CHOOSER = "/app/fragment/modulewebchooser";
    /**
     * 分组 成员选择
     */
    public static final String GROUP_SELECT_FRAGMENT = "/app/groupselectfragment";
    /**
     * 群成员
     */
    public static final String GROUP_MEMBER_FRAGMENT = "/app/groupmember";
    /**
     * PDF 专用
     */
    public static final String SALES_TOOL_PDF_VIEW = "/app/salestoolpdfview";

    /**
     * 自动绑定入口界面
     */
    public static final String AUTO_BIND_ENTRANCE = "/app/bindentrance";

    /**
     * 视频会议主页列表
     */
    public static final String VIDEO_MEETING_LIST = "/app/videomeetinglist";
    /**
     * 快速入会
     */
    public static final String JOIN_VIDEO_MEETING = "/app/joinvideomeeting";
    /**
     * 创建视频会议选择联系人
     */
    public static final String VIDEO_MEETING_CHOOSE_ATTENDEE = "/app/videomeetingchooseattendee";
    public static final String GROUP_CREATE = "/app/group/create";

    /** 常用电话 */
    public static final String COMMON_PHONE = "/app/commonphone";
    /** 视频会议详情 */
    public static final String VIDEO_MEETING_DETAIL = "/app/videomeetingdetail";
    /** 自动绑定详情失效界面 */
    public static final String AUTO_BIND_INVALIDATE = "/app/bindinvalidate";

    /** 服务号未关注列表 */
    public static final String SERVICE_UN_FOCUS_LIST = "/app/serunfocuses";
    /** 服务号会话列表 */
    public static final String SERVICE_NO_CONVERSATION_LIST = "/app/serconversationlist";
    /** 群组fragment */
    public static final String GROUP_FRAGMENT = "/app/groupfragment";

    /** 消息流界面 */
    public static final String MESSAGE_FLOW_NEW = "/app/messageflownew";
    /** 修改签名 */
    public static final String UPDATE_SIGNATURE = "/app/updatesign";
    /** 消息未读详细界面 */
    public static final String MESSAGE_UNREAD_DETAIL = "/app/msgunreaddetail";

    /** 群公告界面 */
    public static final String GROUP_ANNOUNCEMENT = "/app/groupannounce";

    /** 关闭应用消息卡片 */
    public static final String SETTING_CLOSE_APP_MESSAGE_CARD = "/app/closeappcard";

    /**
     * 员工聊天
     */
    public static final String MESSAGE_CHAT_STAFF = "/app/msgstaff";
}
