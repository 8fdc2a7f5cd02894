/*
 * Drives the app through its real screens to check two side effects of logging in. The push device
 * token stored in Hawk must reach the stub push endpoint for each user who logs in. A CalDAV
 * account with its synced calendars must be added on login when calendar permission is granted,
 * and removed on logout. Each test starts from the app's launch through Flows.login. logOut goes
 * through the settings screen, and syncedCalendars reads the sync service's database directly.
 */
package com.prideren.im.push;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.CalendarContract;

import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.R;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screen;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.main.mine.SettingMessageActivity;
import com.prideren.im.ui.startup.login.LoginActivity;
import com.prideren.stub.endpoints.PushEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import at.bitfire.davdroid.model.ServiceDB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push token reaches the app server after login; the company calendar follows login and logout. */
@RunWith(AppTestRunner.class)
public class PushAndCalendarTest {

    /**
     * Account type of the calendar sync accounts; every account lookup here filters by it.
     */
    private static final String DAV_ACCOUNT_TYPE = "bitfire.at.davdroid";

    /** the push SDK's device token is uploaded after login; a logout keeps it for the next user of the device */
    @Test
    public void pushTokenUploadedAfterLogin() throws Exception {
        MainActivity main = Flows.login("10001");
        // The push SDK's token as the app saved it in Hawk; it must be non-empty for the upload
        // check to mean anything.
        String token = HawkUtils.getString("UMENG_DEVICE_TOKEN");
        assertFalse(token.isEmpty());
        // The upload happens in the background after login, so the looper runs until the stub has
        // an entry for the account instead of asserting at once.
        Wait.until("the token upload", () -> PushEndpoints.DEVICES.containsKey("10001"));
        assertEquals(token, PushEndpoints.DEVICES.get("10001").token);
        // Device type 0 is expected because the host runs no vendor ROM push, as the message says.
        assertEquals("Umeng (no vendor ROM here)", 0, PushEndpoints.DEVICES.get("10001").deviceType);

        logOut(main);
        Activity login = Screens.next(LoginActivity.class);
        // Logout must leave the stored token untouched, so the next user to log in on the device
        // uploads the same token.
        assertEquals(token, HawkUtils.getString("UMENG_DEVICE_TOKEN"));
        Flows.typeLogin(login, "10002", "123456");
        Screens.next(MainActivity.class);
        Wait.until("the token upload for the next user", () -> PushEndpoints.DEVICES.containsKey("10002"));
        assertEquals(token, PushEndpoints.DEVICES.get("10002").token);
    }

    /** with the calendar permission the CalDAV account is added with the user's mail and password, its calendars synced; logout removes it */
    @Test
    public void calendarAccountFollowsLoginAndLogout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before login, so the app takes the path that adds the account instead of asking
        // for permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        MainActivity main = Flows.login("10001");
        AccountManager accounts = AccountManager.get(app);
        // Holds only for exactly one account of this type; a duplicate account would keep the wait
        // going until it times out.
        Wait.until("the calendar account", () -> accounts.getAccountsByType(DAV_ACCOUNT_TYPE).length == 1);
        Account account = accounts.getAccountsByType(DAV_ACCOUNT_TYPE)[0];
        assertEquals("zhangsan@prideren.local", account.name);
        assertEquals("123456", accounts.getPassword(account));
        // 1 means the account is marked syncable for the calendar provider.
        assertEquals(1, ContentResolver.getIsSyncable(account, CalendarContract.AUTHORITY));
        // syncedCalendars sorts by displayName, so the expected list is in that order; the wait
        // lasts until both collections are marked for sync.
        Wait.until("the calendars marked for sync", () -> syncedCalendars().equals(Arrays.asList("工作", "节假日")));

        logOut(main);
        Screens.next(LoginActivity.class);
        Wait.until("the account removed", () -> accounts.getAccountsByType(DAV_ACCOUNT_TYPE).length == 0);
        Wait.until("its calendars forgotten", () -> syncedCalendars().isEmpty());
    }

    /** refused: without the calendar permission the main screen says what is missing and adds no account */
    @Test
    public void calendarPermissionRefused() throws Exception {
        MainActivity main = Flows.login("10001");
        ShadowActivity screen = shadowOf(main);
        // No permission is granted in this test, so the main screen asks; the test waits for that
        // request and then answers it itself.
        Wait.until("the permission question", () -> screen.getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = screen.getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_CALENDAR));
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // Calling the callback directly stands in for the user refusing; the results array has one
        // denial for each requested permission.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        Wait.until("the notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(notice.getWindow().getDecorView()).contains("需要日历权限才能继续使用，请在设置中开启"));
        assertEquals(0, AccountManager.get(main).getAccountsByType(DAV_ACCOUNT_TYPE).length);
    }

    /** Mine, settings, log out */
    private static void logOut(MainActivity main) throws Exception {
        // Opens settings from the main screen; after the logout tap the caller waits for
        // LoginActivity itself.
        main.findViewById(R.id.settingContainer).performClick();
        SettingMessageActivity settings = Screens.next(SettingMessageActivity.class);
        settings.findViewById(R.id.logoutButton).performClick();
    }

    /** the names of the CalDAV calendars marked for sync in the account's service database */
    private static List<String> syncedCalendars() {
        List<String> names = new ArrayList<>();
        // Goes through the sync library's own helper so the query sees the same database the sync
        // service writes; the finally block closes it even if the query throws.
        ServiceDB.OpenHelper helper = new ServiceDB.OpenHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getReadableDatabase();
        // Only collections with sync=1 are returned, ordered by displayName.
        try (Cursor cursor = db.query("collections", new String[]{"displayName"}, "sync=1", null, null, null,
                "displayName")) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            helper.close();
        }
        return names;
    }
}
