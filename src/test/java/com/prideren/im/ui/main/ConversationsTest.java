/*
 * Exercises the main screen's contacts tab against the stub servers. It covers conversations
 * created by incoming messages, pinning and deleting them, the unread badge, the IM connection
 * banner and the hub's shortcuts. It also covers the notification-channel prompt, the PC-online
 * screen and the older contacts fragment. Most tests log in through Flows or MainSteps, act on
 * views found by their text, and confirm effects either on the stub IM server or through the class
 * name of the next started activity. Two tests use EventManager and EventObservable directly,
 * without any screen, and private helpers locate the conversation list and read the bottom-bar
 * badge by reflection.
 */
package com.prideren.im.ui.main;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.prideren.im.R;
import com.prideren.im.common.ChatType;
import com.prideren.im.db.AppDataBase;
import com.prideren.im.event.UpdateUser;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.main.mine.PcOnlineActivity;
import com.prideren.im.util.eventfilter.EventManager;
import com.prideren.im.util.eventfilter.EventObservable;
import com.prideren.shakesdk.protocol.proto.Connect;
import com.prideren.stub.ImServer;
import com.prideren.stub.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import static com.prideren.im.ui.main.MainSteps.className;
import static com.prideren.im.ui.main.MainSteps.loginSynced;
import static com.prideren.im.ui.main.MainSteps.nextStarted;
import static com.prideren.im.ui.main.MainSteps.receiveText;
import static com.prideren.im.ui.main.MainSteps.shows;
import static com.prideren.im.ui.main.MainSteps.tab;
import static com.prideren.im.ui.main.MainSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The conversation list and contacts hub, the old contacts page, the badge, the PC. */
@RunWith(AppTestRunner.class)
public class ConversationsTest {

    /**
     * This is the session key the stub IM server lists among the pinned sessions of account 10001;
     * it names the conversation between accounts 10001 and 10002 that the test creates.
     */
    private static final String SESSION = "p@10001_10002";

    /**
     * a new message shows its conversation and the tab's badge; the conversation is pinned on the
     * server and opens the chat; deleting it empties the list and the badge; the connection banner shows while the
     * IM connection is down and a tap reconnects; the hub's buttons open their screens.
     */
    @Test
    public void conversationListPinsOpensAndDeletes() throws Exception {
        MainActivity main = loginSynced("10001");
        // Index 2 of the bottom bar is the contacts tab, and the badge check uses the same index.
        tab(main, 2);
        // The banner's root view is the whole window, so the hub's buttons can be found by their
        // text from it even though they sit outside the banner.
        View hub = main.findViewById(R.id.netTipContainer).getRootView();
        // An incoming text from 10002 creates the conversation; the list then shows the sender's
        // display name and the text.
        receiveText("10002", "10001", "下午开会");
        RecyclerView list = conversations(main);
        Wait.until("the conversation", () -> shows(list, "李四") && shows(list, "下午开会"));
        Wait.until("the badge", () -> badge(main, 2));

        // A long press opens a dialog of row actions, and the option is tapped in the latest
        // dialog.
        list.getChildAt(0).performLongClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "置顶聊天");
        // Pinning is checked on the server first and then in the local conversation table, where
        // the top flag becomes 1.
        Wait.until("pinned on the server", () -> StubServers.get().im.tops("10001").contains(SESSION));
        Wait.until("pinned here", () -> AppDataBase.getInstance().conversationDao()
                .queryConversation("10002", ChatType.P).getTop() == 1);

        list.getChildAt(0).performClick();
        assertEquals("com.prideren.im.ui.chat.messages.MessageChatActivity", className(nextStarted("the chat")));

        list.getChildAt(0).performLongClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除该聊天");
        Wait.until("the conversation gone", () -> !shows(list, "李四"));
        // The server pin is checked right after the row disappears, without waiting, so the test
        // expects the pin to be gone by the time the row vanishes.
        assertFalse(StubServers.get().im.tops("10001").contains(SESSION));
        Wait.until("no badge", () -> !badge(main, 2));
        // the row opened above is gone: the conversation now first in the list is not shown selected
        receiveText("10003", "10001", "收到请回复");
        Wait.until("the new conversation", () -> shows(list, "王五"));
        assertFalse(list.getChildAt(0).isSelected());

