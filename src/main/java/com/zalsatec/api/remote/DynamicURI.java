package com.zalsatec.api.remote;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Holds the addresses of the drive server: the master URI (sign-in, browsing, file operations,
 * preview and share links) and the content URI (block upload), which the server names in its
 * region answer. Both are kept in preferences so they outlive the process.
 */
public class DynamicURI {

    private static final String PREFERENCES = "zalsatec_dynamic_uri";
    private static final String KEY_MASTER = "master_uri";
    private static final String KEY_CONTENT = "content_uri";
    private static final String VERSION = "v2";

    private static volatile DynamicURI instance;

    private SharedPreferences preferences;
    private String masterURI;
    private String contentURI;

    private DynamicURI() {
    }

    public static DynamicURI getInstance() {
        if (instance == null) {
            synchronized (DynamicURI.class) {
                if (instance == null) {
                    instance = new DynamicURI();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (masterURI == null) {
            masterURI = preferences.getString(KEY_MASTER, null);
        }
        if (contentURI == null) {
            contentURI = preferences.getString(KEY_CONTENT, null);
        }
    }

    /**
     * Trailing slashes are dropped, so callers join paths with "/".
     */
    public synchronized void setMasterURI(String uri) {
        masterURI = trim(uri);
        save(KEY_MASTER, masterURI);
    }

    public synchronized String getMasterURI() {
        return masterURI;
    }

    /**
     * The API version segment that follows the master or content URI.
     */
    public String getMasterURIForVersion() {
        return VERSION;
    }

    public synchronized void setContentURI(String protocol, String domain) {
        if (TextUtils.isEmpty(domain)) {
            return;
        }
        contentURI = trim(TextUtils.isEmpty(protocol) ? domain : protocol + "://" + domain);
        save(KEY_CONTENT, contentURI);
    }

    /**
     * Falls back to the master URI until the server has named a content host.
     */
    public synchronized String getContentURI() {
        return TextUtils.isEmpty(contentURI) ? masterURI : contentURI;
    }

    private void save(String key, String value) {
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }

    private static String trim(String uri) {
        if (uri == null) {
            return null;
        }
        while (uri.endsWith("/")) {
            uri = uri.substring(0, uri.length() - 1);
        }
        return uri;
    }
}
