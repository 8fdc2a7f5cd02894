/*
 * Carries the updated GroupInfo after a group's name or image changes, held in a public field.
 */
package com.prideren.im.event;

import com.prideren.im.db.entity.GroupInfo;

public class ChangeGroupNameAndImageEvent {
    public GroupInfo groupInfo;

    public ChangeGroupNameAndImageEvent(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }
}
