/*
 * Concrete AppTraceDatabase that builds the open helper for the single app_trace table, registers
 * that table with the invalidation tracker and hands out the AppTraceDao. createOpenHelper() wraps
 * a RoomOpenHelper delegate in the helper made by the configured factory, which for this database
 * is the SafeHelperFactory set in AppTraceDatabase.open(). The delegate's callbacks create tables,
 * check the schema after migrations, and store the opened database for the tracker. The CREATE
 * statement, the expected TableInfo in validateMigration and the identity hash must change
 * together whenever AppTraceTable changes.
 */
package com.prideren.im.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.prideren.im.db.dao.AppTraceDao;
import com.prideren.im.db.dao.AppTraceDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class AppTraceDatabase_Impl extends AppTraceDatabase {
  private volatile AppTraceDao _appTraceDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) is the schema version and must match version = 1 on AppTraceDatabase.
    // RoomOpenHelper compares the two hash strings passed after the delegate with the one stored
    // in room_master_table to detect a schema mismatch.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `app_trace` (`traceId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `netType` INTEGER NOT NULL, `pluginId` TEXT, `pluginVersion` TEXT, `pluginType` INTEGER NOT NULL, `url` TEXT, `page` TEXT, `func` TEXT, `result` INTEGER NOT NULL, `msg` TEXT, `duration` INTEGER NOT NULL, `time` TEXT, `extraInfo` TEXT)");
        // room_master_table holds one row whose hash records which schema built this file. INSERT
        // OR REPLACE keeps it to a single row when tables are created again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2c09dccfacb113ec227d5cd799c6b29c\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only app_trace is dropped. room_master_table stays, and the next createAllTables
        // overwrites its row.
        _db.execSQL("DROP TABLE IF EXISTS `app_trace`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker set up before user callbacks run, so
        // queries or observers started from a callback find both ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column takes a name, SQL type, not-null flag and primary-key position. For example,
        // traceId is INTEGER, not null, position 1, matching its PRIMARY KEY NOT NULL, while
        // pluginId is TEXT, nullable, position 0. There are 13 entries, one per column in the
        // CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsAppTrace = new HashMap<String, TableInfo.Column>(13);
        _columnsAppTrace.put("traceId", new TableInfo.Column("traceId", "INTEGER", true, 1));
        _columnsAppTrace.put("netType", new TableInfo.Column("netType", "INTEGER", true, 0));
        _columnsAppTrace.put("pluginId", new TableInfo.Column("pluginId", "TEXT", false, 0));
        _columnsAppTrace.put("pluginVersion", new TableInfo.Column("pluginVersion", "TEXT", false, 0));
        _columnsAppTrace.put("pluginType", new TableInfo.Column("pluginType", "INTEGER", true, 0));
        _columnsAppTrace.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsAppTrace.put("page", new TableInfo.Column("page", "TEXT", false, 0));
        _columnsAppTrace.put("func", new TableInfo.Column("func", "TEXT", false, 0));
        _columnsAppTrace.put("result", new TableInfo.Column("result", "INTEGER", true, 0));
        _columnsAppTrace.put("msg", new TableInfo.Column("msg", "TEXT", false, 0));
        _columnsAppTrace.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsAppTrace.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        _columnsAppTrace.put("extraInfo", new TableInfo.Column("extraInfo", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppTrace = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppTrace = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppTrace = new TableInfo("app_trace", _columnsAppTrace, _foreignKeysAppTrace, _indicesAppTrace);
        final TableInfo _existingAppTrace = TableInfo.read(_db, "app_trace");
        // TableInfo equality covers columns, foreign keys and indices. An extra index or a column
        // with different nullability also fails here, which stops the open before queries reach a
        // mismatched table.
        if (!_infoAppTrace.equals(_existingAppTrace)) {
          throw new IllegalStateException("Migration didn't properly handle app_trace(com.prideren.im.db.entity.AppTraceTable).\n"
                  + " Expected:\n" + _infoAppTrace + "\n"
                  + " Found:\n" + _existingAppTrace);
        }
      }
    }, "2c09dccfacb113ec227d5cd799c6b29c", "9b665e3460e1a9d737d221ecd45edd0e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Room passes the factory given to openHelperFactory() on the builder, so this is the helper
    // SafeHelperFactory creates, and configuration.name is "apptrace".
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // app_trace is the only table whose changes this database reports to observers.
    return new InvalidationTracker(this, "app_trace");
  }

  @Override
  public void clearAllTables() {
    // Room skips this check when main-thread queries are allowed, as AppTraceDatabase.open() sets,
    // so clearing may run on any thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `app_trace`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, the full checkpoint moves any write-ahead-log content into the
      // main file. SQLite refuses VACUUM inside a transaction, so the file is only compacted when
      // no outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AppTraceDao appTraceDao() {
    // The volatile read avoids locking once the DAO exists, and the second check under the lock
    // stops two threads from both constructing one, so each database instance hands out a single
    // AppTraceDao.
    if (_appTraceDao != null) {
      return _appTraceDao;
    } else {
      synchronized(this) {
        if(_appTraceDao == null) {
          _appTraceDao = new AppTraceDao_Impl(this);
        }
        return _appTraceDao;
      }
    }
  }
}
