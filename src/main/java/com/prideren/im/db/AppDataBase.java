/*
 * Keeps one process-wide Room database for the signed-in account, holding the fifteen entity
 * tables listed in the annotation and exposing thirteen DAO accessors. getInstance() calls open()
 * whenever the held instance is missing or closed. open() first calls release(), so a previous
 * account's database is closed before the next one is built. The account id sets both the database
 * file name and the value handed to SafeHelperFactory, so switching users means calling open()
 * again. All three static methods read and write the one appDataBase field.
 */
package com.prideren.im.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.database.safe.SafeHelperFactory;
import com.prideren.im.IMApp;
import com.prideren.im.cache.Profile;
import com.prideren.im.db.convert.MessageConvert;
import com.prideren.im.db.dao.ChatRecordDao;
import com.prideren.im.db.dao.CloudStorageFileDao;
import com.prideren.im.db.dao.ConversationDao;
import com.prideren.im.db.dao.GroupDao;
import com.prideren.im.db.dao.HomeCardDao;
import com.prideren.im.db.dao.ModuleHistoryDao;
import com.prideren.im.db.dao.OrgInfoDao;
import com.prideren.im.db.dao.ServiceNoDao;
import com.prideren.im.db.dao.ServiceNoMessageDao;
import com.prideren.im.db.dao.SessionTopDao;
import com.prideren.im.db.dao.TemplateUserInfoDao;
import com.prideren.im.db.dao.UserDao;
import com.prideren.im.db.entity.ChatRecord;
import com.prideren.im.db.entity.CloudStorageFileTable;
import com.prideren.im.db.entity.Conversation;
import com.prideren.im.db.entity.GroupInfo;
import com.prideren.im.db.entity.GroupUser;
import com.prideren.im.db.entity.HomeCard;
import com.prideren.im.db.entity.ModuleHistoryTable;
import com.prideren.im.db.entity.MsgNotBreakPoint;
import com.prideren.im.db.entity.MsgNotRemind;
import com.prideren.im.db.entity.OrgInfo;
import com.prideren.im.db.entity.SessionTop;
import com.prideren.im.db.entity.TemplateUserInfo;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.db.entity.serviceno.ServiceNumberMessageTable;
import com.prideren.im.db.entity.serviceno.ServiceNumberTable;

/**
 * The version must equal the last migration's target, 16, because Room will not open a stored
 * database whose version has no migration path to it. MessageConvert's converters apply to every
 * entity and DAO of this database.
 */
@Database(entities = {Conversation.class, ChatRecord.class, OrgInfo.class,
        UserInfo.class, GroupInfo.class, GroupUser.class, ModuleHistoryTable.class,
        ServiceNumberMessageTable.class, ServiceNumberTable.class, CloudStorageFileTable.class,
        MsgNotRemind.class, TemplateUserInfo.class, SessionTop.class, MsgNotBreakPoint.class, HomeCard.class}, version = 16)
@TypeConverters({MessageConvert.class})
public abstract class AppDataBase extends RoomDatabase {

    // Holds the current instance, or null before the first open, after release() closes it, or
    // after a failed open().
    private static AppDataBase appDataBase;

    // This method is synchronized on the class, as open() is, so two threads cannot both see a
    // missing instance and build two databases. Because the lock is reentrant, it can call open()
    // directly.
    public static synchronized AppDataBase getInstance() {
        if (appDataBase == null || !appDataBase.isOpen()) {
            open();
        }
        return appDataBase;
    }

    // Closes and clears the instance only when it is open. A closed but non-null instance stays in
    // the field until the next open() replaces it.
    public static void release() {
        // Logs true or false for a null instance, plus its open state when one exists.
        Logger.d(" release "
                + (appDataBase == null)
                + (appDataBase == null ? "" : " isopen : " + appDataBase.isOpen()));
        if (appDataBase != null && appDataBase.isOpen()) {
            appDataBase.close();
            appDataBase = null;
            Logger.d("==========   release   ===========");
        }
    }

    public static synchronized void open() {
        release();
        // The logged-in id is used first. A null or empty id falls back to the value stored under
        // "user_id", and to the default "offline", so signed-out use shares one database named
        // offline.
        String mId = Profile.getInstance().getmId();
        if (TextUtils.isEmpty(mId)) {
            mId = HawkUtils.getString("user_id", "offline");
        }
        try {
            // The same id, as characters, goes to SafeHelperFactory, which Room then uses to
            // create the SQLite open helper.
            final SafeHelperFactory factory =
                    new SafeHelperFactory(mId.toCharArray());
            // Room names the database file after mId, so each account id gets its own file. The
            // migrations chain from the stored version up to 16, and MIGRATION_9_12 steps from 9
            // straight to 12. allowMainThreadQueries() lets DAO calls run on the UI thread instead
            // of making Room throw.
            appDataBase = Room.databaseBuilder(IMApp.getInstance(), AppDataBase.class, mId)
                    .openHelperFactory(factory)
                    .addMigrations(DatabaseMigration.MIGRATION_1_2)
                    .addMigrations(DatabaseMigration.MIGRATION_2_3)
                    .addMigrations(DatabaseMigration.MIGRATION_3_4)
                    .addMigrations(DatabaseMigration.MIGRATION_4_5)
                    .addMigrations(DatabaseMigration.MIGRATION_5_6)
                    .addMigrations(DatabaseMigration.MIGRATION_6_7)
                    .addMigrations(DatabaseMigration.MIGRATION_7_8)
                    .addMigrations(DatabaseMigration.MIGRATION_8_9)
                    .addMigrations(DatabaseMigration.MIGRATION_9_12)
                    .addMigrations(DatabaseMigration.MIGRATION_12_13)
                    .addMigrations(DatabaseMigration.MIGRATION_13_14)
                    .addMigrations(DatabaseMigration.MIGRATION_14_15)
                    .addMigrations(DatabaseMigration.MIGRATION_15_16)
                    .allowMainThreadQueries()
                    .build();
            // Room reports a database open only once it has been opened: open it here, or getInstance() would close
            // and replace it while another thread is still opening it.
            appDataBase.getOpenHelper().getWritableDatabase();
        } catch (Throwable throwable) {
            // A failure here is printed and rethrown, so callers never receive a missing or unopened instance.
            throwable.printStackTrace();
            // The field is cleared so the next getInstance() retries open() instead of handing
            // back the half-built instance.
            appDataBase = null;
            throw new IllegalStateException("Failed to open database", throwable);
        }
    }

    // Each DAO works against the instance that produced it, so a DAO kept across a later open()
    // still points at the old, closed database; fetch DAOs through getInstance() each time.
    public abstract ConversationDao conversationDao();

    public abstract ChatRecordDao chatRecordDao();

    public abstract UserDao userDao();

    public abstract OrgInfoDao orgInfoDao();

    public abstract GroupDao groupDao();

    public abstract ModuleHistoryDao moduleHistoryDao();

    public abstract ServiceNoDao serviceNoDao();

    public abstract ServiceNoMessageDao serviceNoMessageDao();

    public abstract CloudStorageFileDao cloudStorageFileDao();

    public abstract TemplateUserInfoDao templateUserInfoDao();

    public abstract SessionTopDao sessionTopDao();

    public abstract MsgNotBreakPointDao msgNotBreakPointDao();

    public abstract HomeCardDao homeCardDao();
}
