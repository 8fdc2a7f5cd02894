package com.prideren.database.safe;

import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.db.framework.FrameworkSQLiteOpenHelperFactory;

/**
 * Stands in for an SQLCipher-backed open helper factory (an encrypted database file opened with a
 * passphrase). SQLCipher is native code that cannot be loaded here, so this factory opens the file
 * with the platform's own SQLite: the passphrase is accepted and not used, and the file is not
 * encrypted.
 */
public class SafeHelperFactory implements SupportSQLiteOpenHelper.Factory {

    private final SupportSQLiteOpenHelper.Factory delegate = new FrameworkSQLiteOpenHelperFactory();

    public SafeHelperFactory(char[] passphrase) {
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return delegate.create(configuration);
    }
}
