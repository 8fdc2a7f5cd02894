package com.prideren.im.ui.chat;

import android.app.Dialog;
import android.widget.CompoundButton;

import com.prideren.im.R;
import com.prideren.im.common.ChatType;
import com.prideren.im.db.AppDataBase;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Screen;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.orggroup.OrgGroupUi;
import com.prideren.im.ui.chat.messages.MessageChatActivity;
import com.prideren.im.ui.chat.setting.ChatSettingActivity;
import com.prideren.im.ui.group.create.CreateGroupActivity;
import com.prideren.shakesdk.protocol.proto.Data;
import com.prideren.stub.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.prideren.im.ui.chat.ChatFlows.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The chat settings of a single chat: mute, pin, clear the history, start a group with the colleague. */
@RunWith(AppTestRunner.class)
public class ChatSettingsTest {

    /** mute and pin reach the server; clearing asks first (cancel keeps all), then empties the chat for good */
    @Test
    public void muteTopAndClear() throws Exception {
        MessageChatActivity chat = openChat("10001", "10002");
        String session = singleSessionId("10001", "10002");
        send(chat, "周五聚餐");
        waitSent(session, Data.Content.Type.TXT);
        post("10002", session, Data.Content.Type.TXT, "好啊");
        waitShown(chat, "好啊");

        ChatSettingActivity settings = open(chat);
        ((CompoundButton) settings.findViewById(R.id.switch_chat_setting_no_disturb)).setChecked(true);
        Wait.until("muted on the server", () -> im().mutes("10001").containsKey(session));
        Wait.until("muted on the phone", () -> AppDataBase.getInstance().conversationDao().queryMsgNotRemind("10002") != null);
        ((CompoundButton) settings.findViewById(R.id.switch_chat_setting_top)).setChecked(true);
        Wait.until("pinned on the server", () -> im().tops("10001").contains(session));

        OrgGroupUi.tapText(settings, "清空聊天记录");
        tapInDialog("取消");
        assertEquals(2, records());
        OrgGroupUi.tapText(settings, "清空聊天记录");
        tapInDialog("清空聊天记录");
        Wait.until("the history cleared", () -> records() == 0);
        Wait.until("the chat emptied", () -> !shown(chat).contains("好啊"));
        settings.finish();
        chat.finish();

        // opened again, the chat asks the server for its history, which stays cleared for this user
        MessageChatActivity again = openChatAgain("10002");
        Wait.forward(java.time.Duration.ofSeconds(1));
        assertFalse(shown(again).contains("好啊"));
        post("10002", session, Data.Content.Type.TXT, "清空后的新消息");
        waitShown(again, "清空后的新消息");
        assertFalse(shown(again).contains("周五聚餐"));

        // the settings show the state they were left in
        ChatSettingActivity reopened = open(again);
        Wait.until("the switches", () -> ((CompoundButton) reopened.findViewById(R.id.switch_chat_setting_no_disturb)).isChecked()
                && ((CompoundButton) reopened.findViewById(R.id.switch_chat_setting_top)).isChecked());
        ((CompoundButton) reopened.findViewById(R.id.switch_chat_setting_no_disturb)).setChecked(false);
        Wait.until("unmuted on the server", () -> !im().mutes("10001").containsKey(session));
    }

    /** a single chat's settings start a new group with the two of us picked already */
    @Test
    public void startGroupFromSingleChat() throws Exception {
        MessageChatActivity chat = openChat("10001", "10002");
        ChatSettingActivity settings = open(chat);
        OrgGroupUi.tapText(settings, "创建群组");
        CreateGroupActivity create = Screens.next(CreateGroupActivity.class);
        assertEquals(Arrays.asList("10001", "10002"), create.getIntent().getStringArrayListExtra("PRE_SELECTED_UIDS_EXTRA"));
    }

    /** a colleague renamed meanwhile shows under the new name in the open settings, once the chat reads the card */
    @Test
    public void colleagueRenamedWhileOpen() throws Exception {
        MessageChatActivity chat = openChat("10001", "10002");
        ChatSettingActivity settings = open(chat);
        Wait.until("李四's entry", () -> Screen.texts(settings).contains("李四"));
        StubServers.get().store.user("10002").name = "李四(产品)";
        openChatAgain("10002");
        Wait.until("the new name in the settings", () -> Screen.texts(settings).contains("李四(产品)"));
    }

    static ChatSettingActivity open(MessageChatActivity chat) throws Exception {
        chat.findViewById(R.id.rightMenu2).performClick();
        return Screens.next(ChatSettingActivity.class);
    }

    /** the messages of the chat with 李四 stored on the phone */
    static int records() {
        return AppDataBase.getInstance().chatRecordDao().listChatBySession("10002", ChatType.P).blockingGet().size();
    }

    /** taps the entry of the sheet or dialog on screen */
    static void tapInDialog(String text) {
        Wait.until("\"" + text + "\" in the dialog", () -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(findText(dialog.getWindow().getDecorView(), text));
        Wait.until("the dialog closed", () -> !dialog.isShowing());
    }
}
