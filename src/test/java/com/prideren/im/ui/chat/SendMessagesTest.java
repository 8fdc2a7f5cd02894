package com.prideren.im.ui.chat;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Wait;
import com.prideren.im.ui.chat.messages.MessageChatActivity;
import com.prideren.im.ui.chat.views.ChatView;
import com.prideren.shakesdk.protocol.proto.Data;
import com.prideren.stub.ImServer;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.prideren.im.ui.chat.ChatFlows.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 21-27: sending each kind of message from the chat screen to a colleague, who receives it. */
@RunWith(AppTestRunner.class)
public class SendMessagesTest {

    /** job 21: text with an emoji from the panel; blank input goes nowhere; a text over 8000 characters goes as a .txt file */
    @Test
    public void sendTextAndEmoji() throws Exception {
        MessageChatActivity chat = openChat("10001", "10002");
        String session = pid("10001", "10002");
        ChatView view = chatView(chat);

        send(chat, "   ");
        type(chat, "你好");
        view.findViewById(R.id.button_face).performClick();
        Wait.until("the emoji panel", () -> find(view.getEmoticonsFuncView(), R.id.tv_emoticon) != null);
        TextView emoji = (TextView) find(view.getEmoticonsFuncView(), R.id.tv_emoticon);
        View cell = emoji;
        while (!(cell.getParent() instanceof GridView)) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        String text = "你好" + emoji.getText();
        assertEquals(text, view.getEtChat().getText().toString());
        view.getBtnSend().performClick();

        ImServer.Message sent = waitSent(session, Data.Content.Type.TXT);
        assertEquals(text, sent.content.getValue());
        assertEquals("blank input is not sent", 1, im().history(session).size());
        waitShown(chat, text);

        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 8001; i++) {
            longText.append(i % 10);
        }
        send(chat, longText);
        String[] file = waitSent(session, Data.Content.Type.FILE).content.getValue().split("\\|");
        assertTrue(file[1], file[1].endsWith(".txt"));
        try (InputStream in = new URL(file[0]).openStream()) {
            assertEquals(longText.toString(), new String(readAll(in), StandardCharsets.UTF_8));
        }

        post("10002", session, Data.Content.Type.TXT, "收到，谢谢");
        waitShown(chat, "收到，谢谢");
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
