/*
 * Room data-access contract for the chat_record table. It saves single messages or lists with
 * replace-on-conflict, deletes by id, by session or all, patches status, image fields, unread
 * flags and server ids, and reads session history either whole or in pages of 20 newest first.
 * ChatType and MessageStatus arguments are stored as ints, which needs converters such as those in
 * MessageConvert registered with the database.
 */
package com.prideren.im.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.prideren.im.common.ChatType;
import com.prideren.im.db.entity.ChatRecord;
import com.prideren.im.db.entity.LastMsgIdData;
import com.prideren.im.msglist.commons.MessageStatus;

import io.reactivex.Maybe;

import java.util.List;

@Dao
public interface ChatRecordDao {


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(ChatRecord portals);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<ChatRecord> portals);

    @Query("delete from chat_record where id = :id")
    void delChat(String id);

    @Query("delete from chat_record where session_id = :sessionId and chat_type = :chatType")
    void delChatRcordsOfSession(String sessionId, ChatType chatType);

    @Query("delete from chat_record")
    void delAllChat();

    @Query("select * from chat_record where session_id = :id and chat_type = :chatType order by timestamp asc,msg_seq asc")
    Maybe<List<ChatRecord>> listChatBySession(String id,ChatType chatType);

    /**
     * Rows with msg_id 0 are always included alongside those after msgId, so rows still lacking a
     * msg_id appear in both overloads.
     */
    @Query("select * from chat_record where session_id = :id and chat_type = :chatType and (msg_id = 0 or msg_id > :msgId) order by timestamp asc,msg_seq asc")
    Maybe<List<ChatRecord>> listChatBySession(String id,ChatType chatType, long msgId);

    /**
     * Only rows of types 1 to 4 that still have status 0 and msg_seq 0 move to status 3; other
     * types and rows with a sequence keep their status.
     */
    @Query("update chat_record set status= 3 where (type = 2 or type = 3 or type = 4 or type = 1 ) and status = 0 and msg_seq = 0")
    void setSendingMessageFailed();

    @Query("update chat_record set status = :status where id= :id")
    void updateStatus(String id, MessageStatus status);

    @Query("update chat_record set smallImgUrl = :smallImgUrl where id = :id")
    void updateMsgSmallImgUrl(String id, String smallImgUrl);

    @Query("update chat_record set smallImgSize = :smallSize where id = :id")
    void updateMsgSmallImgSize(String id, String smallSize);

    /**
     * Keyed by msg_id rather than the local id, so every row sharing that msg_id changes,
     * including all rows with msg_id 0 when msgId is 0.
     */
    @Query("update chat_record set unRead = :unRead where msg_id = :msgId")
    void updateUnread(long msgId, int unRead);

    @Query("update chat_record set msg_id = :msgId, status = :status, timestamp = :timestamp , msg_seq = :seq where id = :id")
    long updateMsgId(String id, long msgId, MessageStatus status, long timestamp , long seq);

    @Query("select * from chat_record where session_id = :sessionId and chat_type = :chatType order by timestamp desc,msg_seq desc limit 20")
    Maybe<List<ChatRecord>> listFirstPageMessage(String sessionId, ChatType chatType);

    /**
     * Both bounds are inclusive and msg_seq 0 rows always pass the seq filter, so the row at
     * maxTimestamp that closed the previous page can come back again; each page is ordered newest
     * first.
     */
    @Query("select * from chat_record where session_id = :sessionId and chat_type = :chatType and timestamp <= :maxTimestamp and (msg_seq >= :minSeq or msg_seq = 0 ) order by timestamp desc,msg_seq desc limit 20")
    Maybe<List<ChatRecord>> listOnePageMessage(String sessionId, ChatType chatType, long maxTimestamp, long minSeq);

    /**
     * 图片
     */
    @Query("select * from chat_record where session_id = :sessionId and type = 1 and  chat_type = :chatType order by timestamp desc")
    Maybe<List<ChatRecord>> listImageBySession(String sessionId, ChatType chatType);


    @Query("select * from chat_record where msg_id = :msgId")
    Maybe<ChatRecord> queryChatById(long msgId);

    @Query("select * from chat_record where id = :uuid")
    ChatRecord getChatRecordByUUid(String uuid);

    /**
     * Groups by session_id alone, so one session id used with different chat types collapses into
     * a single row; SQLite takes chat_type from the row holding the max msg_id.
     */
    @Query("select session_id, chat_type, max(msg_id) as msg_id from chat_record group by session_id")
    Maybe<List<LastMsgIdData>> initLastMsgId();

    @Query("select * from chat_record where session_id=:sessionId and "
            + " chat_type = :chatType  order by timestamp desc limit 1")
    ChatRecord hasChatRecord(String sessionId,ChatType chatType);




    /**
     * Picks the row with the largest msg_id among those whose msg_seq is nonzero and below msgSeq,
     * which need not be the row with the largest such msg_seq.
     */
    @Query("select * from chat_record where  session_id=:sessionId and chat_type =:chatType and "
            + " msg_seq < :msgSeq "
            + " and msg_seq <> 0 order by msg_id desc limit 1")
    ChatRecord getPreChatRecord(String sessionId, ChatType chatType, long msgSeq);

    /**
     * Type 9 rows are skipped here, while getWithdraw below reads only type 9 rows matched by
     * withdraw_msg_id.
     */
    @Query("select * from chat_record where session_id=:sessionId and "
            + " chat_type = :chatType  and type <> 9 order by timestamp desc,msg_seq desc limit 1")
    ChatRecord getLatestChatRecord(String sessionId,ChatType chatType);

    @Query("select * from chat_record where msg_id = :msgId")
    ChatRecord getChatRecord(long msgId);

    @Query("select * from chat_record where session_id=:sessionId and "
            + " chat_type = :chatType  and type = 9 and withdraw_msg_id = :withdrawMsgId order by timestamp desc,msg_seq desc limit 1")
    ChatRecord getWithdraw(String sessionId,ChatType chatType, long withdrawMsgId);


    /**
     * Both timestamp bounds are exclusive, and the end bound is the first parameter.
     */
    @Query("select * from chat_record where timestamp < :endTimestamp and  timestamp > :startTimestamp and (status = 3 or status = 1) and (type = 0 or type = 5 or type = 6 or type =7 or type = 8 or type =10)  order by  timestamp asc ")
    Maybe<List<ChatRecord>> getNotSuccessRecords(long endTimestamp, long startTimestamp);




}
