package com.prideren.im.event;

/**
 * 用于我的Fragment通知网络状态变化
 */
public class FragmentMyRefreshEvent {
}
