/*
 * Declares the Room operations on the service_no table: replacing inserts, deletes by id or of all
 * rows, reads filtered by focus flag or id, and updates of a row's last message and its timestamp.
 */
package com.prideren.im.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.prideren.im.db.entity.serviceno.ServiceNumberTable;

import io.reactivex.Maybe;

import java.util.List;

@Dao
public interface ServiceNoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveServiceNo(List<ServiceNumberTable> serviceNumber);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveServiceNo(ServiceNumberTable serviceNumber);

    @Query("delete from service_no where id = :serId")
    void deleteServiceNumber(int serId);

    /**
     * Rows come back ordered by id ascending; the focus argument selects which flag value is
     * listed.
     */
    @Query("select * from service_no where focus = :focus order by id")
    Maybe<List<ServiceNumberTable>> serviceNumberList(int focus);

    /**
     * Returns the row only when it exists and its focus equals 1.
     */
    @Query("select * from service_no where id= :serId and focus = 1")
    ServiceNumberTable focusServiceNumber(int serId);

    @Query("select * from service_no where id= :serId")
    ServiceNumberTable queryServiceNumber(int serId);

    @Query("update service_no set lastMessage = :msg, lastTimeStamp = :timestamp where id = :serId")
    void updateServiceNoLastmessage(int serId, String msg, long timestamp);

    @Query("delete from service_no")
    void deleteTable();

    /**
     * Resets one row's last message to an empty string and its timestamp to 0.
     */
    @Query("update service_no set lastMessage = '', lastTimeStamp = 0 where id = :serId")
    void clearServiceNumberLastMessage(int serId);

}
