/*
 * Compares an old and a new conversation list for DiffUtil. A null list counts as size 0, so
 * DiffUtil never asks for items from it. Identity and contents checks both use
 * Conversation.equals. An item whose equals result changes is therefore reported as a removal plus
 * an insertion, never as an in-place change.
 */
package com.prideren.im.ui.main.conversation;

import android.support.v7.util.DiffUtil;

import com.prideren.im.db.entity.Conversation;

import java.util.List;

public class ConversationDiffCallBack extends DiffUtil.Callback {

    private List<Conversation> oldInfoList;
    private List<Conversation> newInfoList;

    public ConversationDiffCallBack(List<Conversation> oldInfoList, List<Conversation> newInfoList) {
        this.oldInfoList = oldInfoList;
        this.newInfoList = newInfoList;
    }

    @Override
    public int getOldListSize() {
        return oldInfoList != null ? oldInfoList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newInfoList != null ? newInfoList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Only reached with indexes below the reported sizes, so a null list is never dereferenced
        // here.
        Conversation oldInfo = oldInfoList.get(oldItemPosition);
        Conversation newInfo = newInfoList.get(newItemPosition);
        return oldInfo.equals(newInfo);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Conversation oldInfo = oldInfoList.get(oldItemPosition);
        Conversation newInfo = newInfoList.get(newItemPosition);
        return oldInfo.equals(newInfo);
    }
}
