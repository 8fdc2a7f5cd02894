package com.prideren.im.host;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.ui.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The ways a user gets somewhere in the app, done through the real screens. */
public final class Flows {

    private Flows() {
    }

    /** from the app's start through splash (and the guide on a first start) to the login screen */
    public static Activity toLogin() throws Exception {
        Screens.launch();
        Wait.forward(Duration.ofSeconds(5));
        Activity screen = Screens.next("the screen after the splash");
        View enter = screen.findViewById(R.id.appStart);
        if (enter != null) {
            enter.performClick();
            screen = Screens.next("the login screen");
        }
        return screen;
    }

    /** types the account and password into the login screen and taps login */
    public static void typeLogin(Activity login, String account, String password) {
        ((EditText) login.findViewById(R.id.nameTxt)).setText(account);
        ((EditText) login.findViewById(R.id.pwdTxt)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
    }

    /** logs in from the app's start as a seeded user (password 123456) and returns the main screen */
    public static MainActivity login(String account) throws Exception {
        typeLogin(toLogin(), account, "123456");
        MainActivity main = Screens.next(MainActivity.class);
        // the first start also asks for a gesture lock and permissions: not part of getting in
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    /** the text of the latest toast ("" if none), whether made by Toast.makeText or with a view of its own */
    public static String latestToast() {
        ShadowLooper.idleMainLooper();
        if (ShadowToast.getLatestToast() == null) {
            return "";
        }
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null && !text.isEmpty()) {
            return text;
        }
        View view = ShadowToast.getLatestToast().getView();
        return view instanceof TextView ? ((TextView) view).getText().toString()
                : view == null ? "" : String.join(" ", Screen.texts(view));
    }
}
