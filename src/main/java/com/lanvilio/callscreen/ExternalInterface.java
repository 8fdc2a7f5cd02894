/*
 * Defines the callback points a host app can override to customize the call screen: event
 * notifications, logging, invitations, configuration, sharing, key handling and factories for ring
 * bell and meeting control delegates. Every method has a default body, so a subclass overrides
 * only what it needs. The defaults do nothing, return null or false, or build the default
 * delegate. Events reach onTalkEvent as one of the int codes declared here, with any details in a
 * Bundle.
 */
package com.lanvilio.callscreen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;

import com.lanvilio.base.model.ConferenceInfo;
import com.lanvilio.callscreen.function.OnInviteListener;
import com.lanvilio.callscreen.member.DefaultMeetingControlDelegate;
import com.lanvilio.callscreen.member.IMeetingControlDelegate;
import com.lanvilio.callscreen.member.MeetingMemberListFragment;
import com.lanvilio.callscreen.ringbell.DefaultRingBellDelegate;
import com.lanvilio.callscreen.ringbell.IRingBellDelegate;
import com.lanvilio.callscreen.ringbell.IncomeOutgoFragment;

/**
 * 回调接口类，使用方可以继承该类实现相关的回调
 */
public abstract class ExternalInterface {
	public static final String KEY_1 = "key_1";
	public static final String KEY_2 = "key_2";

	/**
	 * Event codes for onTalkEvent. Each constant has a distinct value, and the numbering has gaps
	 * (27 then 32, 36 then 43), so compare against the named constants rather than treating the
	 * codes as a contiguous range.
	 */
	public static final int EVENT_INVITE_CONTACT = 1;
	public static final int EVENT_INVITE_IP = 2;
	public static final int EVENT_AUDIO_MUTE = 3;
	public static final int EVENT_SHOW_DTMF = 4;
	public static final int EVENT_SPEAKER_ON = 5;
	/**
	 * EVENT_HANP_UP (6) and EVENT_HAND_UP (20) are different codes despite their similar names.
	 */
	public static final int EVENT_HANP_UP = 6;
	public static final int EVENT_SHOW_STATISTIC = 7;
	public static final int EVENT_OPEN_SHARE_SCREEN = 8;
	public static final int EVENT_CLOSE_SHARE_SCREEN = 9;
	public static final int EVENT_HIDE_SMALL_WINDOWN = 10;
	public static final int EVENT_VIDEO_MUTE = 11;
	public static final int EVENT_VIDEO_UNMUTE = 12;
	public static final int EVENT_SHOW_SMALL_WINDOWN = 13;
	public static final int EVENT_FULL_SCREEN = 14;
	public static final int EVENT_EXIT_FULL_SCREEN = 15;
	public static final int EVENT_LOCK_SCREEN = 16;
	public static final int EVENT_UNLOCK_SCREEN = 17;
	public static final int EVENT_SWITCH_CAMERA = 18;
	public static final int EVENT_CLICK_SMALL_WINDOW = 19;
	public static final int EVENT_HAND_UP = 20;
	public static final int EVENT_CANCEL_HAND_UP = 21;
	public static final int EVENT_AUDIO_UNMUTE = 22; // 音频取消静音
	public static final int EVENT_SPEAKER_OFF = 23; // 关闭扬声器
	public static final int EVENT_SHOW_TALK = 24; // 显示聊天
	public static final int EVENT_CALL_FINISH = 25; // 结束通话
	public static final int EVENT_CALL_START = 26; // 开始呼叫
	public static final int EVENT_INCOMING = 27; // 分控来电
	public static final int EVENT_MINIMIZE = 32; // 会议最小化

	public static final int EVENT_TALK_ESTABLISH = 33; // 通话连接
	public static final int EVENT_CALL_UI_DESTORY = 34; // 通话界面销毁

	public static final int EVENT_MEET_NOW_CREATE = 35; // 创建meet now
	public static final int EVENT_INVITE_LYNC_SFB = 36; // 邀请lync and sfb 对端

	public static final int EVENT_FLOAT_WIN_CLICK = 43; // 外部悬浮窗点击

	/**
	 * A subclass that overrides this receives each event code together with its Bundle; the
	 * default ignores every event.
	 */
	public void onTalkEvent(int event, Bundle bundle) {

	}

	/**
	 * The default discards every message, so logs routed here are lost unless a subclass overrides
	 * this method.
	 */
	public void print(int priority, String tag, String msg) {

	}

	/**
	 * 邀请成员
	 * 
	 * @param manager
	 * @param listener
	 * @param joinedNumbers
	 */
	public void inviteMember(FragmentManager manager,
							 OnInviteListener listener, String[] joinedNumbers) {
	}

	/**
	 * 初始化配置
	 * 
	 * @param cfg
	 */
	public void initCfg(TalkConfigure cfg) {

	}

	/**
	 * 分享会议信息
	 * 
	 * @param activity
	 * @param account
	 * @param confInfo
	 */
	public void sendShareMessage(Activity activity, String account,
			ConferenceInfo confInfo) {
	}

	public String getShareContent(Activity activity, ConferenceInfo confInfo) {
		// The default returns null, so callers get no share content unless a subclass supplies it.
		return null;
	}

	/**
	 * 按键事件，如果外部处理了次事件，请返回true
	 * 
	 * @param v
	 * @param keyCode
	 * @param event
	 * @return
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false reports the key as not consumed by the host.
		return false;
	}

	/**
	 * 获取会议响铃相关的处理实现
	 * 
	 * @param callScreenFragment
	 * @param isContainVideo
	 * @return
	 */
	public IRingBellDelegate getRingBellDelegate(
			IncomeOutgoFragment callScreenFragment, boolean isContainVideo) {
		// A new DefaultRingBellDelegate is built on every call and nothing is cached. A subclass
		// can return another IRingBellDelegate instead.
		return new DefaultRingBellDelegate(callScreenFragment, isContainVideo);
	}

	/**
	 * 获取会议控制相关事件的响应实现
	 * 
	 * @param meetingMemberListFragment
	 * @return
	 */
	public IMeetingControlDelegate getMeetingControlDelegate(
			MeetingMemberListFragment meetingMemberListFragment) {
		// Like the ring bell factory, this builds a fresh default delegate for the given fragment
		// on every call.
		return new DefaultMeetingControlDelegate(meetingMemberListFragment);
	}

	/**
	 * 悬浮窗被点击
	 * 
	 * @param context 上下文
	 */
	public void onClickFloatWin(Context context) {

	}
}
