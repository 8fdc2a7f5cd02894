/*
 * Plain holder for one banner ad; every field is public and also has a getter except width and
 * height. The time fields stay text, and nothing here parses or checks them.
 */
package com.prideren.im.ui.startup;

/**
 * 启动页/首页横幅广告：图片地址、点击跳转地址和投放时间段（yyyy-MM-dd HH:mm:ss）。
 * width 与 height 由显示横幅的地方按屏幕算好后填入。
 */
public class SplashAdEntity {

    public String adUrl;

    public String redirectUrl;

    public String startTime;

    public String endTime;

    public int width;

    public int height;

    public String getAdUrl() {
        return adUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
