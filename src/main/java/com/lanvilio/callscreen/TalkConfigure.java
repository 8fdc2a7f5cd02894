/*
 * Holds the call screen's feature flags as mutable public fields with defaults. MenuManager reads
 * an instance through TalkManager.getCfg() when it is created. There, the navigation-bar flag sets
 * the menu margins, and MENU_INVITE_VISIBLE and MENU_UPGRADE_MEETING_VISIBLE control the invite
 * button. The fields are not final, so a change is seen the next time a menu reads them.
 */
package com.lanvilio.callscreen;

public class TalkConfigure {

    /**
     * The values UI_MODE can take. It defaults to MODE_UC, which is 1.
     */
    public static final int MODE_VCM = 0;
    public static final int MODE_UC = 1;

    //扬声器下打开AudioProximityHelper件
    public boolean IS_ENABLE_AUDIO_PROXIMITY_SPEAKER_OFF = false;
    //是否支持语音自动横竖屏切换
    public boolean IS_ALLOW_AUDIO_AUTO_SCREEN_ORIENTATION = true;

    /**
     * 是否支持视频横屏隐藏导航栏,默认隐藏
     */
    public boolean IS_ALLOW_VIDEO_LANDSCAP_HIDE_NAVIGATION_BAR = true;
    /**
     * 是否支持视频竖屏隐藏系统栏,默认显示
     */
    public boolean IS_ALLOW_VIDEO_PORTRAIT_HIDE_SYSTEM = false;

    /**
     * 是否支持视频竖屏隐藏时间
     */
    public boolean IS_ALLOW_VIDEO_PORTRAIT_HIDE_TIMER = false;

    /**
     * 是否支持视频竖屏隐藏名称
     */
    public boolean IS_ALLOW_VIDEO_PORTRAIT_HIDE_NAME = false;
    /**
     * 是否支持视频竖屏屏蔽摄像头按钮
     */
    public boolean IS_ALLOW_VIDEO_PORTRAIT_HIDE_CAMERA = false;
    /**
     * 是否支持视频竖屏屏蔽双流转屏
     */
    public boolean IS_ALLOW_VIDEO_PORTRAIT_HIDE_TOGGLE_SCREEN = false;
    /** 是否支持视频竖屏屏蔽会议锁定设置 */
    public boolean IS_ALLOW_VIDEO_PORTRAIT_HIDE_MEETING_LOCK = false;

    //视频横屏部分元素隐藏
    /**
     * 是否支持视频横屏隐藏系统栏,默认隐藏
     */
    public boolean IS_ALLOW_VIDEO_LANDSCAP_HIDE_SYSTEM = true;

    /**
     * 是否支持视频横屏隐藏时间
     */
    public boolean IS_ALLOW_VIDEO_LANDSCAP_HIDE_TIMER = true;
    /**
     * 是否支持视频横屏隐藏名称
     */
    public boolean IS_ALLOW_VIDEO_LANDSCAP_HIDE_NAME = true;
    /**
     * 是否支持视频横屏屏蔽摄像头按钮
     */
    public boolean IS_ALLOW_VIDEO_LANDSCAP_HIDE_CAMERA = true;
    /**
     * 是否支持视频横屏屏蔽双流转屏
     */
    public boolean IS_ALLOW_VIDEO_LANDSCAP_HIDE_TOGGLE_SCREEN = true;
    /**
     * 是否支持视频横屏屏蔽锁屏上滑设置
     */
    public boolean IS_ALLOW_VIDEO_LANDSCAP_HIDE_LOCK_SCREEN = true;
    /** 是否支持视频横屏屏蔽会议锁定设置 */
    public boolean IS_ALLOW_VIDEO_LANDSCAP_HIDE_MEETING_LOCK = true;

    /**
     * 是否允许来电时最小化
     */
    public boolean IS_ALLOW_INCOMING_MINIMIZE = true;

    public boolean IS_HIDE_INVITE_TOAST = true;

    /**
     * UI模式
     */
    public int UI_MODE = MODE_UC;

    public boolean IS_ENABLE_SINGLE_MODE = false;

    public boolean IS_ENABLE_LIVE_VIDEO = true;

    public boolean IS_ENABLE_SHARE_CONFERENCE = true;

    // 自动亮度
    public boolean IS_ENABLE_AUTO_BRIGHTNESS_MODE = false;

    //菜单中是否显示邀请按钮
    public boolean MENU_INVITE_VISIBLE = true;

    //音频升级会议
    public boolean MENU_UPGRADE_MEETING_VISIBLE = true;
}
