/*
 * Carries the new headUrl value in a public field for listeners.
 */
package com.prideren.im.event;

/**
 * 状态发生变化时候刷新页面
 */
public class ModifyHeadUrlEvent {
    public String headUrl;

    public ModifyHeadUrlEvent(String headUrl) {
        this.headUrl = headUrl;
    }
}
