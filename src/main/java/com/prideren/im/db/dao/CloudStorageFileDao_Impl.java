/*
 * Stores and reads upload records for cloud-storage files in the cloud_storage_file table through
 * a RoomDatabase. The constructor builds two reusable adapters: one insert-or-replace statement
 * that binds all ten columns, and one delete statement keyed only on fileId. save, deleteFile and
 * deleteAll each wrap one adapter call in its own transaction. queryFile reads matching rows at
 * once on the caller's thread, while queryAll does the same row mapping later, each time its Maybe
 * is subscribed.
 */
package com.prideren.im.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.prideren.im.db.entity.CloudStorageFileTable;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class CloudStorageFileDao_Impl implements CloudStorageFileDao {
  private final RoomDatabase __db;

  /**
   * Prepared once in the constructor and reused by every save call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCloudStorageFileTable;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCloudStorageFileTable;

  public CloudStorageFileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means a save whose key clashes with an existing row overwrites that row
    // instead of failing.
    this.__insertionAdapterOfCloudStorageFileTable = new EntityInsertionAdapter<CloudStorageFileTable>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `cloud_storage_file`(`fileId`,`uploadStatus`,`uploadFileName`,`parentFilePath`,`parentFileNeid`,`parentPathType`,`parentPrefixNeid`,`length`,`position`,`uploadDate`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CloudStorageFileTable value) {
        if (value.fileId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.fileId);
        }
        // uploadStatus is an int widened to long here; the queries read it back with getInt.
        stmt.bindLong(2, value.uploadStatus);
        if (value.uploadFileName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.uploadFileName);
        }
        if (value.parentFilePath == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.parentFilePath);
        }
        stmt.bindLong(5, value.parentFileNeid);
        if (value.parentPathType == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.parentPathType);
        }
        if (value.parentPrefixNeid == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.parentPrefixNeid);
        }
        stmt.bindLong(8, value.length);
        stmt.bindLong(9, value.position);
        if (value.uploadDate == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.uploadDate);
        }
      }
    };
    // Rows are matched only by fileId, so the other fields of the passed entity play no part in a
    // delete. A null fileId binds NULL, and "= NULL" is never true in SQL, so such an entity
    // deletes nothing.
    this.__deletionAdapterOfCloudStorageFileTable = new EntityDeletionOrUpdateAdapter<CloudStorageFileTable>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `cloud_storage_file` WHERE `fileId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CloudStorageFileTable value) {
        if (value.fileId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.fileId);
        }
      }
    };
  }

  @Override
  public long save(CloudStorageFileTable cloudStorageFile) {
    // If insertAndReturnId throws, setTransactionSuccessful is never reached, and endTransaction
    // in the finally block rolls the insert back.
    __db.beginTransaction();
    try {
      // Returns the row id that SQLite assigns to the inserted or replacing row.
      long _result = __insertionAdapterOfCloudStorageFileTable.insertAndReturnId(cloudStorageFile);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteFile(CloudStorageFileTable cloudStorageFileTable) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows the delete touched, which is 0 when no row has that
      // fileId.
      _total +=__deletionAdapterOfCloudStorageFileTable.handle(cloudStorageFileTable);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll(ArrayList<CloudStorageFileTable> cloudStorageFileTables) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per element and adds up the counts. For example, three
      // entities where one fileId is absent give 2, and an empty list gives 0. Every delete in the
      // batch commits or rolls back together.
      _total +=__deletionAdapterOfCloudStorageFileTable.handleMultiple(cloudStorageFileTables);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CloudStorageFileTable> queryFile(String fileId) {
    final String _sql = "select * from cloud_storage_file where fileId = ?";
    // Borrows a pooled statement with one argument slot. It must be released, which the finally
    // block does after it closes the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null fileId binds NULL, which matches no row, so the result is an empty list.
    if (fileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if the table has no column of that name.
      final int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("fileId");
      final int _cursorIndexOfUploadStatus = _cursor.getColumnIndexOrThrow("uploadStatus");
      final int _cursorIndexOfUploadFileName = _cursor.getColumnIndexOrThrow("uploadFileName");
      final int _cursorIndexOfParentFilePath = _cursor.getColumnIndexOrThrow("parentFilePath");
      final int _cursorIndexOfParentFileNeid = _cursor.getColumnIndexOrThrow("parentFileNeid");
      final int _cursorIndexOfParentPathType = _cursor.getColumnIndexOrThrow("parentPathType");
      final int _cursorIndexOfParentPrefixNeid = _cursor.getColumnIndexOrThrow("parentPrefixNeid");
      final int _cursorIndexOfLength = _cursor.getColumnIndexOrThrow("length");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfUploadDate = _cursor.getColumnIndexOrThrow("uploadDate");
      // getCount sizes the list to the row count, so it does not need to grow while rows are
      // added.
      final List<CloudStorageFileTable> _result = new ArrayList<CloudStorageFileTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CloudStorageFileTable _item;
        _item = new CloudStorageFileTable();
        _item.fileId = _cursor.getString(_cursorIndexOfFileId);
        _item.uploadStatus = _cursor.getInt(_cursorIndexOfUploadStatus);
        _item.uploadFileName = _cursor.getString(_cursorIndexOfUploadFileName);
        _item.parentFilePath = _cursor.getString(_cursorIndexOfParentFilePath);
        // parentFileNeid is read with getInt, matching the int written with bindLong in the insert
        // adapter.
        _item.parentFileNeid = _cursor.getInt(_cursorIndexOfParentFileNeid);
        _item.parentPathType = _cursor.getString(_cursorIndexOfParentPathType);
        _item.parentPrefixNeid = _cursor.getString(_cursorIndexOfParentPrefixNeid);
        _item.length = _cursor.getLong(_cursorIndexOfLength);
        _item.position = _cursor.getLong(_cursorIndexOfPosition);
        _item.uploadDate = _cursor.getString(_cursorIndexOfUploadDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Maybe<List<CloudStorageFileTable>> queryAll() {
    final String _sql = "select * from cloud_storage_file";
    // The statement has no arguments and is acquired when queryAll is called. The query itself
    // runs only inside call(), on the subscribing thread.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Callable always returns a list, so an empty table gives onSuccess with an empty list
    // rather than an empty completion. Exceptions thrown in call() reach the subscriber as
    // onError.
    return Maybe.fromCallable(new Callable<List<CloudStorageFileTable>>() {
      @Override
      public List<CloudStorageFileTable> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("fileId");
          final int _cursorIndexOfUploadStatus = _cursor.getColumnIndexOrThrow("uploadStatus");
          final int _cursorIndexOfUploadFileName = _cursor.getColumnIndexOrThrow("uploadFileName");
          final int _cursorIndexOfParentFilePath = _cursor.getColumnIndexOrThrow("parentFilePath");
          final int _cursorIndexOfParentFileNeid = _cursor.getColumnIndexOrThrow("parentFileNeid");
          final int _cursorIndexOfParentPathType = _cursor.getColumnIndexOrThrow("parentPathType");
          final int _cursorIndexOfParentPrefixNeid = _cursor.getColumnIndexOrThrow("parentPrefixNeid");
          final int _cursorIndexOfLength = _cursor.getColumnIndexOrThrow("length");
          final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
          final int _cursorIndexOfUploadDate = _cursor.getColumnIndexOrThrow("uploadDate");
          final List<CloudStorageFileTable> _result = new ArrayList<CloudStorageFileTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CloudStorageFileTable _item;
            _item = new CloudStorageFileTable();
            _item.fileId = _cursor.getString(_cursorIndexOfFileId);
            _item.uploadStatus = _cursor.getInt(_cursorIndexOfUploadStatus);
            _item.uploadFileName = _cursor.getString(_cursorIndexOfUploadFileName);
            _item.parentFilePath = _cursor.getString(_cursorIndexOfParentFilePath);
            _item.parentFileNeid = _cursor.getInt(_cursorIndexOfParentFileNeid);
            _item.parentPathType = _cursor.getString(_cursorIndexOfParentPathType);
            _item.parentPrefixNeid = _cursor.getString(_cursorIndexOfParentPrefixNeid);
            _item.length = _cursor.getLong(_cursorIndexOfLength);
            _item.position = _cursor.getLong(_cursorIndexOfPosition);
            _item.uploadDate = _cursor.getString(_cursorIndexOfUploadDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run. The statement stays held because each new
          // subscription runs call() again with the same statement.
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
