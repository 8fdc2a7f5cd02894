package com.prideren.im.event;

/**
 * 全部组织刷新完毕
 */
public class RefreshOrgFinishedEvent {
}
