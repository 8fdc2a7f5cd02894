package com.prideren.im.ui.chat;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.prideren.im.R;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Screen;
import com.prideren.im.host.Wait;
import com.prideren.im.ui.chat.messages.MessageChatActivity;
import com.prideren.shakesdk.protocol.proto.Data;
import com.prideren.stub.ImServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static com.prideren.im.ui.chat.ChatFlows.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 28-30: what a long press on a message offers (forward, copy, quote, recall) and @-mentions in a group. */
@RunWith(AppTestRunner.class)
public class MessageActionsTest {

    /** job 30: a received text can be copied and quoted, not recalled; one's own recent text is recalled for both sides */
    @Test
    public void copyQuoteAndRecall() throws Exception {
        MessageChatActivity chat = openChat("10001", "10002");
        String session = pid("10001", "10002");
        send(chat, "明天上午开会");
        ImServer.Message mine = waitSent(session, Data.Content.Type.TXT);
        Wait.until("the message confirmed", () -> find(chatView(chat).getMessageListView(), R.id.aurora_pb_msgitem_sending) == null);
        post("10002", session, Data.Content.Type.TXT, "几点开始？");
        waitShown(chat, "几点开始？");

        assertEquals(Arrays.asList("转发", "复制", "回复"), longPress(chat, "几点开始？"));
        choose("复制");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("几点开始？", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        longPress(chat, "几点开始？");
        choose("回复");
        assertEquals("几点开始？", chatView(chat).getEtChat().getText().toString());

        assertEquals(Arrays.asList("转发", "复制", "撤回"), longPress(chat, "明天上午开会"));
        choose("撤回");
        waitShown(chat, "你撤回了一条消息");
        ImServer.Message recall = waitSent(session, Data.Content.Type.WITHDRAW);
        assertEquals("撤回了一条消息|" + mine.msgId, recall.content.getValue());
        assertEquals("10001", recall.sender);
    }

    /** long-presses the message showing that text and returns the entries of the menu it opens */
    static List<String> longPress(MessageChatActivity chat, String text) {
        View target = findText(chatView(chat).getMessageListView(), text);
        while (!target.isLongClickable()) {
            target = (View) target.getParent();
        }
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        target.performLongClick();
        Wait.until("the message menu", () -> menu() != before && menu().isShowing());
        return Screen.texts(menu().getContentView());
    }

    static PopupWindow menu() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** taps the entry of the open message menu */
    static void choose(String entry) {
        findText(menu().getContentView(), entry).performClick();
        Wait.until("the menu closed", () -> !menu().isShowing());
    }
}
