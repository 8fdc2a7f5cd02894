/*
 * Holds per-call UI state as public flags on a lazily created singleton, so screens can share
 * switches such as lock, mute, speaker and panel visibility. release drops the instance so the
 * next instance() call starts from the field defaults, while references taken earlier still point
 * at the old object.
 */
package com.lanvilio.callscreen;

import java.util.concurrent.atomic.AtomicBoolean;

public class UiCache {

    private static UiCache mInstance = null;

    private UiCache() {

    }

    public static synchronized UiCache instance() {
        if (mInstance == null) {
            mInstance = new UiCache();
        }
        return mInstance;
    }

    // 释放时可以用这个方法
    public static synchronized void release() {
        // TalkingService calls this when a call fails.
        if (null != mInstance) {
            mInstance = null;
        }
    }


    /**
     * 标识是否需要重新加载流
     */
    public AtomicBoolean needLoad = new AtomicBoolean();

    /**
     * 表示屏幕是否锁定
     */
    public boolean isLockScreen = false;

    /**
     * 表示是否静音音频
     */
    public boolean isMuteAudio = false;

    /**
     * 表示是否免提
     */
    public boolean isSpeakerOn = false;

    /**
     * 是否最小化小窗口
     */
    public boolean isMinimizeSmallWindow = false;

    /**
     * 本地视频是否关闭
     */
    public boolean isMuteLocalVideo = false;
    /**
     * 是否显示dtmf
     */
    public boolean isShowDtmf = false;
    /**
     * 是否正在显示码率列表
     */
    public boolean isShowStaticsFragment = false;

    /**
     * 正在显示更多
     */
    public boolean isShowMoreFragment = false;

    /**
     * 正在显示邀请使用 列表
     */
    public boolean isShowInviteMenuFragment = false;
    /**
     * 是否提示网络不稳定
     */
    public boolean enableUnstableNetNotify = true;

}
