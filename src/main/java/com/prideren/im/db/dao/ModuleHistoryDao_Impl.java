/*
 * Stores and reads per-module usage history rows in the module_his table through a Room database.
 * saveHistory writes one row with an insert-or-replace statement inside a transaction. listHistory
 * returns a deferred Maybe over the six most recent rows, and getHistory looks up one row by
 * identifier synchronously on the calling thread. Both readers find column indexes by name and
 * copy each column onto a ModuleHistoryTable through its setters.
 */
package com.prideren.im.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.prideren.im.db.entity.ModuleHistoryTable;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ModuleHistoryDao_Impl implements ModuleHistoryDao {
  private final RoomDatabase __db;

  /**
   * Holds the insert statement text and the binding of an entity's three fields to its
   * placeholders; it is built once in the constructor and reused by every saveHistory call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfModuleHistoryTable;

  public ModuleHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfModuleHistoryTable = new EntityInsertionAdapter<ModuleHistoryTable>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, saving a row whose key already exists replaces the stored row instead
        // of failing, so repeated saves of one module update it in place.
        return "INSERT OR REPLACE INTO `module_his`(`moduleIdentifier`,`count`,`lastTime`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModuleHistoryTable value) {
        // A null identifier is bound as SQL NULL instead of being passed to bindString.
        if (value.getModuleIdentifier() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModuleIdentifier());
        }
        stmt.bindLong(2, value.getCount());
        stmt.bindLong(3, value.getLastTime());
      }
    };
  }

  @Override
  public long saveHistory(ModuleHistoryTable historyTable) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the write back; the value returned is the row id that insertAndReturnId reports.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfModuleHistoryTable.insertAndReturnId(historyTable);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<List<ModuleHistoryTable>> listHistory() {
    // Sorting by lastTime descending and limiting to 6 yields at most six rows, newest first; with
    // ten stored rows only the six latest are returned.
    final String _sql = "select * from module_his order by lastTime desc limit 6";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs only when the Maybe is subscribed, not when listHistory is called; since call
    // always returns a list, an empty table gives a success with an empty list rather than
    // completion.
    return Maybe.fromCallable(new Callable<List<ModuleHistoryTable>>() {
      @Override
      public List<ModuleHistoryTable> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfModuleIdentifier = _cursor.getColumnIndexOrThrow("moduleIdentifier");
          final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
          final int _cursorIndexOfLastTime = _cursor.getColumnIndexOrThrow("lastTime");
          final List<ModuleHistoryTable> _result = new ArrayList<ModuleHistoryTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ModuleHistoryTable _item;
            _item = new ModuleHistoryTable();
            final String _tmpModuleIdentifier;
            _tmpModuleIdentifier = _cursor.getString(_cursorIndexOfModuleIdentifier);
            _item.setModuleIdentifier(_tmpModuleIdentifier);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _item.setCount(_tmpCount);
            final long _tmpLastTime;
            _tmpLastTime = _cursor.getLong(_cursorIndexOfLastTime);
            _item.setLastTime(_tmpLastTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is handed back to RoomSQLiteQuery only when this callable is finalized,
      // so it stays bound for every subscription to the same Maybe.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public ModuleHistoryTable getHistory(String identifier) {
    // The concatenation yields a select on module_his filtered by moduleIdentifier equal to the
    // single bound argument.
    final String _sql = "select * from module_his".concat(" ") + " where moduleIdentifier = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null identifier is compared against NULL, which matches no row in SQL, so the method then
    // returns null.
    if (identifier == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, identifier);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfModuleIdentifier = _cursor.getColumnIndexOrThrow("moduleIdentifier");
      final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
      final int _cursorIndexOfLastTime = _cursor.getColumnIndexOrThrow("lastTime");
      final ModuleHistoryTable _result;
      // Only the first row is read; when the cursor is empty the result is null.
      if(_cursor.moveToFirst()) {
        _result = new ModuleHistoryTable();
        final String _tmpModuleIdentifier;
        _tmpModuleIdentifier = _cursor.getString(_cursorIndexOfModuleIdentifier);
        _result.setModuleIdentifier(_tmpModuleIdentifier);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        _result.setCount(_tmpCount);
        final long _tmpLastTime;
        _tmpLastTime = _cursor.getLong(_cursorIndexOfLastTime);
        _result.setLastTime(_tmpLastTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
