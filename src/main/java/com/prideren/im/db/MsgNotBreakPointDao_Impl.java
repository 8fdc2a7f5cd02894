/*
 * Runs the MsgNotBreakPointDao queries against msg_not_break_point through the RoomDatabase it is
 * given. The constructor prepares the insert adapter and a reusable delete statement once. save
 * and deleteBreakPoint write inside a transaction, and the two reads build MsgNotBreakPoint
 * objects from the cursor's msgId column.
 */
package com.prideren.im.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.prideren.im.db.entity.MsgNotBreakPoint;

import java.util.ArrayList;
import java.util.List;

public class MsgNotBreakPointDao_Impl implements MsgNotBreakPointDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfMsgNotBreakPoint;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBreakPoint;

  public MsgNotBreakPointDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds msgId as parameter 1 of the INSERT OR REPLACE, and binds SQL NULL when msgId is null.
    this.__insertionAdapterOfMsgNotBreakPoint = new EntityInsertionAdapter<MsgNotBreakPoint>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `msg_not_break_point`(`msgId`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MsgNotBreakPoint value) {
        if (value.getMsgId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMsgId());
        }
      }
    };
    // The delete is compiled once and lent out. Each acquire() must be paired with release(), as
    // deleteBreakPoint does in its finally block.
    this.__preparedStmtOfDeleteBreakPoint = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete  from msg_not_break_point where msgId = ?";
        return _query;
      }
    };
  }

  @Override
  public void save(MsgNotBreakPoint breakPoint) {
    // If insert throws, setTransactionSuccessful is never reached, and endTransaction in finally
    // rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMsgNotBreakPoint.insert(breakPoint);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBreakPoint(String msgId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBreakPoint.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null msgId binds NULL, and msgId = NULL is never true in SQL, so nothing is deleted.
      if (msgId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, msgId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBreakPoint.release(_stmt);
    }
  }

  @Override
  public MsgNotBreakPoint isMsgNotBreakPoint(String msgId) {
    final String _sql = "select * from msg_not_break_point where msgId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As with delete, a null msgId matches no row, so the method returns null.
    if (msgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msgId");
      final MsgNotBreakPoint _result;
      // Only the first row is read. With no match, the result is null rather than an empty object.
      if(_cursor.moveToFirst()) {
        _result = new MsgNotBreakPoint();
        final String _tmpMsgId;
        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        _result.setMsgId(_tmpMsgId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally returns both even when
      // reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MsgNotBreakPoint> quueryAllBreakPoits() {
    final String _sql = "select * from msg_not_break_point";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msgId");
      // The list is sized from the row count. An empty table gives an empty list, never null.
      final List<MsgNotBreakPoint> _result = new ArrayList<MsgNotBreakPoint>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MsgNotBreakPoint _item;
        _item = new MsgNotBreakPoint();
        final String _tmpMsgId;
        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        _item.setMsgId(_tmpMsgId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
