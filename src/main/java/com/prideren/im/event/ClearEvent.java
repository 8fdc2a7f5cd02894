package com.prideren.im.event;

/**
 * 用于清楚界面内容
 */
public class ClearEvent {
}
