/*
 * Implements the session_top operations against a RoomDatabase. Each row is a session id string
 * plus a chat type stored as the int from MessageConvert.parseChatType. Writes run inside a
 * transaction that rolls back on failure, and the delete statements come from shared pools and are
 * released in finally. The single lookup turns the stored int back into a ChatType.
 */
package com.prideren.im.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.prideren.im.common.ChatType;
import com.prideren.im.db.convert.MessageConvert;
import com.prideren.im.db.entity.SessionTop;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class SessionTopDao_Impl implements SessionTopDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfSessionTop;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  private final SharedSQLiteStatement __preparedStmtOfRemoveTop;

  public SessionTopDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSessionTop = new EntityInsertionAdapter<SessionTop>(__db) {
      @Override
      public String createQuery() {
        // Both columns are written with INSERT OR REPLACE, so saving the same row again replaces
        // it.
        return "INSERT OR REPLACE INTO `session_top`(`session_id`,`chat_type`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionTop value) {
        // A null session id is bound as SQL NULL instead of being passed to bindString.
        if (value.getSessionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSessionId());
        }
        // ChatType is stored as the int that MessageConvert.parseChatType returns. removeTop and
        // isSessionTop use the same conversion, so their filters match saved rows.
        stmt.bindLong(2, MessageConvert.parseChatType(value.getChatType()));
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from session_top";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveTop = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from session_top where session_id = ? and chat_type = ?";
        return _query;
      }
    };
  }

  @Override
  public void saveTops(List<SessionTop> sessionTop) {
    __db.beginTransaction();
    try {
      // Every row in the list shares one transaction, so one failing insert rolls back the whole
      // batch.
      __insertionAdapterOfSessionTop.insert(sessionTop);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveTop(SessionTop top) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSessionTop.insert(top);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void removeTop(String sessionId, ChatType chatType) {
    // Acquired before the transaction and released after endTransaction in finally, so the shared
    // statement is returned even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveTop.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // With a null sessionId the filter becomes session_id = NULL, which SQL never treats as
      // true, so nothing is deleted.
      if (sessionId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, sessionId);
      }
      _argIndex = 2;
      final int _tmp;
      _tmp = MessageConvert.parseChatType(chatType);
      _stmt.bindLong(_argIndex, _tmp);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveTop.release(_stmt);
    }
  }

  @Override
  public SessionTop isSessionTop(String sessionId, ChatType chatType) {
    final String _sql = "select *  from session_top where session_id = ? and chat_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null sessionId binds NULL, and an = NULL comparison never matches, so the lookup returns
    // null.
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    final int _tmp;
    _tmp = MessageConvert.parseChatType(chatType);
    _statement.bindLong(_argIndex, _tmp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chat_type");
      final SessionTop _result;
      // Only the first matching row is mapped; no match returns null.
      if(_cursor.moveToFirst()) {
        _result = new SessionTop();
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        _result.setSessionId(_tmpSessionId);
        final ChatType _tmpChatType;
        final int _tmp_1;
        // The stored int is turned back into a ChatType by the int overload of
        // MessageConvert.parseChatType.
        _tmp_1 = _cursor.getInt(_cursorIndexOfChatType);
        _tmpChatType = MessageConvert.parseChatType(_tmp_1);
        _result.setChatType(_tmpChatType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and pooled query are released in finally, whether mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }
}
