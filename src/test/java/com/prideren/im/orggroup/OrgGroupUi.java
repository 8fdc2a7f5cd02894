package com.prideren.im.orggroup;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prideren.im.R;
import com.prideren.im.host.Screen;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.chat.messages.MessageChatActivity;
import com.prideren.im.ui.chat.setting.ChatSettingActivity;
import com.prideren.im.ui.group.GroupActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import static org.robolectric.Shadows.shadowOf;

/** Ways through the contact and group screens: the main screen's tabs, list rows found by what they show. */
public final class OrgGroupUi {

    private OrgGroupUi() {
    }

    /** taps a tab of the main screen's bottom bar (2 contacts, 3 mine) */
    public static void tab(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.bottomBar)).getChildAt(index).performClick();
        Wait.until("the tab", () -> true);
    }

    /** the contacts tab, then its 我的群组 row: the group list */
    public static GroupActivity openGroups(MainActivity main) throws Exception {
        tab(main, 2);
        main.findViewById(R.id.group_layout).performClick();
        return Screens.next(GroupActivity.class);
    }

    /** from the group list into the group's chat */
    public static MessageChatActivity openGroupChat(MainActivity main, String group) throws Exception {
        GroupActivity groups = openGroups(main);
        tapRow(groups.<RecyclerView>findViewById(R.id.orgInfo), group);
        return Screens.next(MessageChatActivity.class);
    }

    /** the chat's settings (once their members are shown) */
    public static ChatSettingActivity openSettings(MessageChatActivity chat) throws Exception {
        chat.findViewById(R.id.rightMenu2).performClick();
        ChatSettingActivity settings = Screens.next(ChatSettingActivity.class);
        Wait.until("the members", () -> Screen.texts(settings).stream().anyMatch(text -> text.matches("\\d+人")));
        return settings;
    }

    /**
     * What the system does when a screen started for a result closes: waits until it finishes and hands its result to
     * the screen that started it.
     */
    public static void returnResult(Activity finished, Activity caller) {
        Wait.until(finished.getClass().getSimpleName() + " to close", finished::isFinishing);
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        Wait.until("the result", () -> true);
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

    /** waits for the row of the list that shows the text (alone or as the whole row) and taps it */
    public static void tapRow(RecyclerView list, String text) {
        tapRow(() -> list, text);
    }

    /** the same in the list shown under the view at the time (a picker's pages replace each other) */
    public static void tapShownRow(View root, String text) {
        tapRow(() -> shownList(root), text);
    }

    private static void tapRow(Supplier<RecyclerView> lists, String text) {
        View[] row = new View[1];
        Wait.until("a row \"" + text + "\"", () -> {
            RecyclerView list = lists.get();
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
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

    /** waits until a toast with the text has been shown (other parts of the app may toast meanwhile) */
    public static void waitForToast(String text) {
        Wait.until("the toast \"" + text + "\"", () -> {
            if (ShadowToast.showedToast(text)) {
                return true;
            }
            for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
                if (toast.getView() != null && Screen.texts(toast.getView()).contains(text)) {
                    return true;
                }
            }
            return false;
        });
    }

    /** taps the visible view showing the text, or the nearest of its parents that takes taps */
    public static void tapText(Activity screen, String text) {
        View[] found = new View[1];
        Wait.until("\"" + text + "\" to tap", () -> (found[0] = findText(screen.getWindow().getDecorView(), text)) != null);
        View target = found[0];
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        Wait.until("the tap", () -> true);
    }

    private static View findText(View view, String text) {
        return Screen.withText(view, text);
    }

    /** waits for the row of the ListView that shows the text and taps it as the list does (its item click) */
    public static void tapListRow(ListView list, String text) {
        int[] position = {-1};
        Wait.until("a row \"" + text + "\"", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Screen.texts(list.getChildAt(i)).contains(text)) {
                    position[0] = i;
                    return true;
                }
            }
            return false;
        });
        int at = list.getFirstVisiblePosition() + position[0];
        list.performItemClick(list.getChildAt(position[0]), at, list.getItemIdAtPosition(at));
        Wait.until("the tap", () -> true);
    }

    /** the list shown under the view: the last visible RecyclerView in drawing order */
    public static RecyclerView shownList(View root) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                RecyclerView list = shownList(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
