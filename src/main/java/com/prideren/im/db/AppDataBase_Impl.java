/*
 * Room database for the messaging app's local store, covering conversations, chat records,
 * organisation and user data, groups, service accounts, upload records and home cards.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates, drops and checks every table, and
 * createInvalidationTracker lists the same tables so observers are notified of writes.
 * clearAllTables empties them in one transaction and then compacts the file. Each DAO accessor
 * builds its implementation on first use, passing this database, and caches it for later calls.
 * The table names in the create, drop, tracker and clear lists have to be kept the same by hand.
 */
package com.prideren.im.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.prideren.im.db.dao.ChatRecordDao;
import com.prideren.im.db.dao.ChatRecordDao_Impl;
import com.prideren.im.db.dao.CloudStorageFileDao;
import com.prideren.im.db.dao.CloudStorageFileDao_Impl;
import com.prideren.im.db.dao.ConversationDao;
import com.prideren.im.db.dao.ConversationDao_Impl;
import com.prideren.im.db.dao.GroupDao;
import com.prideren.im.db.dao.GroupDao_Impl;
import com.prideren.im.db.dao.HomeCardDao;
import com.prideren.im.db.dao.HomeCardDao_Impl;
import com.prideren.im.db.dao.ModuleHistoryDao;
import com.prideren.im.db.dao.ModuleHistoryDao_Impl;
import com.prideren.im.db.dao.OrgInfoDao;
import com.prideren.im.db.dao.OrgInfoDao_Impl;
import com.prideren.im.db.dao.ServiceNoDao;
import com.prideren.im.db.dao.ServiceNoDao_Impl;
import com.prideren.im.db.dao.ServiceNoMessageDao;
import com.prideren.im.db.dao.ServiceNoMessageDao_Impl;
import com.prideren.im.db.dao.SessionTopDao;
import com.prideren.im.db.dao.SessionTopDao_Impl;
import com.prideren.im.db.dao.TemplateUserInfoDao;
import com.prideren.im.db.dao.TemplateUserInfoDao_Impl;
import com.prideren.im.db.dao.UserDao;
import com.prideren.im.db.dao.UserDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete AppDataBase that holds one cached instance of each DAO implementation and supplies the
 * open helper and invalidation tracker that Room asks for.
 */
public class AppDataBase_Impl extends AppDataBase {
  /**
   * Each DAO field starts null and is filled at most once by its accessor; volatile lets the
   * unlocked null check in the accessor see an instance written by another thread under the lock.
   */
  private volatile ConversationDao _conversationDao;

  private volatile ChatRecordDao _chatRecordDao;

  private volatile OrgInfoDao _orgInfoDao;

  private volatile UserDao _userDao;

  private volatile GroupDao _groupDao;

  private volatile ModuleHistoryDao _moduleHistoryDao;

  private volatile ServiceNoDao _serviceNoDao;

  private volatile ServiceNoMessageDao _serviceNoMessageDao;

  private volatile CloudStorageFileDao _cloudStorageFileDao;

  private volatile TemplateUserInfoDao _templateUserInfoDao;

  private volatile SessionTopDao _sessionTopDao;

  private volatile MsgNotBreakPointDao _msgNotBreakPointDao;

  private volatile HomeCardDao _homeCardDao;

