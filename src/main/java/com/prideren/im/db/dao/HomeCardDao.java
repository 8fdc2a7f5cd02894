package com.prideren.im.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.prideren.im.db.entity.HomeCard;

import java.util.List;

/**
 * Access to the home_card table (HomeCard): the home message-flow cards last fetched from the
 * server, in the order they were saved.
 */
@Dao
public interface HomeCardDao {

    @Query("select * from home_card order by homeCardId")
    List<HomeCard> listHomeCards();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<HomeCard> homeCards);

    @Query("delete from home_card")
    void deleteAll();
}
