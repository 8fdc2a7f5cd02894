/*
 * One picked entry: a user (type 1) or group (type 2), optionally locked.
 */
package com.prideren.im.ui.org.contact.choose;

import com.prideren.im.db.entity.GroupInfo;
import com.prideren.im.db.entity.UserInfo;

public class ContactChooseSelected {
    public boolean preSelected;
    public UserInfo userInfo;
    public int type;
    public GroupInfo groupInfo;
}
