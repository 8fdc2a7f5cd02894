package com.prideren.im.msglist.commons.models;

/**
 * For using default dialogs list and messages list, user object should implement this interface.
 */
public interface IUser {

    /**
     * 用户ID
     * @return user's id.
     */
    String getId();

    /**
     * 用户名
     * @return user's name.
     */
    String getName();

    /**
     * @return user's avatar url.
     */
    String getAvatar();
}
