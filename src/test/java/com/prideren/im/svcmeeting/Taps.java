package com.prideren.im.svcmeeting;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prideren.im.host.Screen;
import com.prideren.im.host.Wait;

/** Finding what a screen shows by its text and tapping it the way a finger would (service numbers, meetings). */
public final class Taps {

    private Taps() {
    }

    /** waits until the screen shows the text, then returns the view showing it */
    public static TextView waitFor(Activity activity, String text) {
        TextView[] found = new TextView[1];
        Wait.until("\"" + text + "\" on " + activity.getClass().getSimpleName(), () -> {
            found[0] = find(activity.getWindow().getDecorView(), text);
            return found[0] != null;
        });
        return found[0];
    }

    /** waits for the text and taps it: the nearest clickable view around it, or its row in a list */
    public static void tap(Activity activity, String text) {
        tap(waitFor(activity, text));
    }

    public static void tap(View view) {
        View child = view;
        for (ViewParent parent = view.getParent(); ; parent = parent.getParent()) {
            if (child.hasOnClickListeners()) {
                child.performClick();
                return;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                return;
            }
            if (!(parent instanceof View)) {
                throw new AssertionError("nothing to tap around " + view);
            }
            child = (View) parent;
        }
    }

    /** waits for the text and presses it long: the nearest long-clickable view around it */
    public static void longPress(Activity activity, String text) {
        for (View view = waitFor(activity, text); ; view = (View) view.getParent()) {
            if (view.isLongClickable()) {
                view.performLongClick();
                return;
            }
            if (!(view.getParent() instanceof View)) {
                throw new AssertionError("nothing to press around \"" + text + "\"");
            }
        }
    }

    /** the visible view in the tree showing exactly this text, null when none */
    public static TextView find(View root, String text) {
        return Screen.withText(root, text);
    }

    /** the texts the screen shows, for messages of failed checks */
    public static String texts(Activity activity) {
        return String.join(" | ", Screen.texts(activity));
    }
}