  /**
   * Room calls this while initialising the database. It describes the schema through a
   * RoomOpenHelper delegate and returns whatever helper the configured factory builds around that
   * callback.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper runs the delegate's hooks when the file is created, upgraded or opened. The
    // 16 is the schema version the delegate describes, and the two strings after it are the
    // identity hash and the legacy hash it compares with the stored one. The identity hash must
    // also match the value written in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(16) {
      // Runs only on a fresh database. It creates every table, then its indexes, then the Room
      // master table. The indexes use plain CREATE INDEX, so this relies on being called on an
      // empty file.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Conversations are keyed by session_id and chat_type together, so one session id can hold
        // one row per chat type.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conversation` (`session_id` TEXT NOT NULL, `from_id` TEXT NOT NULL, `content` TEXT, `time` INTEGER NOT NULL, `unread_num` INTEGER NOT NULL, `type` INTEGER, `chat_type` INTEGER NOT NULL, `sync_id` INTEGER, `last_id` INTEGER, `conversation_top` INTEGER NOT NULL, `last_msg_type` INTEGER, `at_type` INTEGER NOT NULL, `at_msg_id` INTEGER NOT NULL, `conversation_name` TEXT, PRIMARY KEY(`session_id`, `chat_type`))");
        // The time index supports queries that order or filter conversations by time.
        // validateMigration expects exactly this name on exactly this column.
        _db.execSQL("CREATE  INDEX `index_conversation_time` ON `conversation` (`time`)");
        // chat_record rows are keyed by the text id, while msg_id is a separate nullable number.
        // The column name exra is used as written in both the DDL and the validation map.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_record` (`id` TEXT NOT NULL, `msg_id` INTEGER, `session_id` TEXT, `from_id` TEXT, `content` TEXT, `local_uri` TEXT, `timestamp` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `status` INTEGER, `type` INTEGER, `chat_type` INTEGER NOT NULL, `exra` TEXT, `smallImgUrl` TEXT, `smallImgSize` TEXT, `is_withdraw` INTEGER NOT NULL, `withdraw_msg_id` INTEGER NOT NULL, `withdraw_content` TEXT, `msg_seq` INTEGER NOT NULL, `unRead` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE  INDEX `index_chat_record_session_id` ON `chat_record` (`session_id`)");
        _db.execSQL("CREATE  INDEX `index_chat_record_timestamp` ON `chat_record` (`timestamp`)");
        // The unique index stops two rows from sharing a non-null msg_id. In SQLite NULLs never
        // collide, so any number of rows can have a NULL msg_id.
        _db.execSQL("CREATE UNIQUE INDEX `index_chat_record_msg_id` ON `chat_record` (`msg_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `org` (`id` TEXT NOT NULL, `parent_id` TEXT, `name` TEXT, `avatar` TEXT, `isLeaf` INTEGER NOT NULL, `type` INTEGER NOT NULL, `position_name` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_info` (`id` TEXT NOT NULL, `org_id` TEXT, `org_path` TEXT, `position_name` TEXT, `avatar` TEXT, `name` TEXT, `sex` TEXT, `mobile` TEXT, `telephone` TEXT, `inner_tel` TEXT, `out_tel` TEXT, `email` TEXT, `sign` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `group_info` (`id` TEXT NOT NULL, `name` TEXT, `avatar` TEXT, `notice` TEXT, PRIMARY KEY(`id`))");
        // Group membership is keyed by the group id and user id pair, so a user appears at most
        // once per group.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `group_user` (`gid` TEXT NOT NULL, `uid` TEXT NOT NULL, `name` TEXT, `avatar` TEXT, `isAdmin` INTEGER NOT NULL, `email` TEXT, `orgName` TEXT, PRIMARY KEY(`gid`, `uid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `module_his` (`moduleIdentifier` TEXT NOT NULL, `count` INTEGER NOT NULL, `lastTime` INTEGER NOT NULL, PRIMARY KEY(`moduleIdentifier`))");
        // service_no_msg rows are keyed by timestamp alone. Inserting a second row with the same
        // timestamp conflicts with the first rather than creating a separate row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `service_no_msg` (`timestamp` INTEGER NOT NULL, `serId` INTEGER NOT NULL, `msgId` INTEGER NOT NULL, `materialId` INTEGER NOT NULL, `outline` TEXT, `createTime` INTEGER NOT NULL, `contentType` INTEGER NOT NULL, `msgType` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))");
        _db.execSQL("CREATE  INDEX `index_service_no_msg_createTime` ON `service_no_msg` (`createTime`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `service_no` (`id` INTEGER NOT NULL, `name` TEXT, `remark` TEXT, `icon` TEXT, `focus` INTEGER NOT NULL, `menus` TEXT, `lastMessage` TEXT, `lastTimeStamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cloud_storage_file` (`fileId` TEXT NOT NULL, `uploadStatus` INTEGER NOT NULL, `uploadFileName` TEXT, `parentFilePath` TEXT, `parentFileNeid` INTEGER NOT NULL, `parentPathType` TEXT, `parentPrefixNeid` TEXT, `length` INTEGER NOT NULL, `position` INTEGER NOT NULL, `uploadDate` TEXT, PRIMARY KEY(`fileId`))");
        // msg_not_remind is keyed by sessionId only, so each session has at most one row whatever
        // its device value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `msg_not_remind` (`device` INTEGER NOT NULL, `sessionId` TEXT NOT NULL, PRIMARY KEY(`sessionId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `template_user_info` (`appId` TEXT, `name` TEXT, `headUrl` TEXT, `uid` TEXT NOT NULL, `pluginId` TEXT, `save` TEXT, PRIMARY KEY(`uid`))");
        // session_top uses the same two-column key as conversation, so one session can appear once
        // per chat type.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `session_top` (`session_id` TEXT NOT NULL, `chat_type` INTEGER NOT NULL, PRIMARY KEY(`session_id`, `chat_type`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `msg_not_break_point` (`msgId` TEXT NOT NULL, PRIMARY KEY(`msgId`))");
        // homeCardId is an AUTOINCREMENT rowid. Inserting with 0 or NULL lets SQLite assign an id
        // above any previously used one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `home_card` (`homeCardId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `targetUrl` TEXT, `summary` TEXT, `titleInfo` TEXT, `btnInfo` TEXT, `createTime` TEXT, `serId` TEXT, `pluginId` TEXT, `openType` INTEGER NOT NULL, `itemsInfo` TEXT)");
        // Room keeps its schema identity in this one-table bookkeeping store. It is not part of
        // the tracked or cleared tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps a single row, so running this again overwrites
        // the stored hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f2827285e64c550434d296c27a3849f4\")");
      }

      // Used when Room falls back to recreating the database. Every table created above is dropped
      // except room_master_table. Dropping a table also drops its indexes, so they need no
      // statements of their own.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `conversation`");
        _db.execSQL("DROP TABLE IF EXISTS `chat_record`");
        _db.execSQL("DROP TABLE IF EXISTS `org`");
        _db.execSQL("DROP TABLE IF EXISTS `user_info`");
        _db.execSQL("DROP TABLE IF EXISTS `group_info`");
        _db.execSQL("DROP TABLE IF EXISTS `group_user`");
        _db.execSQL("DROP TABLE IF EXISTS `module_his`");
        _db.execSQL("DROP TABLE IF EXISTS `service_no_msg`");
        _db.execSQL("DROP TABLE IF EXISTS `service_no`");
        _db.execSQL("DROP TABLE IF EXISTS `cloud_storage_file`");
        _db.execSQL("DROP TABLE IF EXISTS `msg_not_remind`");
        _db.execSQL("DROP TABLE IF EXISTS `template_user_info`");
        _db.execSQL("DROP TABLE IF EXISTS `session_top`");
        _db.execSQL("DROP TABLE IF EXISTS `msg_not_break_point`");
        _db.execSQL("DROP TABLE IF EXISTS `home_card`");
      }

      // Called after createAllTables on a new file. It forwards to every callback the app
      // registered, in registration order. mCallbacks is null when none were registered, so the
      // loop is guarded.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open. mDatabase must be set before the invalidation tracker is initialised
      // and before user callbacks run, so that both see a usable connection.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // Sets up Room's change-tracking on this connection so that writes to the tables listed in
        // createInvalidationTracker reach observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called after migrations have run. For each table it builds the expected column,
      // foreign-key and index description and compares it with what is actually in the file. The
      // first mismatch throws, which stops the database from opening with a schema the DAOs do not
      // expect. Any column change to a table must be made both here and in createAllTables.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each TableInfo.Column takes a name, a declared type, a not-null flag and the column's
        // position in the primary key, where 0 means the column is not part of the key. The map is
        // sized to the table's column count.
        final HashMap<String, TableInfo.Column> _columnsConversation = new HashMap<String, TableInfo.Column>(14);
        _columnsConversation.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 1));
        _columnsConversation.put("from_id", new TableInfo.Column("from_id", "TEXT", true, 0));
        _columnsConversation.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsConversation.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsConversation.put("unread_num", new TableInfo.Column("unread_num", "INTEGER", true, 0));
        _columnsConversation.put("type", new TableInfo.Column("type", "INTEGER", false, 0));
        // chat_type has key position 2 and session_id has position 1, which encodes PRIMARY
        // KEY(session_id, chat_type) in that order. Swapping the two positions would make
        // validation fail against the created table.
        _columnsConversation.put("chat_type", new TableInfo.Column("chat_type", "INTEGER", true, 2));
        _columnsConversation.put("sync_id", new TableInfo.Column("sync_id", "INTEGER", false, 0));
        _columnsConversation.put("last_id", new TableInfo.Column("last_id", "INTEGER", false, 0));
        _columnsConversation.put("conversation_top", new TableInfo.Column("conversation_top", "INTEGER", true, 0));
        _columnsConversation.put("last_msg_type", new TableInfo.Column("last_msg_type", "INTEGER", false, 0));
        _columnsConversation.put("at_type", new TableInfo.Column("at_type", "INTEGER", true, 0));
        _columnsConversation.put("at_msg_id", new TableInfo.Column("at_msg_id", "INTEGER", true, 0));
        _columnsConversation.put("conversation_name", new TableInfo.Column("conversation_name", "TEXT", false, 0));
        // None of the tables declare foreign keys, so every foreign-key set is empty and deletes
        // never cascade between tables.
        final HashSet<TableInfo.ForeignKey> _foreignKeysConversation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConversation = new HashSet<TableInfo.Index>(1);
        _indicesConversation.add(new TableInfo.Index("index_conversation_time", false, Arrays.asList("time")));
        final TableInfo _infoConversation = new TableInfo("conversation", _columnsConversation, _foreignKeysConversation, _indicesConversation);
        // TableInfo.read inspects the live table through the connection. Its result is what gets
        // printed under Found if the check fails.
        final TableInfo _existingConversation = TableInfo.read(_db, "conversation");
        // Any difference in columns, nullability, key positions or the listed indexes fails the
        // check. The exception message shows both descriptions so the mismatch can be found.
        if (! _infoConversation.equals(_existingConversation)) {
          throw new IllegalStateException("Migration didn't properly handle conversation(com.prideren.im.db.entity.Conversation).\n"
                  + " Expected:\n" + _infoConversation + "\n"
                  + " Found:\n" + _existingConversation);
        }
        // Nineteen columns, matching the chat_record DDL. Only id carries a key position, and the
        // not-null flags follow the NOT NULL markers in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsChatRecord = new HashMap<String, TableInfo.Column>(19);
        _columnsChatRecord.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsChatRecord.put("msg_id", new TableInfo.Column("msg_id", "INTEGER", false, 0));
        _columnsChatRecord.put("session_id", new TableInfo.Column("session_id", "TEXT", false, 0));
        _columnsChatRecord.put("from_id", new TableInfo.Column("from_id", "TEXT", false, 0));
        _columnsChatRecord.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsChatRecord.put("local_uri", new TableInfo.Column("local_uri", "TEXT", false, 0));
        _columnsChatRecord.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsChatRecord.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsChatRecord.put("status", new TableInfo.Column("status", "INTEGER", false, 0));
        _columnsChatRecord.put("type", new TableInfo.Column("type", "INTEGER", false, 0));
        _columnsChatRecord.put("chat_type", new TableInfo.Column("chat_type", "INTEGER", true, 0));
        _columnsChatRecord.put("exra", new TableInfo.Column("exra", "TEXT", false, 0));
        _columnsChatRecord.put("smallImgUrl", new TableInfo.Column("smallImgUrl", "TEXT", false, 0));
        _columnsChatRecord.put("smallImgSize", new TableInfo.Column("smallImgSize", "TEXT", false, 0));
        _columnsChatRecord.put("is_withdraw", new TableInfo.Column("is_withdraw", "INTEGER", true, 0));
        _columnsChatRecord.put("withdraw_msg_id", new TableInfo.Column("withdraw_msg_id", "INTEGER", true, 0));
        _columnsChatRecord.put("withdraw_content", new TableInfo.Column("withdraw_content", "TEXT", false, 0));
        _columnsChatRecord.put("msg_seq", new TableInfo.Column("msg_seq", "INTEGER", true, 0));
        _columnsChatRecord.put("unRead", new TableInfo.Column("unRead", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatRecord = new HashSet<TableInfo.Index>(3);
        _indicesChatRecord.add(new TableInfo.Index("index_chat_record_session_id", false, Arrays.asList("session_id")));
        _indicesChatRecord.add(new TableInfo.Index("index_chat_record_timestamp", false, Arrays.asList("timestamp")));
        // The true flag marks the msg_id index as unique, matching CREATE UNIQUE INDEX. The
        // session_id and timestamp indexes pass false.
        _indicesChatRecord.add(new TableInfo.Index("index_chat_record_msg_id", true, Arrays.asList("msg_id")));
        final TableInfo _infoChatRecord = new TableInfo("chat_record", _columnsChatRecord, _foreignKeysChatRecord, _indicesChatRecord);
        final TableInfo _existingChatRecord = TableInfo.read(_db, "chat_record");
        if (! _infoChatRecord.equals(_existingChatRecord)) {
          throw new IllegalStateException("Migration didn't properly handle chat_record(com.prideren.im.db.entity.ChatRecord).\n"
                  + " Expected:\n" + _infoChatRecord + "\n"
                  + " Found:\n" + _existingChatRecord);
        }
        // org has no indexes, so its index set is empty and only columns are compared. isLeaf and
        // type must be non-null integers.
        final HashMap<String, TableInfo.Column> _columnsOrg = new HashMap<String, TableInfo.Column>(7);
        _columnsOrg.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsOrg.put("parent_id", new TableInfo.Column("parent_id", "TEXT", false, 0));
        _columnsOrg.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsOrg.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
        _columnsOrg.put("isLeaf", new TableInfo.Column("isLeaf", "INTEGER", true, 0));
        _columnsOrg.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsOrg.put("position_name", new TableInfo.Column("position_name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrg = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOrg = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOrg = new TableInfo("org", _columnsOrg, _foreignKeysOrg, _indicesOrg);
        final TableInfo _existingOrg = TableInfo.read(_db, "org");
        if (! _infoOrg.equals(_existingOrg)) {
          throw new IllegalStateException("Migration didn't properly handle org(com.prideren.im.db.entity.OrgInfo).\n"
                  + " Expected:\n" + _infoOrg + "\n"
                  + " Found:\n" + _existingOrg);
        }
        // user_info has thirteen columns, all text, and only id is required. The other twelve may
        // be NULL.
        final HashMap<String, TableInfo.Column> _columnsUserInfo = new HashMap<String, TableInfo.Column>(13);
        _columnsUserInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsUserInfo.put("org_id", new TableInfo.Column("org_id", "TEXT", false, 0));
        _columnsUserInfo.put("org_path", new TableInfo.Column("org_path", "TEXT", false, 0));
        _columnsUserInfo.put("position_name", new TableInfo.Column("position_name", "TEXT", false, 0));
        _columnsUserInfo.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
        _columnsUserInfo.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsUserInfo.put("sex", new TableInfo.Column("sex", "TEXT", false, 0));
        _columnsUserInfo.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0));
        _columnsUserInfo.put("telephone", new TableInfo.Column("telephone", "TEXT", false, 0));
        _columnsUserInfo.put("inner_tel", new TableInfo.Column("inner_tel", "TEXT", false, 0));
        _columnsUserInfo.put("out_tel", new TableInfo.Column("out_tel", "TEXT", false, 0));
        _columnsUserInfo.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsUserInfo.put("sign", new TableInfo.Column("sign", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserInfo = new TableInfo("user_info", _columnsUserInfo, _foreignKeysUserInfo, _indicesUserInfo);
        final TableInfo _existingUserInfo = TableInfo.read(_db, "user_info");
        if (! _infoUserInfo.equals(_existingUserInfo)) {
          throw new IllegalStateException("Migration didn't properly handle user_info(com.prideren.im.db.entity.UserInfo).\n"
                  + " Expected:\n" + _infoUserInfo + "\n"
                  + " Found:\n" + _existingUserInfo);
        }
        // group_info keeps only an id, name, avatar and notice. Only id is non-null.
        final HashMap<String, TableInfo.Column> _columnsGroupInfo = new HashMap<String, TableInfo.Column>(4);
        _columnsGroupInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsGroupInfo.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsGroupInfo.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
        _columnsGroupInfo.put("notice", new TableInfo.Column("notice", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupInfo = new TableInfo("group_info", _columnsGroupInfo, _foreignKeysGroupInfo, _indicesGroupInfo);
        final TableInfo _existingGroupInfo = TableInfo.read(_db, "group_info");
        if (! _infoGroupInfo.equals(_existingGroupInfo)) {
          throw new IllegalStateException("Migration didn't properly handle group_info(com.prideren.im.db.entity.GroupInfo).\n"
                  + " Expected:\n" + _infoGroupInfo + "\n"
                  + " Found:\n" + _existingGroupInfo);
        }
        // gid and uid carry key positions 1 and 2, matching PRIMARY KEY(gid, uid).
        final HashMap<String, TableInfo.Column> _columnsGroupUser = new HashMap<String, TableInfo.Column>(7);
        _columnsGroupUser.put("gid", new TableInfo.Column("gid", "TEXT", true, 1));
        _columnsGroupUser.put("uid", new TableInfo.Column("uid", "TEXT", true, 2));
        _columnsGroupUser.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsGroupUser.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
        _columnsGroupUser.put("isAdmin", new TableInfo.Column("isAdmin", "INTEGER", true, 0));
        _columnsGroupUser.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsGroupUser.put("orgName", new TableInfo.Column("orgName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupUser = new TableInfo("group_user", _columnsGroupUser, _foreignKeysGroupUser, _indicesGroupUser);
        final TableInfo _existingGroupUser = TableInfo.read(_db, "group_user");
        if (! _infoGroupUser.equals(_existingGroupUser)) {
          throw new IllegalStateException("Migration didn't properly handle group_user(com.prideren.im.db.entity.GroupUser).\n"
                  + " Expected:\n" + _infoGroupUser + "\n"
                  + " Found:\n" + _existingGroupUser);
        }
        // module_his is keyed by moduleIdentifier and stores a non-null count and lastTime per
        // identifier.
        final HashMap<String, TableInfo.Column> _columnsModuleHis = new HashMap<String, TableInfo.Column>(3);
        _columnsModuleHis.put("moduleIdentifier", new TableInfo.Column("moduleIdentifier", "TEXT", true, 1));
        _columnsModuleHis.put("count", new TableInfo.Column("count", "INTEGER", true, 0));
        _columnsModuleHis.put("lastTime", new TableInfo.Column("lastTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysModuleHis = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesModuleHis = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoModuleHis = new TableInfo("module_his", _columnsModuleHis, _foreignKeysModuleHis, _indicesModuleHis);
        final TableInfo _existingModuleHis = TableInfo.read(_db, "module_his");
        if (! _infoModuleHis.equals(_existingModuleHis)) {
          throw new IllegalStateException("Migration didn't properly handle module_his(com.prideren.im.db.entity.ModuleHistoryTable).\n"
                  + " Expected:\n" + _infoModuleHis + "\n"
                  + " Found:\n" + _existingModuleHis);
        }
        // timestamp has key position 1 here, and the createTime index must also be present for the
        // check to pass.
        final HashMap<String, TableInfo.Column> _columnsServiceNoMsg = new HashMap<String, TableInfo.Column>(8);
        _columnsServiceNoMsg.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1));
        _columnsServiceNoMsg.put("serId", new TableInfo.Column("serId", "INTEGER", true, 0));
        _columnsServiceNoMsg.put("msgId", new TableInfo.Column("msgId", "INTEGER", true, 0));
        _columnsServiceNoMsg.put("materialId", new TableInfo.Column("materialId", "INTEGER", true, 0));
        _columnsServiceNoMsg.put("outline", new TableInfo.Column("outline", "TEXT", false, 0));
        _columnsServiceNoMsg.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        _columnsServiceNoMsg.put("contentType", new TableInfo.Column("contentType", "INTEGER", true, 0));
        _columnsServiceNoMsg.put("msgType", new TableInfo.Column("msgType", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysServiceNoMsg = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesServiceNoMsg = new HashSet<TableInfo.Index>(1);
        _indicesServiceNoMsg.add(new TableInfo.Index("index_service_no_msg_createTime", false, Arrays.asList("createTime")));
        final TableInfo _infoServiceNoMsg = new TableInfo("service_no_msg", _columnsServiceNoMsg, _foreignKeysServiceNoMsg, _indicesServiceNoMsg);
        final TableInfo _existingServiceNoMsg = TableInfo.read(_db, "service_no_msg");
        if (! _infoServiceNoMsg.equals(_existingServiceNoMsg)) {
          throw new IllegalStateException("Migration didn't properly handle service_no_msg(com.prideren.im.db.entity.serviceno.ServiceNumberMessageTable).\n"
                  + " Expected:\n" + _infoServiceNoMsg + "\n"
                  + " Found:\n" + _existingServiceNoMsg);
        }
        // service_no is keyed by an integer id, unlike most tables here, which use text keys.
        final HashMap<String, TableInfo.Column> _columnsServiceNo = new HashMap<String, TableInfo.Column>(8);
        _columnsServiceNo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsServiceNo.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsServiceNo.put("remark", new TableInfo.Column("remark", "TEXT", false, 0));
        _columnsServiceNo.put("icon", new TableInfo.Column("icon", "TEXT", false, 0));
        _columnsServiceNo.put("focus", new TableInfo.Column("focus", "INTEGER", true, 0));
        _columnsServiceNo.put("menus", new TableInfo.Column("menus", "TEXT", false, 0));
        _columnsServiceNo.put("lastMessage", new TableInfo.Column("lastMessage", "TEXT", false, 0));
        _columnsServiceNo.put("lastTimeStamp", new TableInfo.Column("lastTimeStamp", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysServiceNo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesServiceNo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoServiceNo = new TableInfo("service_no", _columnsServiceNo, _foreignKeysServiceNo, _indicesServiceNo);
        final TableInfo _existingServiceNo = TableInfo.read(_db, "service_no");
        if (! _infoServiceNo.equals(_existingServiceNo)) {
          throw new IllegalStateException("Migration didn't properly handle service_no(com.prideren.im.db.entity.serviceno.ServiceNumberTable).\n"
                  + " Expected:\n" + _infoServiceNo + "\n"
                  + " Found:\n" + _existingServiceNo);
        }
        // cloud_storage_file is keyed by fileId. Its numeric columns (uploadStatus,
        // parentFileNeid, length, position) are all non-null.
        final HashMap<String, TableInfo.Column> _columnsCloudStorageFile = new HashMap<String, TableInfo.Column>(10);
        _columnsCloudStorageFile.put("fileId", new TableInfo.Column("fileId", "TEXT", true, 1));
        _columnsCloudStorageFile.put("uploadStatus", new TableInfo.Column("uploadStatus", "INTEGER", true, 0));
        _columnsCloudStorageFile.put("uploadFileName", new TableInfo.Column("uploadFileName", "TEXT", false, 0));
        _columnsCloudStorageFile.put("parentFilePath", new TableInfo.Column("parentFilePath", "TEXT", false, 0));
        _columnsCloudStorageFile.put("parentFileNeid", new TableInfo.Column("parentFileNeid", "INTEGER", true, 0));
        _columnsCloudStorageFile.put("parentPathType", new TableInfo.Column("parentPathType", "TEXT", false, 0));
        _columnsCloudStorageFile.put("parentPrefixNeid", new TableInfo.Column("parentPrefixNeid", "TEXT", false, 0));
        _columnsCloudStorageFile.put("length", new TableInfo.Column("length", "INTEGER", true, 0));
        _columnsCloudStorageFile.put("position", new TableInfo.Column("position", "INTEGER", true, 0));
        _columnsCloudStorageFile.put("uploadDate", new TableInfo.Column("uploadDate", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCloudStorageFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCloudStorageFile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCloudStorageFile = new TableInfo("cloud_storage_file", _columnsCloudStorageFile, _foreignKeysCloudStorageFile, _indicesCloudStorageFile);
        final TableInfo _existingCloudStorageFile = TableInfo.read(_db, "cloud_storage_file");
        if (! _infoCloudStorageFile.equals(_existingCloudStorageFile)) {
          throw new IllegalStateException("Migration didn't properly handle cloud_storage_file(com.prideren.im.db.entity.CloudStorageFileTable).\n"
                  + " Expected:\n" + _infoCloudStorageFile + "\n"
                  + " Found:\n" + _existingCloudStorageFile);
        }
        // device is put into the map first but has key position 0. HashMap order is irrelevant,
        // and only sessionId, at position 1, forms the key.
        final HashMap<String, TableInfo.Column> _columnsMsgNotRemind = new HashMap<String, TableInfo.Column>(2);
        _columnsMsgNotRemind.put("device", new TableInfo.Column("device", "INTEGER", true, 0));
        _columnsMsgNotRemind.put("sessionId", new TableInfo.Column("sessionId", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMsgNotRemind = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMsgNotRemind = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMsgNotRemind = new TableInfo("msg_not_remind", _columnsMsgNotRemind, _foreignKeysMsgNotRemind, _indicesMsgNotRemind);
        final TableInfo _existingMsgNotRemind = TableInfo.read(_db, "msg_not_remind");
        if (! _infoMsgNotRemind.equals(_existingMsgNotRemind)) {
          throw new IllegalStateException("Migration didn't properly handle msg_not_remind(com.prideren.im.db.entity.MsgNotRemind).\n"
                  + " Expected:\n" + _infoMsgNotRemind + "\n"
                  + " Found:\n" + _existingMsgNotRemind);
        }
        // uid is the only non-null column and the key, even though appId and name come before it
        // in the table.
        final HashMap<String, TableInfo.Column> _columnsTemplateUserInfo = new HashMap<String, TableInfo.Column>(6);
        _columnsTemplateUserInfo.put("appId", new TableInfo.Column("appId", "TEXT", false, 0));
        _columnsTemplateUserInfo.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsTemplateUserInfo.put("headUrl", new TableInfo.Column("headUrl", "TEXT", false, 0));
        _columnsTemplateUserInfo.put("uid", new TableInfo.Column("uid", "TEXT", true, 1));
        _columnsTemplateUserInfo.put("pluginId", new TableInfo.Column("pluginId", "TEXT", false, 0));
        _columnsTemplateUserInfo.put("save", new TableInfo.Column("save", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTemplateUserInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTemplateUserInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTemplateUserInfo = new TableInfo("template_user_info", _columnsTemplateUserInfo, _foreignKeysTemplateUserInfo, _indicesTemplateUserInfo);
        final TableInfo _existingTemplateUserInfo = TableInfo.read(_db, "template_user_info");
        if (! _infoTemplateUserInfo.equals(_existingTemplateUserInfo)) {
          throw new IllegalStateException("Migration didn't properly handle template_user_info(com.prideren.im.db.entity.TemplateUserInfo).\n"
                  + " Expected:\n" + _infoTemplateUserInfo + "\n"
                  + " Found:\n" + _existingTemplateUserInfo);
        }
        // Both columns are in the key, at positions 1 and 2, mirroring the conversation key.
        final HashMap<String, TableInfo.Column> _columnsSessionTop = new HashMap<String, TableInfo.Column>(2);
        _columnsSessionTop.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 1));
        _columnsSessionTop.put("chat_type", new TableInfo.Column("chat_type", "INTEGER", true, 2));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSessionTop = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSessionTop = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSessionTop = new TableInfo("session_top", _columnsSessionTop, _foreignKeysSessionTop, _indicesSessionTop);
        final TableInfo _existingSessionTop = TableInfo.read(_db, "session_top");
        if (! _infoSessionTop.equals(_existingSessionTop)) {
          throw new IllegalStateException("Migration didn't properly handle session_top(com.prideren.im.db.entity.SessionTop).\n"
                  + " Expected:\n" + _infoSessionTop + "\n"
                  + " Found:\n" + _existingSessionTop);
        }
        // A single text column that is also the key, so each msgId can be stored once.
        final HashMap<String, TableInfo.Column> _columnsMsgNotBreakPoint = new HashMap<String, TableInfo.Column>(1);
        _columnsMsgNotBreakPoint.put("msgId", new TableInfo.Column("msgId", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMsgNotBreakPoint = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMsgNotBreakPoint = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMsgNotBreakPoint = new TableInfo("msg_not_break_point", _columnsMsgNotBreakPoint, _foreignKeysMsgNotBreakPoint, _indicesMsgNotBreakPoint);
        final TableInfo _existingMsgNotBreakPoint = TableInfo.read(_db, "msg_not_break_point");
        if (! _infoMsgNotBreakPoint.equals(_existingMsgNotBreakPoint)) {
          throw new IllegalStateException("Migration didn't properly handle msg_not_break_point(com.prideren.im.db.entity.MsgNotBreakPoint).\n"
                  + " Expected:\n" + _infoMsgNotBreakPoint + "\n"
                  + " Found:\n" + _existingMsgNotBreakPoint);
        }
        // homeCardId is described only as a non-null INTEGER at key position 1. AUTOINCREMENT is
        // not part of this description and so is not checked here.
        final HashMap<String, TableInfo.Column> _columnsHomeCard = new HashMap<String, TableInfo.Column>(10);
        _columnsHomeCard.put("homeCardId", new TableInfo.Column("homeCardId", "INTEGER", true, 1));
        _columnsHomeCard.put("targetUrl", new TableInfo.Column("targetUrl", "TEXT", false, 0));
        _columnsHomeCard.put("summary", new TableInfo.Column("summary", "TEXT", false, 0));
        _columnsHomeCard.put("titleInfo", new TableInfo.Column("titleInfo", "TEXT", false, 0));
        _columnsHomeCard.put("btnInfo", new TableInfo.Column("btnInfo", "TEXT", false, 0));
        _columnsHomeCard.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0));
        _columnsHomeCard.put("serId", new TableInfo.Column("serId", "TEXT", false, 0));
        _columnsHomeCard.put("pluginId", new TableInfo.Column("pluginId", "TEXT", false, 0));
        _columnsHomeCard.put("openType", new TableInfo.Column("openType", "INTEGER", true, 0));
        _columnsHomeCard.put("itemsInfo", new TableInfo.Column("itemsInfo", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHomeCard = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHomeCard = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHomeCard = new TableInfo("home_card", _columnsHomeCard, _foreignKeysHomeCard, _indicesHomeCard);
        final TableInfo _existingHomeCard = TableInfo.read(_db, "home_card");
        if (! _infoHomeCard.equals(_existingHomeCard)) {
          throw new IllegalStateException("Migration didn't properly handle home_card(com.prideren.im.db.entity.HomeCard).\n"
                  + " Expected:\n" + _infoHomeCard + "\n"
                  + " Found:\n" + _existingHomeCard);
        }
      }
    }, "f2827285e64c550434d296c27a3849f4", "92e752f0e57dcd8b7ba92601433b3271");
    // The helper configuration carries the application context, the database file name from the
    // Room configuration and the callback built above. For SQLite open helpers, a null name means
    // an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room configuration, so the SQLite implementation is chosen by
    // whoever built the database, not here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Room calls this once to learn which tables to watch. A table left out of this list would not
   * notify observers when it changes, even though clearAllTables still empties it.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "conversation","chat_record","org","user_info","group_info","group_user","module_his","service_no_msg","service_no","cloud_storage_file","msg_not_remind","template_user_info","session_top","msg_not_break_point","home_card");
  }

  /**
   * Deletes every row from every table while keeping the schema, the indexes and the master
   * table's identity row.
   */
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the deletes, checkpoint and VACUUM below can
    // take a long time.
    super.assertNotMainThread();
    // The writable database opens the file if needed, which may run the create or migration hooks
    // above before any delete.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The deletes share one transaction, so a failure part-way through rolls them all back
      // instead of leaving some tables empty. With no foreign keys, the order of the deletes does
      // not matter.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `conversation`");
      _db.execSQL("DELETE FROM `chat_record`");
      _db.execSQL("DELETE FROM `org`");
      _db.execSQL("DELETE FROM `user_info`");
      _db.execSQL("DELETE FROM `group_info`");
      _db.execSQL("DELETE FROM `group_user`");
      _db.execSQL("DELETE FROM `module_his`");
      _db.execSQL("DELETE FROM `service_no_msg`");
      _db.execSQL("DELETE FROM `service_no`");
      _db.execSQL("DELETE FROM `cloud_storage_file`");
      _db.execSQL("DELETE FROM `msg_not_remind`");
      _db.execSQL("DELETE FROM `template_user_info`");
      _db.execSQL("DELETE FROM `session_top`");
      _db.execSQL("DELETE FROM `msg_not_break_point`");
      _db.execSQL("DELETE FROM `home_card`");
      // Only reached when all fifteen deletes succeed. Without it, endTransaction rolls back.
      super.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure, so the transaction is always closed before the compaction
      // steps.
      super.endTransaction();
      // A FULL checkpoint copies any write-ahead log content into the main file before VACUUM
      // rebuilds it. The cursor is closed at once because no result is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller was already inside an outer
      // transaction, the nested endTransaction leaves it open, and the rebuild is skipped rather
      // than failing.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns the cached ConversationDao, building ConversationDao_Impl around this database the
   * first time.
   */
  @Override
  public ConversationDao conversationDao() {
    // Fast path with no lock, once the field has been published.
    if (_conversationDao != null) {
      return _conversationDao;
    } else {
      // Locking on the database instance means that two threads racing on first use cannot both
      // build an implementation.
      synchronized(this) {
        // Checked again under the lock, because another thread may have built the DAO after the
        // unlocked check failed.
        if(_conversationDao == null) {
          _conversationDao = new ConversationDao_Impl(this);
        }
        return _conversationDao;
      }
    }
  }

