package com.prideren.im.event;

import com.prideren.im.db.entity.UserInfo;

/**
 * GET_ALL_USER_LISTS、 DELETE_ORG、 DELETE_USER、 DELETE_USERS、
 * UPDATE_ORG、 DOC_UPDATE_NOTIFICATION、  ChatViewModel 判断出多余的好友时候、UserDetailActivity 加好友后
 * UpdateUser表示有联系人发生改变.需要修改UserInfo
 */
public class UpdateUser {
    /**
     * Each event carries a single changed UserInfo, for any of the triggers listed above.
     */
    public UserInfo userInfo;

    public UpdateUser(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
