/*
 * Reports a contact added to or removed from the search selection. It holds the UserInfo, the add
 * flag, whether single selection applies, and the origin code.
 */
package com.prideren.im.event;

import com.prideren.im.db.entity.UserInfo;

/**
 * 通前台选择通讯录联系人，加到搜索栏
 */
public class ContactSearchSelectChanged {

    /**
     * The values 1 to 6 identify where the change came from, and the from field holds one of them.
     */
    public static int CHANGE_FROM_ORG = 1;
    public static int CHANGE_FROM_SELECTED = 2;
    public static int CHANGE_FROM_SINGLE_CHAT = 3;
    public static int CHANGE_FROM_GROUP_CHAT = 4;
    public static int CHANGE_FROM_SEARCH = 5;
    public static int CHANGE_FROM_GROUP_SELECT = 6;
    public boolean add;
    public boolean singleSelected;
    public int from;
    public UserInfo userInfo;

    public ContactSearchSelectChanged(UserInfo userInfo, boolean add, boolean singleSelected, int from) {
        this.userInfo = userInfo;
        this.add = add;
        this.singleSelected = singleSelected;
        this.from = from;
    }
}