  /**
   * Same create-once pattern. Every DAO accessor locks on this same instance, so first-use calls
   * to different accessors briefly wait for one another.
   */
  @Override
  public ChatRecordDao chatRecordDao() {
    if (_chatRecordDao != null) {
      return _chatRecordDao;
    } else {
      synchronized(this) {
        if(_chatRecordDao == null) {
          _chatRecordDao = new ChatRecordDao_Impl(this);
        }
        return _chatRecordDao;
      }
    }
  }

  @Override
  public OrgInfoDao orgInfoDao() {
    if (_orgInfoDao != null) {
      return _orgInfoDao;
    } else {
      synchronized(this) {
        if(_orgInfoDao == null) {
          _orgInfoDao = new OrgInfoDao_Impl(this);
        }
        return _orgInfoDao;
      }
    }
  }

  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public GroupDao groupDao() {
    if (_groupDao != null) {
      return _groupDao;
    } else {
      synchronized(this) {
        if(_groupDao == null) {
          _groupDao = new GroupDao_Impl(this);
        }
        return _groupDao;
      }
    }
  }

  @Override
  public ModuleHistoryDao moduleHistoryDao() {
    if (_moduleHistoryDao != null) {
      return _moduleHistoryDao;
    } else {
      synchronized(this) {
        if(_moduleHistoryDao == null) {
          _moduleHistoryDao = new ModuleHistoryDao_Impl(this);
        }
        return _moduleHistoryDao;
      }
    }
  }

