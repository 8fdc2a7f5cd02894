/*
 * Stores, looks up and deletes rows of the template_user_info table, whose six text columns map
 * one to one onto the public fields of TemplateUserInfo. The constructor builds three reusable
 * write statements once (an insert-or-replace, a delete by uid and a delete of every row), and
 * each write method runs its statement inside its own transaction on the shared database. The two
 * single-row lookups run at once on the caller's thread and return null when nothing matches. The
 * full-table read is deferred into a Maybe, so the query only runs when that Maybe is subscribed.
 */
package com.prideren.im.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.prideren.im.db.entity.TemplateUserInfo;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class TemplateUserInfoDao_Impl implements TemplateUserInfoDao {
  /**
   * Database every statement and query in this class runs against; each write opens, commits and
   * ends its own transaction here.
   */
  private final RoomDatabase __db;

  /**
   * Insert-or-replace adapter shared by both save overloads; it binds one TemplateUserInfo per
   * execution.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTemplateUserInfo;

  /**
   * Reusable compiled delete-by-uid statement; acquire it before binding and release it after the
   * transaction ends so the next call can reuse it.
   */
  private final SharedSQLiteStatement __deleteStatement;

  /**
   * Reusable compiled statement with no WHERE clause, so each execution empties the whole table.
   */
  private final SharedSQLiteStatement __clearStatement;

  public TemplateUserInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholders 1 to 6 follow the column list order appId, name, headUrl, uid, pluginId, save,
    // and bind must keep that order.
    this.__insertionAdapterOfTemplateUserInfo = new EntityInsertionAdapter<TemplateUserInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `template_user_info`(`appId`,`name`,`headUrl`,`uid`,`pluginId`,`save`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TemplateUserInfo value) {
        // A null field is bound as SQL NULL rather than as a string. For example, appId == null
        // stores NULL in column 1 while the other five columns are still bound normally.
        if (value.appId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.appId);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.headUrl == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.headUrl);
        }
        if (value.uid == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.uid);
        }
        if (value.pluginId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.pluginId);
        }
        if (value.save == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.save);
        }
      }
    };
    // Bound with the uid at index 1 in delete(String).
    this.__deleteStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from template_user_info where uid = ?";
        return _query;
      }
    };
    this.__clearStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from template_user_info ";
        return _query;
      }
    };
  }

  @Override
  public long save(TemplateUserInfo info) {
    // The transaction makes the insert commit only if setTransactionSuccessful is reached. If
    // insertAndReturnId throws, endTransaction in the finally block rolls it back.
    __db.beginTransaction();
    try {
      // Returns the SQLite rowId of the inserted row, which is a new row even when REPLACE has
      // removed an older conflicting one.
      long _result = __insertionAdapterOfTemplateUserInfo.insertAndReturnId(info);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(List<TemplateUserInfo> infos) {
    // One transaction covers the whole list, so a failure on any element rolls back the rows
    // already inserted in this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTemplateUserInfo.insert(infos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String uid) {
    // Acquired before the transaction starts and released only in the finally block, after
    // endTransaction, so the statement is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __deleteStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // With a null uid the statement becomes "uid = NULL", which SQL never treats as true, so
      // nothing is deleted.
      if (uid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, uid);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteStatement.release(_stmt);
    }
  }

  @Override
  public void clear() {
    final SupportSQLiteStatement _stmt = __clearStatement.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in a single statement inside the transaction.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __clearStatement.release(_stmt);
    }
  }

  @Override
  public TemplateUserInfo getTemplateUserInfo(String uid) {
    // LIMIT 1 keeps at most one row even if several rows share the same uid; which one comes back
    // is left to SQLite.
    final String _sql = "select * from template_user_info where uid=? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uid is bound as NULL, which makes "uid = NULL" match no row, so the method returns
    // null.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // Runs synchronously on the calling thread, unlike allTemplateUser, which defers its query.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name once per query. getColumnIndexOrThrow throws
      // IllegalArgumentException if the table lacks a column.
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("headUrl");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfPluginId = _cursor.getColumnIndexOrThrow("pluginId");
      final int _cursorIndexOfSave = _cursor.getColumnIndexOrThrow("save");
      final TemplateUserInfo _result;
      // moveToFirst is false for an empty result. That is the only path that returns null.
      if(_cursor.moveToFirst()) {
        _result = new TemplateUserInfo();
        _result.appId = _cursor.getString(_cursorIndexOfAppId);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.headUrl = _cursor.getString(_cursorIndexOfHeadUrl);
        _result.uid = _cursor.getString(_cursorIndexOfUid);
        _result.pluginId = _cursor.getString(_cursorIndexOfPluginId);
        _result.save = _cursor.getString(_cursorIndexOfSave);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every path, including when a column
      // lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TemplateUserInfo getTemplateUserInfoByPluginId(String pluginId) {
    // Same read path as getTemplateUserInfo, but filtered on pluginId; a null pluginId likewise
    // matches no row.
    final String _sql = "select * from template_user_info where pluginId=? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pluginId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pluginId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("headUrl");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfPluginId = _cursor.getColumnIndexOrThrow("pluginId");
      final int _cursorIndexOfSave = _cursor.getColumnIndexOrThrow("save");
      final TemplateUserInfo _result;
      if(_cursor.moveToFirst()) {
        _result = new TemplateUserInfo();
        _result.appId = _cursor.getString(_cursorIndexOfAppId);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.headUrl = _cursor.getString(_cursorIndexOfHeadUrl);
        _result.uid = _cursor.getString(_cursorIndexOfUid);
        _result.pluginId = _cursor.getString(_cursorIndexOfPluginId);
        _result.save = _cursor.getString(_cursorIndexOfSave);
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
  public Maybe<List<TemplateUserInfo>> allTemplateUser() {
    final String _sql = "select * from template_user_info";
    // Zero bind arguments, because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Nothing is read until subscription. Each subscription runs the query again on the
    // subscriber's thread with this same statement.
    return Maybe.fromCallable(new Callable<List<TemplateUserInfo>>() {
      @Override
      public List<TemplateUserInfo> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("headUrl");
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfPluginId = _cursor.getColumnIndexOrThrow("pluginId");
          final int _cursorIndexOfSave = _cursor.getColumnIndexOrThrow("save");
          // The list is pre-sized to the row count. An empty table still yields an empty list
          // rather than an empty Maybe.
          final List<TemplateUserInfo> _result = new ArrayList<TemplateUserInfo>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row exactly once.
          while(_cursor.moveToNext()) {
            final TemplateUserInfo _item;
            _item = new TemplateUserInfo();
            _item.appId = _cursor.getString(_cursorIndexOfAppId);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.headUrl = _cursor.getString(_cursorIndexOfHeadUrl);
            _item.uid = _cursor.getString(_cursorIndexOfUid);
            _item.pluginId = _cursor.getString(_cursorIndexOfPluginId);
            _item.save = _cursor.getString(_cursorIndexOfSave);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is finalized, not after each call.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
