/*
 * Carries the changed GroupInfo and whether the user is still in that group. The constructor takes
 * groupInfo before inGroup.
 */
package com.prideren.im.event;

import com.prideren.im.db.entity.GroupInfo;

/**
 * 群发生变化，需要修改GroupInfo，ContactFragment组织架构需要随之变化，聊天界面信息变化
 * 1 创建群：更新所有组、创建群组
 * 2 加群：更新所有组、填充群成员、更新群
 * 3 退群：更新所有组、填充群成员、更新群
 * 4 连接断开
 */

public class UpdateGroup {
    public boolean inGroup;
    public GroupInfo groupInfo;

    public UpdateGroup(GroupInfo groupInfo, boolean inGroup) {
        this.groupInfo = groupInfo;
        this.inGroup = inGroup;
    }
}
