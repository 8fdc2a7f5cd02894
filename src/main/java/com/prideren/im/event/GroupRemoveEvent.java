/*
 * Carries a group id and the list of GroupUser entries removed from it. The constructor stores the
 * list reference as given.
 */
package com.prideren.im.event;

import com.prideren.im.db.entity.GroupUser;

import java.util.ArrayList;

public class GroupRemoveEvent {
    public String groupId;

    public ArrayList<GroupUser> removedUsers;

    public GroupRemoveEvent(String groupId, ArrayList<GroupUser> removedUsers) {
        this.groupId = groupId;
        this.removedUsers = removedUsers;
    }
}
