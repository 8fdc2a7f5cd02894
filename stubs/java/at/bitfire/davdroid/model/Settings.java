// Stand-in for DAVdroid (at.bitfire.davdroid.model.Settings): the app's settings kept in the service database;
// the app only opens it, which creates or upgrades that database.
package at.bitfire.davdroid.model;

import android.database.sqlite.SQLiteDatabase;

public class Settings {
    private final SQLiteDatabase db;

    public Settings(SQLiteDatabase db) {
        this.db = db;
    }
}
