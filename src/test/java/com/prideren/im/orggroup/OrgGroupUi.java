package com.prideren.im.orggroup;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.prideren.im.R;
import com.prideren.im.host.Screen;
import com.prideren.im.host.Wait;
import com.prideren.im.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

/** Ways through the contact and group screens: the main screen's tabs, list rows found by what they show. */
public final class OrgGroupUi {

    private OrgGroupUi() {
    }

    /** taps a tab of the main screen's bottom bar (2 contacts, 3 mine) */
    public static void tab(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.bottomBar)).getChildAt(index).performClick();
        Wait.until("the tab", () -> true);
    }

    /** taps the rightmost action of the screen's top bar (R.id.topbar) */
    public static void tapTopAction(Activity screen) {
        ViewGroup topBar = screen.findViewById(R.id.topbar);
        ViewGroup actions = (ViewGroup) topBar.getChildAt(topBar.getChildCount() - 1);
        actions.getChildAt(actions.getChildCount() - 1).performClick();
        Wait.until("the tap", () -> true);
    }

    /** waits until the screen shows the text */
    public static void waitFor(Activity screen, String text) {
        Wait.until("\"" + text + "\" on " + screen.getClass().getSimpleName(), () -> Screen.texts(screen).contains(text));
    }

    /** the texts each row of the list shows, one string per row */
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join(" ", Screen.texts(list.getChildAt(i))));
        }
        return rows;
    }

    /** waits for the row of the list that shows the text and taps it */
    public static void tapRow(RecyclerView list, String text) {
        View[] row = new View[1];
        Wait.until("a row \"" + text + "\"", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> texts = Screen.texts(list.getChildAt(i));
                if (texts.contains(text) || String.join(" ", texts).equals(text)) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        row[0].performClick();
        Wait.until("the tap", () -> true);
    }
}