  @Override
  public ServiceNoDao serviceNoDao() {
    if (_serviceNoDao != null) {
      return _serviceNoDao;
    } else {
      synchronized(this) {
        if(_serviceNoDao == null) {
          _serviceNoDao = new ServiceNoDao_Impl(this);
        }
        return _serviceNoDao;
      }
    }
  }

  @Override
  public ServiceNoMessageDao serviceNoMessageDao() {
    if (_serviceNoMessageDao != null) {
      return _serviceNoMessageDao;
    } else {
      synchronized(this) {
        if(_serviceNoMessageDao == null) {
          _serviceNoMessageDao = new ServiceNoMessageDao_Impl(this);
        }
        return _serviceNoMessageDao;
      }
    }
  }

  @Override
  public CloudStorageFileDao cloudStorageFileDao() {
    if (_cloudStorageFileDao != null) {
      return _cloudStorageFileDao;
    } else {
      synchronized(this) {
        if(_cloudStorageFileDao == null) {
          _cloudStorageFileDao = new CloudStorageFileDao_Impl(this);
        }
        return _cloudStorageFileDao;
      }
    }
  }

  @Override
  public TemplateUserInfoDao templateUserInfoDao() {
    if (_templateUserInfoDao != null) {
      return _templateUserInfoDao;
    } else {
      synchronized(this) {
        if(_templateUserInfoDao == null) {
          _templateUserInfoDao = new TemplateUserInfoDao_Impl(this);
        }
        return _templateUserInfoDao;
      }
    }
  }

