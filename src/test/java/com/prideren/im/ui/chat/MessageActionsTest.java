/*
 * Checks what the message menu offers and does, and how @-mentions in a group become structured
 * messages. Each test logs in and acts through ChatFlows, with the other user posting through the
 * stub IM server, and then reads what reached the server. longPress and longPressView climb from a
 * view to its nearest long-clickable ancestor and press it. They wait for a popup other than the
 * one recorded before and return its texts. choose taps an entry in that popup and waits for it to
 * close.
 */
package com.prideren.im.ui.chat;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.prideren.im.R;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Screen;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prideren.im.msglist.commons.models.AtMessageInfo;
import com.prideren.im.orggroup.OrgGroupUi;
import com.prideren.im.ui.chat.messages.MessageChatActivity;
import com.prideren.im.ui.chat.views.ChatView;
import com.prideren.im.ui.group.member.AtGroupMemberActivity;
import com.prideren.im.ui.org.contact.choose.ContactChooseActivity;
import com.prideren.shakesdk.protocol.proto.Data;
import com.prideren.stub.ImServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static com.prideren.im.ui.chat.ChatFlows.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a long press on a message offers (forward, copy, quote, recall) and @-mentions in a group. */
@RunWith(AppTestRunner.class)
public class MessageActionsTest {

