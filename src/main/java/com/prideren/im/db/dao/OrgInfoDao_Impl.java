/*
 * Implements the org table operations against a Room database. Both saveOrg overloads share one
 * insert-or-replace adapter that binds seven OrgInfo fields to positional placeholders. Deletion
 * by parent id reuses one shared prepared statement. Both reads bind their argument immediately
 * but run the query only when the returned Maybe is subscribed. Each write runs in its own
 * transaction that commits only if the statement finishes without an exception.
 */
package com.prideren.im.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.prideren.im.db.entity.OrgInfo;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class OrgInfoDao_Impl implements OrgInfoDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and used by both saveOrg overloads, so single and list saves
   * write columns in the same order.
   */
  private final EntityInsertionAdapter __insertionAdapterOfOrgInfo;

  /**
   * A single compiled delete statement shared across deleteOrg calls; acquire and release bracket
   * each use so that one call's bound argument does not carry into another.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOrg;

  public OrgInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOrgInfo = new EntityInsertionAdapter<OrgInfo>(__db) {
      @Override
      public String createQuery() {
        // Placeholder positions follow the column list: 1 id, 2 parent_id, 3 name, 4 avatar, 5
        // isLeaf, 6 type, 7 position_name, and the bind method below must use the same numbers.
        return "INSERT OR REPLACE INTO `org`(`id`,`parent_id`,`name`,`avatar`,`isLeaf`,`type`,`position_name`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrgInfo value) {
        // Each string field is bound as SQL NULL when it is null, because bindString is only
        // called with a non-null value.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getParentId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getParentId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAvatar());
        }
        // isLeaf and type are ints widened to long for bindLong, so they cannot be null and are
        // bound without a null check.
        stmt.bindLong(5, value.getIsLeaf());
        stmt.bindLong(6, value.getType());
        if (value.getPositionName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPositionName());
        }
      }
    };
    this.__preparedStmtOfDeleteOrg = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from org where parent_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long saveOrg(OrgInfo orgInfo) {
    __db.beginTransaction();
    try {
      // Returns the row id reported for the insert; with OR REPLACE an existing row with the same
      // key is replaced.
      long _result = __insertionAdapterOfOrgInfo.insertAndReturnId(orgInfo);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveOrg(List<OrgInfo> orgInfo) {
    // The whole list is inserted in one transaction, so if any row fails none of the list is
    // committed; an empty list commits nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfOrgInfo.insert(orgInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOrg(String id) {
    // The shared statement is acquired before the transaction begins and released after it ends in
    // the finally block, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOrg.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      // The returned count of deleted rows is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOrg.release(_stmt);
    }
  }

  @Override
  public Maybe<List<OrgInfo>> listOrg(String id) {
    // Selects the children of the given parent; a null id binds NULL, which matches no row and
    // gives an empty list.
    final String _sql = "select * from org where parent_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The argument is bound now, while the cursor is opened inside call at subscription; because
    // call returns a list even with no rows, the Maybe succeeds with an empty list rather than
    // completing.
    return Maybe.fromCallable(new Callable<List<OrgInfo>>() {
      @Override
      public List<OrgInfo> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are looked up by name once before the loop; a missing column makes
          // getColumnIndexOrThrow throw, ending the Maybe with an error.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
          final int _cursorIndexOfIsLeaf = _cursor.getColumnIndexOrThrow("isLeaf");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfPositionName = _cursor.getColumnIndexOrThrow("position_name");
          // The list is presized to the cursor's row count.
          final List<OrgInfo> _result = new ArrayList<OrgInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OrgInfo _item;
            _item = new OrgInfo();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpParentId;
            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            _item.setParentId(_tmpParentId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            _item.setAvatar(_tmpAvatar);
            final int _tmpIsLeaf;
            _tmpIsLeaf = _cursor.getInt(_cursorIndexOfIsLeaf);
            _item.setIsLeaf(_tmpIsLeaf);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpPositionName;
            _tmpPositionName = _cursor.getString(_cursorIndexOfPositionName);
            _item.setPositionName(_tmpPositionName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound query goes back to the pool only when this callable is finalized, so it stays
      // usable for repeated subscriptions.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<List<OrgInfo>> queryOrg(String id) {
    // Uses the same row mapping as listOrg, but filters on id instead of parent_id.
    final String _sql = "select * from org where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return Maybe.fromCallable(new Callable<List<OrgInfo>>() {
      @Override
      public List<OrgInfo> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
          final int _cursorIndexOfIsLeaf = _cursor.getColumnIndexOrThrow("isLeaf");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfPositionName = _cursor.getColumnIndexOrThrow("position_name");
          final List<OrgInfo> _result = new ArrayList<OrgInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OrgInfo _item;
            _item = new OrgInfo();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpParentId;
            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            _item.setParentId(_tmpParentId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            _item.setAvatar(_tmpAvatar);
            final int _tmpIsLeaf;
            _tmpIsLeaf = _cursor.getInt(_cursorIndexOfIsLeaf);
            _item.setIsLeaf(_tmpIsLeaf);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpPositionName;
            _tmpPositionName = _cursor.getString(_cursorIndexOfPositionName);
            _item.setPositionName(_tmpPositionName);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor also when mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
