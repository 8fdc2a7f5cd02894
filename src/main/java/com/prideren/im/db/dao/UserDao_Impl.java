/*
 * Stores and reads user_info rows, each built from one UserInfo through its getters and setters
 * across thirteen text columns. Two insertion adapters share identical binding and differ only in
 * conflict handling: replace for save and insertUsers, fail for saveGroupUserInfo. Each write runs
 * in its own transaction on the shared database, so a throwing insert leaves nothing committed.
 * getUser binds its argument when called but runs the query only when the returned Maybe is
 * subscribed.
 */
package com.prideren.im.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.prideren.im.db.entity.UserInfo;

import io.reactivex.Maybe;

import java.util.List;
import java.util.concurrent.Callable;

public class UserDao_Impl implements UserDao {
  /**
   * Database that all inserts and the getUser query use; each write begins and ends its own
   * transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * REPLACE adapter behind save(UserInfo), save(List) and insertUsers. A conflicting row is
   * deleted and the new one is written in its place.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUserInfo;

  /**
   * FAIL adapter used only by saveGroupUserInfo. A constraint conflict throws instead of
   * overwriting the existing user.
   */
  private final EntityInsertionAdapter __insertOrFailAdapterOfUserInfo;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholders 1 to 13 follow the column list order from id to sign. Any column added here
    // must be added to the list, the VALUES placeholders and bind together.
    this.__insertionAdapterOfUserInfo = new EntityInsertionAdapter<UserInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `user_info`(`id`,`org_id`,`org_path`,`position_name`,`avatar`,`name`,`sex`,`mobile`,`telephone`,`inner_tel`,`out_tel`,`email`,`sign`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfo value) {
        // Each getter returning null is bound as SQL NULL. For example, a user with only id and
        // name set stores NULL in the other eleven columns.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getOrgId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrgId());
        }
        if (value.getOrgPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOrgPath());
        }
        if (value.getPositionName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPositionName());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAvatar());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getSex() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSex());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMobile());
        }
        if (value.getTelephone() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTelephone());
        }
        // The inner_tel column is filled from getInnerPhone and read back through setInnerPhone in
        // getUser.
        if (value.getInnerPhone() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getInnerPhone());
        }
        if (value.getOutTel() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOutTel());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getEmail());
        }
        if (value.getSign() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSign());
        }
      }
    };
    // Same columns and binding as the REPLACE adapter; only the conflict clause in the SQL
    // differs.
    this.__insertOrFailAdapterOfUserInfo = new EntityInsertionAdapter<UserInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR FAIL INTO `user_info`(`id`,`org_id`,`org_path`,`position_name`,`avatar`,`name`,`sex`,`mobile`,`telephone`,`inner_tel`,`out_tel`,`email`,`sign`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfo value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getOrgId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrgId());
        }
        if (value.getOrgPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOrgPath());
        }
        if (value.getPositionName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPositionName());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAvatar());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getSex() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSex());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMobile());
        }
        if (value.getTelephone() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTelephone());
        }
        if (value.getInnerPhone() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getInnerPhone());
        }
        if (value.getOutTel() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOutTel());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getEmail());
        }
        if (value.getSign() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSign());
        }
      }
    };
  }

  @Override
  public long save(UserInfo userInfo) {
    __db.beginTransaction();
    try {
      // Returns the rowId that SQLite assigns to the written row.
      long _result = __insertionAdapterOfUserInfo.insertAndReturnId(userInfo);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(List<UserInfo> userInfo) {
    // A single transaction covers the whole list, so one failing element rolls back every row
    // inserted in this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserInfo.insert(userInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Uses the same REPLACE adapter and single transaction as save(List), so both calls behave the
   * same.
   */
  @Override
  public void insertUsers(List<UserInfo> userInfos) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserInfo.insert(userInfos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveGroupUserInfo(UserInfo userinfo) {
    __db.beginTransaction();
    try {
      // On a conflict the insert throws before setTransactionSuccessful runs. endTransaction then
      // rolls back, and the exception reaches the caller.
      __insertOrFailAdapterOfUserInfo.insert(userinfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<UserInfo> getUser(String id) {
    final String _sql = "select * from user_info where id = ?";
    // One bind argument, filled immediately, so the id is fixed when getUser is called rather than
    // when the Maybe is subscribed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL, and "id = NULL" matches no row, so the Maybe completes empty.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // When the callable returns null, RxJava's Maybe.fromCallable completes without a value
    // instead of emitting an error.
    return Maybe.fromCallable(new Callable<UserInfo>() {
      @Override
      public UserInfo call() throws Exception {
        // The query runs on the subscribing thread each time the Maybe is subscribed, reusing the
        // statement bound above.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once. A missing column makes
          // getColumnIndexOrThrow throw IllegalArgumentException, which the Maybe reports as an
          // error.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfOrgId = _cursor.getColumnIndexOrThrow("org_id");
          final int _cursorIndexOfOrgPath = _cursor.getColumnIndexOrThrow("org_path");
          final int _cursorIndexOfPositionName = _cursor.getColumnIndexOrThrow("position_name");
          final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
          final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
          final int _cursorIndexOfTelephone = _cursor.getColumnIndexOrThrow("telephone");
          final int _cursorIndexOfInnerPhone = _cursor.getColumnIndexOrThrow("inner_tel");
          final int _cursorIndexOfOutTel = _cursor.getColumnIndexOrThrow("out_tel");
          final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
          final int _cursorIndexOfSign = _cursor.getColumnIndexOrThrow("sign");
          final UserInfo _result;
          // Only the first matching row is mapped; if there are more, they are ignored.
          if(_cursor.moveToFirst()) {
            _result = new UserInfo();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpOrgId;
            _tmpOrgId = _cursor.getString(_cursorIndexOfOrgId);
            _result.setOrgId(_tmpOrgId);
            final String _tmpOrgPath;
            _tmpOrgPath = _cursor.getString(_cursorIndexOfOrgPath);
            _result.setOrgPath(_tmpOrgPath);
            final String _tmpPositionName;
            _tmpPositionName = _cursor.getString(_cursorIndexOfPositionName);
            _result.setPositionName(_tmpPositionName);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            _result.setAvatar(_tmpAvatar);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpSex;
            _tmpSex = _cursor.getString(_cursorIndexOfSex);
            _result.setSex(_tmpSex);
            final String _tmpMobile;
            _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
            _result.setMobile(_tmpMobile);
            final String _tmpTelephone;
            _tmpTelephone = _cursor.getString(_cursorIndexOfTelephone);
            _result.setTelephone(_tmpTelephone);
            final String _tmpInnerPhone;
            _tmpInnerPhone = _cursor.getString(_cursorIndexOfInnerPhone);
            _result.setInnerPhone(_tmpInnerPhone);
            final String _tmpOutTel;
            _tmpOutTel = _cursor.getString(_cursorIndexOfOutTel);
            _result.setOutTel(_tmpOutTel);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            _result.setEmail(_tmpEmail);
            final String _tmpSign;
            _tmpSign = _cursor.getString(_cursorIndexOfSign);
            _result.setSign(_tmpSign);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed on every path, including when mapping throws.
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is finalized, so it stays held while
      // the Maybe is reachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
