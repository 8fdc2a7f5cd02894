/*
 * A callback that binds one emoticon, or the delete button, into an EmoticonsAdapter view holder
 * at a position.
 */
package com.prideren.im.msglist.keyboard.interfaces;

import android.view.ViewGroup;

import com.prideren.im.msglist.keyboard.adpater.EmoticonsAdapter;

/**
 * 维护每个表情的UI变现形式
 */

public interface EmoticonDisplayListener<T>{
    void onBindView(int position, ViewGroup parent, EmoticonsAdapter.ViewHolder viewHolder, T t, boolean isDelBtn);
}
