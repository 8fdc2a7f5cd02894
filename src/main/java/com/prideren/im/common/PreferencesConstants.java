/*
 * Names the keys under which the app stores settings, account and login data, migration flags and
 * tokens in its preferences, plus one preferences file name, a key prefix and a couple of key
 * fragments. These strings become part of data saved on the device. Renaming a value moves
 * nothing: entries saved under the old string stay where they are, and new code no longer reads
 * them. All members are public static final strings, which the compiler copies into each class
 * that uses them.
 */
package com.prideren.im.common;

/**
 * <b> 共有模块 </b> <p> SharedPreferences 的key名字 说明： </p>
 *
 */
public class PreferencesConstants {
    public static final String MY_FAVORITED_APP_IDS = "my_favorited_app_ids";
    public static final String MY_CUSTOM_APP_IDS = "my_custom_app_ids";
    public static final String CUSTOM_APP_MESSAGE_LIST = "custom_app_message_list";
    public static final String APP_MODULE_PLUGIN_JID_MAP = "app_module_plugin_jid_map";
    public static final String USER_MESSAGE_TODO_SHOW_DIALOG = "user_message_todo_show_dialog";
    /**
     * Keys compare exactly. This upper-case key and the lower-case keys around it must be kept
     * exactly as written, or data saved earlier is no longer found.
     */
    public static final String VIRTUAL_LOCATION_APP_LIST = "VIRTUAL_LOCATION_APP_LIST";
    public static final String HAS_SHOW_DISABLE_APP_MESSAGE_DIALOG = "has_show_disable_app_message_dialog";
    public static final String USER_LOCK_PATTERN = "user_lock_pattern";
    public static final String USER_LOCK_PATTERN_ENABLE = "user_lock_pattern_enable";
    public static final String USER_LOCK_PATTERN_SKIP = "user_lock_pattern_skip";
    public static final String USER_LOCK_PATTERN_IS_SET = "user_lock_pattern_is_set";
    public static final String USER_VERIFY_PWD_PATTERN = "user_verify_pwd_pattern";

    /**
     * The sys_ prefix is only part of each string, not a separate store. Keys without it, such as
     * login_name and user_last_login, live beside these in the same place.
     */
    public static final String SYS_VERSION_CODE = "sys_version_code";
    public static final String SYS_FIRST_INSTALL = "sys_first_install";
    public static final String SYS_LANGUAGE = "sys_language";
    public static final String COMMON_PHONE_NUMBERS = "common_phone_number";
    public static final String FEED_BACK_OPTIONS = "feed_back_options";
    public static final String SYS_FRIST_ORGANIZATION = "sys_frist_organization";
    public static final String SYS_ESCAPE_USERNAME = "sys_escape_username";// 当前用户输入的登录名
    public static final String LOGIN_NAME = "login_name";// 当前登录用户名
    public static final String SPLASH_APP_AD_INFO = "splash_app_ad_info"; //启动时的广告信息
    public static final String HOME_APP_AD_INFO = "home_app_ad_info";
    public static final String SPLASH_AD_CLICK = "splash_ad_click"; // 启动时广告是否跳转
    public static final String NEED_SHOW_AD_REDIRECT_URL = "need_show_ad_redirect_url"; // 是否需要跳转广告
    public static final String AD_REDIRECT_URL = "ad_redirect_url"; // 广告调转的网页的url
    public static final String HAS_SHOW_VERSION_3_GUIDE = "HAS_SHOW_VERSION_3_GUIDE";// 是否已经显示过3.0引导页
    public static final String USER_LAST_LOGIN = "user_last_login";
    public static final String SYS_FRIST_TIME = "sys_frist_time";
    public static final String HAS_UPGRADE_OLD_DATABASE = "has_upgrade_old_database";
    // 提醒设置
    public static final String USER_REMINDER_VIBRATE_TIP = "user_reminder_vibrate_tip";
    public static final String USER_REMINDER_VOICE_TIP = "user_reminder_voice_tip";
    public static final String USER_REMINDER_SHOW_MESSAGE_CONTENT = "user_reminder_show_message_content";
    public static final String USER_REMINDER_ACCEPT_MSG = "user_reminder_accept_msg";
    public static final String USER_REMINDER_HARASS_TIME = "user_reminder_harass_time";
    public static final String USER_NO_DISTURB_LIST = "user_no_disturb_list";
    public static final String USER_LOGIN_HISTORY = "user_login_history";

