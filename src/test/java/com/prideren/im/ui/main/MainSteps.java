package com.prideren.im.ui.main;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prideren.im.IMApp;
import com.prideren.im.R;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screen;
import com.prideren.im.host.Wait;
import com.prideren.im.shake.ShakeUtil;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.util.AppExecutors;
import com.prideren.shakesdk.protocol.proto.Data;
import com.prideren.stub.StubServers;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import dagger.Lazy;

import static org.robolectric.Shadows.shadowOf;

/** Steps on the main screen and its tabs, done the way a user does them. */
final class MainSteps {

    private MainSteps() {
    }

    /** taps the bottom bar item of the tab (0 home, 1 apps, 2 contacts, 3 mine) */
    static void tab(MainActivity main, int index) {
        ViewGroup bar = main.findViewById(R.id.bottomBar);
        bar.getChildAt(index).performClick();
        Wait.until("tab " + index, () -> true);
    }

    /** the first visible view under root whose text is the given one; fails when there is none */
    static TextView text(View root, String text) {
        TextView found = find(root, text);
        if (found == null) {
            throw new AssertionError("no \"" + text + "\" on screen; it shows " + Screen.texts(root));
        }
        return found;
    }

    static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    private static TextView find(View view, String text) {
        return Screen.withText(view, text);
    }

    /** taps the nearest clickable view holding the text */
    static void tap(View root, String text) {
        View view = text(root, text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        Wait.until("the tap on " + text, () -> true);
    }

    /** another user sends a text message to the user (over the IM server, as the other user's phone would) */
    /**
     * logs in and waits until the app has synced with the IM server after its IM login (mutes, pins, offline
     * messages), so that the sync does not overwrite what the test does next
     */
    @SuppressWarnings("unchecked")
    static MainActivity loginSynced(String account) throws Exception {
        MainActivity main = Flows.login(account);
        ShakeUtil shake = ((Lazy<ShakeUtil>) field(IMApp.getInstance(), "shakeUtil")).get();
        Wait.until("the IM login", () -> shake.imConnected && !shake.imConnecting);
        Executor db = ((Lazy<AppExecutors>) field(shake, "appExecutors")).get().dbIO();
        // the sync's steps run on the database thread, handing on to each other through the main thread
        for (int i = 0; i < 3; i++) {
            AtomicBoolean reached = new AtomicBoolean();
            db.execute(() -> reached.set(true));
            Wait.until("the sync", reached::get);
        }
        return main;
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // declared further up
            }
        }
        throw new NoSuchFieldException(name);
    }

    static void receiveText(String from, String to, String text) {
        String session = "p@" + (Long.parseLong(from) < Long.parseLong(to) ? from + "_" + to : to + "_" + from);
        StubServers.get().im.post(from, session, Data.Content.newBuilder().setType(Data.Content.Type.TXT)
                .setValue(text).build(), UUID.randomUUID().toString(), null);
    }

    /** the window shown last (a popup menu, a dialog) */
    @SuppressWarnings("unchecked")
    static View latestWindow() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> roots = (List<View>) views.get(instance);
            return roots.get(roots.size() - 1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** the device's network: connected (Wi-Fi) or none */
    static void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    /** the next screen the app asked ARouter (or startActivity) for, without creating it; waits for it */
    static Intent nextStarted(String what) {
        Intent[] next = new Intent[1];
        Wait.until(what, () -> {
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // the system's permission dialog (RxPermissions asking) is not a screen of the app
            return next[0] != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next[0].getAction());
        });
        return next[0];
    }

    static String className(Intent intent) {
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }
}
