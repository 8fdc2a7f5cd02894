/*
 * Checks that a message written while the IM server is stopped stays SENDING through the client's
 * own retry. It is delivered with its original id once the server is back and a connectivity
 * broadcast makes the app reconnect. A peer first leaves a message so that the conversation exists
 * and its chat can be opened. The first peer is closed before the outage and a new one logs in
 * after the restart, because the peer has to be connected to receive the resent message.
 */
package com.prideren.im.shake;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.prideren.im.R;
import com.prideren.im.common.ChatType;
import com.prideren.im.db.AppDataBase;
import com.prideren.im.db.entity.ChatRecord;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screen;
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
import static com.prideren.im.shake.ImTestSupport.recordByUuid;
import static org.junit.Assert.assertEquals;

/** A message written while the server cannot be reached goes out when the connection logs in again. */
@RunWith(AppTestRunner.class)
public class ResendFailedMessageTest {

    @Test
    public void messageWrittenOfflineIsSentAfterReconnecting() throws Exception {
        ImServer im = StubServers.get().im;
        try (PeerClient lisi = PeerClient.login("10002")) {
            // Sent while the app is offline, so it reaches the app as an offline message when the
            // app logs in.
            lisi.send("p@10001_10002", "在吗？");
        }
        MainActivity main = Flows.login("10001");
        Wait.until("the conversation", () -> conversation("10002", ChatType.P) != null);
        main.findViewById(R.id.headImageContainer1).performClick();
        Activity chat = Screens.next(MessageChatActivity.class);

        // Stopping the server drops the app's connection; the network tip confirms the app
        // noticed.
        im.stop();
        Wait.until("the network tip", () -> Screen.texts(main).contains(ImConnectionTest.NET_TIP));
        // The moment of the outage, used below to let the first timed retry run while the server
        // is down.
        long down = System.currentTimeMillis();
        ((EditText) chat.findViewById(R.id.edit_input_text)).setText("收到，马上来");
        chat.findViewById(R.id.button_send).performClick();
        Wait.until("the message stored", () -> "收到，马上来".equals(latest().getContent()));
        ChatRecord written = latest();
        // No connection, so the record stays SENDING instead of failing or succeeding.
        assertEquals(MessageStatus.SENDING, written.getStatus());

        // the client's own retry runs (and fails) while the server is down; then the network comes back
        Wait.until("the first retry", () -> System.currentTimeMillis() - down > 6500);
        im.start();
        try (PeerClient lisi = PeerClient.login("10002")) {
            // The connectivity broadcast triggers the app's own reconnect, which sends the pending
            // message.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            Chat.Rev resent = lisi.receive();
            assertEquals("收到，马上来", resent.getContent().getValue());
            // The resend reuses the stored record's id as its uuid, rather than creating a new
            // message.
            assertEquals(written.getId(), resent.getUuid());
            Wait.until("the message marked sent", () -> recordByUuid(written.getId()).getStatus()
                    == MessageStatus.SEND_SUCCEED);
        }
    }

    /**
     * Returns an empty ChatRecord instead of null, so the wait's getContent() call cannot throw
     * before the message is stored.
     */
    private static ChatRecord latest() {
        ChatRecord record = AppDataBase.getInstance().chatRecordDao().getLatestChatRecord("10002", ChatType.P);
        return record == null ? new ChatRecord() : record;
    }
}
