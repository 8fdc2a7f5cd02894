/*
 * Implements GroupDao on top of one RoomDatabase. Insertion adapters write group_info and
 * group_user rows with INSERT OR REPLACE. The fixed delete and update statements are compiled once
 * and lent out through acquire and release. The member delete with an IN list compiles a new
 * statement on each call because its placeholder count varies. The Maybe reads bind their
 * arguments when the method is called and keep the bound query until the Callable is collected.
 * The two tables are not linked: del removes only the group_info row, and members stay until
 * delGroupUsers or deleteGroupUser removes them.
 */
package com.prideren.im.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import com.prideren.im.db.entity.GroupInfo;
import com.prideren.im.db.entity.GroupUser;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data-access object for the group_info and group_user tables. Each write runs in its own
 * transaction; the Maybe reads run their query when subscribed.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class GroupDao_Impl implements GroupDao {
  // The database that runs every statement and query here and whose transactions wrap the writes.
  private final RoomDatabase __db;

  // INSERT OR REPLACE keyed on id: saving a group whose id is already stored replaces the whole
  // row, so a null name, avatar or notice overwrites the stored value.
  private final EntityInsertionAdapter __insertionAdapterOfGroupInfo;

  // group_user is keyed on the pair gid and uid. Saving the same member of the same group again
  // replaces that row, while the same uid in another group adds a row.
  private final EntityInsertionAdapter __insertionAdapterOfGroupUser;

  // Compiled once; acquire hands out the cached statement when it is free, and a release must
  // follow each use.
  private final SharedSQLiteStatement __preparedStmtOfDel;

  private final SharedSQLiteStatement __preparedStmtOfDelGroupUsers;

  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupNameAndImage;

  public GroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupInfo = new EntityInsertionAdapter<GroupInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `group_info`(`id`,`name`,`avatar`,`notice`) VALUES (?,?,?,?)";
      }

      // Placeholder positions follow the column list of createQuery: 1 id, 2 name, 3 avatar, 4
      // notice.
      @Override
      public void bind(SupportSQLiteStatement stmt, GroupInfo value) {
        // A null id is bound as NULL, which meets the NOT NULL primary key, so the insert fails
        // with a constraint error instead of replacing a row.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAvatar());
        }
        if (value.getNotice() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNotice());
        }
      }
    };
    this.__insertionAdapterOfGroupUser = new EntityInsertionAdapter<GroupUser>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `group_user`(`gid`,`uid`,`name`,`avatar`,`isAdmin`,`email`,`orgName`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupUser value) {
        // gid and uid are both NOT NULL in group_user, so a null in either makes the insert fail.
        if (value.getGid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGid());
        }
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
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
        // isAdmin is a primitive int stored in an INTEGER NOT NULL column, so it needs no null
        // check.
        stmt.bindLong(5, value.getIsAdmin());
        if (value.getEmail() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEmail());
        }
        if (value.getOrgName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOrgName());
        }
      }
    };
    this.__preparedStmtOfDel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from group_info where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelGroupUsers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from group_user where gid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGroupNameAndImage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update group_info set name = ?, avatar = ? where id = ?";
        return _query;
      }
    };
  }

  // The whole list is inserted in one transaction: if any row fails, none of them is kept, and an
  // empty list commits nothing.
  @Override
  public void saveGroup(List<GroupInfo> infos) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupInfo.insert(infos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveGroup(GroupInfo info) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupInfo.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveGroupUser(List<GroupUser> groupUsers) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupUser.insert(groupUsers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of deleted rows, which is 1 or 0 since id is the primary key. A null id is
  // bound as NULL, and id = NULL matches no row, so the result is 0.
  @Override
  public int del(String id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDel.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after endTransaction in the finally block, so the statement returns to its holder
      // even when the delete throws.
      __preparedStmtOfDel.release(_stmt);
    }
  }

  // Removes every member row of the group; the deleted count is discarded.
  @Override
  public void delGroupUsers(String gid) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelGroupUsers.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (gid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, gid);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelGroupUsers.release(_stmt);
    }
  }

  // Builds the SQL on each call. Example: gid g1 and userIds [a, b] give delete from group_user
  // where gid = ? and uid in (?,?), with g1 bound at 1, a at 2 and b at 3. An empty list gives in
  // (), which SQLite accepts and which matches no row. A null list throws at size().
  @Override
  public void deleteGroupUser(String gid, List<String> userIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from group_user where gid = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and uid in (");
    final int _inputSize = userIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Not a shared statement, since the text changes with the list size; the list size plus one
    // must stay within SQLite's limit on bound parameters.
    SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (gid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, gid);
    }
    // Position 1 holds gid, so member ids start at 2.
    _argIndex = 2;
    for (String _item : userIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Binding follows the SQL order name, avatar, id, not the parameter order. Returns the changed
  // row count widened to long, which is 0 when no group has this id.
  @Override
  public long updateGroupNameAndImage(String groupId, String groupName, String headUrl) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupNameAndImage.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (groupName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupName);
      }
      _argIndex = 2;
      if (headUrl == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, headUrl);
      }
      _argIndex = 3;
      if (groupId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupId);
      }
      final long _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateGroupNameAndImage.release(_stmt);
    }
  }

  // The id is bound now, at call time; the query itself runs on each subscription, on the thread
  // that subscribes.
  @Override
  public Maybe<GroupInfo> getGroup(String id) {
    final String _sql = "select * from group_info where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // No row gives null from call(), which Maybe.fromCallable turns into an empty completion.
    return Maybe.fromCallable(new Callable<GroupInfo>() {
      @Override
      public GroupInfo call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final GroupInfo _result;
          // id is the primary key, so at most one row comes back and only the first is read.
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_GroupInfo(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when the Callable is garbage collected, not after
      // call(), so the same Maybe can be subscribed again with its bound id.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<List<GroupInfo>> listGroup() {
    final String _sql = "select * from group_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<GroupInfo>>() {
      @Override
      public List<GroupInfo> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Sized from the row count. No rows give an empty list, so the Maybe emits an empty list
          // rather than completing without a value.
          final List<GroupInfo> _result = new ArrayList<GroupInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_GroupInfo(_cursor));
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
  public Maybe<List<GroupUser>> listGroupUser(String id) {
    final String _sql = "select * from group_user where gid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return Maybe.fromCallable(new Callable<List<GroupUser>>() {
      @Override
      public List<GroupUser> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // getColumnIndexOrThrow throws when a column is absent, and the Maybe delivers that as
          // an error; the GroupInfo converter instead skips absent columns.
          final int _cursorIndexOfGid = _cursor.getColumnIndexOrThrow("gid");
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
          final int _cursorIndexOfIsAdmin = _cursor.getColumnIndexOrThrow("isAdmin");
          final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
          final int _cursorIndexOfOrgName = _cursor.getColumnIndexOrThrow("orgName");
          final List<GroupUser> _result = new ArrayList<GroupUser>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupUser _item;
            _item = new GroupUser();
            final String _tmpGid;
            _tmpGid = _cursor.getString(_cursorIndexOfGid);
            _item.setGid(_tmpGid);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            _item.setAvatar(_tmpAvatar);
            final int _tmpIsAdmin;
            _tmpIsAdmin = _cursor.getInt(_cursorIndexOfIsAdmin);
            _item.setIsAdmin(_tmpIsAdmin);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            _item.setEmail(_tmpEmail);
            final String _tmpOrgName;
            _tmpOrgName = _cursor.getString(_cursorIndexOfOrgName);
            _item.setOrgName(_tmpOrgName);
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

  // Maps the cursor's current row without moving it. getColumnIndex returns -1 for an absent
  // column, and such a field keeps the value new GroupInfo() gives it, so the helper also works
  // for a query that selects only some columns.
  private GroupInfo __entityCursorConverter_GroupInfo(Cursor cursor) {
    final GroupInfo _entity;
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfAvatar = cursor.getColumnIndex("avatar");
    final int _cursorIndexOfNotice = cursor.getColumnIndex("notice");
    _entity = new GroupInfo();
    if (_cursorIndexOfId != -1) {
      final String _tmpId;
      _tmpId = cursor.getString(_cursorIndexOfId);
      _entity.setId(_tmpId);
    }
    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      _tmpName = cursor.getString(_cursorIndexOfName);
      _entity.setName(_tmpName);
    }
    if (_cursorIndexOfAvatar != -1) {
      final String _tmpAvatar;
      _tmpAvatar = cursor.getString(_cursorIndexOfAvatar);
      _entity.setAvatar(_tmpAvatar);
    }
    if (_cursorIndexOfNotice != -1) {
      final String _tmpNotice;
      _tmpNotice = cursor.getString(_cursorIndexOfNotice);
      _entity.setNotice(_tmpNotice);
    }
    return _entity;
  }
}
