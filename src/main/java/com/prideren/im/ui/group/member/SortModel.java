/*
 * Plain holder pairing a display name with its index letters, which PinyinComparator reads to
 * order entries.
 */
package com.prideren.im.ui.group.member;

/**
 * 排序用的名字和首字母（A-Z，其他为 "#"）
 */
public class SortModel {

	private String name;

	private String letters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLetters() {
		return letters;
	}

	public void setLetters(String letters) {
		this.letters = letters;
	}
}
