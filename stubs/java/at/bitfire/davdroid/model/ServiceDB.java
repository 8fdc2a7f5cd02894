// Stand-in for DAVdroid's service database (at.bitfire.davdroid.model.ServiceDB): per account its DAV services
// (services), their home sets (homesets) and the collections found in them (collections, flag "sync" = chosen).
package at.bitfire.davdroid.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ServiceDB {
    public static final String DATABASE_NAME = "services.db";
    public static final String SERVICES = "services";
    public static final String HOMESETS = "homesets";
    public static final String COLLECTIONS = "collections";

    /** Empties all three tables. */
    public void clear(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.delete(COLLECTIONS, null, null);
            db.delete(HOMESETS, null, null);
            db.delete(SERVICES, null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static class OpenHelper extends SQLiteOpenHelper {
        private static final int VERSION = 1;

        public OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, VERSION);
        }

        @Override
        public void onConfigure(SQLiteDatabase db) {
            db.setForeignKeyConstraintsEnabled(true);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + SERVICES + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " accountName TEXT NOT NULL, service TEXT NOT NULL, principal TEXT NULL,"
                    + " UNIQUE(accountName, service))");
            db.execSQL("CREATE TABLE " + HOMESETS + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " serviceID INTEGER NOT NULL REFERENCES " + SERVICES + " ON DELETE CASCADE,"
                    + " url TEXT NOT NULL, UNIQUE(serviceID, url))");
            db.execSQL("CREATE TABLE " + COLLECTIONS + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " serviceID INTEGER NOT NULL REFERENCES " + SERVICES + " ON DELETE CASCADE,"
                    + " url TEXT NOT NULL, readOnly INTEGER NOT NULL DEFAULT 0, displayName TEXT NULL,"
                    + " color INTEGER NULL, supportsVEVENT INTEGER NOT NULL DEFAULT 0,"
                    + " supportsVTODO INTEGER NOT NULL DEFAULT 0, sync INTEGER NOT NULL DEFAULT 0,"
                    + " UNIQUE(serviceID, url))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