    /** a received text can be copied and quoted, not recalled; one's own recent text is recalled for both sides */
    @Test
    public void copyQuoteAndRecall() throws Exception {
        MessageChatActivity chat = openChat("10001", "10002");
        String session = singleSessionId("10001", "10002");
        send(chat, "明天上午开会");
        ImServer.Message mine = waitSent(session, Data.Content.Type.TXT);
        // Waits until no sending progress bar is left in the list, so the own message is confirmed
        // before its menu is read.
        Wait.until("the message confirmed", () -> find(chatView(chat).getMessageListView(), R.id.aurora_pb_msgitem_sending) == null);
        post("10002", session, Data.Content.Type.TXT, "几点开始？");
        waitShown(chat, "几点开始？");

        // A received text offers forward, copy and reply, and no recall.
        assertEquals(Arrays.asList("转发", "复制", "回复"), longPress(chat, "几点开始？"));
        choose("复制");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("几点开始？", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        longPress(chat, "几点开始？");
        choose("回复");
        assertEquals("几点开始？", chatView(chat).getEtChat().getText().toString());

        // One's own text offers recall where a received one offers reply.
        assertEquals(Arrays.asList("转发", "复制", "撤回"), longPress(chat, "明天上午开会"));
        choose("撤回");
        waitShown(chat, "你撤回了一条消息");
        ImServer.Message recall = waitSent(session, Data.Content.Type.WITHDRAW);
        // The recall goes out as a WITHDRAW message whose value joins the fixed text and the
        // recalled msgId with "|".
        assertEquals("撤回了一条消息|" + mine.msgId, recall.content.getValue());
        assertEquals("10001", recall.sender);
    }

    /**
     * "@" in a group chat opens the member list; a picked member (or everyone) becomes a mention, one already
     * mentioned is not added twice, and the message goes with its mentions
     */
    @Test
    public void mentionGroupMembers() throws Exception {
        MessageChatActivity chat = openGroupChat("10001", "研发中心群");
        ChatView view = chatView(chat);
        mention(chat, "李四");
        assertEquals("@李四 ", view.getEtChat().getText().toString());
        // Picking the same member again leaves the input unchanged, still "@李四 ".
        mention(chat, "李四");
        assertEquals("@李四 ", view.getEtChat().getText().toString());
        // The everyone row shows the member count, but the inserted mention is "@所有人".
        mention(chat, "所有人(2)");
        send(chat, "请看一下方案");

        ImServer.Message sent = waitSent("g@20001", Data.Content.Type.AT);
        List<AtMessageInfo> parts = new Gson().fromJson(sent.content.getValue(), new TypeToken<List<AtMessageInfo>>() {
        }.getType());
        // The text splits into a member mention, text, an everyone mention and text, so the types
        // read 1, 0, 2, 0.
        assertEquals(Arrays.asList(1, 0, 2, 0), Arrays.asList(parts.get(0).type, parts.get(1).type, parts.get(2).type, parts.get(3).type));
        assertEquals("10002", parts.get(0).id);
        assertEquals("@李四", parts.get(0).content);
        assertEquals("@所有人", parts.get(2).content);
        // The last text part keeps the space that follows the everyone mention.
        assertEquals(" 请看一下方案", parts.get(3).content);
        waitShown(chat, "@李四 @所有人 请看一下方案");

        // The other user's mention of 10001 shows as the parts' contents joined: "@张三 收到".
        post("10002", "g@20001", Data.Content.Type.AT, "[{\"type\":1,\"id\":\"10001\",\"content\":\"@张三\"},{\"type\":0,\"id\":\"\",\"content\":\" 收到\"}]");
        waitShown(chat, "@张三 收到");
    }

    /** types "@" and picks the member in the list that opens */
    private static void mention(MessageChatActivity chat, String member) throws Exception {
        type(chat, "@");
        AtGroupMemberActivity members = Screens.next(AtGroupMemberActivity.class);
        StickyListHeadersListView list = members.findViewById(R.id.group_member_list);
        OrgGroupUi.tapListRow(list.getWrappedList(), member);
        returnResult(chat, members);
    }

    /** a text is forwarded to a group, a picture to a colleague; the chat on screen shows neither */
    @Test
    public void forwardMessages() throws Exception {
        MessageChatActivity chat = openChat("10001", "10002");
        String session = singleSessionId("10001", "10002");
        post("10002", session, Data.Content.Type.TXT, "会议改到下午三点");
        File picture = png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.png"), 0x22AA22);
        String url = upload("10002", picture);
        // The picture message's value starts with the uploaded address, followed by fields
        // separated by "|"; the last one is the file length.
        post("10002", session, Data.Content.Type.IMG, url + "|0|" + picture.length());
        waitShown(chat, "会议改到下午三点");

        longPress(chat, "会议改到下午三点");
        choose("转发");
        ContactChooseActivity choose = Screens.next(ContactChooseActivity.class);
        OrgGroupUi.tapText(choose, "选择群组");
        // The group is picked from the rows shown in the chooser's search container after
        // switching to the group list.
        OrgGroupUi.tapShownRow(choose.findViewById(R.id.searchContainer), "研发中心群");
        choose.findViewById(R.id.ok).performClick();
        returnResult(chat, choose);
        assertEquals("会议改到下午三点", waitSent("g@20001", Data.Content.Type.TXT).content.getValue());

        Wait.until("the picture", () -> find(chatView(chat).getMessageListView(), R.id.aurora_iv_msgitem_photo) != null);
        longPressView(find(chatView(chat).getMessageListView(), R.id.aurora_iv_msgitem_photo));
        // A picture's menu offers only forward.
        assertEquals(Arrays.asList("转发"), Screen.texts(menu().getContentView()));
        choose("转发");
        choose = Screens.next(ContactChooseActivity.class);
        pickBySearch(chat, choose, "wangwu", "王五");
        // the picture on the server is passed on, not uploaded again
        assertTrue(waitSent(singleSessionId("10001", "10003"), Data.Content.Type.IMG).content.getValue().startsWith(url));
        // The single chat still holds only the two posted messages, so neither forward was sent
        // into it.
        assertEquals(2, im().history(session).size());
    }

    /** long-presses the message showing that text and returns the entries of the menu it opens */
    static List<String> longPress(MessageChatActivity chat, String text) {
        return longPressView(findText(chatView(chat).getMessageListView(), text));
    }

    static List<String> longPressView(View view) {
        View target = view;
        // Climbs parents until a view takes long clicks, as a finger's press would reach it.
        while (!target.isLongClickable()) {
            target = (View) target.getParent();
        }
        // Records the latest popup before pressing, so the wait can tell the new menu apart from
        // one left over by an earlier press.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        target.performLongClick();
        Wait.until("the message menu", () -> menu() != before && menu().isShowing());
        return Screen.texts(menu().getContentView());
    }

    /**
     * The message menu is taken to be the popup window the app showed last.
     */
    static PopupWindow menu() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** taps the entry of the open message menu */
    static void choose(String entry) {
        findText(menu().getContentView(), entry).performClick();
        // Waiting for the menu to close keeps the next step from acting while the menu still
        // shows.
        Wait.until("the menu closed", () -> !menu().isShowing());
    }
}
