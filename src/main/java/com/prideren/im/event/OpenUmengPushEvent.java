package com.prideren.im.event;

/**
 * 开始友盟推送 需要确保所有的状态都已经坐好了
 */
public class OpenUmengPushEvent {
}
