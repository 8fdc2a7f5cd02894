/*
 * Declares the Room queries and writes for service-number messages in service_no_msg, each
 * selected by serId and ordered by timestamp. Paging moves backward in time: one query returns at
 * most 30 older messages, newest first, and another returns newer ones, oldest first. Inserts
 * replace a conflicting row instead of failing.
 */
package com.prideren.im.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.prideren.im.db.entity.serviceno.ServiceNumberMessageTable;

import io.reactivex.Maybe;

import java.util.List;

@Dao
public interface ServiceNoMessageDao {

    /**
     * Pass the timestamp of the oldest message already shown. For example, 5000 yields up to 30
     * rows with timestamps below 5000, starting from the latest. The strict < leaves out rows with
     * exactly that timestamp.
     */
    @Query("select * from service_no_msg where serId = :serId and timestamp < :timestamp order by timestamp desc limit 30")
    Maybe<List<ServiceNumberMessageTable>> queryMessagesByPage(int serId, long timestamp);

    @Query("select * from service_no_msg where serId = :serId and msgId = :msgId order by msgId")
    List<ServiceNumberMessageTable> queryMessages(int serId, long msgId);

    // 查询最新收到的公众号消息
    @Query("select * from service_no_msg where  msgType = 4 order by timestamp desc")
    ServiceNumberMessageTable queryLatestReceivedMsg();

    /**
     * Room maps only the first row to the single return value, so this yields the newest type-4
     * message for that serId, or null if there is none.
     */
    @Query("select * from service_no_msg where serId = :serId and msgType = 4 order by timestamp desc")
    ServiceNumberMessageTable queryLatestReceivedMsgBySerId(int serId);

    /**
     * The strict > leaves out rows at the given timestamp, and ascending order returns the oldest
     * newer message first.
     */
    @Query("select * from service_no_msg where serId = :serId and timestamp > :timestamp order by timestamp asc")
    Maybe<List<ServiceNumberMessageTable>> queryMessageAfter(int serId, long timestamp);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveServiceNoMessage(List<ServiceNumberMessageTable> serviceNumberMessageTableList);

    /**
     * 替换掉已存在的消息
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveServiceNoMessage(ServiceNumberMessageTable table);

    /**
     * Removes every message of one service number; deleteTable below removes the messages of all
     * service numbers.
     */
    @Query("delete from service_no_msg where serId = :serId")
    void deleteMsgBySerId(int serId);

    @Query("delete from service_no_msg")
    void deleteTable();

}
