package com.prideren.im.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;
import android.database.Cursor;
import android.support.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;

/**
 * Upgrades of an older user database to the schema of version 16 (the tables of AppDataBase_Impl).
 * The earlier schemas are not known here, so every step does the same additive work: it creates the
 * tables and indices that are missing and adds the columns a table lacks (NOT NULL ones with 0 or ''
 * as default). Rows already stored are kept; a later step then finds nothing left to do.
 */
class DatabaseMigration {

    /**
     * Each entry must start with CREATE TABLE IF NOT EXISTS followed by the backquoted table name,
     * because migrate takes the name from the first backquoted word and renames only that first
     * occurrence.
     */
    private static final String[] TABLES = {
            "CREATE TABLE IF NOT EXISTS `conversation` (`session_id` TEXT NOT NULL, `from_id` TEXT NOT NULL, `content` TEXT, `time` INTEGER NOT NULL, `unread_num` INTEGER NOT NULL, `type` INTEGER, `chat_type` INTEGER NOT NULL, `sync_id` INTEGER, `last_id` INTEGER, `conversation_top` INTEGER NOT NULL, `last_msg_type` INTEGER, `at_type` INTEGER NOT NULL, `at_msg_id` INTEGER NOT NULL, `conversation_name` TEXT, PRIMARY KEY(`session_id`, `chat_type`))",
            "CREATE TABLE IF NOT EXISTS `chat_record` (`id` TEXT NOT NULL, `msg_id` INTEGER, `session_id` TEXT, `from_id` TEXT, `content` TEXT, `local_uri` TEXT, `timestamp` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `status` INTEGER, `type` INTEGER, `chat_type` INTEGER NOT NULL, `exra` TEXT, `smallImgUrl` TEXT, `smallImgSize` TEXT, `is_withdraw` INTEGER NOT NULL, `withdraw_msg_id` INTEGER NOT NULL, `withdraw_content` TEXT, `msg_seq` INTEGER NOT NULL, `unRead` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `org` (`id` TEXT NOT NULL, `parent_id` TEXT, `name` TEXT, `avatar` TEXT, `isLeaf` INTEGER NOT NULL, `type` INTEGER NOT NULL, `position_name` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `user_info` (`id` TEXT NOT NULL, `org_id` TEXT, `org_path` TEXT, `position_name` TEXT, `avatar` TEXT, `name` TEXT, `sex` TEXT, `mobile` TEXT, `telephone` TEXT, `inner_tel` TEXT, `out_tel` TEXT, `email` TEXT, `sign` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `group_info` (`id` TEXT NOT NULL, `name` TEXT, `avatar` TEXT, `notice` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `group_user` (`gid` TEXT NOT NULL, `uid` TEXT NOT NULL, `name` TEXT, `avatar` TEXT, `isAdmin` INTEGER NOT NULL, `email` TEXT, `orgName` TEXT, PRIMARY KEY(`gid`, `uid`))",
            "CREATE TABLE IF NOT EXISTS `module_his` (`moduleIdentifier` TEXT NOT NULL, `count` INTEGER NOT NULL, `lastTime` INTEGER NOT NULL, PRIMARY KEY(`moduleIdentifier`))",
            "CREATE TABLE IF NOT EXISTS `service_no_msg` (`timestamp` INTEGER NOT NULL, `serId` INTEGER NOT NULL, `msgId` INTEGER NOT NULL, `materialId` INTEGER NOT NULL, `outline` TEXT, `createTime` INTEGER NOT NULL, `contentType` INTEGER NOT NULL, `msgType` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))",
            "CREATE TABLE IF NOT EXISTS `service_no` (`id` INTEGER NOT NULL, `name` TEXT, `remark` TEXT, `icon` TEXT, `focus` INTEGER NOT NULL, `menus` TEXT, `lastMessage` TEXT, `lastTimeStamp` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `cloud_storage_file` (`fileId` TEXT NOT NULL, `uploadStatus` INTEGER NOT NULL, `uploadFileName` TEXT, `parentFilePath` TEXT, `parentFileNeid` INTEGER NOT NULL, `parentPathType` TEXT, `parentPrefixNeid` TEXT, `length` INTEGER NOT NULL, `position` INTEGER NOT NULL, `uploadDate` TEXT, PRIMARY KEY(`fileId`))",
            "CREATE TABLE IF NOT EXISTS `msg_not_remind` (`device` INTEGER NOT NULL, `sessionId` TEXT NOT NULL, PRIMARY KEY(`sessionId`))",
            "CREATE TABLE IF NOT EXISTS `template_user_info` (`appId` TEXT, `name` TEXT, `headUrl` TEXT, `uid` TEXT NOT NULL, `pluginId` TEXT, `save` TEXT, PRIMARY KEY(`uid`))",
            "CREATE TABLE IF NOT EXISTS `session_top` (`session_id` TEXT NOT NULL, `chat_type` INTEGER NOT NULL, PRIMARY KEY(`session_id`, `chat_type`))",
            "CREATE TABLE IF NOT EXISTS `msg_not_break_point` (`msgId` TEXT NOT NULL, PRIMARY KEY(`msgId`))",
            "CREATE TABLE IF NOT EXISTS `home_card` (`homeCardId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `targetUrl` TEXT, `summary` TEXT, `titleInfo` TEXT, `btnInfo` TEXT, `createTime` TEXT, `serId` TEXT, `pluginId` TEXT, `openType` INTEGER NOT NULL, `itemsInfo` TEXT)"
    };

