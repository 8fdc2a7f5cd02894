package com.prideren.im.ui.startup;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.R;
import com.prideren.im.cache.Profile;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.startup.login.LoginActivity;
import com.prideren.shakesdk.protocol.proto.Data;
import com.prideren.stub.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Logging out, and logging in again after the session expired. */
@RunWith(AppTestRunner.class)
public class LogoutAndExpiryTest {

    private static final String CALENDAR_ACCOUNT = "bitfire.at.davdroid";

    /** logging out ends the server and IM sessions, removes the calendar account and clears local data */
    @Test
    public void logOut() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        MainActivity main = Flows.login("10001");
        String session = Profile.getInstance().session;
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        Wait.until("the calendar account", () -> accounts.getAccountsByType(CALENDAR_ACCOUNT).length == 1);
        Wait.until("the IM connection", () -> !StubServers.get().im.connections("10001").isEmpty());

        LoginActivity login = Steps.logOut(main);
        assertEquals("", HawkUtils.getString("user_sessionkey"));
        assertEquals("10001", Steps.text(login, R.id.nameTxt));
        Wait.until("the server logout", () -> StubServers.get().store.userBySession(session) == null);
        Wait.until("the IM logout", () -> StubServers.get().im.connections("10001").isEmpty());
        Wait.until("the calendar account removed", () -> accounts.getAccountsByType(CALENDAR_ACCOUNT).length == 0);
    }

    /**
     * the API server no longer knows the session (it expired) while the IM connection still runs; the next
     * request the app makes (the name of a colleague who writes) is answered 403: a dialog, then the login screen
     */
    @Test
    public void expiredSessionLeadsToLogin() throws Exception {
        MainActivity main = Flows.login("10001");
        String session = Profile.getInstance().session;
        Wait.until("the IM connection", () -> !StubServers.get().im.connections("10001").isEmpty());
        topOfTask(main.getComponentName());

        StubServers.get().store.logout(session);
        StubServers.get().im.post("10002", "p@10001_10002",
                Data.Content.newBuilder().setType(Data.Content.Type.TXT).setValue("下午开会").build(), "u-1", null);
        Steps.dialog("会话已过期，请重新登录");
        Steps.tapInDialog("确定");
        Screens.next(LoginActivity.class);
        assertEquals("", HawkUtils.getString("user_sessionkey"));
        assertEquals("10001", HawkUtils.getString("user_id"));
    }

    /** the system's task list, which the app reads to see which screen is on top */
    private static void topOfTask(ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(Collections.singletonList(task));
    }
}
