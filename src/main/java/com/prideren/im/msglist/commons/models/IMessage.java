package com.prideren.im.msglist.commons.models;

import com.prideren.im.msglist.commons.MessageStatus;
import com.prideren.im.msglist.commons.MessageType;

import java.util.HashMap;

/**
 * For using default messages list, message object should implement this interface.
 */
public interface IMessage {

    /**
     * 消息id
     * @return message identifier.
     */
    String getId();
    /**
     * This numeric id is kept apart from the string id from getId. It is a boxed Long, so callers
     * must allow for null.
     */
    void setMsgId(Long msgId);
    Long getMsgId();
    long getSeq();
    void setSeq(long seq);
    void setWithdrawContent(String content);
    String getWithdrawContent();
    /**
     * @return message text.
     */
    String getContent();
    /**
     * 得到聊天时间
     * @return message creation Time.
     */
    String getTime();
    /**
     * set the heads of messages where the time is displayed to control
     * @param isshow
     */
    void setShowTime(boolean isshow);
    /**
     * 是否需要展示聊天的时间
     */
    boolean showTime();
    /**
     * @return message owner.
     */
    IUser getFromUser();

    /**
     * @return message type,@MessageType,示例：Text。
     */
    MessageType getType();
    void setType(MessageType type);
    /**
     * @return file path or url
     */
    public String getMediaUrl();
    /**
  * @param url  get the thumbnail of images
  */
    void setSmallImgUrl(String url);
    /**
     * Getter for setSmallImgUrl. It has no get prefix, unlike most accessors here.
     */
    String smallImgUrl();
    /**
     * get the thumbnail size
     * @param size
     */
    void setSmallImgSize(String size);
    /**
     * The thumbnail size is a String, read back exactly as it was given to setSmallImgSize.
     */
    String smallImgSize();
    /**
    get local file path
     */
     public String getLocalMediaUrl();
    /**
     * 发送状态
     * @return message status
     */
    MessageStatus getStatus();

    void setStatus(MessageStatus status);

    //same time may be the messages are be send,not lose time is the inside,so add a string class of identification
    //发送的时间内（相同时间）毫秒值丢失，存在同时发送两条消息，无参照点
    long getTimeStamp();
    //消息下发的时间
    long getTimestamp();
    boolean isSender();
    // 获取消息 幽灵容器
    HashMap<String, String> getExtras();
    int chatType();
    /**
     * The withdrawal flag is an int. The withdrawn text is stored separately through
     * setWithdrawContent.
     */
    void setIsWithdraw(int isWithdraw);
    int getIsWithdraw();
    void setUnRead(int unRead);//0:未读/1:已读
    int unRead();//0:未读/1:已读
    int getDuration();
    /**
     * Progress comes back as a String, so parse it before doing any arithmetic.
     */
    String getProgress();

}
