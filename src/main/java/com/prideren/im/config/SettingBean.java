/*
 * Keeps per-user gesture-lock and message-reminder settings in HawkUtils key-value storage behind
 * a single shared instance. Setters go through two private save overloads that drop the write
 * while the current Profile id is empty. Getters read HawkUtils directly, several with a default
 * of true for keys never written. The anti-harassment check combines the stored flag with a clock
 * window from 23:00 to 08:00.
 */
package com.prideren.im.config;

import android.text.TextUtils;

import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.BuildConfig;
import com.prideren.im.cache.Profile;

import java.util.Calendar;
import java.util.Locale;

public class SettingBean {

    private static final String TAG = "SettingBean";
    private static SettingBean instance_ = null;

    /**
     * The instance is created on the first call, and later calls return the same instance.
     */
    public static SettingBean getInstance() {
        if (instance_ == null) {
            instance_ = new SettingBean();
        }

        return instance_;
    }

    private void save(String key, boolean value) {
        // With an empty Profile id the value is silently discarded, so any setting changed before
        // a profile id exists is lost.
        if (!TextUtils.isEmpty(Profile.getInstance().getmId())) {
            HawkUtils.setBoolean(key, value);
        }
    }

    private void save(String key, String value) {
        if (!TextUtils.isEmpty(Profile.getInstance().getmId())) {
            HawkUtils.setString(key, value);
        }
    }

    /**
     * 设置手势解锁的手势图案
     *
     * @param pattern 解锁图案
     */
    public void setLockPattern(String pattern) {
        save("user_lock_pattern", pattern);
    }

    /**
     * 设置用户是否已设置解锁
     */
    public void setLockPatternSet(boolean pattern_set) {
        save("user_lock_pattern_is_set", pattern_set);
    }

    /**
     * 是否开启解锁
     */
    public void setLockPatternEnable(boolean pattern_enable) {
        save("user_lock_pattern_enable", pattern_enable);
    }

    /**
     * 获取解锁图案
     */
    public String getLockPattern() {
        // Any Throwable from the read is swallowed and reported as an empty pattern.
        try {
            return HawkUtils.getString("user_lock_pattern");
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * 是否已经设置了解锁
     */
    public boolean isLockPatternSet() {
        // A read failure counts as not set.
        try {
            return HawkUtils.getBoolean("user_lock_pattern_is_set");
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 是否开启解锁
     */
    public boolean isLockPatternEnable() {
        // Returns true when this key was never saved.
        return HawkUtils.getBoolean("user_lock_pattern_enable", true);
    }

    /**
     * 是否跳过手势验证
     */
    public boolean isSkipLockPattern() {
        return HawkUtils.getBoolean("user_lock_pattern_skip");
    }

    /**
     * 设置跳过手势验证
     */
    public void setSkipLockPattern(boolean skip) {
        save("user_lock_pattern_skip", skip);
    }

    private boolean isInMessageAntiHarassmentTime() {
        // Hour and minute come from the default time zone; the locale argument does not shift
        // them.
        Calendar c = Calendar.getInstance(Locale.CHINA);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // Times are compared as HHmm integers, and END_TIME has no leading zero because "800" and
        // "0800" both parse to 800.
        String START_TIME = "2300";
        String END_TIME = "800";
        String hourStr = (hour < 10 ? "0" : "") + hour;
        String minuteStr = (minute < 10 ? "0" : "") + minute;
        try {
            int currentTime = Integer.valueOf(hourStr + minuteStr);
            // The window wraps midnight, so meeting either bound is enough: 23:05 gives 2305 ≥
            // 2300 and 07:30 gives 730 ≤ 800, both true, while 12:00 gives 1200, which is false.
            // 08:00 itself still counts as inside.
            return currentTime >= Integer.valueOf(START_TIME) || currentTime <= Integer.valueOf(END_TIME);
        } catch (Exception e) {
            if(BuildConfig.DEBUG) e.printStackTrace();
        }
        return false;
    }

    private SettingBean() {

    }

    /**
     * 设置消息提及是否开启
     */
    public void setMessageNotify(boolean notify) {
        save("user_reminder_accept_msg", notify);
    }

    /**
     * 设置提示音是否开启
     */
    public void setMessageVoice(boolean voice) {
        save("user_reminder_voice_tip", voice);
    }

    /**
     * 设置震动是否开启
     */
    public void setMessageVibrate(boolean vibrate) {
        save("user_reminder_vibrate_tip", vibrate);
    }

    /**
     * 设置是否消息内容提醒
     */
    public void setMessageShowContent(boolean showContent) {
        save("user_reminder_show_message_content", showContent);
    }

    /**
     * 设置消息防骚扰
     */
    public void setMessageAntiHarassment(boolean antiHarassment) {
        save("user_reminder_harass_time", antiHarassment);
    }

    /**
     * 设置验证密码输入5次
     */
    public void setVerifyPwdPattern(boolean verifyPwdPattern) {
        save("user_verify_pwd_pattern", verifyPwdPattern);
    }

    /**
     * 是否验证密码输入5次
     */
    public boolean isVerifyPwdPattern5Times() {
        return HawkUtils.getBoolean("user_verify_pwd_pattern");
    }

    /**
     * 消息提及是否开启
     */
    public boolean isNotifyMessageEnable() {
        return HawkUtils.getBoolean("user_reminder_accept_msg", true);
    }

    /**
     * 提醒音是否开启
     */
    public boolean isMessageVoiceEnable() {
        return HawkUtils.getBoolean("user_reminder_voice_tip", true);
    }

    /**
     * 震动是否开启
     */
    public boolean isMessageVibrateEnable() {
        return HawkUtils.getBoolean("user_reminder_vibrate_tip", true);
    }

    /**
     * 消息提醒是否显示内容
     */
    public boolean isMessageShowContentEnable() {
        return HawkUtils.getBoolean("user_reminder_show_message_content", true);
    }

    /**
     * 是否防骚扰模式开启
     */
    public boolean isMessageAntiHarassmentEnable() {
        // True only if the user enabled the mode and the current time falls inside the quiet
        // window.
        return HawkUtils.getBoolean("user_reminder_harass_time") && isInMessageAntiHarassmentTime();
    }

    /**
     * 是否开启了防骚扰模式，不比较时间
     */
    public boolean isOpenMessageAntiHarassment() {
        // Reads the same key as the method above but skips the time check, so it reflects the
        // switch at any hour.
        return HawkUtils.getBoolean("user_reminder_harass_time");
    }

}
