package com.prideren.im.ui.startup;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.R;
import com.prideren.im.config.SettingBean;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.startup.lock.SetLockActivity;
import com.prideren.im.ui.startup.lock.SettingLockActivity;
import com.prideren.im.ui.startup.lock.SettingUnlockActivity;
import com.prideren.im.ui.startup.login.LoginActivity;
import com.prideren.im.ui.widget.lock.LockPatternView;
import com.prideren.im.util.MD5Util;
import com.prideren.stub.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Setting the gesture lock, unlocking with it, turning it on and off and changing it. */
@RunWith(AppTestRunner.class)
public class GestureLockTest {

    private static final int[] GESTURE = {0, 1, 2, 5};

    /** the first start asks for a gesture, checks its length and the second drawing, and stores it */
    @Test
    public void setGestureAtFirstStart() throws Exception {
        SetLockActivity set = loginToSetLock("10001");
        LockPatternView pad = set.findViewById(R.id.lock_view);
        Steps.draw(pad, 0, 1);
        assertEquals("至少连接3个点，请重新绘制", Flows.latestToast());
        Steps.draw(pad, GESTURE);
        assertEquals("请再次绘制解锁图案", Steps.text(set, R.id.lock_set_tips));
        Steps.draw(pad, 0, 1, 2, 4);
        assertEquals("两次绘制的图案不一致，请重新绘制", Flows.latestToast());
        Steps.draw(pad, GESTURE);
        assertTrue(set.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertEquals(MD5Util.getMd5("0125"), HawkUtils.getString("user_lock_pattern"));
        assertTrue(SettingBean.getInstance().isLockPatternSet());
        assertTrue(SettingBean.getInstance().isLockPatternEnable());
    }

    /** a later start and a return after more than 3 minutes away ask for the gesture; a shorter absence not */
    @Test
    public void unlockAtStartAndAfterThreeMinutes() throws Exception {
        setGesture(loginToSetLock("10001"));

        Screens.launch();
        Wait.forward(Duration.ofSeconds(5));
        MainActivity main = Screens.next(MainActivity.class);
        SettingUnlockActivity unlock = Screens.next(SettingUnlockActivity.class);
        Steps.draw(unlock.findViewById(R.id.lock_view), GESTURE);
        assertTrue(unlock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
        returnTo(main, unlock);

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        awayFor(main, Duration.ofMinutes(2));
        assertFalse(startedScreens().contains(SettingUnlockActivity.class.getName()));
        awayFor(main, Duration.ofMinutes(4));
        Screens.next(SettingUnlockActivity.class);
    }

    /** mistakes: a wrong gesture is counted; "forgot" asks for the login password and then a new gesture */
    @Test
    public void wrongGestureAndForgottenGesture() throws Exception {
        SettingUnlockActivity unlock = relaunchToUnlock();
        LockPatternView pad = unlock.findViewById(R.id.lock_view);
        Steps.draw(pad, 0, 1, 2);
        assertEquals("密码错误，还可以再输入4次", Steps.text(unlock, R.id.unlock_tips));
        assertFalse(unlock.isFinishing());

        Steps.tap(unlock, "忘记手势密码");
        View dialog = Steps.dialog("取消手势密码").getWindow().getDecorView();
        editText(dialog).setText("654321");
        Steps.tap(dialog, "确定");
        assertEquals("密码不正确", Flows.latestToast());
        editText(dialog).setText("123456");
        Steps.tap(dialog, "确定");
        assertTrue(unlock.isFinishing());
        assertFalse(SettingBean.getInstance().isLockPatternSet());
        assertEquals("", SettingBean.getInstance().getLockPattern());
        Screens.next(SetLockActivity.class);
    }

    /** mistakes: five wrong gestures log out (server session ended, local data cleared) */
    @Test
    public void fiveWrongGesturesLogOut() throws Exception {
        SettingUnlockActivity unlock = relaunchToUnlock();
        String session = HawkUtils.getString("user_sessionkey");
        LockPatternView pad = unlock.findViewById(R.id.lock_view);
        for (int i = 0; i < 5; i++) {
            Steps.draw(pad, 3, 4, 5);
            Wait.forward(Duration.ofSeconds(1));
        }
        Steps.dialog("手势密码错误次数过多，请重新登录");
        Steps.tapInDialog("确定");
        Screens.next(LoginActivity.class);
        assertEquals("", HawkUtils.getString("user_sessionkey"));
        assertFalse(SettingBean.getInstance().isLockPatternSet());
        Wait.until("the server logout", () -> StubServers.get().store.userBySession(session) == null);
    }

    /** the mine tab's security screen turns the lock on (a gesture first) and off, and changes the gesture */
    @Test
    public void turnLockOnAndOffAndChangeIt() throws Exception {
        Flows.typeLogin(Flows.toLogin(), "10001", "123456");
        MainActivity main = Screens.next(MainActivity.class);
        Steps.tap(Screens.next(SetLockActivity.class), "跳过");
        assertFalse(SettingBean.getInstance().isLockPatternEnable());

        Steps.tap(main, "我的");
        Steps.tap(main, "账号与安全");
        SettingLockActivity security = Screens.next(SettingLockActivity.class);
        View lockSwitch = security.findViewById(R.id.setting_lock_switch);
        View reset = security.findViewById(R.id.setting_lock_reset_ll);
        assertEquals(View.INVISIBLE, reset.getVisibility());

        // no gesture yet: turning the lock on asks for one; backing out leaves the lock off
        lockSwitch.performClick();
        SetLockActivity set = Screens.next(SetLockActivity.class);
        set.onBackPressed();
        returnResult(security, set);
        assertFalse(((android.widget.Checkable) lockSwitch).isChecked());
        assertFalse(SettingBean.getInstance().isLockPatternEnable());

        lockSwitch.performClick();
        set = Screens.next(SetLockActivity.class);
        setGesture(set);
        returnResult(security, set);
        assertTrue(((android.widget.Checkable) lockSwitch).isChecked());
        assertEquals(View.VISIBLE, reset.getVisibility());

        // off and on again keeps the gesture and asks for none
        lockSwitch.performClick();
        assertFalse(SettingBean.getInstance().isLockPatternEnable());
        lockSwitch.performClick();
        assertTrue(SettingBean.getInstance().isLockPatternEnable());
        assertFalse(startedScreens().contains(SetLockActivity.class.getName()));

        Steps.tap(security, "重置手势密码");
        set = Screens.next(SetLockActivity.class);
        Steps.draw(set.findViewById(R.id.lock_view), 6, 7, 8);
        Steps.draw(set.findViewById(R.id.lock_view), 6, 7, 8);
        returnResult(security, set);
        assertEquals(MD5Util.getMd5("678"), SettingBean.getInstance().getLockPattern());
    }

    /** logs in from the app's start; the main screen's first start asks for a gesture */
    private static SetLockActivity loginToSetLock(String account) throws Exception {
        Flows.typeLogin(Flows.toLogin(), account, "123456");
        Screens.next(MainActivity.class);
        return Screens.next(SetLockActivity.class);
    }

    private static void setGesture(SetLockActivity set) {
        LockPatternView pad = set.findViewById(R.id.lock_view);
        Steps.draw(pad, GESTURE);
        Steps.draw(pad, GESTURE);
        assertTrue(set.isFinishing());
    }

    /** a user with a gesture starts the app again: the unlock screen comes up */
    private static SettingUnlockActivity relaunchToUnlock() throws Exception {
        setGesture(loginToSetLock("10001"));
        Screens.launch();
        Wait.forward(Duration.ofSeconds(5));
        Screens.next(MainActivity.class);
        return Screens.next(SettingUnlockActivity.class);
    }

    /** the app goes to the background (home key) and comes back after the given time */
    private static void awayFor(Activity activity, Duration away) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        Wait.forward(away);
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        Wait.until("the return", () -> true);
    }

    /** what the system does when the screen on top has finished: the one below comes back */
    private static void returnTo(Activity below, Activity finished) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(finished);
        instrumentation.callActivityOnResume(below);
        instrumentation.callActivityOnStop(finished);
        instrumentation.callActivityOnDestroy(finished);
        Wait.until("the screen below", () -> true);
    }

    /** what the system does when a screen started for a result finishes: the caller gets its result */
    private static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(),
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** the screens of this app asked for since the last look */
    private static java.util.List<String> startedScreens() {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) {
                names.add(next.getComponent().getClassName());
            }
        }
        return names;
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
