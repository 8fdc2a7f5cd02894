/*
 * Stores and loads chat messages as rows of the chat_record table in a Room database, and exposes
 * per-session, paged and targeted lookups along with in-place edits of single columns. Each write
 * acquires one of the shared statements prepared in the constructor, binds its arguments, runs
 * inside a database transaction and releases the statement in a finally block. Reads either run at
 * once and return a ChatRecord or null, or wrap the query in an RxJava Maybe whose callable runs
 * the query each time it is subscribed. Status, message type and chat type go through
 * MessageConvert in both directions, so stored integers read back only as that class maps them.
 * Every full-row read copies the nineteen columns one by one into a fresh ChatRecord, and closes
 * the cursor before it returns.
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
import com.prideren.im.db.entity.ChatRecord;
import com.prideren.im.db.entity.LastMsgIdData;
import com.prideren.im.msglist.commons.MessageStatus;
import com.prideren.im.msglist.commons.MessageType;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements ChatRecordDao over the single RoomDatabase passed to the constructor; every statement
 * and query object below is bound to that database and cannot be moved to another.
 */
public class ChatRecordDao_Impl implements ChatRecordDao {
  /**
   * The database that runs every write and query here; each write begins and ends its own
   * transaction on it, so a caller's outer transaction, if any, wraps these as nested ones.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE text and the field-to-placeholder binding shared by both save
   * overloads, so both follow the same column mapping.
   */
  private final EntityInsertionAdapter __insertionAdapterOfChatRecord;

