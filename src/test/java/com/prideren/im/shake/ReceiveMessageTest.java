package com.prideren.im.shake;

import com.prideren.im.common.ChatType;
import com.prideren.im.db.entity.Conversation;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screen;
import com.prideren.im.host.Wait;
import com.prideren.im.ui.MainActivity;
import com.prideren.shakesdk.protocol.proto.Chat;
import com.prideren.stub.ImServer;
import com.prideren.stub.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;

import static com.prideren.im.shake.ImTestSupport.conversation;
import static com.prideren.im.shake.ImTestSupport.notificationText;
import static com.prideren.im.shake.ImTestSupport.record;
import static org.junit.Assert.assertEquals;

/** Job 32: a message another user sends reaches the app, is stored, updates the conversation and is notified. */
@RunWith(AppTestRunner.class)
public class ReceiveMessageTest {

    @Test
    public void messageFromAnotherUserIsStoredAndNotified() throws Exception {
        ImServer im = StubServers.get().im;
        try (PeerClient lisi = PeerClient.login("10002")) {
            lisi.send("p@10001_10002", "在吗？");

            MainActivity main = Flows.login("10001");
            Wait.until("the app's connection", () -> !im.connections("10001").isEmpty());
            Wait.until("the offline message", () -> conversation("10002", ChatType.P) != null);
            Conversation offline = conversation("10002", ChatType.P);
            assertEquals("在吗？", offline.getContent());
            assertEquals(1, offline.getUnReadNum());

            ImTestSupport.lockScreen(true);
            Chat.SendRes sent = lisi.send("p@10001_10002", "晚上一起吃饭");
            Wait.until("the message in Room", () -> record(sent.getMsgId()) != null);
            Wait.until("the notification", () -> !notificationText().isEmpty());
            assertEquals("晚上一起吃饭", notificationText());
            Conversation online = conversation("10002", ChatType.P);
            assertEquals("晚上一起吃饭", online.getContent());
            assertEquals(2, online.getUnReadNum());
            main.findViewById(com.prideren.im.R.id.headImageContainer1).performClick();
            android.app.Activity chat = com.prideren.im.host.Screens.next("the chat screen");
            Screen.print(chat);
        }
    }
}
