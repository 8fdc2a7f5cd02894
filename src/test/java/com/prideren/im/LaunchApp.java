package com.prideren.im;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README: mvn -q test -Dtest=LaunchApp): the stub servers, then the real IMApp and the launcher
 * Activity from the manifest; prints what each screen shows and saves a screenshot of it in target/screenshots.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ShadowLooper.idleMainLooper();
        Screen.print(splash);
        System.out.println("Screenshot: " + Screen.screenshot(splash, "1-splash"));
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("Next: " + next);
    }
}
