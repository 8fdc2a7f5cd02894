/*
 * Sets up a CalDAV account for the signed-in user and starts calendar sync for it. initLoaderInfo
 * checks the stored collections; if there are none, addCalenderAccount builds credentials and
 * starts loader 0, whose ServerConfigurationLoader runs server discovery in the background.
 * ConfigurationCallback then calls createAccount, which registers the Android account and writes
 * service, home-set and collection rows, and starts loader 1. AccountLoader reads those rows back,
 * and AccoutInfoCallback marks every collection for sync, saves version markers and calls
 * requestSync. The userName, loginCredentials and account fields carry state between these steps,
 * and the activity must be a BaseActivity because the loaders are reached through a cast.
 */
package com.prideren.im.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import at.bitfire.davdroid.AccountSettings;
import at.bitfire.davdroid.DavService;
import at.bitfire.davdroid.InvalidAccountException;
import at.bitfire.davdroid.model.CollectionInfo;
import at.bitfire.davdroid.model.ServiceDB;
import at.bitfire.davdroid.resource.LocalTaskList;
import at.bitfire.davdroid.ui.setup.DavResourceFinder;
import at.bitfire.davdroid.ui.setup.LoginCredentials;
import at.bitfire.ical4android.TaskProvider;

import com.orhanobut.logger.Logger;
import com.prideren.base.utils.SystemUtil;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.BuildConfig;
import com.prideren.im.IMApp;
import com.prideren.im.cache.Profile;
import com.prideren.im.common.URL;
import com.prideren.im.ui.base.BaseActivity;

import java.net.IDN;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedList;
import java.util.List;

public class CalenderSyncUtil {
    private static final String Tag = "CalDav";
    /**
     * Value passed to AccountSettings.setSyncInterval for the calendar and tasks authorities when
     * an account is created.
     */
    private static final int DEFAULT_SYNC_INTERVAL = 900;
    /**
     * Must be a BaseActivity, since addCalenderAccount and ConfigurationCallback cast it to get
     * the support LoaderManager.
     */
    public Activity activity;
    private ConfigurationCallback configurationCallback;
    private AccoutInfoCallback accoutInfoCallback;
    private boolean syncFlag = false;
    /**
     * Holds the profile email read by validateLoginData; ConfigurationCallback passes it to
     * createAccount as the account name.
     */
    private String userName;
    private LoginCredentials loginCredentials;
    /**
     * Set by createAccount, or lazily by requestSync; AccoutInfoCallback reads account.name, so it
     * must be set before loader 1 is created.
     */
    private Account account;
    /**
     * Last result delivered by AccountLoader; null when the account has no services rows.
     */
    private AccountInfo accountInfo;

    public CalenderSyncUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Adds the account only when no collections are stored; otherwise it just requests a sync.
     */
    public void directAddAccount() {
        initLoaderInfo();
    }

    /**
     * Passes false so the account and the service database are removed without setting the account
     * up again.
     */
    public void directDeleteAccount() {
        deleteAccount(false);
    }

    /**
     * Uses the collections table as the marker of a finished setup: empty means run the full
     * setup, non-empty means only sync. Any exception is swallowed and printed only in debug
     * builds.
     */
    public void initLoaderInfo() {
        ServiceDB.OpenHelper dbHelper = new ServiceDB.OpenHelper(activity);
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            List<CollectionInfo> list = readCollections(db);
            // The database is closed before branching; the setup path opens its own helpers later
            // in createAccount.
            db.close();
            if (list == null || list.size() == 0) {
                addCalenderAccount();
            } else {
                requestSync();
            }
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null if the scheme of URL.MAILSERVER is not http or https, the host is empty, the
     * URI cannot be rebuilt, or the profile email or decrypted password is empty. Every check runs
     * even after an earlier one fails.
     */
    protected LoginCredentials validateLoginData() {
        boolean valid = true;
        URI baseURI = null;

        Uri baseUrl = Uri.parse(URL.MAILSERVER);
        String scheme = baseUrl.getScheme();
        if ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme)) {
            String host = baseUrl.getHost();
            if (TextUtils.isEmpty(host)) {
                valid = false;
            } else {
                try {
                    // Converts an internationalised host to its ASCII form; if conversion fails,
                    // the original host is kept and the error is only logged.
                    host = IDN.toASCII(host);
                } catch (IllegalArgumentException e) {
                    Logger.e("Host name not conforming to RFC 3490", e);
                }
            }

            String path = baseUrl.getEncodedPath();
            // getPort gives -1 when the URL has no port, and java.net.URI treats -1 as an
            // undefined port.
            int port = baseUrl.getPort();

            // reconstruct URI
            try {
                // The user info, query and fragment of the configured URL are dropped; only
                // scheme, host, port and path are kept.
                baseURI = new URI(baseUrl.getScheme(), null, host, port, path, null, null);
            } catch (URISyntaxException e) {
                valid = false;
            }
        } else {
            valid = false;
        }

