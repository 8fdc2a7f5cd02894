package com.prideren.im.shake;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.prideren.im.R;
import com.prideren.im.common.ChatType;
import com.prideren.im.db.entity.Conversation;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.msglist.commons.MessageStatus;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.chat.messages.MessageChatActivity;
import com.prideren.shakesdk.protocol.proto.Chat;
import com.prideren.stub.ImServer;
import com.prideren.stub.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static com.prideren.im.shake.ImTestSupport.conversation;
import static com.prideren.im.shake.ImTestSupport.notificationText;
import static com.prideren.im.shake.ImTestSupport.notifications;
import static com.prideren.im.shake.ImTestSupport.record;
import static com.prideren.im.shake.ImTestSupport.recordByUuid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A message another user sends reaches the app, is stored, updates the conversation and is notified while
 * the phone is locked, and tapping the notification opens the chat; the two users exchange messages through the IM server.
 */
@RunWith(AppTestRunner.class)
public class ReceiveMessageTest {

    @Test
    public void twoUsersExchangeMessages() throws Exception {
        ImServer im = StubServers.get().im;
        try (PeerClient lisi = PeerClient.login("10002")) {
            // written while 张三 is offline: fetched when the app's connection logs in
            lisi.send("p@10001_10002", "在吗？");
            MainActivity main = Flows.login("10001");
            Wait.until("the offline message", () -> conversation("10002", ChatType.P) != null);
            Conversation offline = conversation("10002", ChatType.P);
            assertEquals("在吗？", offline.getContent());
            assertEquals(1, offline.getUnReadNum());

            // the app on screen: stored, no notification
            Chat.SendRes first = lisi.send("p@10001_10002", "看到回我");
            Wait.until("the message in Room", () -> record(first.getMsgId()) != null
                    && conversation("10002", ChatType.P).getUnReadNum() == 2);
            Wait.until("the app done with it", () -> true);
            assertTrue(notifications().isEmpty());

            // the phone locked: the notification shows the message and opens the main screen
            ImTestSupport.lockScreen(true);
            Chat.SendRes second = lisi.send("p@10001_10002", "晚上一起吃饭");
            Wait.until("the notification", () -> !notificationText().isEmpty());
            assertEquals("晚上一起吃饭", notificationText());
            assertTrue(record(second.getMsgId()) != null);
            Conversation online = conversation("10002", ChatType.P);
            assertEquals("晚上一起吃饭", online.getContent());
            assertEquals(3, online.getUnReadNum());
            ImTestSupport.lockScreen(false);

            // 张三 taps it: MainActivity, on top, gets it anew (single top) and opens the chat, where he answers
            notifications().get(0).contentIntent.send();
            Intent opens = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
            assertTrue((opens.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, opens);
            Activity chat = Screens.next(MessageChatActivity.class);
            ((EditText) chat.findViewById(R.id.edit_input_text)).setText("好的，七点见");
            chat.findViewById(R.id.button_send).performClick();
            Chat.Rev reply = lisi.receive();
            assertEquals("好的，七点见", reply.getContent().getValue());
            assertEquals("1@10001", reply.getSender());
            Wait.until("the reply marked sent", () -> recordByUuid(reply.getUuid()) != null
                    && recordByUuid(reply.getUuid()).getStatus() == MessageStatus.SEND_SUCCEED);
            // opening the chat read it: no unread left here nor on the server
            assertEquals(0, conversation("10002", ChatType.P).getUnReadNum());
            assertTrue(im.unreadCounts("10001").isEmpty());
        }
    }
}
