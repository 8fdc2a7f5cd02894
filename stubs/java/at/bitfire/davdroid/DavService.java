// Stand-in for DAVdroid's service (at.bitfire.davdroid.DavService): on "refreshCollections" (extra
// "davServiceID") it asks the CalDAV server again for the service's home sets and calendars and updates
// ServiceDB to match (new calendars added, gone ones removed, the "sync" choice kept); bound clients get an
// InfoBinder that tells which services are refreshing and notifies listeners on the main thread.
package at.bitfire.davdroid;

import android.accounts.Account;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.net.URI;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import at.bitfire.dav4android.WebDavClient;
import at.bitfire.davdroid.model.CollectionInfo;
import at.bitfire.davdroid.model.ServiceDB;

public class DavService extends Service {
    public static final String ACTION_REFRESH_COLLECTIONS = "refreshCollections";
    public static final String EXTRA_DAV_SERVICE_ID = "davServiceID";
    private static final Logger log = Logger.getLogger("davdroid.DavService");

    private final Set<Long> runningRefresh = Collections.synchronizedSet(new HashSet<Long>());
    private final List<RefreshingStatusListener> refreshingStatusListeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final InfoBinder binder = new InfoBinder();

    public interface RefreshingStatusListener {
        void onDavRefreshStatusChanged(long id, boolean refreshing);
    }

    public class InfoBinder extends Binder {
        public boolean isRefreshing(long id) {
            return runningRefresh.contains(id);
        }

        public void addRefreshingStatusListener(RefreshingStatusListener listener, boolean callImmediate) {
            refreshingStatusListeners.add(listener);
            if (callImmediate) {
                synchronized (runningRefresh) {
                    for (long id : runningRefresh) {
                        listener.onDavRefreshStatusChanged(id, true);
                    }
                }
            }
        }

        public void removeRefreshingStatusListener(RefreshingStatusListener listener) {
            refreshingStatusListeners.remove(listener);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent != null && ACTION_REFRESH_COLLECTIONS.equals(intent.getAction())) {
            final long id = intent.getLongExtra(EXTRA_DAV_SERVICE_ID, -1);
            if (runningRefresh.add(id)) {
                notifyRefreshing(id, true);
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            refreshCollections(id);
                        } catch (Exception e) {
                            log.log(Level.WARNING, "Couldn't refresh collections of service " + id, e);
                        } finally {
                            runningRefresh.remove(id);
                            notifyRefreshing(id, false);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    stopSelf(startId);
                                }
                            });
                        }
                    }
                });
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    private void notifyRefreshing(final long id, final boolean refreshing) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (RefreshingStatusListener listener : refreshingStatusListeners) {
                    listener.onDavRefreshStatusChanged(id, refreshing);
                }
            }
        });
    }

    private void refreshCollections(long id) throws Exception {
        ServiceDB.OpenHelper dbHelper = new ServiceDB.OpenHelper(this);
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String accountName;
            String principal;
            Cursor cursor = db.query(ServiceDB.SERVICES, new String[]{"accountName", "principal"},
                    "_id=?", new String[]{String.valueOf(id)}, null, null, null);
            try {
                if (!cursor.moveToNext()) {
                    return;
                }
                accountName = cursor.getString(0);
                principal = cursor.getString(1);
            } finally {
                cursor.close();
            }
            AccountSettings settings = new AccountSettings(this, new Account(accountName, AccountSettings.ACCOUNT_TYPE));
            WebDavClient dav = new WebDavClient(settings.username(), settings.password());

            // home sets: asked again from the principal, else the stored ones
            Set<URI> homeSets = new LinkedHashSet<>();
            if (principal != null) {
                for (WebDavClient.Resource r : dav.propfind(URI.create(principal), 0, "c:calendar-home-set")) {
                    WebDavClient.Prop prop = r.get(WebDavClient.NS_CALDAV, "calendar-home-set");
                    if (prop != null) {
                        for (String href : prop.hrefs) {
                            URI uri = r.resolve(href);
                            if (uri != null) homeSets.add(uri);
                        }
                    }
                }
            } else {
                cursor = db.query(ServiceDB.HOMESETS, new String[]{"url"}, "serviceID=?",
                        new String[]{String.valueOf(id)}, null, null, null);
                try {
                    while (cursor.moveToNext()) homeSets.add(URI.create(cursor.getString(0)));
                } finally {
                    cursor.close();
                }
            }

            Map<String, CollectionInfo> found = new LinkedHashMap<>();
            for (URI homeSet : homeSets) {
                for (WebDavClient.Resource r : dav.propfind(homeSet, 1, CollectionInfo.DAV_PROPERTIES)) {
                    CollectionInfo info = CollectionInfo.fromDavResource(r);
                    if (info != null) found.put(info.url, info);
                }
            }

            db.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                if (principal != null) {
                    db.delete(ServiceDB.HOMESETS, "serviceID=?", new String[]{String.valueOf(id)});
                    for (URI homeSet : homeSets) {
                        values.clear();
                        values.put("serviceID", id);
                        values.put("url", homeSet.toString());
                        db.insert(ServiceDB.HOMESETS, null, values);
                    }
                }
                cursor = db.query(ServiceDB.COLLECTIONS, new String[]{"_id", "url"}, "serviceID=?",
                        new String[]{String.valueOf(id)}, null, null, null);
                try {
                    while (cursor.moveToNext()) {
                        String rowId = String.valueOf(cursor.getLong(0));
                        CollectionInfo info = found.remove(cursor.getString(1));
                        if (info == null) {
                            db.delete(ServiceDB.COLLECTIONS, "_id=?", new String[]{rowId});
                        } else {
                            values = info.toDB();
                            values.remove("sync");
                            db.update(ServiceDB.COLLECTIONS, values, "_id=?", new String[]{rowId});
                        }
                    }
                } finally {
                    cursor.close();
                }
                for (CollectionInfo info : found.values()) {
                    values = info.toDB();
                    values.put("serviceID", id);
                    db.insert(ServiceDB.COLLECTIONS, null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            log.info("Refreshed service " + id + ": " + homeSets.size() + " home sets");
        } finally {
            dbHelper.close();
        }
    }
}
