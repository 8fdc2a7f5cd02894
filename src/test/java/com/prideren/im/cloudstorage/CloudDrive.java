package com.prideren.im.cloudstorage;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.prideren.im.R;
import com.prideren.im.cloudstorage.activity.WangPanMainActivity;
import com.prideren.im.cloudstorage.fragment.PersonalFileFragment;
import com.prideren.im.cloudstorage.upload.CloudStorageUploadService;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screen;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does in the drive's screens: open it, find and tap rows, toolbar icons and dialog buttons. The drive's
 * lists refresh with a pull-down header whose scroller re-posts itself until its time is up: the main looper is run
 * here frame by frame (the clock moving on between frames), never idled at a standing clock while a list refreshes.
 */
final class CloudDrive {

    private CloudDrive() {
    }

    /** one frame: runs the main looper's tasks that are due (a bounded number), then lets 16 ms pass */
    static void frame() {
        ShadowLooper main = ShadowLooper.shadowMainLooper();
        for (int i = 0; i < 1000 && !main.isIdle(); i++) {
            main.runOneTask();
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
    }

    /** runs frames until the condition holds (the app's background work and the servers answering meanwhile), then settles */
    static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + Wait.LIMIT_MILLIS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            frame();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        settle();
    }

    /** lets 2.4 s of frames pass (the refresh headers' animations end), then waits until no list is refreshing */
    static void settle() {
        for (int i = 0; i < 150; i++) {
            frame();
        }
        long end = System.currentTimeMillis() + Wait.LIMIT_MILLIS;
        while (!listsIdle()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("a list is still refreshing");
            }
            frame();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** no pull-to-refresh list on screen is refreshing or has its header out */
    private static boolean listsIdle() {
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View root : new ArrayList<>(roots)) {
            if (!idle(root)) {
                return false;
            }
        }
        return true;
    }

    private static boolean idle(View view) {
        if (view instanceof PtrFrameLayout
                && (byte) ReflectionHelpers.getField(view, "mStatus") != PtrFrameLayout.PTR_STATUS_INIT) {
            return false;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!idle(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** the text of the latest toast, "" if none */
    static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return "";
        }
        String text = ShadowToast.getTextOfLatestToast();
        if (text == null || text.isEmpty()) {
            View view = ShadowToast.getLatestToast().getView();
            text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        }
        return text;
    }

    /** logs in and opens the drive through its route; returns once the personal files are listed */
    static WangPanMainActivity open(String uid) throws Exception {
        Activity main = Flows.login(uid);
        startUploadService();
        ARouter.getInstance().build("/app/storagemain").navigation(main);
        WangPanMainActivity drive = Screens.next(WangPanMainActivity.class);
        until("the personal files", () -> fragment(drive, PersonalFileFragment.class) != null
                && !names(personal(drive)).isEmpty());
        return drive;
    }

    /**
     * The host creates the upload service the app binds to, but Robolectric does not deliver the start command the
     * app sends it first (CloudStorageUpload starts, then binds): that command is handed to the bound service here.
     */
    static void startUploadService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = null;
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (CloudStorageUploadService.class.getName().equals(next.getComponent().getClassName())) {
                started = next;
            }
        }
        if (started != null) {
            Intent command = started;
            CloudStorageUploadService[] service = new CloudStorageUploadService[1];
            app.bindService(new Intent(app, CloudStorageUploadService.class), new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    service[0] = ((CloudStorageUploadService.CloudStorageUploadBinder) binder).getService();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            }, Context.BIND_AUTO_CREATE);
            until("the upload service", () -> service[0] != null);
            service[0].onStartCommand(command, 0, 1);
        }
    }

    /** the view of the personal files list in the drive's first tab */
    static View personal(FragmentActivity drive) {
        return fragment(drive, PersonalFileFragment.class).getView();
    }

    /** the first fragment of the given type among the activity's fragments and their children */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** the file names the lists under root show, in order */
    static List<String> names(View root) {
        List<String> names = new ArrayList<>();
        for (View view : views(root, R.id.tv_file_name)) {
            names.add(((TextView) view).getText().toString());
        }
        return names;
    }

    /** the list row showing the file name */
    static View row(View root, String name) {
        for (View view : views(root, R.id.tv_file_name)) {
            if (name.contentEquals(((TextView) view).getText())) {
                View row = view;
                while (!(row.getParent() instanceof RecyclerView)) {
                    row = (View) row.getParent();
                }
                return row;
            }
        }
        throw new AssertionError("no row " + name + " in " + names(root));
    }

    /** waits for the row, then taps it (the row's container) */
    static void tapRow(View root, String name) {
        until("the row " + name, () -> names(root).contains(name));
        View row = row(root, name);
        View container = row.findViewById(R.id.ll_container);
        (container != null && container.hasOnClickListeners() ? container : row).performClick();
        until("the tap", () -> true);
    }

    /** opens the row's action rows (favourite, move, rename) and taps the one with the text */
    static void rowAction(View root, String name, String action) {
        row(root, name).findViewById(R.id.iv_more).performClick();
        tapItem(root, action);
    }

    /** taps the list item (of any list under root) that shows the text */
    static void tapItem(View root, String text) {
        until("the item " + text, () -> find(root, text) != null);
        View item = find(root, text);
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        until("the tap", () -> true);
    }

    /** taps the tab of the drive's bottom bar with the title; returns the tab's fragment once it is shown */
    static <T extends Fragment> T tab(FragmentActivity drive, String title, Class<T> type) {
        ((View) find(drive.findViewById(R.id.bottom_bar), title).getParent()).performClick();
        until("the tab " + title, () -> fragment(drive, type) != null && fragment(drive, type).getView() != null);
        return fragment(drive, type);
    }

    /** taps the toolbar's icon for the menu item */
    static void tapMenu(Activity activity, int itemId) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        until("the menu item", () -> toolbar.getMenu().findItem(itemId) != null);
        View action = toolbar.getMenu().findItem(itemId).getActionView();
        if (action == null) {
            toolbar.getMenu().performIdentifierAction(itemId, 0);
        } else {
            View icon = action.findViewById(R.id.iv_menu_icon);
            (icon != null ? icon : action).performClick();
        }
        until("the menu", () -> true);
    }

    /** the dialog on screen */
    static MaterialDialog dialog() {
        until("a dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** types into the dialog's input and taps its confirm button; false if the button is disabled */
    static boolean confirm(MaterialDialog dialog, String input) {
        if (input != null) {
            dialog.getInputEditText().setText(input);
        }
        View positive = dialog.getActionButton(DialogAction.POSITIVE);
        if (!positive.isEnabled()) {
            return false;
        }
        positive.performClick();
        until("the confirm", () -> true);
        return true;
    }

    /** hands the result of a finished screen back to the screen that started it for a result */
    static void returnResult(Activity caller, Activity finished) {
        until(finished.getClass().getSimpleName() + " to finish", finished::isFinishing);
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        until("the result", () -> true);
    }

    /** the visible view (a TextView) with the text, or null */
    static View find(View root, String text) {
        return Screen.withText(root, text);
    }

    static boolean shows(Activity activity, String text) {
        return Screen.texts(activity).contains(text);
    }

    private static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }
}
