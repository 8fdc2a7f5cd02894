/*
 * Implements the service-number DAO over a Room database, storing rows of service_no with the
 * columns id, name, remark, icon, focus, menus, lastMessage and lastTimeStamp. The constructor
 * builds one insertion adapter and four reusable SQL statements, all tied to the shared __db. Each
 * write method acquires its statement, binds arguments by position, runs it inside a transaction
 * and releases it in finally. Reads look up cursor columns by name and copy each row into a new
 * ServiceNumberTable. The list query is deferred through an RxJava Maybe and runs only on
 * subscription, while the two single-row lookups run on the calling thread and return null when
 * nothing matches.
 */
package com.prideren.im.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.prideren.im.db.entity.serviceno.ServiceNumberTable;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ServiceNoDao_Impl implements ServiceNoDao {
  /**
   * Shared database handle: every statement and query here is created against it, and every
   * transaction is begun and ended on it.
   */
  private final RoomDatabase __db;

  /**
   * Upsert adapter: INSERT OR REPLACE replaces a conflicting row wholesale instead of merging it,
   * so a null string field in the new object overwrites the stored value with NULL.
   */
  private final EntityInsertionAdapter<ServiceNumberTable> __insertionAdapterOfServiceNumberTable;

  /**
   * Each SharedSQLiteStatement is reused across calls, so every acquire() below is paired with a
   * release() in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateServiceNoLastmessage;

  private final SharedSQLiteStatement __preparedStmtOfClearServiceNumberLastMessage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteServiceNumber;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTable;

  public ServiceNoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfServiceNumberTable = new EntityInsertionAdapter<ServiceNumberTable>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `service_no`(`id`,`name`,`remark`,`icon`,`focus`,`menus`,`lastMessage`,`lastTimeStamp`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ServiceNumberTable value) {
        // Placeholders are 1-based and follow the column order in createQuery; changing one side
        // without the other writes values into the wrong columns.
        stmt.bindLong(1, value.id);
        // String fields go through bindNull when null because bindString does not accept null; the
        // primitive fields id, focus and lastTimeStamp are bound directly.
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.remark == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.remark);
        }
        if (value.icon == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.icon);
        }
        stmt.bindLong(5, value.focus);
        if (value.menus == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.menus);
        }
        if (value.lastMessage == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.lastMessage);
        }
        stmt.bindLong(8, value.lastTimeStamp);
      }
    };
    this.__preparedStmtOfUpdateServiceNoLastmessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update service_no set lastMessage = ?, lastTimeStamp = ? where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearServiceNumberLastMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clearing writes an empty text and 0 rather than NULL, so the row stays in the table and
        // lastMessage reads back as an empty string, not null.
        final String _query = "update service_no set lastMessage = '', lastTimeStamp = 0 where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteServiceNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from service_no where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Having no WHERE clause, this removes every row of service_no but keeps the table itself.
        final String _query = "delete from service_no";
        return _query;
      }
    };
  }

  @Override
  public void saveServiceNo(final ServiceNumberTable serviceNumberTable) {
    // setTransactionSuccessful is reached only if the insert returns normally; if it throws,
    // endTransaction in finally rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfServiceNumberTable.insert(serviceNumberTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveServiceNo(final List<ServiceNumberTable> serviceNumberTables) {
    // The whole list is written in one transaction, so either every row commits or none does if
    // any insert throws.
    __db.beginTransaction();
    try {
      __insertionAdapterOfServiceNumberTable.insert(serviceNumberTables);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateServiceNoLastmessage(final int serId, final String msg, final long timestamp) {
    // The statement is acquired before the transaction and released after endTransaction, so it
    // goes back for reuse even when execution fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateServiceNoLastmessage.acquire();
    __db.beginTransaction();
    try {
      // Indexes follow the three placeholders: message, timestamp, then id. For example, (7, "hi",
      // 1000) binds "hi", 1000 and 7 and updates row 7. If no row has that id, zero rows change
      // and nothing signals it, because the result of executeUpdateDelete is ignored.
      int _argIndex = 1;
      if (msg == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, msg);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, timestamp);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, serId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateServiceNoLastmessage.release(_stmt);
    }
  }

  @Override
  public void clearServiceNumberLastMessage(final int serId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearServiceNumberLastMessage.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Only the id is bound, because the cleared values are literals in the SQL.
      _stmt.bindLong(_argIndex, serId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearServiceNumberLastMessage.release(_stmt);
    }
  }

  @Override
  public void deleteServiceNumber(final int serId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteServiceNumber.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A missing id deletes nothing, and no error is raised.
      _stmt.bindLong(_argIndex, serId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteServiceNumber.release(_stmt);
    }
  }

  @Override
  public void deleteTable() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTable.acquire();
    __db.beginTransaction();
    try {
      // No arguments are bound, because the statement has no placeholders.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTable.release(_stmt);
    }
  }

  @Override
  public Maybe<List<ServiceNumberTable>> serviceNumberList(final int focus) {
    final String _sql = "select * from service_no where focus = ? order by id";
    // The query is bound now but runs only when the Maybe is subscribed. Each subscription calls
    // call() again on the same bound statement, which is why it is released in the Callable's
    // finalize rather than after a single query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, focus);
    return Maybe.fromCallable(new Callable<List<ServiceNumberTable>>() {
      @Override
      public List<ServiceNumberTable> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Indexes are looked up by name once per run, so the mapping does not depend on the
          // column order of select *; a missing column makes getColumnIndexOrThrow throw
          // IllegalArgumentException.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
          final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
          final int _cursorIndexOfFocus = _cursor.getColumnIndexOrThrow("focus");
          final int _cursorIndexOfMenus = _cursor.getColumnIndexOrThrow("menus");
          final int _cursorIndexOfLastMessage = _cursor.getColumnIndexOrThrow("lastMessage");
          final int _cursorIndexOfLastTimeStamp = _cursor.getColumnIndexOrThrow("lastTimeStamp");
          // The list is presized to the row count. An empty result still returns a non-null list,
          // so the Maybe emits an empty list instead of completing with no value.
          final List<ServiceNumberTable> _result = new ArrayList<ServiceNumberTable>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ServiceNumberTable _item;
            _item = new ServiceNumberTable();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.remark = _cursor.getString(_cursorIndexOfRemark);
            _item.icon = _cursor.getString(_cursorIndexOfIcon);
            _item.focus = _cursor.getInt(_cursorIndexOfFocus);
            _item.menus = _cursor.getString(_cursorIndexOfMenus);
            _item.lastMessage = _cursor.getString(_cursorIndexOfLastMessage);
            _item.lastTimeStamp = _cursor.getLong(_cursorIndexOfLastTimeStamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public ServiceNumberTable queryServiceNumber(final int serId) {
    // Runs synchronously on the caller's thread, unlike serviceNumberList.
    final String _sql = "select * from service_no where id= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
      final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
      final int _cursorIndexOfFocus = _cursor.getColumnIndexOrThrow("focus");
      final int _cursorIndexOfMenus = _cursor.getColumnIndexOrThrow("menus");
      final int _cursorIndexOfLastMessage = _cursor.getColumnIndexOrThrow("lastMessage");
      final int _cursorIndexOfLastTimeStamp = _cursor.getColumnIndexOrThrow("lastTimeStamp");
      final ServiceNumberTable _result;
      // moveToFirst returns false when no row matches, and the method then returns null, so
      // callers must check for null.
      if (_cursor.moveToFirst()) {
        _result = new ServiceNumberTable();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.remark = _cursor.getString(_cursorIndexOfRemark);
        _result.icon = _cursor.getString(_cursorIndexOfIcon);
        _result.focus = _cursor.getInt(_cursorIndexOfFocus);
        _result.menus = _cursor.getString(_cursorIndexOfMenus);
        _result.lastMessage = _cursor.getString(_cursorIndexOfLastMessage);
        _result.lastTimeStamp = _cursor.getLong(_cursorIndexOfLastTimeStamp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor and the pooled query are released after every call, because nothing reuses
      // this statement later.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ServiceNumberTable focusServiceNumber(final int serId) {
    // Same mapping as queryServiceNumber, but the row must also have focus = 1. A row that exists
    // with focus 0 therefore yields null.
    final String _sql = "select * from service_no where id= ? and focus = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
      final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
      final int _cursorIndexOfFocus = _cursor.getColumnIndexOrThrow("focus");
      final int _cursorIndexOfMenus = _cursor.getColumnIndexOrThrow("menus");
      final int _cursorIndexOfLastMessage = _cursor.getColumnIndexOrThrow("lastMessage");
      final int _cursorIndexOfLastTimeStamp = _cursor.getColumnIndexOrThrow("lastTimeStamp");
      final ServiceNumberTable _result;
      if (_cursor.moveToFirst()) {
        _result = new ServiceNumberTable();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.remark = _cursor.getString(_cursorIndexOfRemark);
        _result.icon = _cursor.getString(_cursorIndexOfIcon);
        _result.focus = _cursor.getInt(_cursorIndexOfFocus);
        _result.menus = _cursor.getString(_cursorIndexOfMenus);
        _result.lastMessage = _cursor.getString(_cursorIndexOfLastMessage);
        _result.lastTimeStamp = _cursor.getLong(_cursorIndexOfLastTimeStamp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
