/*
 * Room DAO holding the SQL for the conversation and msg_not_remind tables: listing, saving,
 * deleting, unread reset, pinning and mention clearing. Queries that match a session take both a
 * session id and a ChatType, so the same id can exist under several chat types. Methods that
 * return Flowable emit again whenever the conversation table changes.
 */
package com.prideren.im.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.prideren.im.common.ChatType;
import com.prideren.im.db.entity.Conversation;
import com.prideren.im.db.entity.MsgNotRemind;
import com.prideren.im.db.entity.SessionData;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

@Dao
public interface ConversationDao {

    /**
     * Only chat types 0 and 1 with a positive time are listed, newest first. Rows with time 0 are
     * left out.
     */
    @Query("select * from conversation where (chat_type == 0 or chat_type == 1 )  and time > 0  order by time desc")
    Flowable<List<Conversation>> listHomeConversations();

    @Query("select * from conversation where chat_type = 2 and time > 0 order by  conversation_top desc, time desc")
    Flowable<List<Conversation>> listServicNoConversations();

    /**
     * The first part takes chat types 0, 1, 3 and 4. The subquery adds only the single most recent
     * type-2 row. The merged set is sorted with pinned rows first, then by time. UNION also drops
     * exact duplicate rows.
     */
    @Query("select * from conversation where (chat_type == 0 or chat_type == 1 or chat_type == 3 or chat_type = 4)  and time > 0 union select * from  ( select * from conversation where chat_type = 2 and time > 0 order by time desc   limit 1)  order by conversation_top desc,time desc")
    Flowable<List<Conversation>> listConversations();

    /**
     * Returns null when no conversation matches both the session id and the chat type.
     */
    @Query("select * from conversation where chat_type = :chatType and session_id = :sessionId")
    Conversation queryConversation(String sessionId, ChatType chatType);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(Conversation conversation);

    @Delete
    void del(Conversation conversation);

    @Query("delete from conversation where session_id = :id and chat_type = :chatType")
    int del(String id, ChatType chatType);

    /**
     * Returns the number of rows updated, which is 0 when the conversation does not exist.
     */
    @Query("update conversation set unread_num = 0 where session_id = :id and chat_type = :chatType")
    int read(String id, ChatType chatType);

    /**
     * Selects only four columns, which Room maps onto SessionData.
     */
    @Query("select session_id, chat_type, unread_num,conversation_top from conversation")
    Maybe<List<SessionData>> initUnRead();

    /**
     * Sets the pin flag on every conversation of the given type, whatever its session.
     */
    @Query("update conversation set conversation_top = :top where chat_type = :chatType")
    void updateSerConversationTop(ChatType chatType, int top);

    @Query("update conversation set conversation_top = 0")
    void clearTop();

    @Query("update conversation set conversation_top = :top where session_id = :id and chat_type = :chatType")
    void updateChatConversationTop(String id, ChatType chatType, int top);

    @Query("delete from conversation")
    void delAll();

    @Query("select session_id from conversation where chat_type = 0 order by time desc ")
    Flowable<List<String>> listSingleChat();

    /**
     * Resets both mention fields to 0 for one conversation.
     */
    @Query("update conversation set at_msg_id = 0,at_type = 0 where chat_type = :chatType and session_id = :sessionId")
    void clearAtInfo(String sessionId, ChatType chatType);

    @Query("update conversation set from_id =:fromId where session_id = :id and chat_type = :chatType")
    void updateFromId(String id, ChatType chatType, String fromId);


    /**
     * limit 1 returns at most one row; the result is null when none matches.
     */
    @Query("select * from msg_not_remind where sessionId = :sessionId limit 1")
    MsgNotRemind queryMsgNotRemind(String sessionId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveMsgNotRemind(MsgNotRemind msgNotRemind);

    @Query("delete from msg_not_remind where sessionId = :sessionId")
    void deleteMsgNotRemind(String sessionId);

    @Query("delete from msg_not_remind")
    void clearMsgNotRemind();
}
