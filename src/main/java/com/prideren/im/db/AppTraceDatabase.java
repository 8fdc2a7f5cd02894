/*
 * Holds a single Room database for the app_trace table, opened lazily by getInstance() and rebuilt
 * whenever the held instance is missing or closed. Unlike AppDataBase, it uses the fixed name
 * "apptrace" for both the file and the SafeHelperFactory value, so one file serves every account.
 * It is at version 1 and registers no migrations.
 */
package com.prideren.im.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;

import com.orhanobut.logger.Logger;
import com.prideren.database.safe.SafeHelperFactory;
import com.prideren.im.IMApp;
import com.prideren.im.db.dao.AppTraceDao;
import com.prideren.im.db.entity.AppTraceTable;

@Database(entities = {AppTraceTable.class}, version = 1)
public abstract class AppTraceDatabase extends RoomDatabase {

    private static AppTraceDatabase appTraceDatabase;


    public static synchronized AppTraceDatabase getInstance() {
        if (appTraceDatabase == null || (!appTraceDatabase.isOpen())) {
            open();
        }
        return appTraceDatabase;
    }

    // Closes whatever instance is held, open or not, then clears the field so getInstance() builds
    // a new one.
    public static void release() {
        if (appTraceDatabase != null) {
            appTraceDatabase.close();
            appTraceDatabase = null;
        }
    }

    public static void open() {
        release();
        final SafeHelperFactory factory =
                new SafeHelperFactory("apptrace".toCharArray());
        appTraceDatabase = Room
                .databaseBuilder(IMApp.getInstance(), AppTraceDatabase.class, "apptrace")
                .openHelperFactory(factory)
                .allowMainThreadQueries()
                .build();

        int pid = android.os.Process.myPid();
        Logger.d("pid:" + pid + " appTraceDatabase open ------------------------- appTraceDatabase isnull:" + (appTraceDatabase == null));
    }

    public abstract AppTraceDao appTraceDao();
}
