package com.prideren.im.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.prideren.baselibrary.util.AppUtil;
import com.prideren.im.IMApp;
import com.prideren.im.R;
import com.prideren.im.common.URL;

/**
 * Image sizes on the image server, the hosts trusted with the session key, the app's meta-data,
 * the network, location settings and installed apps.
 */
public class CommonUtils {

    /** No network. */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    /** A mobile network of another kind. */
    public static final int NETWORK_MOBILE = 5;

    private CommonUtils() {
    }

    /**
     * The address of the picture scaled by the image server to width x height: the server serves
     * "&lt;name&gt;_1_&lt;width&gt;x&lt;height&gt;.webp" beside "&lt;name&gt;.&lt;ext&gt;" (or
     * "&lt;name&gt;_&lt;...&gt;"). Addresses that are not http(s), and sizes of 0 or less, are
     * left as they are.
     */
    public static String getFitImageUrl(String url, int width, int height) {
        if (TextUtils.isEmpty(url) || width <= 0 || height <= 0
                || !(url.startsWith("http://") || url.startsWith("https://")) || url.contains("?")) {
            return url;
        }
        int nameStart = url.lastIndexOf('/') + 1;
        String name = url.substring(nameStart);
        int end = name.indexOf('_');
        if (end < 0) {
            end = name.lastIndexOf('.');
        }
        if (end <= 0) {
            end = name.length();
        }
        return url.substring(0, nameStart) + name.substring(0, end) + "_1_" + width + "x" + height + ".webp";
    }

    /**
     * Whether the address is on the web server (URL.BASE_WEB) or the file server
     * (R.string.apps_file_server_url), the only hosts the session key is put into a link for.
     */
    public static boolean isTrustedHost(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(URL.BASE_WEB).getHost())
                || host.equalsIgnoreCase(Uri.parse(IMApp.getInstance().getString(R.string.apps_file_server_url)).getHost()));
    }

    private static Bundle metaData() {
        Context context = AppUtil.getInstance().getApplication();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * A &lt;meta-data&gt; value of the application in the manifest; "" when missing.
     */
    public static String getMetaStringValue(String key) {
        Bundle metaData = metaData();
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static int getMetaIntValue(String key) {
        Bundle metaData = metaData();
        Object value = metaData == null ? null : metaData.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The kind of the network in use: NETWORK_NONE, NETWORK_WIFI, NETWORK_2G/3G/4G or
     * NETWORK_MOBILE.
     */
    public static int getNetworkType() {
        Context context = AppUtil.getInstance().getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_MOBILE;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            default:
                return NETWORK_MOBILE;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A copy of the drawable tinted with the colours.
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }

    /**
     * Whether location by GPS or by network is switched on.
     */
    public static boolean isGpsOpened(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Whether the developer setting "allow mock locations" is on.
     */
    public static boolean isMockLocationOpen(Activity activity) {
        String value = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
        return value != null && !"0".equals(value);
    }

    public static boolean hasPackage(Context context, String packageName) {
        return AppUtil.isAvilible(context, packageName);
    }
}
