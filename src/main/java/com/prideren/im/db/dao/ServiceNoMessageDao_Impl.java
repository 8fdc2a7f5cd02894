/*
 * Stores and reads rows of the service_no_msg table through a RoomDatabase. The constructor builds
 * one insertion adapter and two shared delete statements that every later call reuses. Each write
 * wraps its statement in begin, setTransactionSuccessful and endTransaction, so a thrown exception
 * rolls the change back, and shared statements are released in finally. Reads bind their arguments
 * into a pooled RoomSQLiteQuery and map each cursor row, field by field, onto a
 * ServiceNumberMessageTable. Some reads run at once; others defer the query into an RxJava Maybe
 * that runs when subscribed.
 */
package com.prideren.im.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.prideren.im.db.entity.serviceno.ServiceNumberMessageTable;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public class ServiceNoMessageDao_Impl implements ServiceNoMessageDao {
  // Database handle shared by every statement below; all transactions and queries go through it.
  private final RoomDatabase __db;

  // Writes all eight columns with INSERT OR REPLACE, so a row that clashes with an existing key or
  // unique constraint replaces the old row instead of failing.
  private final EntityInsertionAdapter __insertionAdapterOfServiceNumberMessageTable;

  // Reusable delete statement; each acquire must be paired with a release so the cached statement
  // can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMsgBySerId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTable;

  public ServiceNoMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfServiceNumberMessageTable = new EntityInsertionAdapter<ServiceNumberMessageTable>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order fixes the bind indexes: 1 timestamp, 2 serId, 3 msgId, 4 materialId, 5
        // outline, 6 createTime, 7 contentType, 8 msgType. Any change to the column order here
        // needs the same change in bind().
        return "INSERT OR REPLACE INTO `service_no_msg`(`timestamp`,`serId`,`msgId`,`materialId`,`outline`,`createTime`,`contentType`,`msgType`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ServiceNumberMessageTable value) {
        stmt.bindLong(1, value.timestamp);
        stmt.bindLong(2, value.serId);
        stmt.bindLong(3, value.msgId);
        stmt.bindLong(4, value.materialId);
        // outline is the only field that can be null, so it is bound as SQL NULL in that case;
        // every other field is bound as a long.
        if (value.outline == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.outline);
        }
        stmt.bindLong(6, value.createTime);
        stmt.bindLong(7, value.contentType);
        stmt.bindLong(8, value.msgType);
      }
    };
    this.__preparedStmtOfDeleteMsgBySerId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from service_no_msg where serId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from service_no_msg";
        return _query;
      }
    };
  }

  @Override
  public void saveServiceNoMessage(ServiceNumberMessageTable msg) {
    // The transaction makes the insert atomic: if insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfServiceNumberMessageTable.insert(msg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveServiceNoMessage(List<ServiceNumberMessageTable> msgs) {
    __db.beginTransaction();
    try {
      // Every message in the list is inserted inside this one transaction, so either all rows land
      // or none do when one insert throws.
      __insertionAdapterOfServiceNumberMessageTable.insert(msgs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMsgBySerId(int serId) {
    // Acquired before the transaction and released in finally after endTransaction, so the
    // statement goes back to the shared pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMsgBySerId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Example: serId 7 binds 7 to the single placeholder and removes every row whose serId is 7;
      // when nothing matches, nothing is deleted and no error is raised.
      _stmt.bindLong(_argIndex, serId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMsgBySerId.release(_stmt);
    }
  }

  @Override
  public void deleteTable() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTable.acquire();
    __db.beginTransaction();
    try {
      // Nothing is bound; the statement empties the whole table at once.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTable.release(_stmt);
    }
  }

  @Override
  public List<ServiceNumberMessageTable> queryMessages(int serId, long msgId) {
    // Both conditions are equality tests, so the result holds only rows matching this serId and
    // msgId pair. No match yields an empty list, not null.
    final String _sql = "select * from service_no_msg where serId = ? and msgId = ? order by msgId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, msgId);
    // Runs synchronously on the calling thread, unlike the Maybe-returning queries below.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once by name before the loop; getColumnIndexOrThrow throws if
      // the result lacks one of these columns.
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfSerId = _cursor.getColumnIndexOrThrow("serId");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msgId");
      final int _cursorIndexOfMaterialId = _cursor.getColumnIndexOrThrow("materialId");
      final int _cursorIndexOfOutline = _cursor.getColumnIndexOrThrow("outline");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfContentType = _cursor.getColumnIndexOrThrow("contentType");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msgType");
      // Presized to the row count so the list never grows while rows are added.
      final List<ServiceNumberMessageTable> _result = new ArrayList<ServiceNumberMessageTable>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ServiceNumberMessageTable _item = new ServiceNumberMessageTable();
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.serId = _cursor.getInt(_cursorIndexOfSerId);
        _item.msgId = _cursor.getLong(_cursorIndexOfMsgId);
        _item.materialId = _cursor.getLong(_cursorIndexOfMaterialId);
        // getString returns null for a NULL outline, matching the null bound on insert.
        _item.outline = _cursor.getString(_cursorIndexOfOutline);
        _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.contentType = _cursor.getInt(_cursorIndexOfContentType);
        _item.msgType = _cursor.getInt(_cursorIndexOfMsgType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and query are freed in finally, whether mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Maybe<List<ServiceNumberMessageTable>> queryMessagesByPage(int serId, long timestamp) {
    // Pages backward: rows strictly older than the given timestamp, newest first, at most 30.
    // Example: with 1000 as the oldest timestamp of the current page, the query returns up to 30
    // rows below 1000, starting at the largest. Passing the last item's timestamp in again fetches
    // the next page.
    final String _sql = "select * from service_no_msg where serId = ? and timestamp < ? order by timestamp desc limit 30";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, timestamp);
    // Arguments are bound now, but the query runs only when the Maybe is subscribed, on the thread
    // that subscription uses.
    return Maybe.fromCallable(new Callable<List<ServiceNumberMessageTable>>() {
      @Override
      public List<ServiceNumberMessageTable> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
          final int _cursorIndexOfSerId = _cursor.getColumnIndexOrThrow("serId");
          final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msgId");
          final int _cursorIndexOfMaterialId = _cursor.getColumnIndexOrThrow("materialId");
          final int _cursorIndexOfOutline = _cursor.getColumnIndexOrThrow("outline");
          final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
          final int _cursorIndexOfContentType = _cursor.getColumnIndexOrThrow("contentType");
          final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msgType");
          final List<ServiceNumberMessageTable> _result = new ArrayList<ServiceNumberMessageTable>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ServiceNumberMessageTable _item = new ServiceNumberMessageTable();
            _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.serId = _cursor.getInt(_cursorIndexOfSerId);
            _item.msgId = _cursor.getLong(_cursorIndexOfMsgId);
            _item.materialId = _cursor.getLong(_cursorIndexOfMaterialId);
            _item.outline = _cursor.getString(_cursorIndexOfOutline);
            _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.contentType = _cursor.getInt(_cursorIndexOfContentType);
            _item.msgType = _cursor.getInt(_cursorIndexOfMsgType);
            _result.add(_item);
          }
          // An empty page is still a non-null list, so the Maybe emits it as a success rather than
          // completing empty.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound query is released only when this callable is garbage collected, not after
        // call(), so the Maybe can be subscribed again with the same arguments.
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<List<ServiceNumberMessageTable>> queryMessageAfter(int serId, long timestamp) {
    // Catch-up query: rows strictly newer than the timestamp, oldest first, with no limit.
    // Example: timestamp 1000 with rows at 900, 1100 and 1200 returns 1100, then 1200.
    final String _sql = "select * from service_no_msg where serId = ? and timestamp > ? order by timestamp asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, timestamp);
    return Maybe.fromCallable(new Callable<List<ServiceNumberMessageTable>>() {
      @Override
      public List<ServiceNumberMessageTable> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
          final int _cursorIndexOfSerId = _cursor.getColumnIndexOrThrow("serId");
          final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msgId");
          final int _cursorIndexOfMaterialId = _cursor.getColumnIndexOrThrow("materialId");
          final int _cursorIndexOfOutline = _cursor.getColumnIndexOrThrow("outline");
          final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
          final int _cursorIndexOfContentType = _cursor.getColumnIndexOrThrow("contentType");
          final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msgType");
          final List<ServiceNumberMessageTable> _result = new ArrayList<ServiceNumberMessageTable>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ServiceNumberMessageTable _item = new ServiceNumberMessageTable();
            _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.serId = _cursor.getInt(_cursorIndexOfSerId);
            _item.msgId = _cursor.getLong(_cursorIndexOfMsgId);
            _item.materialId = _cursor.getLong(_cursorIndexOfMaterialId);
            _item.outline = _cursor.getString(_cursorIndexOfOutline);
            _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.contentType = _cursor.getInt(_cursorIndexOfContentType);
            _item.msgType = _cursor.getInt(_cursorIndexOfMsgType);
            _result.add(_item);
          }
          return _result;
        } finally {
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
  public ServiceNumberMessageTable queryLatestReceivedMsgBySerId(int serId) {
    // Only msgType 4 rows qualify; sorting by timestamp desc puts the newest such row for this
    // serId first.
    final String _sql = "select * from service_no_msg where serId = ? and msgType = 4 order by timestamp desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfSerId = _cursor.getColumnIndexOrThrow("serId");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msgId");
      final int _cursorIndexOfMaterialId = _cursor.getColumnIndexOrThrow("materialId");
      final int _cursorIndexOfOutline = _cursor.getColumnIndexOrThrow("outline");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfContentType = _cursor.getColumnIndexOrThrow("contentType");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msgType");
      final ServiceNumberMessageTable _result;
      // Only the first row of the sorted result is read and the rest are ignored. An empty result
      // returns null, so callers must handle null.
      if(_cursor.moveToFirst()) {
        _result = new ServiceNumberMessageTable();
        _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.serId = _cursor.getInt(_cursorIndexOfSerId);
        _result.msgId = _cursor.getLong(_cursorIndexOfMsgId);
        _result.materialId = _cursor.getLong(_cursorIndexOfMaterialId);
        _result.outline = _cursor.getString(_cursorIndexOfOutline);
        _result.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.contentType = _cursor.getInt(_cursorIndexOfContentType);
        _result.msgType = _cursor.getInt(_cursorIndexOfMsgType);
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
  public ServiceNumberMessageTable queryLatestReceivedMsg() {
    // Works like queryLatestReceivedMsgBySerId without the serId filter, so it picks the newest
    // msgType 4 row across all serIds. No arguments are bound.
    final String _sql = "select * from service_no_msg where  msgType = 4 order by timestamp desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfSerId = _cursor.getColumnIndexOrThrow("serId");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msgId");
      final int _cursorIndexOfMaterialId = _cursor.getColumnIndexOrThrow("materialId");
      final int _cursorIndexOfOutline = _cursor.getColumnIndexOrThrow("outline");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfContentType = _cursor.getColumnIndexOrThrow("contentType");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msgType");
      final ServiceNumberMessageTable _result;
      // Returns null when no msgType 4 row exists in the table.
      if(_cursor.moveToFirst()) {
        _result = new ServiceNumberMessageTable();
        _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.serId = _cursor.getInt(_cursorIndexOfSerId);
        _result.msgId = _cursor.getLong(_cursorIndexOfMsgId);
        _result.materialId = _cursor.getLong(_cursorIndexOfMaterialId);
        _result.outline = _cursor.getString(_cursorIndexOfOutline);
        _result.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.contentType = _cursor.getInt(_cursorIndexOfContentType);
        _result.msgType = _cursor.getInt(_cursorIndexOfMsgType);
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
