package com.prideren.im.ui.startup;

import android.app.Activity;

import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.cache.Profile;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.startup.login.LoginActivity;
import com.prideren.stub.ApiServer;
import com.prideren.stub.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start with splash ad and silent login, and logging in with account and password. */
@RunWith(AppTestRunner.class)
public class StartAndLoginTest {

    /** the login screen checks empty fields, shows the server's refusal, and opens the main screen */
    @Test
    public void logInWithAccountAndPassword() throws Exception {
        Activity login = Flows.toLogin();
        assertTrue(login instanceof LoginActivity);

        Flows.typeLogin(login, "10001", "");
        assertEquals("用户名或密码为空", Flows.latestToast());

        Flows.typeLogin(login, "10001", "wrong");
        Wait.until("the refusal", () -> Flows.latestToast().equals("用户名或密码错误"));

        Flows.typeLogin(login, "10001", "123456");
        Screens.next(MainActivity.class);
        assertEquals("10001", HawkUtils.getString("user_id"));
        assertEquals(StubServers.get().store.user("10001").sessionKey, Profile.getInstance().session);
    }

    /** a later start shows the splash ad and logs in by itself with the stored session and credentials */
    @Test
    public void laterStartLogsInSilently() throws Exception {
        Flows.login("10001");
        String firstSession = Profile.getInstance().session;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        Screens.launch();
        Wait.forward(Duration.ofSeconds(5));
        Screens.next(MainActivity.class);
        assertTrue(HawkUtils.getString("splash_app_ad_info").contains("/images/splash_ad.png"));
        // the silent login asked the server again: a new session for the stored account
        assertEquals(StubServers.get().store.user("10001").sessionKey, Profile.getInstance().session);
        assertTrue(!firstSession.equals(Profile.getInstance().session));
    }

    /** a silent login slower than the ad's countdown: the splash waits for it and opens the main screen */
    @Test
    public void slowSilentLoginStillOpensMain() throws Exception {
        Flows.login("10001");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        CountDownLatch countdownOver = new CountDownLatch(1);
        ApiServer.Handler login = StubServers.get().api.handler("login");
        StubServers.get().api.register("login", request -> {
            countdownOver.await();
            return login.handle(request);
        });

        SplashActivity splash = (SplashActivity) Screens.launch();
        splash.splashViewModel.adLoadCountDownFinished.set(true);
        countdownOver.countDown();
        Screens.next(MainActivity.class);
    }
}
