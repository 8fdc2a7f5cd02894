/*
 * A callback that receives a clicked emoticon, an action type code and a delete-button flag.
 */
package com.prideren.im.msglist.keyboard.interfaces;

/**
 * 表情点击事件监听器
 */

public interface EmoticonClickListener<T> {
    void onEmoticonClick(T emoticonBean, int actionType, boolean isDelBtn);
}
