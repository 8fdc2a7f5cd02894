package com.prideren.im.db.dao;

import android.arch.persistence.room.Dao;

/**
 * Access to the home_card table (HomeCard). No query of the app reads or writes it yet.
 */
@Dao
public interface HomeCardDao {
}
