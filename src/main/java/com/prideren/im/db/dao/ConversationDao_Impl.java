/*
 * Persists chat conversations and per-session "not remind" flags in a Room SQLite database,
 * through the ConversationDao interface. Writes use one of two paths: entity adapters for
 * whole-row inserts and deletes, or shared prepared statements for targeted updates. Each write
 * runs inside its own transaction on the one RoomDatabase passed to the constructor. Reads map
 * every cursor row back into a Conversation, and MessageConvert turns the stored integers back
 * into MessageType and ChatType values. List queries are returned as Flowables that query again
 * whenever the conversation table changes; single-row lookups run at once on the caller's thread.
 */
package com.prideren.im.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.prideren.im.common.ChatType;
import com.prideren.im.db.convert.MessageConvert;
import com.prideren.im.db.entity.Conversation;
import com.prideren.im.db.entity.MsgNotRemind;
import com.prideren.im.db.entity.SessionData;
import com.prideren.im.msglist.commons.MessageType;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The adapter fields are declared with raw types, so calls such as insert(conversation) are
 * unchecked; this annotation silences those warnings for the whole class.
 */
@SuppressWarnings("unchecked")
public class ConversationDao_Impl implements ConversationDao {
  /**
   * Every adapter, shared statement and query in this class is bound to this one database, and
   * every write opens and ends its transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the Conversation insert; its SQL uses INSERT OR REPLACE, so a row that
   * clashes on a key replaces the existing row instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfConversation;

  /**
   * Inserts MsgNotRemind rows with the same replace-on-conflict behaviour as the Conversation
   * adapter.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMsgNotRemind;

  /**
   * Deletes a Conversation by its session_id and chat_type pair only; the entity's other fields
   * play no part in the match.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfConversation;

  /**
   * Each SharedSQLiteStatement holds one reusable compiled statement: a method acquires it, binds
   * it, executes it and must release it so the next caller can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelAll;

  private final SharedSQLiteStatement __preparedStmtOfDel;

  private final SharedSQLiteStatement __preparedStmtOfRead;

  private final SharedSQLiteStatement __preparedStmtOfUpdateChatConversationTop;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSerConversationTop;

  private final SharedSQLiteStatement __preparedStmtOfClearMsgNotRemind;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMsgNotRemind;

  private final SharedSQLiteStatement __preparedStmtOfClearAtInfo;

  private final SharedSQLiteStatement __preparedStmtOfClearTop;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFromId;

  /**
   * Only builds the adapters and statement holders; the SQL text each one supplies through
   * createQuery is what later runs.
   */
  public ConversationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConversation = new EntityInsertionAdapter<Conversation>(__db) {
      @Override
      public String createQuery() {
        // The 14 column names are listed in the exact order that bind() fills indices 1 to 14, so
        // adding or moving a column means changing both together.
        return "INSERT OR REPLACE INTO `conversation`(`session_id`,`from_id`,`content`,`time`,`unread_num`,`type`,`chat_type`,`sync_id`,`last_id`,`conversation_top`,`last_msg_type`,`at_type`,`at_msg_id`,`conversation_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conversation value) {
        // Nullable String fields are bound as SQL NULL instead of calling bindString with null;
        // the same pattern repeats for from_id, content and conversation_name.
        if (value.getSessionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSessionId());
        }
        if (value.getFromId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFromId());
        }
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        // Time and unread count are primitive values, so they are bound directly and can never be
        // NULL.
        stmt.bindLong(4, value.getTime());
        stmt.bindLong(5, value.getUnReadNum());
        // Enum fields are stored as integers produced by MessageConvert; the read paths below call
        // the matching parseType(int) and parseChatType(int) to turn them back.
        stmt.bindLong(6, MessageConvert.parseType(value.getType()));
        stmt.bindLong(7, MessageConvert.parseChatType(value.getChatType()));
        // The sync point is a boxed Long, and a null one is stored as NULL rather than 0, so the
        // read paths can tell "unset" apart from zero by checking isNull.
        if(value.getLastSyncPoint() == null){
          stmt.bindNull(8);
        }else {
          stmt.bindLong(8,value.getLastSyncPoint());
        }
        // last_id follows the same nullable-Long rule as sync_id at index 8.
        if(value.getLastMsgId() == null){
          stmt.bindNull(9);
        }else {
          stmt.bindLong(9,value.getLastMsgId());
        }
        // Top, at type and at message id are stored as plain numbers; clearAtInfo and clearTop
        // later reset these columns to 0 directly in SQL.
        stmt.bindLong(10,value.getTop());
        // The last message type goes through the same MessageConvert int mapping as the type
        // column at index 6.
        stmt.bindLong(11,MessageConvert.parseType(value.getLastMessageType()));
        stmt.bindLong(12,value.getAtType());
        stmt.bindLong(13,value.getAtmsgId());
        if (value.getConversationName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getConversationName());
        }
      }
    };
    this.__insertionAdapterOfMsgNotRemind = new EntityInsertionAdapter<MsgNotRemind>(__db) {
      @Override
      public String createQuery() {
        // Keyed writes into msg_not_remind replace an existing matching row rather than raising a
        // constraint error.
        return "INSERT OR REPLACE INTO `msg_not_remind`(`device`,`sessionId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MsgNotRemind value) {
        // device is bound as a long here, while queryMsgNotRemind reads the column back with
        // getInt.
        stmt.bindLong(1, value.device);
        if (value.sessionId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.sessionId);
        }
      }
    };
    this.__deletionAdapterOfConversation = new EntityDeletionOrUpdateAdapter<Conversation>(__db) {
      @Override
      public String createQuery() {
        // Both placeholders must match for a row to be deleted, so two conversations with the same
        // session id but different chat types are kept apart.
        return "DELETE FROM `conversation` WHERE `session_id` = ? AND `chat_type` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conversation value) {
        if (value.getSessionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSessionId());
        }
        // The chat type must go through the same parseChatType mapping used in the insert adapter,
        // or the stored integer would not match and nothing would be deleted.
        stmt.bindLong(2, MessageConvert.parseChatType(value.getChatType()));
      }
    };
    this.__preparedStmtOfDelAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause: it removes every conversation row but leaves msg_not_remind
        // untouched.
        final String _query = "delete from conversation";
        return _query;
      }
    };
    this.__preparedStmtOfDel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Binds session id at index 1 and chat type at index 2; del(String, ChatType) fills them
        // in that order.
        final String _query = "delete from conversation where session_id = ? and chat_type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only the unread counter is zeroed; content, time and top stay as they are.
        final String _query = "update conversation set unread_num = 0 where session_id = ? and chat_type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateChatConversationTop = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The new top value comes first, then the session id and chat type used to find the row.
        final String _query = "update conversation set conversation_top = ? where session_id = ? and chat_type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSerConversationTop = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no session filter, so the given top value is written to every row of one chat type
        // at once.
        final String _query = "update conversation set conversation_top = ? where chat_type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearMsgNotRemind = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Empties the whole msg_not_remind table, unlike deleteMsgNotRemind, which targets one
        // session id.
        final String _query = "delete from msg_not_remind";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMsgNotRemind = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from msg_not_remind where sessionId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAtInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholders here run chat_type first, then session_id, which is the reverse of the
        // other keyed statements; clearAtInfo binds them in this order.
        final String _query = "update conversation set at_msg_id = 0,at_type = 0 where chat_type = ? and session_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearTop = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Resets conversation_top on every row regardless of chat type or session.
        final String _query = "update conversation set conversation_top = 0";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFromId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The new from_id is placeholder 1, ahead of the two placeholders that locate the row.
        final String _query = "update conversation set from_id =? where session_id = ? and chat_type = ?";
        return _query;
      }
    };
  }

  /**
   * Returns the SQLite row id that insertAndReturnId reports for the written row, and commits only
   * if the insert did not throw.
   */
  @Override
  public long save(Conversation conversation) {
    long _result;
    __db.beginTransaction();
    try {
      _result = __insertionAdapterOfConversation.insertAndReturnId(conversation);
      // Marking the transaction successful just before the return is what lets endTransaction
      // commit; if the insert throws, this line is skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Single-row upsert of a MsgNotRemind inside its own transaction.
   */
  @Override
  public void saveMsgNotRemind(MsgNotRemind msgNotRemind) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMsgNotRemind.insert(msgNotRemind);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Delegates to the deletion adapter, which matches on session_id and chat_type; a Conversation
   * with no matching row deletes nothing.
   */
  @Override
  public void del(Conversation conversation) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfConversation.handle(conversation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delAll() {
    // The statement is acquired before the transaction starts and released in finally after it
    // ends, so the shared statement is returned even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelAll.release(_stmt);
    }
  }

  /**
   * Returns the number of rows deleted. For example, deleting a session that exists under a single
   * chat type gives 1, and a pair with no row gives 0.
   */
  @Override
  public int del(String sessionId, ChatType type) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDel.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null session id is bound as NULL; in SQL, "session_id = NULL" matches no row, so the
      // call deletes nothing and returns 0.
      if (sessionId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, sessionId);
      }
      _argIndex = 2;
      // The enum is turned into the same integer the insert adapter stored for chat_type.
      int _tmp = MessageConvert.parseChatType(type);
      _stmt.bindLong(_argIndex, _tmp);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDel.release(_stmt);
    }
  }

  /**
   * Returns how many rows had unread_num set to 0: normally 1 for an existing session and chat
   * type, and 0 when no row matches.
   */
  @Override
  public int read(String sessionId, ChatType type) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfRead.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (sessionId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, sessionId);
      }
      _argIndex = 2;
      int _tmp = MessageConvert.parseChatType(type);
      _stmt.bindLong(_argIndex, _tmp);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfRead.release(_stmt);
    }
  }

  /**
   * The binding order top, session id, chat type follows the three placeholders of the update
   * statement; the affected-row count is discarded.
   */
  @Override
  public void updateChatConversationTop(String sessionId, ChatType chatType, int top) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChatConversationTop.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, top);
      _argIndex = 2;
      if (sessionId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, sessionId);
      }
      _argIndex = 3;
      int _tmp = MessageConvert.parseChatType(chatType);
      _stmt.bindLong(_argIndex, _tmp);
      // executeUpdateDelete returns the number of changed rows, but this method is void, so
      // callers cannot tell whether a matching row existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateChatConversationTop.release(_stmt);
    }
  }

  /**
   * Sets the same top value on all conversations of the given chat type in a single UPDATE.
   */
  @Override
  public void updateSerConversationTop(ChatType chatType, int top) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSerConversationTop.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, top);
      _argIndex = 2;
      int _tmp = MessageConvert.parseChatType(chatType);
      _stmt.bindLong(_argIndex, _tmp);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSerConversationTop.release(_stmt);
    }
  }

  /**
   * Removes every not-remind record inside one transaction.
   */
  @Override
  public void clearMsgNotRemind() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearMsgNotRemind.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearMsgNotRemind.release(_stmt);
    }
  }

  /**
   * Deletes the not-remind records for one session id; with a null id the NULL comparison matches
   * nothing.
   */
  @Override
  public void deleteMsgNotRemind(String sessionId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMsgNotRemind.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (sessionId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, sessionId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMsgNotRemind.release(_stmt);
    }
  }

  /**
   * Clears both at fields to 0 for one conversation, which is the same value the read paths then
   * return for those columns.
   */
  @Override
  public void clearAtInfo(String sessionId, ChatType type) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAtInfo.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Chat type is bound at index 1 because this statement's WHERE clause lists chat_type before
      // session_id.
      int _tmp = MessageConvert.parseChatType(type);
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (sessionId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, sessionId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAtInfo.release(_stmt);
    }
  }

  /**
   * Clears the top flag on every conversation, so listConversations and listServicNoConversations
   * then order purely by time.
   */
  @Override
  public void clearTop() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTop.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearTop.release(_stmt);
    }
  }

  /**
   * Rewrites only from_id for one conversation; passing a null fromId stores NULL in that column.
   */
  @Override
  public void updateFromId(String sessionId, ChatType chatType, String fromId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFromId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (fromId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, fromId);
      }
      _argIndex = 2;
      if (sessionId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, sessionId);
      }
      _argIndex = 3;
      int _tmp = MessageConvert.parseChatType(chatType);
      _stmt.bindLong(_argIndex, _tmp);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFromId.release(_stmt);
    }
  }

  /**
   * Emits the main list. Its SQL takes every row with chat_type 0, 1, 3 or 4 and time above 0, and
   * adds only the single newest chat_type 2 row. For example, chat_type 2 rows with times 10, 30
   * and 20 contribute only the one at 30. UNION drops identical rows, and the result is ordered by
   * conversation_top, highest first, then by time, newest first.
   */
  @Override
  public Flowable<List<Conversation>> listConversations() {
    final String _sql = "select * from conversation where (chat_type == 0 or chat_type == 1 or chat_type == 3 or chat_type = 4)  and time > 0 "
            + "union select * from "
            + " ( select * from conversation where chat_type = 2 and time > 0 order by time desc   limit 1) "
            + " order by conversation_top desc,time desc";
    // The query has no arguments and is acquired once here; the Callable below reuses it on every
    // emission and releases it only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Flowable watches the conversation table, so any insert, update or delete there makes it
    // run the query again and emit a fresh list; writes to msg_not_remind do not trigger it.
    return RxRoom.createFlowable(__db, new String[]{"conversation"}, new Callable<List<Conversation>>() {
      @Override
      public List<Conversation> call() throws Exception {
        // Each run opens a new cursor over the same statement; the cursor is closed in the finally
        // block below, but the statement is kept for later runs.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up once per run, before the loop; getColumnIndexOrThrow
          // throws if a column is missing from the result.
          final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
          final int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("from_id");
          final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
          final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
          final int _cursorIndexOfUnReadNum = _cursor.getColumnIndexOrThrow("unread_num");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chat_type");
          final int _cursorIndexOfLastSyncPoint = _cursor.getColumnIndexOrThrow("sync_id");
          final int _cursorIndexOfLastMsgId = _cursor.getColumnIndexOrThrow("last_id");
          final int _cursorIndexOfTop = _cursor.getColumnIndexOrThrow("conversation_top");
          final int _cursorIndexOfLastMessageType = _cursor.getColumnIndexOrThrow("last_msg_type");
          final int _cursorIndexOfAtType = _cursor.getColumnIndexOrThrow("at_type");
          final int _cursorIndexOfAtmsgId = _cursor.getColumnIndexOrThrow("at_msg_id");
          final int _cursorIndexOfConversationName = _cursor.getColumnIndexOrThrow("conversation_name");
          // getCount is used only to size the list, so an empty table yields an empty list rather
          // than null.
          final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Conversation _item;
            _item = new Conversation();
            final String _tmpSessionId;
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            _item.setSessionId(_tmpSessionId);
            final String _tmpFromId;
            _tmpFromId = _cursor.getString(_cursorIndexOfFromId);
            _item.setFromId(_tmpFromId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _item.setContent(_tmpContent);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            _item.setTime(_tmpTime);
            final int _tmpUnReadNum;
            _tmpUnReadNum = _cursor.getInt(_cursorIndexOfUnReadNum);
            _item.setUnReadNum(_tmpUnReadNum);
            final int _tmp;
            // The stored integer is turned back into a MessageType with the same MessageConvert
            // mapping that save used to write it.
            _tmp = _cursor.getInt(_cursorIndexOfType);
            final MessageType _tmpType;
            _tmpType = MessageConvert.parseType(_tmp);
            _item.setType(_tmpType);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfChatType);
            final ChatType _tmpChatType;
            _tmpChatType = MessageConvert.parseChatType(_tmp_1);
            _item.setChatType(_tmpChatType);
            // The isNull check keeps a NULL sync_id as a null Long instead of reading it as a
            // number.
            final Long _tmpLastSyncPoint;
            if (_cursor.isNull(_cursorIndexOfLastSyncPoint)) {
              _tmpLastSyncPoint = null;
            } else {
              _tmpLastSyncPoint = _cursor.getLong(_cursorIndexOfLastSyncPoint);
            }
            _item.setLastSyncPoint(_tmpLastSyncPoint);
            // last_id uses the same NULL check, so a conversation saved without a last message id
            // comes back with null.
            final Long _tmpLastMsgId;
            if (_cursor.isNull(_cursorIndexOfLastMsgId)) {
              _tmpLastMsgId = null;
            } else {
              _tmpLastMsgId = _cursor.getLong(_cursorIndexOfLastMsgId);
            }
            _item.setLastMsgId(_tmpLastMsgId);
            final int _tmpTop;
            _tmpTop = _cursor.getInt(_cursorIndexOfTop);
            _item.setTop(_tmpTop);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLastMessageType);
            final MessageType _tmpLastMessageType;
            _tmpLastMessageType = MessageConvert.parseType(_tmp_2);
            _item.setLastMessageType(_tmpLastMessageType);
            final int _tmpAtType;
            _tmpAtType = _cursor.getInt(_cursorIndexOfAtType);
            _item.setAtType(_tmpAtType);
            // at_msg_id is read as a primitive long, so it never comes back as null.
            final long _tmpAtmsgId;
            _tmpAtmsgId = _cursor.getLong(_cursorIndexOfAtmsgId);
            _item.setAtmsgId(_tmpAtmsgId);
            final String _tmpConversationName;
            _tmpConversationName = _cursor.getString(_cursorIndexOfConversationName);
            _item.setConversationName(_tmpConversationName);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor here frees its window each time; the statement itself stays
          // acquired for the next emission.
          _cursor.close();
        }
      }

      // The shared query is released only when this Callable is garbage-collected, which ties the
      // statement's lifetime to the Flowable's.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits only chat_type 0 and 1 rows whose time is above 0, newest first; unlike
   * listConversations, it ignores conversation_top when sorting.
   */
  @Override
  public Flowable<List<Conversation>> listHomeConversations() {
    final String _sql = "select * from conversation where (chat_type == 0 or chat_type == 1 ) "
            + " and time > 0 " +
            " order by time desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, new String[]{"conversation"}, new Callable<List<Conversation>>() {
      @Override
      public List<Conversation> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
          final int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("from_id");
          final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
          final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
          final int _cursorIndexOfUnReadNum = _cursor.getColumnIndexOrThrow("unread_num");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chat_type");
          final int _cursorIndexOfLastSyncPoint = _cursor.getColumnIndexOrThrow("sync_id");
          final int _cursorIndexOfLastMsgId = _cursor.getColumnIndexOrThrow("last_id");
          final int _cursorIndexOfTop = _cursor.getColumnIndexOrThrow("conversation_top");
          final int _cursorIndexOfLastMessageType = _cursor.getColumnIndexOrThrow("last_msg_type");
          final int _cursorIndexOfAtType = _cursor.getColumnIndexOrThrow("at_type");
          final int _cursorIndexOfAtmsgId = _cursor.getColumnIndexOrThrow("at_msg_id");
          final int _cursorIndexOfConversationName = _cursor.getColumnIndexOrThrow("conversation_name");
          // The row mapping below is the same column-by-column copy as in listConversations, so a
          // column added to Conversation has to be copied in each list method.
          final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Conversation _item;
            _item = new Conversation();
            final String _tmpSessionId;
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            _item.setSessionId(_tmpSessionId);
            final String _tmpFromId;
            _tmpFromId = _cursor.getString(_cursorIndexOfFromId);
            _item.setFromId(_tmpFromId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _item.setContent(_tmpContent);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            _item.setTime(_tmpTime);
            final int _tmpUnReadNum;
            _tmpUnReadNum = _cursor.getInt(_cursorIndexOfUnReadNum);
            _item.setUnReadNum(_tmpUnReadNum);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfType);
            final MessageType _tmpType;
            _tmpType = MessageConvert.parseType(_tmp);
            _item.setType(_tmpType);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfChatType);
            final ChatType _tmpChatType;
            _tmpChatType = MessageConvert.parseChatType(_tmp_1);
            _item.setChatType(_tmpChatType);
            final Long _tmpLastSyncPoint;
            if (_cursor.isNull(_cursorIndexOfLastSyncPoint)) {
              _tmpLastSyncPoint = null;
            } else {
              _tmpLastSyncPoint = _cursor.getLong(_cursorIndexOfLastSyncPoint);
            }
            _item.setLastSyncPoint(_tmpLastSyncPoint);
            final Long _tmpLastMsgId;
            if (_cursor.isNull(_cursorIndexOfLastMsgId)) {
              _tmpLastMsgId = null;
            } else {
              _tmpLastMsgId = _cursor.getLong(_cursorIndexOfLastMsgId);
            }
            _item.setLastMsgId(_tmpLastMsgId);
            final int _tmpTop;
            _tmpTop = _cursor.getInt(_cursorIndexOfTop);
            _item.setTop(_tmpTop);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLastMessageType);
            final MessageType _tmpLastMessageType;
            _tmpLastMessageType = MessageConvert.parseType(_tmp_2);
            _item.setLastMessageType(_tmpLastMessageType);
            final int _tmpAtType;
            _tmpAtType = _cursor.getInt(_cursorIndexOfAtType);
            _item.setAtType(_tmpAtType);
            final long _tmpAtmsgId;
            _tmpAtmsgId = _cursor.getLong(_cursorIndexOfAtmsgId);
            _item.setAtmsgId(_tmpAtmsgId);
            final String _tmpConversationName;
            _tmpConversationName = _cursor.getString(_cursorIndexOfConversationName);
            _item.setConversationName(_tmpConversationName);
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



  /**
   * Emits every chat_type 2 row with time above 0, with top rows first and then the newest,
   * whereas listConversations keeps only the newest such row.
   */
  @Override
  public Flowable<List<Conversation>> listServicNoConversations() {
    final String _sql = "select * from conversation where chat_type = 2 and time > 0 order by  conversation_top desc, time desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, new String[]{"conversation"}, new Callable<List<Conversation>>() {
      @Override
      public List<Conversation> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
          final int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("from_id");
          final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
          final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
          final int _cursorIndexOfUnReadNum = _cursor.getColumnIndexOrThrow("unread_num");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chat_type");
          final int _cursorIndexOfLastSyncPoint = _cursor.getColumnIndexOrThrow("sync_id");
          final int _cursorIndexOfLastMsgId = _cursor.getColumnIndexOrThrow("last_id");
          final int _cursorIndexOfTop = _cursor.getColumnIndexOrThrow("conversation_top");
          final int _cursorIndexOfLastMessageType = _cursor.getColumnIndexOrThrow("last_msg_type");
          final int _cursorIndexOfAtType = _cursor.getColumnIndexOrThrow("at_type");
          final int _cursorIndexOfAtmsgId = _cursor.getColumnIndexOrThrow("at_msg_id");
          final int _cursorIndexOfConversationName = _cursor.getColumnIndexOrThrow("conversation_name");
          // Each emission builds a new list, so subscribers never see a list that is later changed
          // in place.
          final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Conversation _item;
            _item = new Conversation();
            final String _tmpSessionId;
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            _item.setSessionId(_tmpSessionId);
            final String _tmpFromId;
            _tmpFromId = _cursor.getString(_cursorIndexOfFromId);
            _item.setFromId(_tmpFromId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _item.setContent(_tmpContent);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            _item.setTime(_tmpTime);
            final int _tmpUnReadNum;
            _tmpUnReadNum = _cursor.getInt(_cursorIndexOfUnReadNum);
            _item.setUnReadNum(_tmpUnReadNum);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfType);
            final MessageType _tmpType;
            _tmpType = MessageConvert.parseType(_tmp);
            _item.setType(_tmpType);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfChatType);
            final ChatType _tmpChatType;
            _tmpChatType = MessageConvert.parseChatType(_tmp_1);
            _item.setChatType(_tmpChatType);
            final Long _tmpLastSyncPoint;
            if (_cursor.isNull(_cursorIndexOfLastSyncPoint)) {
              _tmpLastSyncPoint = null;
            } else {
              _tmpLastSyncPoint = _cursor.getLong(_cursorIndexOfLastSyncPoint);
            }
            _item.setLastSyncPoint(_tmpLastSyncPoint);
            final Long _tmpLastMsgId;
            if (_cursor.isNull(_cursorIndexOfLastMsgId)) {
              _tmpLastMsgId = null;
            } else {
              _tmpLastMsgId = _cursor.getLong(_cursorIndexOfLastMsgId);
            }
            _item.setLastMsgId(_tmpLastMsgId);
            final int _tmpTop;
            _tmpTop = _cursor.getInt(_cursorIndexOfTop);
            _item.setTop(_tmpTop);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLastMessageType);
            final MessageType _tmpLastMessageType;
            _tmpLastMessageType = MessageConvert.parseType(_tmp_2);
            _item.setLastMessageType(_tmpLastMessageType);
            final int _tmpAtType;
            _tmpAtType = _cursor.getInt(_cursorIndexOfAtType);
            _item.setAtType(_tmpAtType);
            final long _tmpAtmsgId;
            _tmpAtmsgId = _cursor.getLong(_cursorIndexOfAtmsgId);
            _item.setAtmsgId(_tmpAtmsgId);
            final String _tmpConversationName;
            _tmpConversationName = _cursor.getString(_cursorIndexOfConversationName);
            _item.setConversationName(_tmpConversationName);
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

  /**
   * Emits only the session ids of chat_type 0 conversations, newest first; unlike the other list
   * queries, it does not filter on time, so rows with time 0 are included.
   */
  @Override
  public Flowable<List<String>> listSingleChat() {
    final String _sql = "select session_id from conversation where chat_type = 0 order by " +
            "time desc ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, new String[]{"conversation"}, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            // The query selects one column, so index 0 is always session_id.
            _item = _cursor.getString(0);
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

  /**
   * A one-shot read of session, chat type, unread count and top for every row, with no time
   * filter. Being a Maybe, it queries only when subscribed and does not react to later table
   * changes.
   */
  @Override
  public Maybe<List<SessionData>> initUnRead() {
    final String _sql = "select session_id, chat_type, unread_num,conversation_top from conversation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable always returns a list, possibly empty, so the Maybe succeeds with that list
    // rather than completing empty.
    return Maybe.fromCallable(new Callable<List<SessionData>>() {
      @Override
      public List<SessionData> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
          final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chat_type");
          final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("unread_num");
          final int _cursorIndexOfTop = _cursor.getColumnIndexOrThrow("conversation_top");
          final List<SessionData> _result = new ArrayList<SessionData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SessionData _item;
            _item = new SessionData();
            _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfChatType);
            // parseChatType reverses the integer mapping so SessionData holds the enum, not the
            // stored number.
            _item.chatType = MessageConvert.parseChatType(_tmp);;
            _item.num = _cursor.getInt(_cursorIndexOfNum);
            _item.top = _cursor.getInt(_cursorIndexOfTop);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in the Flowable queries, the statement is held until this Callable is collected, so
      // every subscription runs the same bound query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs at once on the caller's thread and returns the matching conversation, or null when no row
   * has this chat type and session id.
   */
  @Override
  public Conversation queryConversation(String sessionId, ChatType chatType) {
    final String _sql = "select * from conversation where chat_type = ? and session_id = ?";
    // Two arguments are reserved, and chat type is bound first because the SQL lists chat_type
    // before session_id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    int _tmp = MessageConvert.parseChatType(chatType);
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
      final int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("from_id");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfUnReadNum = _cursor.getColumnIndexOrThrow("unread_num");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chat_type");
      final int _cursorIndexOfLastSyncPoint = _cursor.getColumnIndexOrThrow("sync_id");
      final int _cursorIndexOfLastMsgId = _cursor.getColumnIndexOrThrow("last_id");
      final int _cursorIndexOfTop = _cursor.getColumnIndexOrThrow("conversation_top");
      final int _cursorIndexOfLastMessageType = _cursor.getColumnIndexOrThrow("last_msg_type");
      final int _cursorIndexOfAtType = _cursor.getColumnIndexOrThrow("at_type");
      final int _cursorIndexOfAtmsgId = _cursor.getColumnIndexOrThrow("at_msg_id");
      final int _cursorIndexOfConversationName = _cursor.getColumnIndexOrThrow("conversation_name");
      final Conversation _result;
      // Only the first row is read; the SQL has no LIMIT, so if several rows matched, the others
      // are ignored.
      if(_cursor.moveToFirst()) {
        _result = new Conversation();
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        _result.setSessionId(_tmpSessionId);
        final String _tmpFromId;
        _tmpFromId = _cursor.getString(_cursorIndexOfFromId);
        _result.setFromId(_tmpFromId);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
        final int _tmpUnReadNum;
        _tmpUnReadNum = _cursor.getInt(_cursorIndexOfUnReadNum);
        _result.setUnReadNum(_tmpUnReadNum);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfType);
        final MessageType _tmpType;
        _tmpType = MessageConvert.parseType(_tmp_1);
        _result.setType(_tmpType);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfChatType);
        final ChatType _tmpChatType;
        _tmpChatType = MessageConvert.parseChatType(_tmp_2);
        _result.setChatType(_tmpChatType);
        final Long _tmpLastSyncPoint;
        if (_cursor.isNull(_cursorIndexOfLastSyncPoint)) {
          _tmpLastSyncPoint = null;
        } else {
          _tmpLastSyncPoint = _cursor.getLong(_cursorIndexOfLastSyncPoint);
        }
        _result.setLastSyncPoint(_tmpLastSyncPoint);
        final Long _tmpLastMsgId;
        if (_cursor.isNull(_cursorIndexOfLastMsgId)) {
          _tmpLastMsgId = null;
        } else {
          _tmpLastMsgId = _cursor.getLong(_cursorIndexOfLastMsgId);
        }
        _result.setLastMsgId(_tmpLastMsgId);
        final int _tmpTop;
        _tmpTop = _cursor.getInt(_cursorIndexOfTop);
        _result.setTop(_tmpTop);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfLastMessageType);
        final MessageType _tmpLastMessageType;
        _tmpLastMessageType = MessageConvert.parseType(_tmp_3);
        _result.setLastMessageType(_tmpLastMessageType);
        final int _tmpAtType;
        _tmpAtType = _cursor.getInt(_cursorIndexOfAtType);
        _result.setAtType(_tmpAtType);
        final long _tmpAtmsgId;
        _tmpAtmsgId = _cursor.getLong(_cursorIndexOfAtmsgId);
        _result.setAtmsgId(_tmpAtmsgId);
        final String _tmpConversationName;
        _tmpConversationName = _cursor.getString(_cursorIndexOfConversationName);
        _result.setConversationName(_tmpConversationName);
      } else {
        // No matching row, including a null session id, which cannot match in SQL, gives null
        // rather than an empty Conversation.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the Flowable queries, this statement is used only once, so it is released together
      // with the cursor.
      _statement.release();
    }
  }

  /**
   * Returns the first not-remind record for the session id, or null when there is none.
   */
  @Override
  public MsgNotRemind queryMsgNotRemind(String sessionId) {
    // LIMIT 1 keeps the cursor to at most one row even if several rows share the session id.
    final String _sql = "select * from msg_not_remind where sessionId = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfDevice = _cursor.getColumnIndexOrThrow("device");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
      final MsgNotRemind _result;
      if(_cursor.moveToFirst()) {
        _result = new MsgNotRemind();
        // Fields are assigned directly, since MsgNotRemind exposes device and sessionId as public
        // fields instead of setters.
        _result.device = _cursor.getInt(_cursorIndexOfDevice);
        _result.sessionId = _cursor.getString(_cursorIndexOfSessionId);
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
