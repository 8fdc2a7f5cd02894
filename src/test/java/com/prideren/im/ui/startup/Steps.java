package com.prideren.im.ui.startup;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.host.Screen;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.main.mine.SettingMessageActivity;
import com.prideren.im.ui.startup.login.LoginActivity;
import com.prideren.im.ui.widget.lock.LockPatternView;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** What a user does on the startup and account screens: taps on texts, typing, dialogs, gestures. */
final class Steps {

    private Steps() {
    }

    /** taps the visible view showing the text (or the nearest clickable view holding it) */
    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\"");
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                // a row of a list: the list reports the tap on it
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                Wait.until("the tap on " + text, () -> true);
                return;
            }
            view = (View) view.getParent();
        }
        if (!view.isEnabled()) {
            throw new AssertionError("\"" + text + "\" cannot be tapped now");
        }
        view.performClick();
        Wait.until("the tap on " + text, () -> true);
    }

    static View find(View view, String text) {
        return Screen.withText(view, text);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // a frame passes: lists the text filters are laid out again
        Wait.forward(Duration.ofMillis(100));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** waits for a showing dialog that shows the text, and returns it */
    static Dialog dialog(String text) {
        Dialog[] found = new Dialog[1];
        Wait.until("a dialog showing " + text, () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                    found[0] = dialog;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** taps the button of the showing dialog that shows the text */
    static void tapInDialog(String text) {
        tap(dialog(text).getWindow().getDecorView(), text);
    }

    /** draws a gesture through the cells, numbered row * 3 + column */
    static void draw(LockPatternView view, int... cells) {
        float w = view.getWidth() / 3f;
        float h = view.getHeight() / 3f;
        if (w == 0 || h == 0) {
            throw new AssertionError("the gesture view has no size");
        }
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = (cells[i] % 3 + 0.5f) * w;
            float y = (cells[i] / 3 + 0.5f) * h;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 20, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        MotionEvent up = MotionEvent.obtain(down, down + cells.length * 20, MotionEvent.ACTION_UP, 0, 0, 0);
        view.dispatchTouchEvent(up);
        up.recycle();
        Wait.until("the gesture", () -> true);
    }

    /** from the main screen: mine tab, settings, log out; returns the login screen */
    static LoginActivity logOut(MainActivity main) throws Exception {
        tap(main, "我的");
        tap(main, "设置");
        SettingMessageActivity settings = Screens.next(SettingMessageActivity.class);
        settings.findViewById(R.id.logoutButton).performClick();
        return Screens.next(LoginActivity.class);
    }
}
