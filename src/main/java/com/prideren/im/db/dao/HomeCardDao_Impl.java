package com.prideren.im.db.dao;

import android.arch.persistence.room.RoomDatabase;

/**
 * Room data-access object for the home_card table; HomeCardDao declares no queries, so it only
 * holds the database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class HomeCardDao_Impl implements HomeCardDao {
  private final RoomDatabase __db;

  public HomeCardDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
