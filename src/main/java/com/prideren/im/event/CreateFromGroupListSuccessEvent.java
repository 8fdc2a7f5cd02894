package com.prideren.im.event;

/**
 * 通前台选择联系人创建群聊
 */
public class CreateFromGroupListSuccessEvent {
}
