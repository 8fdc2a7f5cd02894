package com.prideren.im.event;

/**
 * App升级弹出窗口
 */
public class NeedAppUpgradeEvent {
}
