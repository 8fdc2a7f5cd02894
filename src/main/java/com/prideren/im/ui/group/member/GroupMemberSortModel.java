/*
 * Pairs a group member with the sort key (name and index letter) used to order and section member
 * lists.
 */
package com.prideren.im.ui.group.member;

import com.prideren.im.db.entity.GroupUser;

public class GroupMemberSortModel {

	private GroupUser member;

	private SortModel sortModel;

	public GroupUser getMember() {
		return member;
	}

	public void setMember(GroupUser member) {
		this.member = member;
	}

	public SortModel getSortModel() {
		return sortModel;
	}

	public void setSortModel(SortModel sortModel) {
		this.sortModel = sortModel;
	}
}
