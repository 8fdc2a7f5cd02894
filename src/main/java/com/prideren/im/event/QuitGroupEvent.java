/*
 * Wraps the GroupInfo of the group that was quit.
 */
package com.prideren.im.event;

import com.prideren.im.db.entity.GroupInfo;

/**
 * 退群
 */
public class QuitGroupEvent {
    public GroupInfo groupInfo;

    public QuitGroupEvent(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }
}
