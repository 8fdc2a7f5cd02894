/*
 * Static helpers that the screens call with a Context or Activity. They cover connection checks,
 * the device id, the app version, the Android release, display width, the soft keyboard and
 * launching the APK installer. Both version getters share one PackageManager lookup, and a failed
 * lookup gives 0 or an empty string instead of throwing.
 */
package com.prideren.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

/**
 * Device, version, network and soft keyboard helpers of the screens. The device id and the network
 * check are the ones of the IM connection (com.prideren.shakesdk.util.SystemUtil), so both report
 * the same.
 */
public class SystemUtil {

    /**
     * The constructor is private so the class is used only through its static methods.
     */
    private SystemUtil() {
    }

    public static boolean isNetworkConected(Context context) {
        return com.prideren.shakesdk.util.SystemUtil.isNetworkConected(context);
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, and the method then reports no Wi-Fi rather than
        // throwing.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active. Only a connected network of type
        // TYPE_WIFI counts, so mobile data returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getDeviceId(Context context) {
        return com.prideren.shakesdk.util.SystemUtil.getDeviceId(context);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // versionName can be null in the package info, so both that case and a failed lookup give
        // an empty string.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The Android version, e.g. "9".
     */
    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getDisplayWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view supplies the window token, so the keyboard can
        // still be hidden.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Context context, View view) {
        // Focus is requested first because the input method shows only for the view that has
        // focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void toggleSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 is used for showing and HIDE_NOT_ALWAYS for hiding, so each call flips the
            // keyboard's current state.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Opens the system installer for the APK file. From Android 7 on the file is handed over through
     * the FileProvider of the given authority.
     */
    public static void installApk(Activity activity, String apkPath, String authority) {
        File file = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, authority, file);
            // This flag lets the installer read the content URI without holding a storage
            // permission of its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
