package com.prideren.im.msglist.commons.models;

import java.util.Date;
import java.util.List;

/**
 * For using default dialogs module, dialog object should implement this interface.
 */

public interface IConversation {

    /**
     * @return dialog's id.
     */
    String getId();

    /**
     * @return dialog's photo url.
     */
    String getConvPhoto();

    /**
     * @return dialog's name.
     */
    String getConvTitle();

    /**
     * @return interlocutors that the dialog consists of.
     */
    List<IUser> getUsers();

    /**
     * @return last message in current dialog.
     */
    IMessage getLastMsg();
    /**
     * Paired with getLastMsg so that the preview message can be replaced after the conversation
     * object is built.
     */
    void setLastMsg(IMessage message);
    /**
     * @return count of unread messages
     */
    int getUnreadCount();

    /**
     * @return creation time.
     */
    Date getCreatedAt();

}
