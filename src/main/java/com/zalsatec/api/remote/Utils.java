/*
 * Two standalone helpers: encodePath builds the path part of a drive URL, and getNetStatus reports
 * the active connection as one of three int constants.
 */
package com.zalsatec.api.remote;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Utils {

    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;
    public static final int NET_NONE = 3;

    /**
     * Percent-encodes each segment of a drive path and joins them with "/", without a leading
     * slash: "/docs/a b.pdf" gives "docs/a%20b.pdf". Empty segments are dropped.
     */
    public static String encodePath(String path) {
        if (path == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // split keeps leading and inner empty strings, so "/a//b" yields "", "a", "", "b"; the
        // empty check below drops them, and a path of only slashes gives "".
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('/');
            }
            try {
                // URLEncoder does form encoding, turning a space into "+"; replacing that with %20
                // gives the path escape, while a literal "+" was already encoded as %2B and is
                // untouched.
                builder.append(URLEncoder.encode(segment, NetConnect.ENCODE_FORMAT).replace("+", "%20"));
            } catch (UnsupportedEncodingException e) {
                builder.append(segment);
            }
        }
        return builder.toString();
    }

    /**
     * NET_WIFI, NET_MOBILE, or NET_NONE when no network is connected.
     */
    public static int getNetStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return NET_NONE;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        // Any connected type other than Wi-Fi, Ethernet included, counts as NET_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
    }
}
