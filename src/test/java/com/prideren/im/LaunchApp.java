package com.prideren.im;

import android.app.Activity;
import android.widget.EditText;

import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Screen;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README: mvn -q test -Dtest=LaunchApp): the stub servers, then the real IMApp and the launcher
 * Activity from the manifest, and on through the screens a first-time user sees: splash, guide, login (with a seeded
 * account, -Daccount / -Dpassword), main screen; then a second start that logs in by itself with the stored session.
 * Prints what each screen shows and saves a screenshot of it in target/screenshots.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void start() throws Exception {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity screen = show(Screens.launch(), "1-splash");
        Wait.forward(Duration.ofSeconds(5));
        screen = show(Screens.next("the screen after the splash"), "2-after-splash");
        if (screen.findViewById(R.id.appStart) != null) {
            screen.findViewById(R.id.appStart).performClick();
            screen = show(Screens.next("the login screen"), "3-login");
        }
        ((EditText) screen.findViewById(R.id.nameTxt)).setText(System.getProperty("account", "10001"));
        ((EditText) screen.findViewById(R.id.pwdTxt)).setText(System.getProperty("password", "123456"));
        screen.findViewById(R.id.loginBtn).performClick();
        show(Screens.next("the screen after login"), "4-after-login");
        // on the first start the main screen asks for a gesture lock; skipped here
        screen = show(Screens.next("the gesture lock screen"), "5-set-lock");
        screen.findViewById(R.id.lock_set_skip).performClick();

        System.out.println("-- second start, with the stored session --");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        show(Screens.launch(), "6-splash-again");
        Wait.forward(Duration.ofSeconds(5));
        show(Screens.next("the screen after the second splash"), "7-after-second-splash");
    }

    private static Activity show(Activity activity, String name) throws Exception {
        Wait.forward(Duration.ofMillis(500));
        Screen.print(activity);
        System.out.println("Screenshot: " + Screen.screenshot(activity, name));
        return activity;
    }
}
