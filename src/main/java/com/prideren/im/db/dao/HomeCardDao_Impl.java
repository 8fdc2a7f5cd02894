/*
 * Implements HomeCardDao on one RoomDatabase. insertAll writes the list in one transaction through
 * an INSERT OR REPLACE adapter, deleteAll empties the table through a shared statement, and
 * listHomeCards reads synchronously on the calling thread. homeCardId is AUTOINCREMENT, so new
 * cards get ids above any used before, even after deleteAll, and ordering by it gives insert
 * order. A card that already carries an id replaces the row with that id.
 */
package com.prideren.im.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.prideren.im.db.entity.HomeCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Room data-access object for the home_card table. homeCardId is generated: a 0 id is bound as
 * NULL, so SQLite assigns the next one.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class HomeCardDao_Impl implements HomeCardDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfHomeCard;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public HomeCardDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHomeCard = new EntityInsertionAdapter<HomeCard>(__db) {
      @Override
      public String createQuery() {
        // Example: homeCardId 0 becomes NULL through nullif, and SQLite picks the next id;
        // homeCardId 7 is kept, and an existing row 7 is replaced.
        return "INSERT OR REPLACE INTO `home_card`(`homeCardId`,`targetUrl`,`summary`,`titleInfo`,`btnInfo`,`createTime`,`serId`,`pluginId`,`openType`,`itemsInfo`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HomeCard value) {
        // Positions follow the column list of createQuery; the long and int fields are bound
        // directly and the strings through bindString.
        stmt.bindLong(1, value.homeCardId);
        bindString(stmt, 2, value.targetUrl);
        bindString(stmt, 3, value.summary);
        bindString(stmt, 4, value.titleInfo);
        bindString(stmt, 5, value.btnInfo);
        bindString(stmt, 6, value.createTime);
        bindString(stmt, 7, value.serId);
        bindString(stmt, 8, value.pluginId);
        stmt.bindLong(9, value.openType);
        bindString(stmt, 10, value.itemsInfo);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from home_card";
        return _query;
      }
    };
  }

  // Binds NULL for a null string, since the statement's bindString does not accept null.
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  // Either all cards are stored or none are: a failing row rolls back the whole list.
  @Override
  public void insertAll(List<HomeCard> homeCards) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfHomeCard.insert(homeCards);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every card; the shared statement is released in finally even if the delete throws.
  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Runs the query at once on the calling thread and returns the list directly, with no Maybe
  // around it.
  @Override
  public List<HomeCard> listHomeCards() {
    final String _sql = "select * from home_card order by homeCardId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfHomeCardId = _cursor.getColumnIndexOrThrow("homeCardId");
      final int _cursorIndexOfTargetUrl = _cursor.getColumnIndexOrThrow("targetUrl");
      final int _cursorIndexOfSummary = _cursor.getColumnIndexOrThrow("summary");
      final int _cursorIndexOfTitleInfo = _cursor.getColumnIndexOrThrow("titleInfo");
      final int _cursorIndexOfBtnInfo = _cursor.getColumnIndexOrThrow("btnInfo");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfSerId = _cursor.getColumnIndexOrThrow("serId");
      final int _cursorIndexOfPluginId = _cursor.getColumnIndexOrThrow("pluginId");
      final int _cursorIndexOfOpenType = _cursor.getColumnIndexOrThrow("openType");
      final int _cursorIndexOfItemsInfo = _cursor.getColumnIndexOrThrow("itemsInfo");
      final List<HomeCard> _result = new ArrayList<HomeCard>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HomeCard _item = new HomeCard();
        // The stored id is read back, so saving this card again replaces its row instead of adding
        // one.
        _item.homeCardId = _cursor.getLong(_cursorIndexOfHomeCardId);
        _item.targetUrl = _cursor.getString(_cursorIndexOfTargetUrl);
        _item.summary = _cursor.getString(_cursorIndexOfSummary);
        _item.titleInfo = _cursor.getString(_cursorIndexOfTitleInfo);
        _item.btnInfo = _cursor.getString(_cursorIndexOfBtnInfo);
        _item.createTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.serId = _cursor.getString(_cursorIndexOfSerId);
        _item.pluginId = _cursor.getString(_cursorIndexOfPluginId);
        _item.openType = _cursor.getInt(_cursorIndexOfOpenType);
        _item.itemsInfo = _cursor.getString(_cursorIndexOfItemsInfo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released right after the cursor closes, since no later subscription
      // reuses it.
      _statement.release();
    }
  }
}