    /**
     * These run only after all tables and their added columns exist, since an index on a missing
     * column would fail.
     */
    private static final String[] INDICES = {
            "CREATE INDEX IF NOT EXISTS `index_conversation_time` ON `conversation` (`time`)",
            "CREATE INDEX IF NOT EXISTS `index_chat_record_session_id` ON `chat_record` (`session_id`)",
            "CREATE INDEX IF NOT EXISTS `index_chat_record_timestamp` ON `chat_record` (`timestamp`)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_chat_record_msg_id` ON `chat_record` (`msg_id`)",
            "CREATE INDEX IF NOT EXISTS `index_service_no_msg_createTime` ON `service_no_msg` (`createTime`)"
    };

    static final Migration MIGRATION_1_2 = new ToCurrent(1, 2);
    static final Migration MIGRATION_2_3 = new ToCurrent(2, 3);
    static final Migration MIGRATION_3_4 = new ToCurrent(3, 4);
    static final Migration MIGRATION_4_5 = new ToCurrent(4, 5);
    static final Migration MIGRATION_5_6 = new ToCurrent(5, 6);
    static final Migration MIGRATION_6_7 = new ToCurrent(6, 7);
    static final Migration MIGRATION_7_8 = new ToCurrent(7, 8);
    static final Migration MIGRATION_8_9 = new ToCurrent(8, 9);
    /**
     * One step covers 9 to 12, so no migration here starts at 10 or 11.
     */
    static final Migration MIGRATION_9_12 = new ToCurrent(9, 12);
    static final Migration MIGRATION_12_13 = new ToCurrent(12, 13);
    static final Migration MIGRATION_13_14 = new ToCurrent(13, 14);
    static final Migration MIGRATION_14_15 = new ToCurrent(14, 15);
    static final Migration MIGRATION_15_16 = new ToCurrent(15, 16);

    /**
     * Never instantiated; only the static migration objects are used.
     */
    private DatabaseMigration() {
    }

    /**
     * Ignores its start and end versions in migrate; they serve Room only to pick the step for an
     * upgrade.
     */
    private static final class ToCurrent extends Migration {

        ToCurrent(int startVersion, int endVersion) {
            super(startVersion, endVersion);
        }

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            for (String createSql : TABLES) {
                // The table name sits between the first two backquotes: for the org statement, the
                // substring between them is org.
                String table = createSql.substring(createSql.indexOf('`') + 1, createSql.indexOf('`', createSql.indexOf('`') + 1));
                // If the table already exists this does nothing, even when its columns are older,
                // which is why the comparison below follows.
                database.execSQL(createSql);
                // the current definition, built beside the table, tells which columns are missing
                String currentTable = table + "_current";
                // Removes any table left under the scratch name; otherwise the IF NOT EXISTS in
                // the next CREATE would keep that older table instead of building the current
                // definition.
                database.execSQL("DROP TABLE IF EXISTS `" + currentTable + "`");
                // Example: for org the statement becomes CREATE TABLE IF NOT EXISTS org_current
                // (...), the same columns under another name.
                database.execSQL(createSql.replaceFirst("`" + table + "`", "`" + currentTable + "`"));
                Set<String> existing = new HashSet<>();
                Cursor columns = database.query("PRAGMA table_info(`" + table + "`)");
                try {
                    while (columns.moveToNext()) {
                        existing.add(columns.getString(columns.getColumnIndex("name")));
                    }
                } finally {
                    columns.close();
                }
                Cursor current = database.query("PRAGMA table_info(`" + currentTable + "`)");
                try {
                    while (current.moveToNext()) {
                        String name = current.getString(current.getColumnIndex("name"));
                        // Columns the table already has are left as they are, even if their type
                        // or NOT NULL differs; columns only the old table has are kept too.
                        if (existing.contains(name)) {
                            continue;
                        }
                        String type = current.getString(current.getColumnIndex("type"));
                        boolean notNull = current.getInt(current.getColumnIndex("notnull")) == 1;
                        // SQLite refuses to add a NOT NULL column without a non-null default, so
                        // TEXT gets '' and every other type gets 0. Example: a chat_record without
                        // unRead gets ADD COLUMN unRead INTEGER NOT NULL DEFAULT 0, and its stored
                        // rows read 0. A nullable column such as exra is added without a default,
                        // and old rows read NULL.
                        database.execSQL("ALTER TABLE `" + table + "` ADD COLUMN `" + name + "` " + type
                                + (notNull ? " NOT NULL DEFAULT " + ("TEXT".equals(type) ? "''" : "0") : ""));
                    }
                } finally {
                    current.close();
                }
                // No IF EXISTS is needed: the scratch table was created above in this same pass.
                database.execSQL("DROP TABLE `" + currentTable + "`");
            }
            // The unique index on chat_record msg_id fails if stored rows share a non-null msg_id;
            // NULL values may repeat.
            for (String indexSql : INDICES) {
                database.execSQL(indexSql);
            }
        }
    }
}
