package com.prideren.im.event;

/**
 * 通知FlowLayout 首页消息加载成功
 */
public class LoadFirstPageMessageFinished {
}
