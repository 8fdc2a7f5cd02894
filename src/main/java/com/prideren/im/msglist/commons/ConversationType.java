/*
 * Enum of conversation kinds whose values equal Constant's chat, group and public-account codes.
 */
package com.prideren.im.msglist.commons;

/**
 * 会话类型
 * 
 */
public enum ConversationType {
	CHAT(0), GROUP(1), MP(2);// 单聊 群聊 公众号

	private int	value;

	private ConversationType(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}
}
