package com.prideren.im.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Starts screens the way the app starts them: the next Activity the app asked for is created and shown. */
public final class Screens {

    private Screens() {
    }

    /** the launcher Activity from the manifest */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(launch);
    }

    /** waits until the app asks for another Activity, then creates, starts and resumes it */
    public static Activity next(String what) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        Wait.until(what, () -> {
            next[0] = shadowOf(app).getNextStartedActivity();
            if (next[0] != null && next[0].getComponent() == null) {
                // an implicit intent for another app (settings, dialer, browser): noted, not one of this app's screens
                System.out.println("[host] the app asked another app for: " + next[0]);
                next[0] = null;
            }
            return next[0] != null;
        });
        return start(next[0]);
    }

    /** the next started Activity, which must be of the given class */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        Activity activity = next(type.getSimpleName());
        if (!type.isInstance(activity)) {
            throw new AssertionError("expected " + type.getName() + " but the app opened " + activity.getClass().getName());
        }
        return (T) activity;
    }

    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        Wait.until("the first frame", () -> true);
        return activity;
    }
}
