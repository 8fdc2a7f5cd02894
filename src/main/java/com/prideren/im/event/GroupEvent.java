/*
 * Result of a group operation. The id-and-name constructor always marks success, while the boolean
 * constructor leaves groupId and groupName null.
 */
package com.prideren.im.event;

public class GroupEvent {
    public String groupId;

    public String groupName;

    public boolean success;

    public GroupEvent(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.success = true;
    }

    public GroupEvent(boolean success) {
        this.success = success;
    }
}