    public static final String SYS_HOST = "sys_host";
    public static final String SYS_PORT = "sys_port";
    public static final String SYS_RESOURCE = "sys_resource";
    public static final String RANDOM_DEVICE_ID = "random_device_id";
    public static final String MESSAGE_FLOW_SERVICE_NAME = "message_flow_service_name";
    /**
     * The stored string is "message_flow_message_id", without the SERVICE part of the constant
     * name. The body and type keys below and MESSAGE_FLOW_SERVICE_IMAGE_URL further down do the
     * same, so look up saved data by the string and not by the name.
     */
    public static final String MESSAGE_FLOW_SERVICE_MESSAGEID = "message_flow_message_id";
    public static final String MESSAGE_FLOW_SERVICE_MESSAGE_BODY = "message_flow_message_body";
    public static final String MESSAGE_FLOW_SERVICE_MESSAGE_TYPE = "message_flow_message_type";
    public static final String MESSAGE_FLOW_SERVICE_TIMESTAMP = "message_flow_service_timestamp";
    public static final String LAST_GET_MESSAGE_FLOW_TIMESTAMP = "last_get_message_flow_timestamp";
    public static final String LAST_NOTIFICATION_TIMESTAMP = "last_notification_timestamp";
    public static final String LAST_VIBRATOR_TIMESTAMP = "last_vibrator_timestamp";
    /**
     * The value is a fragment that starts with an underscore, not a whole key. HAS_CIPHER_USER_DB
     * ("_cipher") further down has the same form.
     */
    public static final String DISCUSS_HAS_COUNT_SUFFIX = "_discuss";
    public static final String KEY_HEAD_ICON_URL = "head_icon_url";
    /** 签到模块，保存第一次运行的时间用于判断是否清除所有的签到记录 */
    public static final String CALENDER_FIRST_SAVE = "calender_first_save";
    public static final String LAST_SAVE_CALENDER_APP_VESION_CODE = "last_save_calender_app_version_code";
    /**
     * 用户个人信息
     */
    public static final String USER_JID = "user_jid";
    public static final String USER_NAME = "user_name";
    public static final String USER_PASSWORD = "user_password";
    public static final String USER_MOBILE = "user_mobile";
    public static final String USER_ID = "user_id";
    public static final String USER_OU = "user_ou";
    public static final String USER_ADDRESS = "user_address";
    public static final String USER_EIP = "user_eip";
    public static final String USER_SESSIONKEY = "user_sessionkey";
    public static final String USER_COOKIE = "user_cookie";
    public static final String USER_ROLESTAG = "user_rolestag";
    public static final String USER_SSOTOKEN = "user_ssotoken";
    public static final String USER_MODULE_SERVICE_NO = "user_module_service_no";
    public static final String USER_LAST_UPDATE_TOKEN = "user_last_update_token";
    /**
     * These two keys have the sys_ prefix, so they are separate entries from USER_JID ("user_jid")
     * and USER_ID ("user_id") above. Writing one pair leaves the other unchanged.
     */
    public static final String SYS_LAST_LOGIN_JID = "sys_last_login_jid";
    public static final String SYS_LAST_LOGIN_UID = "sys_last_login_uid";
    public static final String SYS_DOMAIN = "sys_domain";


    /**
     * This key and HAS_COPY_TO_PREFRERENCE below store under strings without the has_ that their
     * names carry ("copy_to_sdcard", "copy_to_preference").
     */
    public static final String HAS_COPY_TO_SDCARD = "copy_to_sdcard";

    public static final String HAS_COPY_TO_PREFRERENCE = "copy_to_preference";

    public static final String KEY_HAS_TRANSFER_CONFIG = "has_transfer_config";
    // 是否有过注销
    public static final String HAS_LOG_OUT = "has_log_out";
    // 是否有做过老版本数据的迁移
    public static final String KEY_HAS_TRANSFER_DATA = "has_transfer_data";
    // 是否在IM数据库添加过索引
    public static final String HAS_ADD_INDEX_ON_IM_DB = "has_add_index_on_im_db";
    /**
     * 数据库是否替换了密钥
     */
    public static final String HAS_CIPHER_ORMLITE = "has_cipher_ormlite";
    /**
     * 是否在服务号数据库添加过索引
     */
    public static final String HAS_ADD_INDEX_ON_SERVICE_NO_DB = "has_add_index_on_service_no_db";

    /**
     * 标识userdb 数据库是否加密
     */
    public static final String HAS_CIPHER_USER_DB = "_cipher";

    /**
     * 讯飞语音识别 语言、标点设置
     */
    public static final String IAT_LANGUAGE_PREFERENCE = "iat_language_preference";
    public static final String IAT_PUNC_PREFERENCE = "iat_punc_preference";

    /**
     * 讯飞语音识别 前端点和后端点设置
     */
    public static final String IAT_VADBOS_PREFERENCE = "iat_vadbos_preference";
    public static final String IAT_VADEOS_PREFERENCE = "iat_vadeos_preference";

    public static final String PREF_KEY_IAT_SHOW = "pref_key_iat_show";
    /**
     * SharedPreferences XML 存储名称
     */
    public static final String LOGIN_SET = "yt_login_set";
    /**
     * The yt_ prefix sets this apart from USER_NAME ("user_name") and LOGIN_NAME ("login_name").
     * All three are separate entries, and writing one does not change the others.
     */
    public static final String USERNAME = "yt_username";
    /**
     * SharedPreferences 纪录mailAddr
     */
    public static final String MAILADDR = "yt_login_set";
    /**
     * uil库key
     */
    public static final String ORIGIN_IMAGE_CACHE_KEY = "origin_image_";

    public static final String MESSAGE_FLOW_SERVICE_IMAGE_URL = "message_flow_image_url";
    /**
     * 记录最后一条公众号消息的 jid
     */
    @Deprecated
    public static final String MESSAGE_FLOW_SERVICE_JID = "message_flow_service_jid";
    /**
     * Unlike most keys here, this token key keeps its upper-case name as the stored string, as do
     * the three *_PUSH_TOKEN keys below.
     */
    public static final String UMENG_DEVICE_TOKEN = "UMENG_DEVICE_TOKEN";

    @Deprecated
    public static final String MESSAGE_FLOW_LATEST_SERVICE_NUMBER_ID = "message_flow_latest_service_number_id";
    public static final String USER_HAS_CLICK_COVER = "user_has_click_cover";
    public static final String SAVE_FAVORITE_APP_ICONS = "save_favorite_app_icons";
    /**
     * Each push channel keeps its token under its own key, so saving one token never overwrites
     * another.
     */
    public static final String XIAOMI_PUSH_TOKEN = "XIAOMI_PUSH_TOKEN";
    public static final String HUAWEI_PUSH_TOKEN = "HUAWEI_PUSH_TOKEN";
    public static final String MEIZU_PUSH_TOKEN = "MEIZU_PUSH_TOKEN";
    /** 视频会议开会密码 */
    public static final String VIDEO_MEETING_PWD = "VIDEO_MEETING_PWD";

}
