/*
 * Drives server-side session pushes against a logged-in app and checks their effects in Room and
 * in the notifications. The first test pins and unpins a private session, mutes it with the screen
 * locked (the message is stored but not notified), unmutes it (the next message is notified), then
 * deletes the session and pushes an upgrade. The second test removes the user from a group, so the
 * next send is refused with a dialog that ends the group session; then it expires the session key,
 * which leads back to the login screen. Each step waits for the one before it, because the server
 * pushes arrive asynchronously.
 */
package com.prideren.im.shake;

import android.app.Activity;
import android.widget.EditText;

import com.prideren.im.R;
import com.prideren.im.common.ChatType;
import com.prideren.im.db.AppDataBase;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screen;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.chat.messages.MessageChatActivity;
import com.prideren.im.ui.startup.login.LoginActivity;
import com.prideren.shakesdk.protocol.proto.Chat;
import com.prideren.stub.ImServer;
import com.prideren.stub.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;

import static com.prideren.im.shake.ImTestSupport.conversation;
import static com.prideren.im.shake.ImTestSupport.dialog;
import static com.prideren.im.shake.ImTestSupport.notificationText;
import static com.prideren.im.shake.ImTestSupport.notifications;
import static com.prideren.im.shake.ImTestSupport.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** What the server pushes about the user's sessions: pin, mute, delete, upgrade, refusals. */
@RunWith(AppTestRunner.class)
public class SessionChangesTest {

    @Test
    public void pinMuteDeleteAndUpgradeFromTheServer() throws Exception {
        ImServer im = StubServers.get().im;
        try (PeerClient lisi = PeerClient.login("10002")) {
            MainActivity main = Flows.login("10001");
            // Waiting for the connection makes the peer's message arrive live rather than as an
            // offline fetch.
            Wait.until("the app's connection", () -> !im.connections("10001").isEmpty());
            lisi.send("p@10001_10002", "在吗？");
            // For user 10001 the server session "p@10001_10002" is stored as conversation "10002"
            // of type P.
            Wait.until("the conversation", () -> conversation("10002", ChatType.P) != null);

            im.pushSessionTop("10001", "p@10001_10002", true);
            Wait.until("pinned", () -> conversation("10002", ChatType.P).getTop() == 1);
            // Pinning sets top to 1 on the conversation and also adds a row in the session-top
            // table.
            assertNotNull(AppDataBase.getInstance().sessionTopDao().isSessionTop("10002", ChatType.P));
            im.pushSessionTop("10001", "p@10001_10002", false);
            Wait.until("unpinned", () -> conversation("10002", ChatType.P).getTop() == 0);
            // Unpinning clears top and removes that row.
            assertNull(AppDataBase.getInstance().sessionTopDao().isSessionTop("10002", ChatType.P));

            // muted on the phone: a message is stored but not notified, even with the screen locked
            ImTestSupport.lockScreen(true);
            im.pushRemind("10001", "p@10001_10002", true, 1);
            // A non-null row here means the app has recorded the session as muted.
            Wait.until("muted", () -> AppDataBase.getInstance().conversationDao().queryMsgNotRemind("10002") != null);
            Chat.SendRes quiet = lisi.send("p@10001_10002", "不用回");
            Wait.until("the muted message stored", () -> record(quiet.getMsgId()) != null
                    && "不用回".equals(conversation("10002", ChatType.P).getContent()));
            Wait.until("the app done with it", () -> true);
            // No notification, even though the locked screen would otherwise trigger one.
            assertTrue(notifications().isEmpty());
            im.pushRemind("10001", "p@10001_10002", false, 1);
            Wait.until("unmuted", () -> AppDataBase.getInstance().conversationDao().queryMsgNotRemind("10002") == null);
            lisi.send("p@10001_10002", "有空回电话");
            // The screen is still locked, so unmuting makes the next message notify.
            Wait.until("the notification", () -> "有空回电话".equals(notificationText()));

            // Deleting the session removes the conversation and its chat records.
            im.pushSessionDeleted("10001", "p@10001_10002");
            Wait.until("the conversation gone", () -> conversation("10002", ChatType.P) == null);
            assertNull(AppDataBase.getInstance().chatRecordDao().getLatestChatRecord("10002", ChatType.P));

            im.pushUpgrade("10001");
            // The upgrade push is shown as a notification with fixed text.
            Wait.until("the upgrade notice", () -> "示例应用已发布新版本，请更新".equals(notificationText()));
        }
    }

    @Test
    public void removedFromTheGroupAndSessionExpired() throws Exception {
        ImServer im = StubServers.get().im;
        try (PeerClient lisi = PeerClient.login("10002")) {
            MainActivity main = Flows.login("10001");
            Wait.until("the app's connection", () -> !im.connections("10001").isEmpty());
            // A group session "g@20001" is stored as conversation "20001" of type G.
            lisi.send("g@20001", "周五例会改到三点");
            Wait.until("the group conversation", () -> conversation("20001", ChatType.G) != null);
            main.findViewById(R.id.headImageContainer1).performClick();
            Activity chat = Screens.next(MessageChatActivity.class);

            // removed from the group meanwhile: the server refuses the next message
            StubServers.get().store.group("20001").members.remove("10001");
            ((EditText) chat.findViewById(R.id.edit_input_text)).setText("收到");
            chat.findViewById(R.id.button_send).performClick();
            Wait.until("the removal notice", () -> dialog() != null
                    && Screen.texts(dialog().getWindow().getDecorView()).contains("您已被移出群聊"));
            // Confirming the removal dialog deletes the group conversation and finishes the chat
            // screen.
            ImTestSupport.tap(dialog().getWindow().getDecorView(), chat.getString(R.string.confirm));
            Wait.until("the group session gone", () -> conversation("20001", ChatType.G) == null);
            assertTrue(chat.isFinishing());

            // the server no longer knows the session key: the app asks to log in again
            ImTestSupport.topTask(main);
            im.sessionInvalid("10001", ImServer.STATUS_SESSION_INVALID);
            Wait.until("the expiry notice", () -> dialog() != null
                    && Screen.texts(dialog().getWindow().getDecorView()).contains("会话已过期，请重新登录"));
            ImTestSupport.tap(dialog().getWindow().getDecorView(), "确定");
            // The login screen opens next, and the stored session key has been cleared to an empty
            // string.
            Screens.next(LoginActivity.class);
            assertEquals("", com.prideren.baselibrary.util.HawkUtils.getString("user_sessionkey"));
        }
    }
}
