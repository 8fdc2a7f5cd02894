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
import com.prideren.stub.ImServer;
import com.prideren.stub.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11 and 12: logging out, and logging in again after the session expired. */
@RunWith(AppTestRunner.class)
public class LogoutAndExpiryTest {

    private static final String CALENDAR_ACCOUNT = "bitfire.at.davdroid";

    /** job 11: logging out ends the server and IM sessions, removes the calendar account and clears local data */
    @Test
    public void logOut() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        MainActivity main = startedAgain("10001");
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

    /** job 12: the IM server says the session is no longer valid: a dialog, then the login screen */
    @Test
    public void sessionInvalidLeadsToLogin() throws Exception {
        MainActivity main = startedAgain("10001");
        String session = Profile.getInstance().session;
        Wait.until("the IM connection", () -> !StubServers.get().im.connections("10001").isEmpty());
        topOfTask(main.getComponentName());

        StubServers.get().im.sessionInvalid("10001", ImServer.STATUS_SESSION_INVALID);
        Steps.dialog("会话已过期，请重新登录");
        Steps.tapInDialog("确定");
        Screens.next(LoginActivity.class);
        assertEquals("", HawkUtils.getString("user_sessionkey"));
        Wait.until("the server logout", () -> StubServers.get().store.userBySession(session) == null);
    }

    /** a user who logged in before starts the app: the splash logs in and connects to the IM server */
    private static MainActivity startedAgain(String account) throws Exception {
        Flows.login(account);
        Screens.launch();
        Wait.forward(Duration.ofSeconds(5));
        return Screens.next(MainActivity.class);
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
