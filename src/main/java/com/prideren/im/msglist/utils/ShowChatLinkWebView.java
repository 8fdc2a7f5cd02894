/*
 * Event object that carries a clicked URL through EventBus.
 */
package com.prideren.im.msglist.utils;

public class ShowChatLinkWebView {
    public String url;
    public ShowChatLinkWebView(String url){
        this.url = url;
    }
}