  @Override
  public SessionTopDao sessionTopDao() {
    if (_sessionTopDao != null) {
      return _sessionTopDao;
    } else {
      synchronized(this) {
        if(_sessionTopDao == null) {
          _sessionTopDao = new SessionTopDao_Impl(this);
        }
        return _sessionTopDao;
      }
    }
  }

  /**
   * MsgNotBreakPointDao and its implementation are referenced without imports, so they resolve to
   * this package, unlike the DAOs in the dao subpackage.
   */
  @Override
  public MsgNotBreakPointDao msgNotBreakPointDao() {
    if (_msgNotBreakPointDao != null) {
      return _msgNotBreakPointDao;
    } else {
      synchronized(this) {
        if(_msgNotBreakPointDao == null) {
          _msgNotBreakPointDao = new MsgNotBreakPointDao_Impl(this);
        }
        return _msgNotBreakPointDao;
      }
    }
  }

  /**
   * Last of the cached accessors. Because each implementation receives this database, all DAOs
   * share the one open helper and invalidation tracker set up above.
   */
  @Override
  public HomeCardDao homeCardDao() {
    if (_homeCardDao != null) {
      return _homeCardDao;
    } else {
      synchronized(this) {
        if(_homeCardDao == null) {
          _homeCardDao = new HomeCardDao_Impl(this);
        }
        return _homeCardDao;
      }
    }
  }
}
