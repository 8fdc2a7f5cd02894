package com.prideren.im.event;

/**
 * 分享结束
 */
public class  ShareFinishEvent {
}
