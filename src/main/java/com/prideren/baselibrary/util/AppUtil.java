/*
 * Keeps the Application in one shared instance and offers helpers built on it or on a Context
 * passed in. init must run before getColorFromResource, getStringFromResouce, the version getters
 * and ClipBoardManager, because they read the stored Application. The phone, package, process,
 * contact and locale helpers take their context as an argument instead. Failures from the package
 * manager and the content resolver are caught and turned into defaults: an empty string, 0, false
 * or null.
 */
package com.prideren.baselibrary.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.prideren.im.ui.chat.entity.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Application-wide helpers: the Application held since init, resources, version, phone calls,
 * contacts and the clipboard.
 */
public class AppUtil {

    /**
     * Created eagerly when the class loads; every caller shares this one instance.
     */
    private static final AppUtil INSTANCE = new AppUtil();

    /**
     * Set only by init and null until then. It is read by both the instance methods and the static
     * helpers through INSTANCE.
     */
    private Application application;

    private AppUtil() {
    }

    public static AppUtil getInstance() {
        return INSTANCE;
    }

    /**
     * A later call replaces the stored Application.
     */
    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public int getColorFromResource(@ColorRes int colorRes) {
        return ContextCompat.getColor(application, colorRes);
    }

    public String getStringFromResouce(@StringRes int stringRes) {
        return application.getString(stringRes);
    }

    /**
     * Looks up this app's own package with no flags. NameNotFoundException yields null, which both
     * version getters map to a default.
     */
    private static PackageInfo packageInfo() {
        Application app = INSTANCE.application;
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        // Gives an empty string when the lookup failed or versionName is unset.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode() {
        PackageInfo info = packageInfo();
        // Reads the int versionCode field, or 0 when the lookup failed.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void doCallAction(String phoneNumber, Context context) {
        // Nothing happens for an empty number or a null context.
        if (TextUtils.isEmpty(phoneNumber) || context == null) {
            return;
        }
        // ACTION_DIAL only fills in the dialer and does not place the call. The number is trimmed,
        // so " 123 " becomes tel:123.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber.trim()));
        // Starting an activity from a context that is not an Activity, such as the Application or
        // a service, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Whether an app with this package name is installed.
     */
    public static boolean isAvilible(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        // Any package found means installed, and NameNotFoundException means not installed. Empty
        // input gives false without a lookup.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getCurrentProcessName(Context context) {
        // The pid of this process is matched against the running processes the ActivityManager
        // reports.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        // This fallback applies on Android 9 and later, where Application reports the process name
        // itself. Before that, the result is null when the scan found nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return null;
    }

    /**
     * Saves a person to the phone's contacts, with the phone and the mobile number given.
     */
    public static void AddContact(Application application, String name, String phone, String mobile) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // The first operation inserts a raw contact with null account type and name. Each later
        // row uses withValueBackReference(..., 0), so its RAW_CONTACT_ID is the id produced by
        // operation 0. That is why this insert must stay first in the list.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                .build());
        // phone is stored as a work number and mobile as a mobile number. Either one is skipped
        // when empty, so the batch holds two to four operations.
        addPhone(ops, phone, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        addPhone(ops, mobile, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        // Any failure of the batch is printed and swallowed, and the caller gets no signal of it.
        try {
            application.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void addPhone(ArrayList<ContentProviderOperation> ops, String number, int type) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, type)
                .build());
    }

    /**
     * Whether the phone's contacts hold this name with this number.
     */
    public static boolean hasDataByNameAndPhoneNumber(Application application, String name, String phoneNumber) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        Cursor cursor = null;
        try {
            // Selects phone rows whose display name equals name exactly, passed as a placeholder
            // argument rather than joined into the selection.
            cursor = application.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " = ?", new String[]{name}, null);
            while (cursor != null && cursor.moveToNext()) {
                // PhoneNumberUtils.compare ignores formatting such as spaces and dashes, so
                // "123-456" matches "123 456". The first row that matches ends the scan.
                if (PhoneNumberUtils.compare(phoneNumber, cursor.getString(1))) {
                    return true;
                }
            }
        } catch (Exception e) {
            // A query error reads as no match. The finally block closes the cursor whichever
            // return is taken.
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Puts the text of the message on the clipboard.
     */
    public static void ClipBoardManager(Message message) {
        if (message == null) {
            return;
        }
        // Needs the Application from init. The clip is labelled "message" and holds getContent()
        // as plain text.
        ClipboardManager clipboard = (ClipboardManager) INSTANCE.application.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("message", message.getContent()));
        }
    }

    public static Locale getCurrentLocale(Context context) {
        // From Android 7.0 the configuration holds a locale list, and its first entry is the
        // primary one. Older versions have a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return context.getResources().getConfiguration().locale;
    }
}