  /**
   * Reusable delete keyed on session_id and chat_type together; acquired and released only by
   * delChatRcordsOfSession.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelChatRcordsOfSession;

  /**
   * Reusable delete of one row by its id column, used by delChat.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelChat;

  /**
   * Reusable delete with no filter, used by delAllChat to empty the table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelAllChat;

  /**
   * Reusable update that rewrites msg_id, status, timestamp and msg_seq of one row located by id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateMsgId;

  /**
   * Reusable update of the status column alone, located by id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  /**
   * Reusable update of the smallImgSize column alone, located by id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateMsgSmallImgSize;

  /**
   * Reusable update of the smallImgUrl column alone, located by id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateMsgSmallImgUrl;

  /**
   * Reusable bulk update with fixed literals and no placeholders, used by setSendingMessageFailed.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetSendingMessageFailed;

  /**
   * Reusable update of the unRead column, located by msg_id rather than by id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateUnread;

  /**
   * Builds every shared statement up front; each subclass only supplies SQL text, and the
   * statement is compiled when a method first acquires it, so a mistake in the SQL surfaces at
   * first use rather than here.
   */
  public ChatRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column list in the SQL below and the placeholder indexes used in bind must stay in the
    // same order: index 1 is id, index 19 is unRead, and adding or moving a column means editing
    // both together.
    this.__insertionAdapterOfChatRecord = new EntityInsertionAdapter<ChatRecord>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a record that clashes with an existing row on a unique key replaces
        // that row instead of raising a constraint error, so saving the same record twice leaves
        // one row holding the newer values.
        return "INSERT OR REPLACE INTO `chat_record`(`id`,`msg_id`,`session_id`,`from_id`,`content`,`local_uri`,`timestamp`,`duration`,`status`,`type`,`chat_type`,`exra`,`smallImgUrl`,`smallImgSize`,`is_withdraw`,`withdraw_msg_id`,`withdraw_content`,`msg_seq`,`unRead`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatRecord value) {
        // The id column is bound as a string; getChatRecordByUUid, delChat and the id-keyed
        // updates all look rows up by this same value.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // msgId is a boxed Long, so a record can be written with NULL msg_id; every reader checks
        // isNull before getLong so that NULL comes back as null rather than 0.
        if (value.getMsgId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getMsgId());
        }
        // session_id is the key every per-session query filters on; a record saved with a null
        // session id is stored with NULL and no session_id = ? query can return it.
        if (value.getSessionId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSessionId());
        }
        // The sender id is stored as text or NULL and is not used as a filter by any query here.
        if (value.getFromId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFromId());
        }
        // content and local_uri are free text; each is stored NULL when absent and read back with
        // getString, which yields null for NULL.
        if (value.getContent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContent());
        }
        if (value.getLocalUri() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLocalUri());
        }
        // Timestamp is bound without a null check; it is the main sort key of every list query,
        // and getNotSuccessRecords and listOnePageMessage compare it against caller bounds.
        stmt.bindLong(7, value.getTimeStamp());
        // Duration is bound as a number on every save and read back with getInt, so only values
        // within the int range survive a round trip.
        stmt.bindLong(8, value.getDuration());
        // The status enum is stored as the integer MessageConvert.parseStatus yields; the readers
        // decode it with the int overload, so the two directions of that mapping must agree or a
        // record reads back with a different status.
        stmt.bindLong(9, MessageConvert.parseStatus(value.getStatus()));
        // The message type enum is stored as an integer too; several queries compare that integer
        // to literals, so changing MessageConvert's mapping changes which rows those queries
        // return.
        stmt.bindLong(10, MessageConvert.parseType(value.getType()));
        // The chat type is encoded the same way here as when it is bound as a query argument,
        // which is what lets session_id plus chat_type filters find saved rows.
        stmt.bindLong(11, MessageConvert.parseChatType(value.getChatType()));
        // The column is spelled exra in both the SQL and the getter, and the readers use the same
        // spelling, so renaming it means changing all of them.
        if (value.getExra() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getExra());
        }
        // The small image URL and size are saved with the record and can later be changed alone
        // through updateMsgSmallImgUrl and updateMsgSmallImgSize.
        if (value.getSmallImgUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSmallImgUrl());
        }
        // smallImgSize is a string column, not a number, and is read back with getString.
        if (value.getSmallImgSize() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSmallImgSize());
        }
        // is_withdraw and withdraw_msg_id are bound without null checks; getWithdraw later matches
        // withdraw_msg_id exactly against its argument.
        stmt.bindLong(15, value.getIsWithdraw());
        stmt.bindLong(16, value.getWithdrawMsgId());
        // withdraw_content is nullable text like the other string columns.
        if (value.getWithdrawContent() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getWithdrawContent());
        }
        // msg_seq is the second sort key after timestamp in most queries; several queries also
        // treat a stored 0 specially, so the value written here decides whether a row passes those
        // tests.
        stmt.bindLong(18, value.getSeq());
        // unRead is read straight from a public field rather than through a getter, and the
        // readers write it back to that field the same way.
        stmt.bindLong(19, value.unRead);
      }
    };
    this.__preparedStmtOfDelChatRcordsOfSession = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Two placeholders: the session id string first, then the chat type as its MessageConvert
        // integer.
        final String _query = "delete from chat_record where session_id = ? and chat_type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelChat = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // One placeholder for the id; a missing id deletes nothing.
        final String _query = "delete from chat_record where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelAllChat = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No placeholders: running it clears every row of the table.
        final String _query = "delete from chat_record";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMsgId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is msg_id, status, timestamp, msg_seq and finally the id that picks
        // the row; updateMsgId binds in exactly that order.
        final String _query = "update chat_record set msg_id = ?, status = ?, timestamp = ? , msg_seq = ? where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Two placeholders: the new status integer, then the id of the row.
        final String _query = "update chat_record set status = ? where id= ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMsgSmallImgSize = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // New size text first, then the id; updateMsgSmallImgSize binds in that order.
        final String _query = "update chat_record set smallImgSize = ? where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMsgSmallImgUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // New URL text first, then the id; updateMsgSmallImgUrl binds in that order.
        final String _query = "update chat_record set smallImgUrl = ? where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetSendingMessageFailed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Fixed literals and no arguments: every row, in every session, whose type is 1, 2, 3 or
        // 4, whose status is 0 and whose msg_seq is 0 gets status 3.
        final String _query = "update chat_record set status= 3 where (type = 2 or type = 3 or type = 4 or type = 1 ) and status = 0 and msg_seq = 0";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUnread = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keyed on msg_id, so every row sharing that msg_id is changed, and a row whose msg_id is
        // NULL can never be reached through this statement.
        final String _query = "update chat_record set unRead = ? where msg_id = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one record in its own transaction and returns the row id that the
   * insertion adapter reports for the written row.
   */
  @Override
  public long save(ChatRecord chatRecord) {
    // The transaction opens before the insert and closes in finally; if the insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      // The id is captured before the transaction is marked successful so it can be returned after
      // the finally block has closed the transaction.
      long _result = __insertionAdapterOfChatRecord.insertAndReturnId(chatRecord);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes the whole list in one transaction, so an exception on any record rolls back every
   * record in the batch; an empty list commits with nothing written.
   */
  @Override
  public void save(List<ChatRecord> chatRecord) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatRecord.insert(chatRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every row matching both session id and chat type; rows of the same session stored
   * under a different chat type stay in place.
   */
  @Override
  public void delChatRcordsOfSession(String sessionId, ChatType chatType) {
    // The shared statement is acquired before the transaction starts and released only after
    // endTransaction, so it always returns to the pool, even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelChatRcordsOfSession.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null session id binds NULL, and session_id = NULL is never true in SQL, so such a call
      // deletes nothing.
      if (sessionId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, sessionId);
      }
      _argIndex = 2;
      // The chat type is converted with the same MessageConvert mapping used when rows were saved,
      // so the comparison matches stored values.
      final int _tmp = MessageConvert.parseChatType(chatType);
      _stmt.bindLong(_argIndex, _tmp);
      // The number of rows deleted is reported by executeUpdateDelete but not passed back to the
      // caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelChatRcordsOfSession.release(_stmt);
    }
  }

  /**
   * Deletes the row whose id matches; a null id binds NULL and matches no row.
   */
  @Override
  public void delChat(String id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelChat.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelChat.release(_stmt);
    }
  }

  /**
   * Empties chat_record in one statement inside a transaction; the deleted count is discarded.
   */
  @Override
  public void delAllChat() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelAllChat.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelAllChat.release(_stmt);
    }
  }

  /**
   * Rewrites msg_id, status, timestamp and msg_seq of the row found by id and returns the count
   * executeUpdateDelete reports, which is 0 when no row has that id.
   */
  @Override
  public long updateMsgId(String id, long msgId, MessageStatus status, long timestamp, long seq) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMsgId.acquire();
    __db.beginTransaction();
    try {
      // The index advances in the same order as the placeholders in the SQL; binding out of order
      // would write each value into the wrong column.
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, msgId);
      _argIndex = 2;
      // Status is encoded with MessageConvert before binding, exactly as the insert does.
      final int _tmp = MessageConvert.parseStatus(status);
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, timestamp);
      _argIndex = 4;
      _stmt.bindLong(_argIndex, seq);
      _argIndex = 5;
      // The id is bound last because it fills the placeholder in the WHERE clause; a null id binds
      // NULL and the update changes nothing, returning 0.
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      // The count is kept in a local and returned after the finally block has ended the
      // transaction and released the statement.
      final long _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMsgId.release(_stmt);
    }
  }

  /**
   * Changes only the status of the row found by id; every other column is left as it was.
   */
  @Override
  public void updateStatus(String id, MessageStatus status) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The status enum is turned into the stored integer with the same mapping the insert and
      // updateMsgId use.
      final int _tmp = MessageConvert.parseStatus(status);
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      // A null id matches no row, so the call leaves the table unchanged.
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  /**
   * Sets only smallImgSize of the row found by id; a null size binds NULL and clears the column.
   */
  @Override
  public void updateMsgSmallImgSize(String id, String smallSize) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMsgSmallImgSize.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The size is bound first because its placeholder comes first in the SQL, before the id in
      // the WHERE clause.
      if (smallSize == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, smallSize);
      }
      _argIndex = 2;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMsgSmallImgSize.release(_stmt);
    }
  }

  /**
   * Sets only smallImgUrl of the row found by id; a null URL binds NULL and clears the column.
   */
  @Override
  public void updateMsgSmallImgUrl(String id, String smallImgUrl) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMsgSmallImgUrl.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The URL fills the first placeholder and the id the second, matching the SQL text.
      if (smallImgUrl == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, smallImgUrl);
      }
      _argIndex = 2;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMsgSmallImgUrl.release(_stmt);
    }
  }

  /**
   * Runs the fixed bulk update prepared in the constructor; it touches rows in every session,
   * takes no arguments and discards the changed-row count.
   */
  @Override
  public void setSendingMessageFailed() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetSendingMessageFailed.acquire();
    __db.beginTransaction();
    try {
      // No arguments to bind, so the statement runs as acquired; its only inputs are the literals
      // in its SQL.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetSendingMessageFailed.release(_stmt);
    }
  }

  /**
   * Writes the unRead value into every row whose msg_id matches, inside a transaction.
   */
  @Override
  public void updateUnread(long msgId, int unRead) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUnread.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // unRead fills the first placeholder and msgId the second, following the SQL text rather
      // than the parameter order of the method.
      _stmt.bindLong(_argIndex, unRead);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, msgId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUnread.release(_stmt);
    }
  }

  /**
   * Returns a Maybe of every row of one session and chat type, oldest first by timestamp and,
   * among equal timestamps, by ascending msg_seq; arguments are bound when the method is called
   * and the query runs at subscription.
   */
  @Override
  public Maybe<List<ChatRecord>> listChatBySession(String id, ChatType chatType) {
    final String _sql = "select * from chat_record where session_id = ? and chat_type = ? order by timestamp asc,msg_seq asc";
    // Acquires a pooled query object sized for two arguments; it is released in the callable's
    // finalize, not after the query, so the same bound query can run again for later subscribers.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null session id binds NULL, which matches no row, so the Maybe emits an empty list.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    // The chat type enum becomes its stored integer here, before any subscription, so later
    // changes to the passed enum have no effect.
    final int _tmp = MessageConvert.parseChatType(chatType);
    _statement.bindLong(_argIndex, _tmp);
    // Maybe.fromCallable emits whatever the callable returns; the list here is never null, so a
    // session with no rows emits an empty list rather than completing with no value.
    return Maybe.fromCallable(new Callable<List<ChatRecord>>() {
      @Override
      public List<ChatRecord> call() throws Exception {
        // Runs the bound query when subscribed; the cursor is closed in finally whether mapping
        // finishes or throws.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up once by name before the loop; getColumnIndexOrThrow
          // throws IllegalArgumentException if any of these columns is missing from the result.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
          final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
          final int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("from_id");
          final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
          final int _cursorIndexOfLocalUri = _cursor.getColumnIndexOrThrow("local_uri");
          final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timestamp");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chat_type");
          final int _cursorIndexOfExra = _cursor.getColumnIndexOrThrow("exra");
          final int _cursorIndexOfSmallImgUrl = _cursor.getColumnIndexOrThrow("smallImgUrl");
          final int _cursorIndexOfSmallImgSize = _cursor.getColumnIndexOrThrow("smallImgSize");
          final int _cursorIndexOfIsWithdraw = _cursor.getColumnIndexOrThrow("is_withdraw");
          final int _cursorIndexOfWithdrawMsgId = _cursor.getColumnIndexOrThrow("withdraw_msg_id");
          final int _cursorIndexOfWithdrawContent = _cursor.getColumnIndexOrThrow("withdraw_content");
          final int _cursorIndexOfSeq = _cursor.getColumnIndexOrThrow("msg_seq");
          final int _cursorIndexOfUnRead = _cursor.getColumnIndexOrThrow("unRead");
          // The list is sized to the cursor's row count so it never grows while rows are added.
          final List<ChatRecord> _result = new ArrayList<ChatRecord>(_cursor.getCount());
          // moveToNext starts before the first row, so an empty result skips the loop and the
          // empty list is returned.
          while(_cursor.moveToNext()) {
            final ChatRecord _item;
            _item = new ChatRecord();
            final String _tmpId;
            // getString returns null for a NULL column, so string fields come back as null exactly
            // when they were saved as null.
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final Long _tmpMsgId;
            // msg_id is the only numeric column checked with isNull, so a stored NULL reaches
            // setMsgId as null instead of 0; the other numeric columns are read directly.
            if (_cursor.isNull(_cursorIndexOfMsgId)) {
              _tmpMsgId = null;
            } else {
              _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
            }
            _item.setMsgId(_tmpMsgId);
            final String _tmpSessionId;
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            _item.setSessionId(_tmpSessionId);
            final String _tmpFromId;
            _tmpFromId = _cursor.getString(_cursorIndexOfFromId);
            _item.setFromId(_tmpFromId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _item.setContent(_tmpContent);
            final String _tmpLocalUri;
            _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
            _item.setLocalUri(_tmpLocalUri);
            final long _tmpTimeStamp;
            // Timestamp is read as a long, matching how it was bound on insert.
            _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
            _item.setTimeStamp(_tmpTimeStamp);
            final int _tmpDuration;
            // Duration is read with getInt, so a value stored beyond the int range does not come
            // back intact.
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final MessageStatus _tmpStatus;
            final int _tmp;
            // The stored integer is decoded with MessageConvert.parseStatus; message type and chat
            // type below are decoded the same way with their own overloads.
            _tmp = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = MessageConvert.parseStatus(_tmp);
            _item.setStatus(_tmpStatus);
            final MessageType _tmpType;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfType);
            _tmpType = MessageConvert.parseType(_tmp_1);
            _item.setType(_tmpType);
            final ChatType _tmpChatType;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfChatType);
            _tmpChatType = MessageConvert.parseChatType(_tmp_2);
            _item.setChatType(_tmpChatType);
            final String _tmpExra;
            _tmpExra = _cursor.getString(_cursorIndexOfExra);
            _item.setExra(_tmpExra);
            final String _tmpSmallImgUrl;
            _tmpSmallImgUrl = _cursor.getString(_cursorIndexOfSmallImgUrl);
            _item.setSmallImgUrl(_tmpSmallImgUrl);
            final String _tmpSmallImgSize;
            _tmpSmallImgSize = _cursor.getString(_cursorIndexOfSmallImgSize);
            _item.setSmallImgSize(_tmpSmallImgSize);
            final int _tmpIsWithdraw;
            // is_withdraw is read as an int and withdraw_msg_id as a long, mirroring the binds in
            // the insert.
            _tmpIsWithdraw = _cursor.getInt(_cursorIndexOfIsWithdraw);
            _item.setIsWithdraw(_tmpIsWithdraw);
            final long _tmpWithdrawMsgId;
            _tmpWithdrawMsgId = _cursor.getLong(_cursorIndexOfWithdrawMsgId);
            _item.setWithdrawMsgId(_tmpWithdrawMsgId);
            final String _tmpWithdrawContent;
            _tmpWithdrawContent = _cursor.getString(_cursorIndexOfWithdrawContent);
            _item.setWithdrawContent(_tmpWithdrawContent);
            final long _tmpSeq;
            // msg_seq is read as a long and set through setSeq, the same field the insert bound at
            // index 18.
            _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
            _item.setSeq(_tmpSeq);
            // unRead goes back into the public field directly, the same field the insert reads
            // from.
            _item.unRead = _cursor.getInt(_cursorIndexOfUnRead);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query only when the callable is garbage-collected, so the query object
      // stays held for as long as the Maybe is reachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the newest 20 rows of a session and chat type, newest first: ordered by timestamp
   * descending, then msg_seq descending, and cut at 20. With 25 rows, the list holds ranks 1 to 20
   * of that order, newest at index 0.
   */
  @Override
  public Maybe<List<ChatRecord>> listFirstPageMessage(String sessionId, ChatType chatType) {
    // The limit of 20 is fixed in the SQL; listOnePageMessage uses the same size, so the two
    // together page through a session 20 rows at a time.
    final String _sql = "select * from chat_record where session_id = ? and chat_type = ? order by timestamp desc,msg_seq desc  limit 20";
    // Two arguments: session id and chat type; no paging bound is needed for the first page.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    // The chat type is converted once at call time, not per subscription.
    final int _tmp = MessageConvert.parseChatType(chatType);
    _statement.bindLong(_argIndex, _tmp);
    return Maybe.fromCallable(new Callable<List<ChatRecord>>() {
      @Override
      public List<ChatRecord> call() throws Exception {
        // The query runs at subscription; the rows are mapped in the same column order as the
        // other list readers.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
          final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
          final int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("from_id");
          final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
          final int _cursorIndexOfLocalUri = _cursor.getColumnIndexOrThrow("local_uri");
          final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timestamp");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chat_type");
          final int _cursorIndexOfExra = _cursor.getColumnIndexOrThrow("exra");
          final int _cursorIndexOfSmallImgUrl = _cursor.getColumnIndexOrThrow("smallImgUrl");
          final int _cursorIndexOfSmallImgSize = _cursor.getColumnIndexOrThrow("smallImgSize");
          final int _cursorIndexOfIsWithdraw = _cursor.getColumnIndexOrThrow("is_withdraw");
          final int _cursorIndexOfWithdrawMsgId = _cursor.getColumnIndexOrThrow("withdraw_msg_id");
          final int _cursorIndexOfWithdrawContent = _cursor.getColumnIndexOrThrow("withdraw_content");
          final int _cursorIndexOfSeq = _cursor.getColumnIndexOrThrow("msg_seq");
          final int _cursorIndexOfUnRead = _cursor.getColumnIndexOrThrow("unRead");
          final List<ChatRecord> _result = new ArrayList<ChatRecord>(_cursor.getCount());
          // Each row becomes a fresh ChatRecord; no instance is shared between rows or between
          // subscriptions.
          while(_cursor.moveToNext()) {
            final ChatRecord _item;
            _item = new ChatRecord();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final Long _tmpMsgId;
            // A NULL msg_id stays null in the record, as in every other reader.
            if (_cursor.isNull(_cursorIndexOfMsgId)) {
              _tmpMsgId = null;
            } else {
              _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
            }
            _item.setMsgId(_tmpMsgId);
            final String _tmpSessionId;
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            _item.setSessionId(_tmpSessionId);
            final String _tmpFromId;
            _tmpFromId = _cursor.getString(_cursorIndexOfFromId);
            _item.setFromId(_tmpFromId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _item.setContent(_tmpContent);
            final String _tmpLocalUri;
            _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
            _item.setLocalUri(_tmpLocalUri);
            final long _tmpTimeStamp;
            _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
            _item.setTimeStamp(_tmpTimeStamp);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final MessageStatus _tmpStatus;
            final int _tmp;
            // Status, type and chat type are decoded from integers with MessageConvert, mirroring
            // the encode on insert.
            _tmp = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = MessageConvert.parseStatus(_tmp);
            _item.setStatus(_tmpStatus);
            final MessageType _tmpType;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfType);
            _tmpType = MessageConvert.parseType(_tmp_1);
            _item.setType(_tmpType);
            final ChatType _tmpChatType;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfChatType);
            _tmpChatType = MessageConvert.parseChatType(_tmp_2);
            _item.setChatType(_tmpChatType);
            final String _tmpExra;
            _tmpExra = _cursor.getString(_cursorIndexOfExra);
            _item.setExra(_tmpExra);
            final String _tmpSmallImgUrl;
            _tmpSmallImgUrl = _cursor.getString(_cursorIndexOfSmallImgUrl);
            _item.setSmallImgUrl(_tmpSmallImgUrl);
            final String _tmpSmallImgSize;
            _tmpSmallImgSize = _cursor.getString(_cursorIndexOfSmallImgSize);
            _item.setSmallImgSize(_tmpSmallImgSize);
            final int _tmpIsWithdraw;
            _tmpIsWithdraw = _cursor.getInt(_cursorIndexOfIsWithdraw);
            _item.setIsWithdraw(_tmpIsWithdraw);
            final long _tmpWithdrawMsgId;
            _tmpWithdrawMsgId = _cursor.getLong(_cursorIndexOfWithdrawMsgId);
            _item.setWithdrawMsgId(_tmpWithdrawMsgId);
            final String _tmpWithdrawContent;
            _tmpWithdrawContent = _cursor.getString(_cursorIndexOfWithdrawContent);
            _item.setWithdrawContent(_tmpWithdrawContent);
            final long _tmpSeq;
            _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
            _item.setSeq(_tmpSeq);
            // unRead is copied into the public field, completing the nineteen columns.
            _item.unRead = _cursor.getInt(_cursorIndexOfUnRead);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is finalized, as with the other Maybe
      // readers.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Loads one page of up to 20 rows at or before maxTimestamp, newest first, for paging back
   * through a session. A row qualifies if its msg_seq is at least minSeq or equals 0, so rows
   * whose msg_seq is still 0 pass whatever minSeq is.
   */
  @Override
  public Maybe<List<ChatRecord>> listOnePageMessage(String sessionId, ChatType chatType,
      long maxTimestamp, long minSeq) {
    // Example with maxTimestamp 100 and minSeq 4: rows (ts 100, seq 5), (ts 100, seq 0) and (ts
    // 90, seq 3) give the first two, ordered seq 5 then seq 0; the third fails because 3 is below
    // 4 and not 0.
    final String _sql = "select * from chat_record where session_id = ? and chat_type = ? and timestamp <= ? and (msg_seq >= ? or msg_seq = 0 ) order by timestamp desc,msg_seq desc limit 20";
    // Four arguments: session id, chat type, timestamp bound and sequence bound, in that order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    final int _tmp = MessageConvert.parseChatType(chatType);
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    // maxTimestamp is compared with <=, so rows sitting exactly at the boundary timestamp are
    // included in this page.
    _statement.bindLong(_argIndex, maxTimestamp);
    _argIndex = 4;
    // minSeq is bound last; with minSeq 0 the sequence test passes for any non-negative msg_seq.
    _statement.bindLong(_argIndex, minSeq);
    return Maybe.fromCallable(new Callable<List<ChatRecord>>() {
      @Override
      public List<ChatRecord> call() throws Exception {
        // Runs the page query at subscription and closes the cursor in finally.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
          final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
          final int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("from_id");
          final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
          final int _cursorIndexOfLocalUri = _cursor.getColumnIndexOrThrow("local_uri");
          final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timestamp");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chat_type");
          final int _cursorIndexOfExra = _cursor.getColumnIndexOrThrow("exra");
          final int _cursorIndexOfSmallImgUrl = _cursor.getColumnIndexOrThrow("smallImgUrl");
          final int _cursorIndexOfSmallImgSize = _cursor.getColumnIndexOrThrow("smallImgSize");
          final int _cursorIndexOfIsWithdraw = _cursor.getColumnIndexOrThrow("is_withdraw");
          final int _cursorIndexOfWithdrawMsgId = _cursor.getColumnIndexOrThrow("withdraw_msg_id");
          final int _cursorIndexOfWithdrawContent = _cursor.getColumnIndexOrThrow("withdraw_content");
          final int _cursorIndexOfSeq = _cursor.getColumnIndexOrThrow("msg_seq");
          final int _cursorIndexOfUnRead = _cursor.getColumnIndexOrThrow("unRead");
          // The result is presized from the cursor count, which is at most 20 because of the
          // limit.
          final List<ChatRecord> _result = new ArrayList<ChatRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatRecord _item;
            _item = new ChatRecord();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final Long _tmpMsgId;
            // NULL msg_id is kept as null rather than becoming 0.
            if (_cursor.isNull(_cursorIndexOfMsgId)) {
              _tmpMsgId = null;
            } else {
              _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
            }
            _item.setMsgId(_tmpMsgId);
            final String _tmpSessionId;
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            _item.setSessionId(_tmpSessionId);
            final String _tmpFromId;
            _tmpFromId = _cursor.getString(_cursorIndexOfFromId);
            _item.setFromId(_tmpFromId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _item.setContent(_tmpContent);
            final String _tmpLocalUri;
            _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
            _item.setLocalUri(_tmpLocalUri);
            final long _tmpTimeStamp;
            _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
            _item.setTimeStamp(_tmpTimeStamp);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final MessageStatus _tmpStatus;
            final int _tmp;
            // Stored status integer decoded through MessageConvert, as in every reader.
            _tmp = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = MessageConvert.parseStatus(_tmp);
            _item.setStatus(_tmpStatus);
            final MessageType _tmpType;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfType);
            _tmpType = MessageConvert.parseType(_tmp_1);
            _item.setType(_tmpType);
            final ChatType _tmpChatType;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfChatType);
            _tmpChatType = MessageConvert.parseChatType(_tmp_2);
            _item.setChatType(_tmpChatType);
            final String _tmpExra;
            _tmpExra = _cursor.getString(_cursorIndexOfExra);
            _item.setExra(_tmpExra);
            final String _tmpSmallImgUrl;
            _tmpSmallImgUrl = _cursor.getString(_cursorIndexOfSmallImgUrl);
            _item.setSmallImgUrl(_tmpSmallImgUrl);
            final String _tmpSmallImgSize;
            _tmpSmallImgSize = _cursor.getString(_cursorIndexOfSmallImgSize);
            _item.setSmallImgSize(_tmpSmallImgSize);
            final int _tmpIsWithdraw;
            _tmpIsWithdraw = _cursor.getInt(_cursorIndexOfIsWithdraw);
            _item.setIsWithdraw(_tmpIsWithdraw);
            final long _tmpWithdrawMsgId;
            _tmpWithdrawMsgId = _cursor.getLong(_cursorIndexOfWithdrawMsgId);
            _item.setWithdrawMsgId(_tmpWithdrawMsgId);
            final String _tmpWithdrawContent;
            _tmpWithdrawContent = _cursor.getString(_cursorIndexOfWithdrawContent);
            _item.setWithdrawContent(_tmpWithdrawContent);
            final long _tmpSeq;
            _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
            _item.setSeq(_tmpSeq);
            // unRead copied to the public field; the page list is then returned newest first.
            _item.unRead = _cursor.getInt(_cursorIndexOfUnRead);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The four-argument query object is returned to Room's pool only when this callable is
      // finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Looks a row up by msg_id, not by the id column, and emits it through a Maybe. When no row
   * matches, the callable returns null, which Maybe.fromCallable turns into completion with no
   * value.
   */
  @Override
  public Maybe<ChatRecord> queryChatById(long msgId) {
    // No ORDER BY: if several rows share a msg_id, which one the cursor returns first is not fixed
    // by the query.
    final String _sql = "select * from chat_record where msg_id = ?";
    // One argument, the msg_id, bound as a long; it is never NULL, so rows with NULL msg_id cannot
    // be found this way.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, msgId);
    return Maybe.fromCallable(new Callable<ChatRecord>() {
      @Override
      public ChatRecord call() throws Exception {
        // Runs the lookup at subscription; the cursor is closed in finally even when the column
        // lookup throws.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
          final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
          final int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("from_id");
          final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
          final int _cursorIndexOfLocalUri = _cursor.getColumnIndexOrThrow("local_uri");
          final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timestamp");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chat_type");
          final int _cursorIndexOfExra = _cursor.getColumnIndexOrThrow("exra");
          final int _cursorIndexOfSmallImgUrl = _cursor.getColumnIndexOrThrow("smallImgUrl");
          final int _cursorIndexOfSmallImgSize = _cursor.getColumnIndexOrThrow("smallImgSize");
          final int _cursorIndexOfIsWithdraw = _cursor.getColumnIndexOrThrow("is_withdraw");
          final int _cursorIndexOfWithdrawMsgId = _cursor.getColumnIndexOrThrow("withdraw_msg_id");
          final int _cursorIndexOfWithdrawContent = _cursor.getColumnIndexOrThrow("withdraw_content");
          final int _cursorIndexOfSeq = _cursor.getColumnIndexOrThrow("msg_seq");
          final int _cursorIndexOfUnRead = _cursor.getColumnIndexOrThrow("unRead");
          final ChatRecord _result;
          // Only the first row is mapped; moveToFirst returns false on an empty result, which
          // takes the else branch.
          if(_cursor.moveToFirst()) {
            _result = new ChatRecord();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _result.setId(_tmpId);
            final Long _tmpMsgId;
            // The matched row always has a non-NULL msg_id, since it equalled the bound value, but
            // the isNull check still guards the read.
            if (_cursor.isNull(_cursorIndexOfMsgId)) {
              _tmpMsgId = null;
            } else {
              _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
            }
            _result.setMsgId(_tmpMsgId);
            final String _tmpSessionId;
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            _result.setSessionId(_tmpSessionId);
            final String _tmpFromId;
            _tmpFromId = _cursor.getString(_cursorIndexOfFromId);
            _result.setFromId(_tmpFromId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _result.setContent(_tmpContent);
            final String _tmpLocalUri;
            _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
            _result.setLocalUri(_tmpLocalUri);
            final long _tmpTimeStamp;
            _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
            _result.setTimeStamp(_tmpTimeStamp);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _result.setDuration(_tmpDuration);
            final MessageStatus _tmpStatus;
            final int _tmp;
            // Status decoded from its stored integer with MessageConvert.
            _tmp = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = MessageConvert.parseStatus(_tmp);
            _result.setStatus(_tmpStatus);
            final MessageType _tmpType;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfType);
            _tmpType = MessageConvert.parseType(_tmp_1);
            _result.setType(_tmpType);
            final ChatType _tmpChatType;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfChatType);
            _tmpChatType = MessageConvert.parseChatType(_tmp_2);
            _result.setChatType(_tmpChatType);
            final String _tmpExra;
            _tmpExra = _cursor.getString(_cursorIndexOfExra);
            _result.setExra(_tmpExra);
            final String _tmpSmallImgUrl;
            _tmpSmallImgUrl = _cursor.getString(_cursorIndexOfSmallImgUrl);
            _result.setSmallImgUrl(_tmpSmallImgUrl);
            final String _tmpSmallImgSize;
            _tmpSmallImgSize = _cursor.getString(_cursorIndexOfSmallImgSize);
            _result.setSmallImgSize(_tmpSmallImgSize);
            final int _tmpIsWithdraw;
            _tmpIsWithdraw = _cursor.getInt(_cursorIndexOfIsWithdraw);
            _result.setIsWithdraw(_tmpIsWithdraw);
            final long _tmpWithdrawMsgId;
            _tmpWithdrawMsgId = _cursor.getLong(_cursorIndexOfWithdrawMsgId);
            _result.setWithdrawMsgId(_tmpWithdrawMsgId);
            final String _tmpWithdrawContent;
            _tmpWithdrawContent = _cursor.getString(_cursorIndexOfWithdrawContent);
            _result.setWithdrawContent(_tmpWithdrawContent);
            final long _tmpSeq;
            _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
            _result.setSeq(_tmpSeq);
            // The unRead field is set last, after which the single record is returned.
            _result.unRead = _cursor.getInt(_cursorIndexOfUnRead);
          } else {
            // No matching row: null is returned, which the Maybe treats as empty rather than as an
            // error.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The one-argument query object is released only when the callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Synchronous form of queryChatById: same SQL, but it runs on the calling thread at once and
   * returns null directly when no row has the msg_id.
   */
  @Override
  public ChatRecord getChatRecord(long msgId) {
    final String _sql = "select * from chat_record where msg_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, msgId);
    // Runs immediately; both the cursor and the pooled query are released in finally, so nothing
    // is held after return.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
      final int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("from_id");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfLocalUri = _cursor.getColumnIndexOrThrow("local_uri");
      final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chat_type");
      final int _cursorIndexOfExra = _cursor.getColumnIndexOrThrow("exra");
      final int _cursorIndexOfSmallImgUrl = _cursor.getColumnIndexOrThrow("smallImgUrl");
      final int _cursorIndexOfSmallImgSize = _cursor.getColumnIndexOrThrow("smallImgSize");
      final int _cursorIndexOfIsWithdraw = _cursor.getColumnIndexOrThrow("is_withdraw");
      final int _cursorIndexOfWithdrawMsgId = _cursor.getColumnIndexOrThrow("withdraw_msg_id");
      final int _cursorIndexOfWithdrawContent = _cursor.getColumnIndexOrThrow("withdraw_content");
      final int _cursorIndexOfSeq = _cursor.getColumnIndexOrThrow("msg_seq");
      final int _cursorIndexOfUnRead = _cursor.getColumnIndexOrThrow("unRead");
      final ChatRecord _result;
      // Only the first matching row is turned into a ChatRecord; further rows with the same msg_id
      // are ignored.
      if(_cursor.moveToFirst()) {
        _result = new ChatRecord();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Long _tmpMsgId;
        // A NULL msg_id cannot occur for a row matched by equality, yet it is still read through
        // isNull like every other reader.
        if (_cursor.isNull(_cursorIndexOfMsgId)) {
          _tmpMsgId = null;
        } else {
          _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
        }
        _result.setMsgId(_tmpMsgId);
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        _result.setSessionId(_tmpSessionId);
        final String _tmpFromId;
        _tmpFromId = _cursor.getString(_cursorIndexOfFromId);
        _result.setFromId(_tmpFromId);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpLocalUri;
        _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
        _result.setLocalUri(_tmpLocalUri);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _result.setTimeStamp(_tmpTimeStamp);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final MessageStatus _tmpStatus;
        final int _tmp;
        // The status integer is decoded with MessageConvert.parseStatus.
        _tmp = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = MessageConvert.parseStatus(_tmp);
        _result.setStatus(_tmpStatus);
        final MessageType _tmpType;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfType);
        _tmpType = MessageConvert.parseType(_tmp_1);
        _result.setType(_tmpType);
        final ChatType _tmpChatType;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfChatType);
        _tmpChatType = MessageConvert.parseChatType(_tmp_2);
        _result.setChatType(_tmpChatType);
        final String _tmpExra;
        _tmpExra = _cursor.getString(_cursorIndexOfExra);
        _result.setExra(_tmpExra);
        final String _tmpSmallImgUrl;
        _tmpSmallImgUrl = _cursor.getString(_cursorIndexOfSmallImgUrl);
        _result.setSmallImgUrl(_tmpSmallImgUrl);
        final String _tmpSmallImgSize;
        _tmpSmallImgSize = _cursor.getString(_cursorIndexOfSmallImgSize);
        _result.setSmallImgSize(_tmpSmallImgSize);
        final int _tmpIsWithdraw;
        _tmpIsWithdraw = _cursor.getInt(_cursorIndexOfIsWithdraw);
        _result.setIsWithdraw(_tmpIsWithdraw);
        final long _tmpWithdrawMsgId;
        _tmpWithdrawMsgId = _cursor.getLong(_cursorIndexOfWithdrawMsgId);
        _result.setWithdrawMsgId(_tmpWithdrawMsgId);
        final String _tmpWithdrawContent;
        _tmpWithdrawContent = _cursor.getString(_cursorIndexOfWithdrawContent);
        _result.setWithdrawContent(_tmpWithdrawContent);
        final long _tmpSeq;
        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        _result.setSeq(_tmpSeq);
        _result.unRead = _cursor.getInt(_cursorIndexOfUnRead);
      } else {
        // No row found: null is returned to the caller.
        _result = null;
      }
      return _result;
    } finally {
      // Cursor closed before the query object is released, the same order used by every
      // synchronous reader here.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one session's rows whose msg_id is 0 or greater than msgId, oldest first. For msgId
   * 10, rows with msg_id 0, 11 and 15 are returned, rows with 10 or 7 are not, and a row with NULL
   * msg_id passes neither test and is left out.
   */
  @Override
  public Maybe<List<ChatRecord>> listChatBySession(String id, ChatType chatType, long msgId) {
    // Sorted by timestamp then msg_seq, ascending, like the two-argument listChatBySession.
    final String _sql = "select * from chat_record where session_id = ? and chat_type = ? and (msg_id = 0 or msg_id > ?) order by timestamp asc,msg_seq asc";
    // Three arguments: session id, chat type and the msg_id bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    final int _tmp = MessageConvert.parseChatType(chatType);
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    // msgId is compared with a strict >, so the row holding exactly that msg_id is excluded.
    _statement.bindLong(_argIndex, msgId);
    return Maybe.fromCallable(new Callable<List<ChatRecord>>() {
      @Override
      public List<ChatRecord> call() throws Exception {
        // Runs at subscription and maps every returned row; the cursor is closed in finally.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
          final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
          final int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("from_id");
          final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
          final int _cursorIndexOfLocalUri = _cursor.getColumnIndexOrThrow("local_uri");
          final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timestamp");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chat_type");
          final int _cursorIndexOfExra = _cursor.getColumnIndexOrThrow("exra");
          final int _cursorIndexOfSmallImgUrl = _cursor.getColumnIndexOrThrow("smallImgUrl");
          final int _cursorIndexOfSmallImgSize = _cursor.getColumnIndexOrThrow("smallImgSize");
          final int _cursorIndexOfIsWithdraw = _cursor.getColumnIndexOrThrow("is_withdraw");
          final int _cursorIndexOfWithdrawMsgId = _cursor.getColumnIndexOrThrow("withdraw_msg_id");
          final int _cursorIndexOfWithdrawContent = _cursor.getColumnIndexOrThrow("withdraw_content");
          final int _cursorIndexOfSeq = _cursor.getColumnIndexOrThrow("msg_seq");
          final int _cursorIndexOfUnRead = _cursor.getColumnIndexOrThrow("unRead");
          // The list is presized from the cursor's count; the result is never null, so an empty
          // match emits an empty list.
          final List<ChatRecord> _result = new ArrayList<ChatRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatRecord _item;
            _item = new ChatRecord();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final Long _tmpMsgId;
            // NULL msg_id stays null, though the WHERE clause already keeps such rows out.
            if (_cursor.isNull(_cursorIndexOfMsgId)) {
              _tmpMsgId = null;
            } else {
              _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
            }
            _item.setMsgId(_tmpMsgId);
            final String _tmpSessionId;
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            _item.setSessionId(_tmpSessionId);
            final String _tmpFromId;
            _tmpFromId = _cursor.getString(_cursorIndexOfFromId);
            _item.setFromId(_tmpFromId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _item.setContent(_tmpContent);
            final String _tmpLocalUri;
            _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
            _item.setLocalUri(_tmpLocalUri);
            final long _tmpTimeStamp;
            _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
            _item.setTimeStamp(_tmpTimeStamp);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final MessageStatus _tmpStatus;
            final int _tmp;
            // Status decoded from its stored integer.
            _tmp = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = MessageConvert.parseStatus(_tmp);
            _item.setStatus(_tmpStatus);
            final MessageType _tmpType;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfType);
            _tmpType = MessageConvert.parseType(_tmp_1);
            _item.setType(_tmpType);
            final ChatType _tmpChatType;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfChatType);
            _tmpChatType = MessageConvert.parseChatType(_tmp_2);
            _item.setChatType(_tmpChatType);
            final String _tmpExra;
            _tmpExra = _cursor.getString(_cursorIndexOfExra);
            _item.setExra(_tmpExra);
            final String _tmpSmallImgUrl;
            _tmpSmallImgUrl = _cursor.getString(_cursorIndexOfSmallImgUrl);
            _item.setSmallImgUrl(_tmpSmallImgUrl);
            final String _tmpSmallImgSize;
            _tmpSmallImgSize = _cursor.getString(_cursorIndexOfSmallImgSize);
            _item.setSmallImgSize(_tmpSmallImgSize);
            final int _tmpIsWithdraw;
            _tmpIsWithdraw = _cursor.getInt(_cursorIndexOfIsWithdraw);
            _item.setIsWithdraw(_tmpIsWithdraw);
            final long _tmpWithdrawMsgId;
            _tmpWithdrawMsgId = _cursor.getLong(_cursorIndexOfWithdrawMsgId);
            _item.setWithdrawMsgId(_tmpWithdrawMsgId);
            final String _tmpWithdrawContent;
            _tmpWithdrawContent = _cursor.getString(_cursorIndexOfWithdrawContent);
            _item.setWithdrawContent(_tmpWithdrawContent);
            final long _tmpSeq;
            _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
            _item.setSeq(_tmpSeq);
            // unRead copied to the public field before the record joins the list.
            _item.unRead = _cursor.getInt(_cursorIndexOfUnRead);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The three-argument query is released when the callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits one LastMsgIdData per distinct session_id holding the largest msg_id stored for it,
   * computed by SQLite's max over each session_id group.
   */
  @Override
  public Maybe<List<LastMsgIdData>> initLastMsgId() {
    // Grouped by session_id alone, so one session's rows under different chat types fall into one
    // group; SQLite takes the bare chat_type from the row that supplies max(msg_id). max skips
    // NULLs: msg_ids 5, 9 and NULL report 9, and a group holding only NULLs reports NULL.
    final String _sql = "select session_id, chat_type, max(msg_id) as msg_id from chat_record group by session_id";
    // No placeholders, so the query object is acquired for zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<LastMsgIdData>>() {
      @Override
      public List<LastMsgIdData> call() throws Exception {
        // The cursor holds only the three selected columns, so only those indexes are looked up.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
          final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chat_type");
          final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
          // One entry per group; an empty table yields an empty list, which the Maybe still emits.
          final List<LastMsgIdData> _result = new ArrayList<LastMsgIdData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LastMsgIdData _item;
            _item = new LastMsgIdData();
            // LastMsgIdData fields are assigned directly, with no setters.
            _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfChatType);
            // chat_type is decoded with the same MessageConvert mapping as in the full-row
            // readers.
            _item.chatType = MessageConvert.parseChatType(_tmp);
            // A NULL maximum becomes a null msgId rather than 0.
            if (_cursor.isNull(_cursorIndexOfMsgId)) {
              _item.msgId = null;
            } else {
              _item.msgId = _cursor.getLong(_cursorIndexOfMsgId);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The zero-argument query object is released when the callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the rows of one session and chat type whose type column is 1, newest timestamp first,
   * through a Maybe.
   */
  @Override
  public Maybe<List<ChatRecord>> listImageBySession(String sessionId, ChatType chatType) {
    // Ordered by timestamp alone, with no msg_seq tie-break, so rows sharing a timestamp come back
    // in an order the query does not fix.
    final String _sql = "select * from chat_record where session_id = ? and type = 1 and  chat_type = ? order by timestamp desc";
    // Two arguments, session id and chat type; the type filter is a literal in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    final int _tmp = MessageConvert.parseChatType(chatType);
    // The chat type is bound as its MessageConvert integer so it compares against stored values.
    _statement.bindLong(_argIndex, _tmp);
    return Maybe.fromCallable(new Callable<List<ChatRecord>>() {
      @Override
      public List<ChatRecord> call() throws Exception {
        // Runs at subscription and closes the cursor in finally.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
          final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
          final int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("from_id");
          final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
          final int _cursorIndexOfLocalUri = _cursor.getColumnIndexOrThrow("local_uri");
          final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timestamp");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chat_type");
          final int _cursorIndexOfExra = _cursor.getColumnIndexOrThrow("exra");
          final int _cursorIndexOfSmallImgUrl = _cursor.getColumnIndexOrThrow("smallImgUrl");
          final int _cursorIndexOfSmallImgSize = _cursor.getColumnIndexOrThrow("smallImgSize");
          final int _cursorIndexOfIsWithdraw = _cursor.getColumnIndexOrThrow("is_withdraw");
          final int _cursorIndexOfWithdrawMsgId = _cursor.getColumnIndexOrThrow("withdraw_msg_id");
          final int _cursorIndexOfWithdrawContent = _cursor.getColumnIndexOrThrow("withdraw_content");
          final int _cursorIndexOfSeq = _cursor.getColumnIndexOrThrow("msg_seq");
          final int _cursorIndexOfUnRead = _cursor.getColumnIndexOrThrow("unRead");
          // An empty match still emits an empty list, not an empty Maybe.
          final List<ChatRecord> _result = new ArrayList<ChatRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatRecord _item;
            _item = new ChatRecord();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final Long _tmpMsgId;
            // NULL msg_id is preserved as null in each image record.
            if (_cursor.isNull(_cursorIndexOfMsgId)) {
              _tmpMsgId = null;
            } else {
              _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
            }
            _item.setMsgId(_tmpMsgId);
            final String _tmpSessionId;
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            _item.setSessionId(_tmpSessionId);
            final String _tmpFromId;
            _tmpFromId = _cursor.getString(_cursorIndexOfFromId);
            _item.setFromId(_tmpFromId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _item.setContent(_tmpContent);
            final String _tmpLocalUri;
            _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
            _item.setLocalUri(_tmpLocalUri);
            final long _tmpTimeStamp;
            _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
            _item.setTimeStamp(_tmpTimeStamp);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final MessageStatus _tmpStatus;
            final int _tmp;
            // Status integer decoded with MessageConvert.
            _tmp = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = MessageConvert.parseStatus(_tmp);
            _item.setStatus(_tmpStatus);
            final MessageType _tmpType;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfType);
            _tmpType = MessageConvert.parseType(_tmp_1);
            _item.setType(_tmpType);
            final ChatType _tmpChatType;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfChatType);
            _tmpChatType = MessageConvert.parseChatType(_tmp_2);
            _item.setChatType(_tmpChatType);
            final String _tmpExra;
            _tmpExra = _cursor.getString(_cursorIndexOfExra);
            _item.setExra(_tmpExra);
            final String _tmpSmallImgUrl;
            _tmpSmallImgUrl = _cursor.getString(_cursorIndexOfSmallImgUrl);
            _item.setSmallImgUrl(_tmpSmallImgUrl);
            final String _tmpSmallImgSize;
            _tmpSmallImgSize = _cursor.getString(_cursorIndexOfSmallImgSize);
            _item.setSmallImgSize(_tmpSmallImgSize);
            final int _tmpIsWithdraw;
            _tmpIsWithdraw = _cursor.getInt(_cursorIndexOfIsWithdraw);
            _item.setIsWithdraw(_tmpIsWithdraw);
            final long _tmpWithdrawMsgId;
            _tmpWithdrawMsgId = _cursor.getLong(_cursorIndexOfWithdrawMsgId);
            _item.setWithdrawMsgId(_tmpWithdrawMsgId);
            final String _tmpWithdrawContent;
            _tmpWithdrawContent = _cursor.getString(_cursorIndexOfWithdrawContent);
            _item.setWithdrawContent(_tmpWithdrawContent);
            final long _tmpSeq;
            _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
            _item.setSeq(_tmpSeq);
            // unRead set on the public field, last of the nineteen columns.
            _item.unRead = _cursor.getInt(_cursorIndexOfUnRead);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Query object released when the callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Synchronously returns the newest row of a session and chat type whose type is anything but 9,
   * or null when none exists; ties on timestamp go to the higher msg_seq.
   */
  @Override
  public ChatRecord getLatestChatRecord(String sessionId, ChatType chatType) {
    // Example: rows (ts 50, seq 2, type 0), (ts 50, seq 3, type 9) and (ts 40, seq 9, type 0) give
    // the first row; the second is excluded by its type, and 50 beats 40.
    final String _sql = "select * from chat_record where session_id=? and  chat_type = ?  and type <> 9 order by timestamp desc,msg_seq desc limit 1";
    // Two arguments, session id and chat type; the excluded type and the limit of 1 are literals.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    final int _tmp = MessageConvert.parseChatType(chatType);
    _statement.bindLong(_argIndex, _tmp);
    // Runs on the calling thread now; cursor and query are released in finally.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
      final int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("from_id");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfLocalUri = _cursor.getColumnIndexOrThrow("local_uri");
      final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chat_type");
      final int _cursorIndexOfExra = _cursor.getColumnIndexOrThrow("exra");
      final int _cursorIndexOfSmallImgUrl = _cursor.getColumnIndexOrThrow("smallImgUrl");
      final int _cursorIndexOfSmallImgSize = _cursor.getColumnIndexOrThrow("smallImgSize");
      final int _cursorIndexOfIsWithdraw = _cursor.getColumnIndexOrThrow("is_withdraw");
      final int _cursorIndexOfWithdrawMsgId = _cursor.getColumnIndexOrThrow("withdraw_msg_id");
      final int _cursorIndexOfWithdrawContent = _cursor.getColumnIndexOrThrow("withdraw_content");
      final int _cursorIndexOfSeq = _cursor.getColumnIndexOrThrow("msg_seq");
      final int _cursorIndexOfUnRead = _cursor.getColumnIndexOrThrow("unRead");
      final ChatRecord _result;
      // The limit of 1 means at most one row is present; without one, null is returned.
      if(_cursor.moveToFirst()) {
        _result = new ChatRecord();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Long _tmpMsgId;
        // A NULL msg_id is returned as null.
        if (_cursor.isNull(_cursorIndexOfMsgId)) {
          _tmpMsgId = null;
        } else {
          _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
        }
        _result.setMsgId(_tmpMsgId);
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        _result.setSessionId(_tmpSessionId);
        final String _tmpFromId;
        _tmpFromId = _cursor.getString(_cursorIndexOfFromId);
        _result.setFromId(_tmpFromId);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpLocalUri;
        _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
        _result.setLocalUri(_tmpLocalUri);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _result.setTimeStamp(_tmpTimeStamp);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final MessageStatus _tmpStatus;
        final int _tmp_1;
        // The decode locals are numbered from _tmp_1 because _tmp already holds the bound chat
        // type integer.
        _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = MessageConvert.parseStatus(_tmp_1);
        _result.setStatus(_tmpStatus);
        final MessageType _tmpType;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfType);
        _tmpType = MessageConvert.parseType(_tmp_2);
        _result.setType(_tmpType);
        final ChatType _tmpChatType;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfChatType);
        _tmpChatType = MessageConvert.parseChatType(_tmp_3);
        _result.setChatType(_tmpChatType);
        final String _tmpExra;
        _tmpExra = _cursor.getString(_cursorIndexOfExra);
        _result.setExra(_tmpExra);
        final String _tmpSmallImgUrl;
        _tmpSmallImgUrl = _cursor.getString(_cursorIndexOfSmallImgUrl);
        _result.setSmallImgUrl(_tmpSmallImgUrl);
        final String _tmpSmallImgSize;
        _tmpSmallImgSize = _cursor.getString(_cursorIndexOfSmallImgSize);
        _result.setSmallImgSize(_tmpSmallImgSize);
        final int _tmpIsWithdraw;
        _tmpIsWithdraw = _cursor.getInt(_cursorIndexOfIsWithdraw);
        _result.setIsWithdraw(_tmpIsWithdraw);
        final long _tmpWithdrawMsgId;
        _tmpWithdrawMsgId = _cursor.getLong(_cursorIndexOfWithdrawMsgId);
        _result.setWithdrawMsgId(_tmpWithdrawMsgId);
        final String _tmpWithdrawContent;
        _tmpWithdrawContent = _cursor.getString(_cursorIndexOfWithdrawContent);
        _result.setWithdrawContent(_tmpWithdrawContent);
        final long _tmpSeq;
        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        _result.setSeq(_tmpSeq);
        // unRead copied to the public field.
        _result.unRead = _cursor.getInt(_cursorIndexOfUnRead);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor closed first, then the pooled query released.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Synchronously finds, in one session and chat type, the newest row with type 9 whose
   * withdraw_msg_id equals withdrawMsgId, or returns null; among several matches, timestamp then
   * msg_seq, both descending, pick the latest.
   */
  @Override
  public ChatRecord getWithdraw(String sessionId, ChatType chatType, long withdrawMsgId) {
    // withdraw_msg_id is matched with =, so the value must equal what the insert stored at
    // placeholder 16.
    final String _sql = "select * from chat_record where session_id=? and chat_type =?  and type = 9 and withdraw_msg_id = ? order by timestamp desc,msg_seq desc limit 1";
    // Three arguments: session id, chat type and the withdraw msg id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    final int _tmp = MessageConvert.parseChatType(chatType);
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    // withdrawMsgId is bound as a long; a row whose withdraw_msg_id is NULL never matches.
    _statement.bindLong(_argIndex, withdrawMsgId);
    // Runs at once on the calling thread; resources are freed in finally.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
      final int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("from_id");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfLocalUri = _cursor.getColumnIndexOrThrow("local_uri");
      final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chat_type");
      final int _cursorIndexOfExra = _cursor.getColumnIndexOrThrow("exra");
      final int _cursorIndexOfSmallImgUrl = _cursor.getColumnIndexOrThrow("smallImgUrl");
      final int _cursorIndexOfSmallImgSize = _cursor.getColumnIndexOrThrow("smallImgSize");
      final int _cursorIndexOfIsWithdraw = _cursor.getColumnIndexOrThrow("is_withdraw");
      final int _cursorIndexOfWithdrawMsgId = _cursor.getColumnIndexOrThrow("withdraw_msg_id");
      final int _cursorIndexOfWithdrawContent = _cursor.getColumnIndexOrThrow("withdraw_content");
      final int _cursorIndexOfSeq = _cursor.getColumnIndexOrThrow("msg_seq");
      final int _cursorIndexOfUnRead = _cursor.getColumnIndexOrThrow("unRead");
      final ChatRecord _result;
      // At most one row exists because of the limit; none means null.
      if(_cursor.moveToFirst()) {
        _result = new ChatRecord();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Long _tmpMsgId;
        // NULL msg_id kept as null.
        if (_cursor.isNull(_cursorIndexOfMsgId)) {
          _tmpMsgId = null;
        } else {
          _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
        }
        _result.setMsgId(_tmpMsgId);
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        _result.setSessionId(_tmpSessionId);
        final String _tmpFromId;
        _tmpFromId = _cursor.getString(_cursorIndexOfFromId);
        _result.setFromId(_tmpFromId);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpLocalUri;
        _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
        _result.setLocalUri(_tmpLocalUri);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _result.setTimeStamp(_tmpTimeStamp);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final MessageStatus _tmpStatus;
        final int _tmp_1;
        // Status integer decoded with MessageConvert.
        _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = MessageConvert.parseStatus(_tmp_1);
        _result.setStatus(_tmpStatus);
        final MessageType _tmpType;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfType);
        _tmpType = MessageConvert.parseType(_tmp_2);
        _result.setType(_tmpType);
        final ChatType _tmpChatType;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfChatType);
        _tmpChatType = MessageConvert.parseChatType(_tmp_3);
        _result.setChatType(_tmpChatType);
        final String _tmpExra;
        _tmpExra = _cursor.getString(_cursorIndexOfExra);
        _result.setExra(_tmpExra);
        final String _tmpSmallImgUrl;
        _tmpSmallImgUrl = _cursor.getString(_cursorIndexOfSmallImgUrl);
        _result.setSmallImgUrl(_tmpSmallImgUrl);
        final String _tmpSmallImgSize;
        _tmpSmallImgSize = _cursor.getString(_cursorIndexOfSmallImgSize);
        _result.setSmallImgSize(_tmpSmallImgSize);
        final int _tmpIsWithdraw;
        _tmpIsWithdraw = _cursor.getInt(_cursorIndexOfIsWithdraw);
        _result.setIsWithdraw(_tmpIsWithdraw);
        final long _tmpWithdrawMsgId;
        _tmpWithdrawMsgId = _cursor.getLong(_cursorIndexOfWithdrawMsgId);
        _result.setWithdrawMsgId(_tmpWithdrawMsgId);
        final String _tmpWithdrawContent;
        _tmpWithdrawContent = _cursor.getString(_cursorIndexOfWithdrawContent);
        _result.setWithdrawContent(_tmpWithdrawContent);
        final long _tmpSeq;
        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        _result.setSeq(_tmpSeq);
        // unRead copied to the public field.
        _result.unRead = _cursor.getInt(_cursorIndexOfUnRead);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor closed, then the query returned to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the newest row of the session and chat type by timestamp, or null when it has none,
   * rather than a boolean.
   */
  @Override
  public ChatRecord hasChatRecord(String sessionId, ChatType chatType) {
    // Ordered by timestamp alone: if the newest timestamp is shared, which of those rows comes
    // back is not fixed by the query.
    final String _sql = "select * from chat_record where session_id=? and chat_type =?  order by timestamp desc limit 1";
    // Two arguments, session id and chat type; no type filter, so rows of every type count.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    final int _tmp = MessageConvert.parseChatType(chatType);
    _statement.bindLong(_argIndex, _tmp);
    // Runs on the calling thread; cursor and query are freed in finally.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
      final int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("from_id");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfLocalUri = _cursor.getColumnIndexOrThrow("local_uri");
      final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chat_type");
      final int _cursorIndexOfExra = _cursor.getColumnIndexOrThrow("exra");
      final int _cursorIndexOfSmallImgUrl = _cursor.getColumnIndexOrThrow("smallImgUrl");
      final int _cursorIndexOfSmallImgSize = _cursor.getColumnIndexOrThrow("smallImgSize");
      final int _cursorIndexOfIsWithdraw = _cursor.getColumnIndexOrThrow("is_withdraw");
      final int _cursorIndexOfWithdrawMsgId = _cursor.getColumnIndexOrThrow("withdraw_msg_id");
      final int _cursorIndexOfWithdrawContent = _cursor.getColumnIndexOrThrow("withdraw_content");
      final int _cursorIndexOfSeq = _cursor.getColumnIndexOrThrow("msg_seq");
      final int _cursorIndexOfUnRead = _cursor.getColumnIndexOrThrow("unRead");
      final ChatRecord _result;
      // One row at most because of the limit; an empty session returns null.
      if(_cursor.moveToFirst()) {
        _result = new ChatRecord();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Long _tmpMsgId;
        // NULL msg_id kept as null.
        if (_cursor.isNull(_cursorIndexOfMsgId)) {
          _tmpMsgId = null;
        } else {
          _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
        }
        _result.setMsgId(_tmpMsgId);
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        _result.setSessionId(_tmpSessionId);
        final String _tmpFromId;
        _tmpFromId = _cursor.getString(_cursorIndexOfFromId);
        _result.setFromId(_tmpFromId);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpLocalUri;
        _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
        _result.setLocalUri(_tmpLocalUri);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _result.setTimeStamp(_tmpTimeStamp);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final MessageStatus _tmpStatus;
        final int _tmp_1;
        // Status integer decoded with MessageConvert.
        _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = MessageConvert.parseStatus(_tmp_1);
        _result.setStatus(_tmpStatus);
        final MessageType _tmpType;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfType);
        _tmpType = MessageConvert.parseType(_tmp_2);
        _result.setType(_tmpType);
        final ChatType _tmpChatType;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfChatType);
        _tmpChatType = MessageConvert.parseChatType(_tmp_3);
        _result.setChatType(_tmpChatType);
        final String _tmpExra;
        _tmpExra = _cursor.getString(_cursorIndexOfExra);
        _result.setExra(_tmpExra);
        final String _tmpSmallImgUrl;
        _tmpSmallImgUrl = _cursor.getString(_cursorIndexOfSmallImgUrl);
        _result.setSmallImgUrl(_tmpSmallImgUrl);
        final String _tmpSmallImgSize;
        _tmpSmallImgSize = _cursor.getString(_cursorIndexOfSmallImgSize);
        _result.setSmallImgSize(_tmpSmallImgSize);
        final int _tmpIsWithdraw;
        _tmpIsWithdraw = _cursor.getInt(_cursorIndexOfIsWithdraw);
        _result.setIsWithdraw(_tmpIsWithdraw);
        final long _tmpWithdrawMsgId;
        _tmpWithdrawMsgId = _cursor.getLong(_cursorIndexOfWithdrawMsgId);
        _result.setWithdrawMsgId(_tmpWithdrawMsgId);
        final String _tmpWithdrawContent;
        _tmpWithdrawContent = _cursor.getString(_cursorIndexOfWithdrawContent);
        _result.setWithdrawContent(_tmpWithdrawContent);
        final long _tmpSeq;
        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        _result.setSeq(_tmpSeq);
        // unRead copied to the public field.
        _result.unRead = _cursor.getInt(_cursorIndexOfUnRead);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor closed, then the query released, as in the other synchronous readers.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks a row up by the id column, the same key delChat and the id-keyed updates use; returns
   * null when no row matches or when uuid is null, since id = NULL never matches.
   */
  @Override
  public ChatRecord getChatRecordByUUid(String uuid) {
    // No ORDER BY or limit; only the first row of the cursor is read.
    final String _sql = "select * from chat_record where id = ?";
    // One argument, the id string.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    // Runs at once on the calling thread.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
      final int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("from_id");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfLocalUri = _cursor.getColumnIndexOrThrow("local_uri");
      final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chat_type");
      final int _cursorIndexOfExra = _cursor.getColumnIndexOrThrow("exra");
      final int _cursorIndexOfSmallImgUrl = _cursor.getColumnIndexOrThrow("smallImgUrl");
      final int _cursorIndexOfSmallImgSize = _cursor.getColumnIndexOrThrow("smallImgSize");
      final int _cursorIndexOfIsWithdraw = _cursor.getColumnIndexOrThrow("is_withdraw");
      final int _cursorIndexOfWithdrawMsgId = _cursor.getColumnIndexOrThrow("withdraw_msg_id");
      final int _cursorIndexOfWithdrawContent = _cursor.getColumnIndexOrThrow("withdraw_content");
      final int _cursorIndexOfSeq = _cursor.getColumnIndexOrThrow("msg_seq");
      final int _cursorIndexOfUnRead = _cursor.getColumnIndexOrThrow("unRead");
      final ChatRecord _result;
      // moveToFirst false means no match, and the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new ChatRecord();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Long _tmpMsgId;
        // NULL msg_id kept as null, the case a row has before an msg_id is written to it through
        // updateMsgId.
        if (_cursor.isNull(_cursorIndexOfMsgId)) {
          _tmpMsgId = null;
        } else {
          _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
        }
        _result.setMsgId(_tmpMsgId);
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        _result.setSessionId(_tmpSessionId);
        final String _tmpFromId;
        _tmpFromId = _cursor.getString(_cursorIndexOfFromId);
        _result.setFromId(_tmpFromId);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpLocalUri;
        _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
        _result.setLocalUri(_tmpLocalUri);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _result.setTimeStamp(_tmpTimeStamp);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final MessageStatus _tmpStatus;
        final int _tmp;
        // The local is _tmp here, since no chat type argument was bound in this method.
        _tmp = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = MessageConvert.parseStatus(_tmp);
        _result.setStatus(_tmpStatus);
        final MessageType _tmpType;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfType);
        _tmpType = MessageConvert.parseType(_tmp_1);
        _result.setType(_tmpType);
        final ChatType _tmpChatType;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfChatType);
        _tmpChatType = MessageConvert.parseChatType(_tmp_2);
        _result.setChatType(_tmpChatType);
        final String _tmpExra;
        _tmpExra = _cursor.getString(_cursorIndexOfExra);
        _result.setExra(_tmpExra);
        final String _tmpSmallImgUrl;
        _tmpSmallImgUrl = _cursor.getString(_cursorIndexOfSmallImgUrl);
        _result.setSmallImgUrl(_tmpSmallImgUrl);
        final String _tmpSmallImgSize;
        _tmpSmallImgSize = _cursor.getString(_cursorIndexOfSmallImgSize);
        _result.setSmallImgSize(_tmpSmallImgSize);
        final int _tmpIsWithdraw;
        _tmpIsWithdraw = _cursor.getInt(_cursorIndexOfIsWithdraw);
        _result.setIsWithdraw(_tmpIsWithdraw);
        final long _tmpWithdrawMsgId;
        _tmpWithdrawMsgId = _cursor.getLong(_cursorIndexOfWithdrawMsgId);
        _result.setWithdrawMsgId(_tmpWithdrawMsgId);
        final String _tmpWithdrawContent;
        _tmpWithdrawContent = _cursor.getString(_cursorIndexOfWithdrawContent);
        _result.setWithdrawContent(_tmpWithdrawContent);
        final long _tmpSeq;
        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        _result.setSeq(_tmpSeq);
        // unRead copied to the public field.
        _result.unRead = _cursor.getInt(_cursorIndexOfUnRead);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor closed, then the one-argument query released.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one row of a session and chat type: among rows whose msg_seq is below msgSeq and not
   * 0, the one with the highest msg_id. For msgSeq 8, rows (seq 5, msg_id 20), (seq 7, msg_id 18)
   * and (seq 0, msg_id 30) give msg_id 20.
   */
  @Override
  public ChatRecord getPreChatRecord(String sessionId, ChatType chatType, long msgSeq) {
    // The winner is picked by msg_id, not by msg_seq, so in the example above seq 5 beats seq 7;
    // rows whose msg_id is NULL sort last in descending order and lose to any row with a value.
    final String _sql = "select * from chat_record where  session_id=? and chat_type =? and msg_seq < ? and msg_seq <> 0 order by msg_id desc limit 1";
    // Three arguments: session id, chat type and the sequence bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    final int _tmp = MessageConvert.parseChatType(chatType);
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    // msgSeq is compared with a strict <, so a row holding exactly that sequence is not returned.
    _statement.bindLong(_argIndex, msgSeq);
    // Runs at once on the calling thread; freed in finally.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
      final int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("from_id");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfLocalUri = _cursor.getColumnIndexOrThrow("local_uri");
      final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chat_type");
      final int _cursorIndexOfExra = _cursor.getColumnIndexOrThrow("exra");
      final int _cursorIndexOfSmallImgUrl = _cursor.getColumnIndexOrThrow("smallImgUrl");
      final int _cursorIndexOfSmallImgSize = _cursor.getColumnIndexOrThrow("smallImgSize");
      final int _cursorIndexOfIsWithdraw = _cursor.getColumnIndexOrThrow("is_withdraw");
      final int _cursorIndexOfWithdrawMsgId = _cursor.getColumnIndexOrThrow("withdraw_msg_id");
      final int _cursorIndexOfWithdrawContent = _cursor.getColumnIndexOrThrow("withdraw_content");
      final int _cursorIndexOfSeq = _cursor.getColumnIndexOrThrow("msg_seq");
      final int _cursorIndexOfUnRead = _cursor.getColumnIndexOrThrow("unRead");
      final ChatRecord _result;
      // At most one row because of the limit; none means null.
      if(_cursor.moveToFirst()) {
        _result = new ChatRecord();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Long _tmpMsgId;
        // NULL msg_id kept as null.
        if (_cursor.isNull(_cursorIndexOfMsgId)) {
          _tmpMsgId = null;
        } else {
          _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
        }
        _result.setMsgId(_tmpMsgId);
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        _result.setSessionId(_tmpSessionId);
        final String _tmpFromId;
        _tmpFromId = _cursor.getString(_cursorIndexOfFromId);
        _result.setFromId(_tmpFromId);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpLocalUri;
        _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
        _result.setLocalUri(_tmpLocalUri);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _result.setTimeStamp(_tmpTimeStamp);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final MessageStatus _tmpStatus;
        final int _tmp_1;
        // Status integer decoded with MessageConvert.
        _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = MessageConvert.parseStatus(_tmp_1);
        _result.setStatus(_tmpStatus);
        final MessageType _tmpType;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfType);
        _tmpType = MessageConvert.parseType(_tmp_2);
        _result.setType(_tmpType);
        final ChatType _tmpChatType;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfChatType);
        _tmpChatType = MessageConvert.parseChatType(_tmp_3);
        _result.setChatType(_tmpChatType);
        final String _tmpExra;
        _tmpExra = _cursor.getString(_cursorIndexOfExra);
        _result.setExra(_tmpExra);
        final String _tmpSmallImgUrl;
        _tmpSmallImgUrl = _cursor.getString(_cursorIndexOfSmallImgUrl);
        _result.setSmallImgUrl(_tmpSmallImgUrl);
        final String _tmpSmallImgSize;
        _tmpSmallImgSize = _cursor.getString(_cursorIndexOfSmallImgSize);
        _result.setSmallImgSize(_tmpSmallImgSize);
        final int _tmpIsWithdraw;
        _tmpIsWithdraw = _cursor.getInt(_cursorIndexOfIsWithdraw);
        _result.setIsWithdraw(_tmpIsWithdraw);
        final long _tmpWithdrawMsgId;
        _tmpWithdrawMsgId = _cursor.getLong(_cursorIndexOfWithdrawMsgId);
        _result.setWithdrawMsgId(_tmpWithdrawMsgId);
        final String _tmpWithdrawContent;
        _tmpWithdrawContent = _cursor.getString(_cursorIndexOfWithdrawContent);
        _result.setWithdrawContent(_tmpWithdrawContent);
        final long _tmpSeq;
        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        _result.setSeq(_tmpSeq);
        // unRead copied to the public field.
        _result.unRead = _cursor.getInt(_cursorIndexOfUnRead);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor closed, then the query returned to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Emits, oldest first, the rows in every session whose timestamp lies strictly between
   * startTimestamp and endTimestamp, whose status is 1 or 3, and whose type is 0, 5, 6, 7, 8 or
   * 10.
   */
  @Override
  public Maybe<List<ChatRecord>> getNotSuccessRecords(long startTimestamp, long endTimestamp) {
    // The status and type values are literals in the SQL, not bound arguments, so changing which
    // rows qualify means editing this text.
    final String _sql = "select * from chat_record where timestamp < ? and  timestamp > ? and (status = 3 or status = 1) and (type = 0 or type = 5 or type = 6 or type =7 or type = 8 or type =10)  order by  timestamp asc ";
    // Two arguments, the two timestamp bounds.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The first placeholder is the upper bound, so endTimestamp is bound first and startTimestamp
    // second. Both bounds are exclusive: for start 1000 and end 2000, a row at 1500 matches and
    // rows at 1000 or 2000 do not; if start is not below end, nothing matches.
    _statement.bindLong(_argIndex, endTimestamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTimestamp);
    return Maybe.fromCallable(new Callable<List<ChatRecord>>() {
      @Override
      public List<ChatRecord> call() throws Exception {
        // Runs at subscription and closes the cursor in finally.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
          final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
          final int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("from_id");
          final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
          final int _cursorIndexOfLocalUri = _cursor.getColumnIndexOrThrow("local_uri");
          final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timestamp");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chat_type");
          final int _cursorIndexOfExra = _cursor.getColumnIndexOrThrow("exra");
          final int _cursorIndexOfSmallImgUrl = _cursor.getColumnIndexOrThrow("smallImgUrl");
          final int _cursorIndexOfSmallImgSize = _cursor.getColumnIndexOrThrow("smallImgSize");
          final int _cursorIndexOfIsWithdraw = _cursor.getColumnIndexOrThrow("is_withdraw");
          final int _cursorIndexOfWithdrawMsgId = _cursor.getColumnIndexOrThrow("withdraw_msg_id");
          final int _cursorIndexOfWithdrawContent = _cursor.getColumnIndexOrThrow("withdraw_content");
          final int _cursorIndexOfSeq = _cursor.getColumnIndexOrThrow("msg_seq");
          final int _cursorIndexOfUnRead = _cursor.getColumnIndexOrThrow("unRead");
          // The list is never null; no qualifying rows means an empty list is emitted.
          final List<ChatRecord> _result = new ArrayList<ChatRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatRecord _item;
            _item = new ChatRecord();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final Long _tmpMsgId;
            // NULL msg_id kept as null.
            if (_cursor.isNull(_cursorIndexOfMsgId)) {
              _tmpMsgId = null;
            } else {
              _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
            }
            _item.setMsgId(_tmpMsgId);
            final String _tmpSessionId;
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            _item.setSessionId(_tmpSessionId);
            final String _tmpFromId;
            _tmpFromId = _cursor.getString(_cursorIndexOfFromId);
            _item.setFromId(_tmpFromId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _item.setContent(_tmpContent);
            final String _tmpLocalUri;
            _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
            _item.setLocalUri(_tmpLocalUri);
            final long _tmpTimeStamp;
            _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
            _item.setTimeStamp(_tmpTimeStamp);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final MessageStatus _tmpStatus;
            final int _tmp;
            // Status integer decoded with MessageConvert; rows here were selected for status 1 or
            // 3, so both decode through the same mapping.
            _tmp = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = MessageConvert.parseStatus(_tmp);
            _item.setStatus(_tmpStatus);
            final MessageType _tmpType;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfType);
            _tmpType = MessageConvert.parseType(_tmp_1);
            _item.setType(_tmpType);
            final ChatType _tmpChatType;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfChatType);
            _tmpChatType = MessageConvert.parseChatType(_tmp_2);
            _item.setChatType(_tmpChatType);
            final String _tmpExra;
            _tmpExra = _cursor.getString(_cursorIndexOfExra);
            _item.setExra(_tmpExra);
            final String _tmpSmallImgUrl;
            _tmpSmallImgUrl = _cursor.getString(_cursorIndexOfSmallImgUrl);
            _item.setSmallImgUrl(_tmpSmallImgUrl);
            final String _tmpSmallImgSize;
            _tmpSmallImgSize = _cursor.getString(_cursorIndexOfSmallImgSize);
            _item.setSmallImgSize(_tmpSmallImgSize);
            final int _tmpIsWithdraw;
            _tmpIsWithdraw = _cursor.getInt(_cursorIndexOfIsWithdraw);
            _item.setIsWithdraw(_tmpIsWithdraw);
            final long _tmpWithdrawMsgId;
            _tmpWithdrawMsgId = _cursor.getLong(_cursorIndexOfWithdrawMsgId);
            _item.setWithdrawMsgId(_tmpWithdrawMsgId);
            final String _tmpWithdrawContent;
            _tmpWithdrawContent = _cursor.getString(_cursorIndexOfWithdrawContent);
            _item.setWithdrawContent(_tmpWithdrawContent);
            final long _tmpSeq;
            _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
            _item.setSeq(_tmpSeq);
            // unRead copied to the public field before the record is added.
            _item.unRead = _cursor.getInt(_cursorIndexOfUnRead);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The two-argument query object is released only when this callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
