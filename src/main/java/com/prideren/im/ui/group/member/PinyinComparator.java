/*
 * Orders SortModel entries by letters: equal letters tie, "#" goes after every other value, and
 * all other values compare as plain Strings.
 */
package com.prideren.im.ui.group.member;

import java.util.Comparator;

/**
 * 按首字母 A-Z 排序，"#" 排在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel lhs, SortModel rhs) {
		String l = lhs.getLetters();
		String r = rhs.getLetters();
		if (l.equals(r)) {
			return 0;
		}
		if ("#".equals(l)) {
			return 1;
		}
		if ("#".equals(r)) {
			return -1;
		}
		return l.compareTo(r);
	}
}
