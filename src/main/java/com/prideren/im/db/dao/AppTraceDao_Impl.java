/*
 * Implements AppTraceDao over a RoomDatabase. The constructor builds one insertion adapter and
 * five reusable write statements. Each write method acquires its statement, binds arguments in
 * placeholder order, runs it inside a transaction and releases it in finally. Read methods acquire
 * a RoomSQLiteQuery, map cursor columns onto AppTraceTable fields by column name, and close cursor
 * and query in finally. No other state is shared, so every result comes from the database passed
 * to the constructor.
 */
package com.prideren.im.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.prideren.im.db.entity.AppTraceTable;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class AppTraceDao_Impl implements AppTraceDao {
  /**
   * Database that every statement and query runs against; it also drives the begin and end
   * transaction calls.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the INSERT OR REPLACE once and binds one AppTraceTable per save call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAppTraceTable;

  /**
   * Each SharedSQLiteStatement field holds one compiled write statement that a method acquires,
   * binds and releases again so later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAppTraceDurationAndTime;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByIds;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLessTraceId;

  public AppTraceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppTraceTable = new EntityInsertionAdapter<AppTraceTable>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a traceId of 0 into NULL, so an entity left at the default 0 lets
        // SQLite pick the key when traceId is its integer primary key, while a nonzero id replaces
        // any row with that id.
        return "INSERT OR REPLACE INTO `app_trace`(`traceId`,`netType`,`pluginId`,`pluginVersion`,`pluginType`,`url`,`page`,`func`,`result`,`msg`,`duration`,`time`,`extraInfo`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppTraceTable value) {
        // Bind indices 1 to 13 follow the column list in createQuery; reordering one side without
        // the other writes fields into the wrong columns.
        stmt.bindLong(1, value.traceId);
        stmt.bindLong(2, value.netType);
        // Nullable strings branch so a Java null is stored as SQL NULL instead of being passed to
        // bindString; primitive fields always go through bindLong.
        if (value.pluginId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.pluginId);
        }
        if (value.pluginVersion == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.pluginVersion);
        }
        stmt.bindLong(5, value.pluginType);
        if (value.url == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.url);
        }
        if (value.page == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.page);
        }
        if (value.func == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.func);
        }
        stmt.bindLong(9, value.result);
        if (value.msg == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.msg);
        }
        stmt.bindLong(11, value.duration);
        if (value.time == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.time);
        }
        if (value.extraInfo == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.extraInfo);
        }
      }
    };
    // Each statement's SQL mirrors the matching @Query in AppTraceDao, with the :name placeholders
    // turned into positional ? marks.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from app_trace where traceId = ?";
      }
    };
    this.__preparedStmtOfUpdateAppTraceDurationAndTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "update app_trace set duration =?, time = ?  where traceId = ?";
      }
    };
    this.__preparedStmtOfDeleteByIds = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matching is textual, so the bound string must hold plain integers separated by commas,
        // with spaces allowed since they are removed.
        return "delete from app_trace where ',' || replace(?, ' ', '') || ',' like '%,' || traceId || ',%'";
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from app_trace";
      }
    };
    this.__preparedStmtOfDeleteLessTraceId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from app_trace where traceId <= ?";
      }
    };
  }

  @Override
  public long save(AppTraceTable appTrace) {
    // The insert runs in a transaction and insertAndReturnId gives the new row id; if the insert
    // throws, setTransactionSuccessful is skipped and endTransaction rolls back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAppTraceTable.insertAndReturnId(appTrace);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(long traceId) {
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so it goes back even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, traceId);
      // The row count from executeUpdateDelete is discarded, so deleting an id that is not stored
      // is a silent no-op.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void updateAppTraceDurationAndTime(long traceId, long duration, String time) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAppTraceDurationAndTime.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The SQL placeholders run duration, time, traceId, so binding order differs from parameter
      // order and traceId goes last at index 3.
      _stmt.bindLong(_argIndex, duration);
      _argIndex = 2;
      if (time == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, time);
      }
      _argIndex = 3;
      _stmt.bindLong(_argIndex, traceId);
      _stmt.executeUpdateDelete();
      // If no row has this traceId the update changes nothing and still commits.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAppTraceDurationAndTime.release(_stmt);
    }
  }

  @Override
  public void deleteByIds(String traceIds) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIds.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null argument binds NULL, which matches no row, so nothing is deleted.
      if (traceIds == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, traceIds);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByIds.release(_stmt);
    }
  }

  @Override
  public void clear() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // Nothing to bind; every row is deleted by the one statement.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void deleteLessTraceId(long traceId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLessTraceId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The comparison is <=, so the given id is deleted too; e.g. 50 removes every id up to and
      // including 50 and keeps 51 onward.
      _stmt.bindLong(_argIndex, traceId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLessTraceId.release(_stmt);
    }
  }

  @Override
  public List<AppTraceTable> getTraces() {
    // Returns every row, highest traceId first; an empty table yields an empty list, not null.
    final String _sql = "select * from app_trace order by traceId desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indices are looked up once by name before the loop; getColumnIndexOrThrow fails at
      // once if the result lacks a column the entity expects.
      final int _cursorIndexOfTraceId = _cursor.getColumnIndexOrThrow("traceId");
      final int _cursorIndexOfNetType = _cursor.getColumnIndexOrThrow("netType");
      final int _cursorIndexOfPluginId = _cursor.getColumnIndexOrThrow("pluginId");
      final int _cursorIndexOfPluginVersion = _cursor.getColumnIndexOrThrow("pluginVersion");
      final int _cursorIndexOfPluginType = _cursor.getColumnIndexOrThrow("pluginType");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfPage = _cursor.getColumnIndexOrThrow("page");
      final int _cursorIndexOfFunc = _cursor.getColumnIndexOrThrow("func");
      final int _cursorIndexOfResult = _cursor.getColumnIndexOrThrow("result");
      final int _cursorIndexOfMsg = _cursor.getColumnIndexOrThrow("msg");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfExtraInfo = _cursor.getColumnIndexOrThrow("extraInfo");
      // getCount sizes the list up front so adding all rows needs no regrowth.
      final List<AppTraceTable> _result = new ArrayList<AppTraceTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AppTraceTable _item;
        _item = new AppTraceTable();
        _item.traceId = _cursor.getLong(_cursorIndexOfTraceId);
        _item.netType = _cursor.getInt(_cursorIndexOfNetType);
        _item.pluginId = _cursor.getString(_cursorIndexOfPluginId);
        _item.pluginVersion = _cursor.getString(_cursorIndexOfPluginVersion);
        _item.pluginType = _cursor.getInt(_cursorIndexOfPluginType);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _item.page = _cursor.getString(_cursorIndexOfPage);
        _item.func = _cursor.getString(_cursorIndexOfFunc);
        _item.result = _cursor.getInt(_cursorIndexOfResult);
        _item.msg = _cursor.getString(_cursorIndexOfMsg);
        _item.duration = _cursor.getLong(_cursorIndexOfDuration);
        _item.time = _cursor.getString(_cursorIndexOfTime);
        _item.extraInfo = _cursor.getString(_cursorIndexOfExtraInfo);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally keeps an exception during mapping
      // from leaking either one.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getlatestTraceId() {
    final String _sql = "select traceId from app_trace order by traceId desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // Ordering descending with limit 1 puts the largest traceId first; an empty table returns 0,
      // so 0 also stands for no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AppTraceTable getAppTraceById(long traceId) {
    final String _sql = "select * from app_trace where traceId=? limit 1";
    // The 1 is the argument count, matching the single placeholder bound just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, traceId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTraceId = _cursor.getColumnIndexOrThrow("traceId");
      final int _cursorIndexOfNetType = _cursor.getColumnIndexOrThrow("netType");
      final int _cursorIndexOfPluginId = _cursor.getColumnIndexOrThrow("pluginId");
      final int _cursorIndexOfPluginVersion = _cursor.getColumnIndexOrThrow("pluginVersion");
      final int _cursorIndexOfPluginType = _cursor.getColumnIndexOrThrow("pluginType");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfPage = _cursor.getColumnIndexOrThrow("page");
      final int _cursorIndexOfFunc = _cursor.getColumnIndexOrThrow("func");
      final int _cursorIndexOfResult = _cursor.getColumnIndexOrThrow("result");
      final int _cursorIndexOfMsg = _cursor.getColumnIndexOrThrow("msg");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfExtraInfo = _cursor.getColumnIndexOrThrow("extraInfo");
      final AppTraceTable _result;
      // An unknown traceId returns null rather than throwing.
      if(_cursor.moveToFirst()) {
        _result = new AppTraceTable();
        _result.traceId = _cursor.getLong(_cursorIndexOfTraceId);
        _result.netType = _cursor.getInt(_cursorIndexOfNetType);
        _result.pluginId = _cursor.getString(_cursorIndexOfPluginId);
        _result.pluginVersion = _cursor.getString(_cursorIndexOfPluginVersion);
        _result.pluginType = _cursor.getInt(_cursorIndexOfPluginType);
        _result.url = _cursor.getString(_cursorIndexOfUrl);
        _result.page = _cursor.getString(_cursorIndexOfPage);
        _result.func = _cursor.getString(_cursorIndexOfFunc);
        _result.result = _cursor.getInt(_cursorIndexOfResult);
        _result.msg = _cursor.getString(_cursorIndexOfMsg);
        _result.duration = _cursor.getLong(_cursorIndexOfDuration);
        _result.time = _cursor.getString(_cursorIndexOfTime);
        _result.extraInfo = _cursor.getString(_cursorIndexOfExtraInfo);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getAppTraceCount() {
    final String _sql = "select count(*) from app_trace";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // count(*) without grouping yields one row, so the 0 branch only guards an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