        // Closing every server-side channel of the account drops the app's IM connection.
        for (ImServer.Conn conn : StubServers.get().im.connections("10001")) {
            conn.channel.close();
        }
        Wait.until("the connection banner", () -> main.findViewById(R.id.netTipContainer).getVisibility() == View.VISIBLE);
        // Tapping the banner starts a reconnect; the banner hides once the connection is back, and
        // the server then lists an Android session for the account.
        main.findViewById(R.id.netTipContainer).performClick();
        Wait.until("connected again", () -> main.findViewById(R.id.netTipContainer).getVisibility() == View.GONE);
        assertTrue(StubServers.get().im.onlinePlatforms("10001").contains(Connect.Platform.ANDROID));

        // Each hub button is checked only by the class of the activity it starts.
        tap(hub, "组织架构");
        assertEquals("com.prideren.im.ui.org.OrgActivity", className(nextStarted("the organisation")));
        tap(hub, "我的群组");
        assertEquals("com.prideren.im.ui.group.GroupActivity", className(nextStarted("the groups")));
        tap(hub, "服务号");
        assertEquals("com.prideren.im.ui.serviceno.ServiceNumberFocusActivity", className(nextStarted("the numbers")));
    }

    /** with the app's notification channel switched off, the main screen asks to open its settings */
    @Test
    public void closedNotificationsAreReported() throws Exception {
        MainActivity main = Flows.login("10001");
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id comes from a string resource, and the channel is expected to exist with
        // high importance after login.
        NotificationChannel channel = manager.getNotificationChannel(main.getString(R.string.notification_channel_id));
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        // Re-registering the same channel id with importance none is how the test switches
        // notifications off for the app.
        channel.setImportance(NotificationManager.IMPORTANCE_NONE);
        manager.createNotificationChannel(channel);

        // Pausing and resuming the screen makes it check the channel again, and that is when the
        // prompt is expected.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        Wait.until("the prompt", () -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "通知已关闭"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button opens the system settings for one channel, identified by the channel
        // id extra.
        Intent settings = nextStarted("the channel settings");
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(channel.getId(), settings.getStringExtra(Settings.EXTRA_CHANNEL_ID));
    }

    /**
     * with the PC client online the hub shows it; its screen mutes the phone on the server, opens the file
     * transfer chat with oneself and logs the PC out; a second logout finds no PC and the screen stays.
     */
    @Test
    public void pcOnlineScreenLogsThePcOut() throws Exception {
        MainActivity main = Flows.login("10001");
        // try-with-resources closes the PC client even when an assertion fails.
        try (PcClient pc = new PcClient("10001")) {
            tab(main, 2);
            Wait.until("the PC shown", () -> main.findViewById(R.id.pcOnlineContainer).getVisibility() == View.VISIBLE);
            main.findViewById(R.id.pcOnlineContainer).performClick();
            PcOnlineActivity screen = Screens.next(PcOnlineActivity.class);
            View root = screen.getWindow().getDecorView();

            tap(root, "手机静音");
            // The wait reads the stub's mute records for the account, not any local state.
            Wait.until("muted on the server", () -> StubServers.get().im.mutes("10001").containsKey(""));

            tap(root, "传文件");
            Intent transfer = nextStarted("the file transfer chat");
            assertEquals("com.prideren.im.ui.chat.messages.MessageChatActivity", className(transfer));

            // Logging the PC out ends its session, closes this screen and hides the hub's PC row;
            // each effect is awaited separately.
            tap(root, "退出电脑端登录");
            Wait.until("the PC logged out", () -> !pc.online());
            Wait.until("the screen closed", screen::isFinishing);
            Wait.until("the PC hidden", () -> main.findViewById(R.id.pcOnlineContainer).getVisibility() == View.GONE);

            // The route opens the screen again while no PC is online, so the logout only shows a
            // toast and the screen stays open.
            ARouter.getInstance().build("/app/pconline").navigation();
            PcOnlineActivity again = Screens.next(PcOnlineActivity.class);
            tap(again.getWindow().getDecorView(), "退出电脑端登录");
            Wait.until("the refusal", () -> "电脑端未登录".equals(Flows.latestToast()));
            assertFalse(again.isFinishing());
        }
    }

    /** the old contacts page shows the company and the user's department and opens org, groups and search */
    @Test
    public void oldContactsPageOpensOrgGroupsAndSearch() throws Exception {
        MainActivity main = Flows.login("10001");
        // The fragment is built through its route, not through the main screen's tabs.
        Fragment contacts = (Fragment) ARouter.getInstance().build("/app/contact").navigation();
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        main.getSupportFragmentManager().beginTransaction().add(R.id.mainContentView, contacts).commitNow();
        View page = contacts.getView();
        Wait.until("the company and the department", () -> shows(page, "示例公司") && shows(page, "移动开发组"));

        tap(page, "移动开发组");
        Intent myOrg = nextStarted("my department");
        assertEquals("com.prideren.im.ui.org.OrgActivity", className(myOrg));
        // Tapping the department passes its id under the route key as a string.
        assertEquals("11", myOrg.getExtras().getString("/app/org"));
        tap(page, "示例公司");
        Intent org = nextStarted("the organisation");
        assertEquals("com.prideren.im.ui.org.OrgActivity", className(org));
        // A company tap may start the organisation screen with no extras at all, so the key is
        // read only when extras exist.
        assertNull(org.getExtras() == null ? null : org.getExtras().getString("/app/org"));
        tap(page, "我的群组");
        assertEquals("com.prideren.im.ui.group.GroupActivity", className(nextStarted("the groups")));
        tap(page, "搜索联系人");
        // Search is matched loosely by name: any activity class whose name contains Search passes.
        assertTrue(className(nextStarted("the search")).contains("Search"));
    }

    /** a user-update pipeline that ends leaves a later one on the same manager receiving events */
    @Test
    public void endedUpdatePipelineLeavesTheLaterOne() {
        EventManager manager = new EventManager();
        List<Object> received = new ArrayList<>();
        // The first subscription does nothing with events; it exists only to be disposed.
        Disposable first = new EventObservable(manager).subscribe(o -> { });
        new EventObservable(manager).subscribe(received::add);
        // Disposing one subscription must not stop the manager from emitting to the other.
        first.dispose();
        manager.emitter("x");
        // Exactly one event arrives, so the later subscriber was neither cut off nor called twice.
        assertEquals(1, received.size());
    }

    /** the user-update pipeline hands on the update itself, which the conversation list casts to UpdateUser */
    @Test
    public void updatePipelinePassesTheUpdateOn() {
        EventManager manager = new EventManager();
        List<Object> received = new ArrayList<>();
        new EventObservable(manager).subscribe(received::add);
        // A null argument is enough, since only the object's identity is checked.
        UpdateUser update = new UpdateUser(null);
        manager.emitter(update);
        assertEquals(1, received.size());
        // Reference equality shows the subscriber got the very object that was emitted, not a copy
        // or a wrapper.
        assertTrue(received.get(0) == update);
    }

    /** the conversation list of the contacts tab */
    private static RecyclerView conversations(MainActivity main) {
        // The list is searched for inside the ptr_frame_layout view rather than looked up by its
        // own id.
        ViewGroup ptr = main.findViewById(R.id.ptr_frame_layout);
        return (RecyclerView) find(ptr);
    }

    /**
     * The search is depth-first in child order and returns the first RecyclerView it meets,
     * including the view itself; a leaf that is not a list yields null, as does a group with no
     * list below it.
     */
    private static View find(View view) {
        if (view instanceof RecyclerView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** whether the bottom bar item shows its red dot */
    private static boolean badge(MainActivity main, int index) {
        try {
            // The bar's child at the index is its item, and the flag is read from the item's
            // runtime class.
            View item = ((ViewGroup) main.findViewById(R.id.bottomBar)).getChildAt(index);
            // getDeclaredField sees only fields declared on that exact class, not fields inherited
            // from superclasses.
            Field showing = item.getClass().getDeclaredField("notifyShowing");
            showing.setAccessible(true);
            return showing.getBoolean(item);
        } catch (ReflectiveOperationException e) {
            // The checked reflective exceptions are rethrown as AssertionError, so the helper fits
            // the polling lambdas and a missing field fails the test.
            throw new AssertionError(e);
        }
    }
}
