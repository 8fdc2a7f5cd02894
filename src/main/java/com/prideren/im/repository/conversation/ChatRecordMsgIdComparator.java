/*
 * Sorts chat records by message id, largest first: compare negates the natural ordering of
 * getMsgId, so a record with id 9 sorts before one with id 3.
 */
package com.prideren.im.repository.conversation;

import com.prideren.im.db.entity.ChatRecord;

import java.util.Comparator;

class ChatRecordMsgIdComparator implements Comparator<ChatRecord> {
    final ConversationRepository repository;

    ChatRecordMsgIdComparator(ConversationRepository repository) {
        this.repository = repository;
    }

    @Override
    public int compare(ChatRecord lhs, ChatRecord rhs) {
        return (lhs.getMsgId().compareTo(rhs.getMsgId())) * -1;
    }
}