        // The userName field is assigned here even when the method goes on to return null.
        userName = Profile.getInstance().getMinfo().getEmail();
        if (TextUtils.isEmpty(userName)) {
            valid = false;
        }

        // The stored password is decrypted before use; an empty result makes the credentials
        // invalid.
        String password = AlgorithmUtils.decryptString(HawkUtils.getString("user_password"));
        if (TextUtils.isEmpty(password)) {
            valid = false;
        }

        return valid ? new LoginCredentials(baseURI, userName, password) : null;
    }

    /**
     * Returns false only when AccountManager refuses the account or throws, for example because an
     * account with that name and type already exists. After that it returns true, even if
     * InvalidAccountException stops the settings step. The account field is set before the check,
     * so it holds the new Account even on failure.
     */
    protected boolean createAccount(final String name, DavResourceFinder.Configuration config) {
        // create Android account
        account = new Account(name, "bitfire.at.davdroid");
        Bundle userData = AccountSettings.initialUserData(config.userName);

        boolean success = false;
        try {
            AccountManager accountManager = AccountManager.get(activity);
            success = accountManager.addAccountExplicitly(account, config.password, userData);
        } catch (Exception e) {
            success = false;
        }

        if (!success) {
            return false;
        }

        // initialize account settings
        ServiceDB.OpenHelper dbHelper = new ServiceDB.OpenHelper(activity);
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                AccountSettings settings = new AccountSettings(activity, account);

                Intent refreshIntent = new Intent(activity, DavService.class);
                refreshIntent.setAction("refreshCollections");

                if (config.calDAV != null) {
                    // The new service row id goes into the refresh intent so DavService refreshes
                    // this service's collections.
                    long id = insertService(db, name, "caldav", config.calDAV);
                    refreshIntent.putExtra("davServiceID", id);
                    activity.startService(refreshIntent);
                    // start CalDAV sync
                    ContentResolver.setIsSyncable(account, CalendarContract.AUTHORITY, 1);
                    settings.setSyncInterval(CalendarContract.AUTHORITY, DEFAULT_SYNC_INTERVAL);

                    // start OpenTasks sync (if available)
                    String tasksAuthority = TaskProvider.ProviderName.OpenTasks.authority;
                    // Here the tasks authority is made syncable even when OpenTasks is missing;
                    // its interval is then -1 instead of DEFAULT_SYNC_INTERVAL. The else branches
                    // only mark it syncable when the provider is present.
                    if (Build.VERSION.SDK_INT >= 6) {
                        ContentResolver.setIsSyncable(account, tasksAuthority, 1);
                        settings.setSyncInterval(tasksAuthority, LocalTaskList.tasksProviderAvailable(activity) ? DEFAULT_SYNC_INTERVAL : -1L);
                    } else if (LocalTaskList.tasksProviderAvailable(activity)) {
                        ContentResolver.setIsSyncable(account, tasksAuthority, 1);
                        settings.setSyncInterval(tasksAuthority, DEFAULT_SYNC_INTERVAL);
                    } else
                        ContentResolver.setIsSyncable(account, tasksAuthority, 0);
                } else {
                    // Without a CalDAV service, neither calendar nor tasks are synced for this
                    // account.
                    ContentResolver.setIsSyncable(account, CalendarContract.AUTHORITY, 0);
                    ContentResolver.setIsSyncable(account, TaskProvider.ProviderName.OpenTasks.authority, 0);
                }
            } catch (InvalidAccountException e) {
                // the account was created anyway; settings are left as they are
            } finally {
                db.close();
            }
        } finally {
            dbHelper.close();
        }

        return true;
    }

    /**
     * Writes one services row, then one homesets row per home-set URI and one collections row per
     * collection, each tagged with the new service id, and returns that id. CONFLICT_REPLACE lets
     * a repeated insert overwrite the clashing row instead of failing.
     */
    protected long insertService(SQLiteDatabase db, String accountName, String service, DavResourceFinder.Configuration.ServiceInfo info) {
        ContentValues values = new ContentValues();
        values.put("accountName", accountName);
        values.put("service", service);
        // The principal column is left out when no principal was found.
        if (info.principal != null)
            values.put("principal", info.principal.toString());
        long serviceID = db.insertWithOnConflict("services", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        for (URI homeSet : info.homeSets) {
            // The same ContentValues is reused, so it is cleared to keep service columns out of
            // each homesets row.
            values.clear();
            values.put("serviceID", serviceID);
            values.put("url", homeSet.toString());
            db.insertWithOnConflict("homesets", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        for (CollectionInfo collection : info.collections.values()) {
            // toDB builds a fresh ContentValues for each collection, and serviceID is added to it.
            values = collection.toDB();
            values.put("serviceID", serviceID);
            db.insertWithOnConflict("collections", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        return serviceID;
    }

    /**
     * Sync is requested as manual and expedited for the account stored by createAccount, or else
     * the account named by the user's email. Errors are swallowed.
     */
    public void requestSync() {
        try {
            if (account == null) {
                // Same account type as createAccount; it matches the created account because that
                // account is also named by the profile email.
                account = new Account(Profile.getInstance().getMinfo().getEmail(), "bitfire.at.davdroid");
            }
            // Only the calendar authority is requested; the tasks authority set up in
            // createAccount is not.
            for (String authority : new String[]{CalendarContract.AUTHORITY}) {
                Bundle extras = new Bundle();
                extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                ContentResolver.requestSync(account, authority, extras);
            }
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when the profile email is empty. Removal runs asynchronously; the callback does
     * not inspect the future's result and calls ServiceDB.clear on the whole service database,
     * then sets the account up again if needAddAccount is true.
     */
    private void deleteAccount(final boolean needAddAccount) {
        String mminfo = Profile.getInstance().getMinfo().getEmail();
        if (TextUtils.isEmpty(mminfo)) {
            return;
        }
        Account mAccount = new Account(mminfo, "bitfire.at.davdroid");
        // Uses the application context rather than the activity, so the callback does not depend
        // on the activity.
        AccountManager accountManager = AccountManager.get(IMApp.getInstance());
        // With a null handler, AccountManager runs the callback on the main thread.
        accountManager.removeAccount(mAccount, new AccountManagerCallback<Boolean>() {
            @Override
            public void run(AccountManagerFuture<Boolean> future) {
                Logger.d("deleteAccount");
                try {
                    ServiceDB.OpenHelper dbHelper = new ServiceDB.OpenHelper(IMApp.getInstance());
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    new ServiceDB().clear(db);
                    db.close();
                    if (needAddAccount) {
                        addCalenderAccount();
                    }
                } catch (Exception e) {
                    if (BuildConfig.DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        }, null);
    }

    /**
     * If the credentials are invalid, this returns without any log or callback. If loader 0
     * already exists, initLoader reuses it and does not call onCreateLoader again.
     */
    private void addCalenderAccount() {
        syncFlag = true;
        loginCredentials = validateLoginData();
        if (loginCredentials != null) {
            if (configurationCallback == null) {
                configurationCallback = new ConfigurationCallback();
            }
            ((BaseActivity) activity).getSupportLoaderManager().initLoader(0, null, configurationCallback);
        }
    }

    /**
     * Reads the collections of every service, with event-capable collections first and then by
     * display name; initLoaderInfo only checks whether the list is empty.
     */
    private List<CollectionInfo> readCollections(@NonNull SQLiteDatabase db) {
        List<CollectionInfo> result = new LinkedList<>();
        Cursor cursor = db.query("collections", null, null, null, null, null, "supportsVEVENT DESC,displayName");
        while (cursor.moveToNext()) {
            ContentValues values = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(cursor, values);
            result.add(CollectionInfo.fromDB(values));
        }
        cursor.close();
        return result;
    }

    /**
     * Result of AccountLoader: caldav is filled from the account's services row whose service is
     * "caldav".
     */
    protected static class AccountInfo {

        ServiceInfo caldav;
        ServiceInfo carddav;

        public static class ServiceInfo {
            long id;
            boolean refreshing;
            boolean hasHomeSets;
            List<CollectionInfo> collections;
        }

    }

    @SuppressWarnings("WeakerAccess")
    private static class AccountLoader extends AsyncTaskLoader<AccountInfo> implements DavService.RefreshingStatusListener, ServiceConnection {
        private final String accountName;
        private final ServiceDB.OpenHelper dbHelper;
        private DavService.InfoBinder davService;

        public AccountLoader(Context context, String accountName) {
            super(context);
            this.accountName = accountName;
            this.dbHelper = new ServiceDB.OpenHelper(context);
        }

        @Override
        protected void onStartLoading() {
            // BIND_AUTO_CREATE starts DavService if needed; the first load begins only in
            // onServiceConnected.
            getContext().bindService(new Intent(getContext(), DavService.class), this, Context.BIND_AUTO_CREATE);
        }

        @Override
        protected void onStopLoading() {
            try {
                // davService is null if the service never connected; the exception is swallowed so
                // unbindService still runs.
                davService.removeRefreshingStatusListener(this);
            } catch (Exception e) {
                if (BuildConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
            getContext().unbindService(this);
        }

        // DavService.InfoBinder
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                davService = (DavService.InfoBinder) service;
                davService.addRefreshingStatusListener(this, false);
            } catch (Exception e) {
                if (BuildConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
            // Runs after the listener is registered, so the first result already reflects the
            // current refresh state.
            forceLoad();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            davService = null;
        }

        // RefreshingStatusListener
        @Override
        public void onDavRefreshStatusChanged(long id, boolean refreshing) {
            forceLoad();
            Logger.e("id:" + id + ",refreshing:" + refreshing);
        }

        @Override
        public AccountInfo loadInBackground() {
            Logger.e("");
            AccountInfo info = new AccountInfo();

            try {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                Cursor cursor = db.query("services", new String[]{"_id", "service"},
                        "accountName=?", new String[]{accountName}, null, null, null);
                try {
                    if (cursor.getCount() == 0)
                        return null;

                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(0);
                        String service = cursor.getString(1);

                        if ("caldav".equals(service)) {
                            info.caldav = new AccountInfo.ServiceInfo();
                            info.caldav.id = id;
                            info.caldav.refreshing = davService.isRefreshing(id);
                            info.caldav.hasHomeSets = hasHomeSets(db, id);
                            info.caldav.collections = readCollections(db, id);
                        }
                    }
                } finally {
                    cursor.close();
                }
            } finally {
                dbHelper.close();
            }

            return info;
        }

        /**
         * True when at least one homesets row refers to the given service id.
         */
        private boolean hasHomeSets(@NonNull SQLiteDatabase db, long service) {
            boolean result;
            Cursor cursor = db.query("homesets", null, "serviceID=?", new String[]{String.valueOf(service)}, null, null, null);
            try {
                result = cursor.getCount() > 0;
            } finally {
                cursor.close();
            }
            return result;
        }

        /**
         * Like the outer readCollections, but limited to one service and in the same order.
         */
        private List<CollectionInfo> readCollections(@NonNull SQLiteDatabase db, long service) {
            List<CollectionInfo> result = new LinkedList<>();
            Cursor cursor = db.query("collections", null, "serviceID=?", new String[]{String.valueOf(service)}, null, null, "supportsVEVENT DESC,displayName");
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, values);
                result.add(CollectionInfo.fromDB(values));
            }
            cursor.close();
            return result;
        }
    }

    /**
     * Callbacks for loader 1, which is started after createAccount succeeds.
     */
    class AccoutInfoCallback implements LoaderManager.LoaderCallbacks<AccountInfo> {
        @Override
        public Loader<AccountInfo> onCreateLoader(int id, Bundle args) {
            return new AccountLoader(activity, account.name);
        }

        @Override
        public void onLoadFinished(Loader<AccountInfo> loader, AccountInfo result) {
            // A null result stops here: no preference is saved, no collection is enabled and no
            // sync is requested.
            accountInfo = result;
            if (accountInfo == null) {
                return;
            }
            if (result != null && result.caldav != null) {
                // Saves the CalDAV service id in preferences.
                PreferencesUtil.setCalendarServId(activity, result.caldav.id);
            }
            // Each collection gets its own transaction. The first update sets sync=1 on every row
            // of its service, and the second sets it on its own row. For three collections in one
            // service, that gives three transactions, each enabling the whole service again.
            for (CollectionInfo collectionInfo : result.caldav.collections) {
                collectionInfo.selected = true;
                ServiceDB.OpenHelper dbHelper = new ServiceDB.OpenHelper(activity);
                try {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    db.beginTransactionNonExclusive();
                    ContentValues values = new ContentValues(1);
                    values.put("sync", 1);
                    db.update("collections", values, "serviceID=?", new String[]{String.valueOf(collectionInfo.serviceID)});
                    values = new ContentValues(1);
                    values.put("sync", 1);
                    db.update("collections", values, "_id=?", new String[]{String.valueOf(collectionInfo.id)});
                    db.setTransactionSuccessful();
                    // endTransaction after setTransactionSuccessful commits both updates together.
                    db.endTransaction();
                } finally {
                    dbHelper.close();
                }
            }
            // 处理版本升级记录
            HawkUtils.setString("last_save_calender_app_version_code", (SystemUtil.getVersionCode(activity)) + "");
            // Stores the current version code as text and a first-save flag of 1 before syncing.
            HawkUtils.setLong("calender_first_save", 1);
            // Uses the account field set by createAccount, so the sync targets the account just
            // created.
            requestSync();
        }

        @Override
        public void onLoaderReset(Loader<AccountInfo> loader) {

        }
    }

    class ConfigurationCallback implements LoaderManager.LoaderCallbacks<DavResourceFinder.Configuration> {
        @Override
        public Loader<DavResourceFinder.Configuration> onCreateLoader(int id, Bundle args) {
            // Credentials are rebuilt if they are null when the loader is created.
            if (loginCredentials == null) {
                loginCredentials = validateLoginData();
            }
            ServerConfigurationLoader sloader = new ServerConfigurationLoader(activity, loginCredentials);
            // Loading starts at creation, and onStartLoading starts it again.
            sloader.forceLoad();
            return sloader;
        }

        @Override
        public void onLoadFinished(final Loader<DavResourceFinder.Configuration> loader, final DavResourceFinder.Configuration data) {
            if (data != null) {
                // A configuration with neither a CalDAV nor a CardDAV service creates no account.
                if (data.calDAV == null && data.cardDAV == null) {
                    Logger.e("no service found");
                } else {
                    // The account is named with the email stored by validateLoginData, which
                    // matches the name that requestSync and deleteAccount rebuild.
                    if (createAccount(userName, data)) {
                        if (accoutInfoCallback == null) {
                            accoutInfoCallback = new AccoutInfoCallback();
                        }
                        ((BaseActivity) activity).getSupportLoaderManager().initLoader(1, null, accoutInfoCallback);
                    }
                }
            } else {
                Logger.e("Configuration detection failed");
            }
        }

        @Override
        public void onLoaderReset(Loader<DavResourceFinder.Configuration> loader) {
        }
    }

    /**
     * Runs DavResourceFinder.findInitialConfiguration off the main thread; any Throwable becomes a
     * null result, which ConfigurationCallback logs as a failed detection.
     */
    static class ServerConfigurationLoader extends AsyncTaskLoader<DavResourceFinder.Configuration> {

        final Context context;
        final LoginCredentials credentials;

        public ServerConfigurationLoader(Context context, LoginCredentials credentials) {
            super(context);
            this.context = context;
            this.credentials = credentials;
        }

        @Override
        protected void onStartLoading() {
            try {
                // No result is cached, so every start repeats the whole server discovery.
                forceLoad();
            } catch (Throwable e) {

            }
        }

        @Override
        public DavResourceFinder.Configuration loadInBackground() {
            try {
                DavResourceFinder finder = new DavResourceFinder(context, credentials);
                DavResourceFinder.Configuration data = finder.findInitialConfiguration();
                return data;
            } catch (Throwable e) {
                return null;
            }
        }

        @Override
        public void deliverResult(DavResourceFinder.Configuration data) {
            super.deliverResult(data);
        }
    }
}
