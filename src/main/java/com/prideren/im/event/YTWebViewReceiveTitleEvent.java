/*
 * Holds the received title string in a public field that the constructor sets.
 */
package com.prideren.im.event;

/**
 * 接收H5传来的Title消息
 */
public class YTWebViewReceiveTitleEvent {
    public YTWebViewReceiveTitleEvent(String title) {
        this.title = title;
    }

    public String title;
}
