package com.prideren.im.ui.chat;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.prideren.im.R;
import com.prideren.im.common.ChatType;
import com.prideren.im.db.AppDataBase;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.event.UpdateUser;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Screen;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.msglist.commons.MessageType;
import com.prideren.im.msglist.messages.MsgListAdapter;
import com.prideren.im.ui.chat.entity.Message;
import com.prideren.im.ui.chat.messages.MessageChatActivity;
import com.prideren.im.ui.chat.messages.MessageChatHisActivity;
import com.prideren.im.ui.chat.messages.MessageUnReadDetailActivity;
import com.prideren.im.ui.chat.setting.ChatSettingActivity;
import com.prideren.im.ui.chat.views.ChatView;
import com.prideren.shakesdk.protocol.proto.Data;
import com.prideren.stub.ImServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.prideren.im.ui.chat.ChatFlows.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Read receipts, older messages from the server, the chat history screen. */
@RunWith(AppTestRunner.class)
public class ReceiptsAndHistoryTest {

    /** one's message shows 未读 until the colleague reads it, an older one too; the colleague's message is read once it shows */
    @Test
    public void readReceipts() throws Exception {
        MessageChatActivity chat = openChat("10001", "10002");
        String session = singleSessionId("10001", "10002");
        send(chat, "方案发你邮箱了");
        ImServer.Message mine = waitSent(session, Data.Content.Type.TXT);
        send(chat, "附件在最后一页");
        waitShown(chat, "附件在最后一页");
        Wait.until("both unread", () -> rowTexts(chat, "方案发你邮箱了").contains("未读") && rowTexts(chat, "附件在最后一页").contains("未读"));

        // the older one is read: its row shows it in the open chat, the newer one stays unread
        im().read("10002", session, mine.msgId, null);
        Wait.until("the older one read", () -> rowTexts(chat, "方案发你邮箱了").contains("已读") && rowTexts(chat, "附件在最后一页").contains("未读"));
        Wait.until("the receipt stored", () -> AppDataBase.getInstance().chatRecordDao().getChatRecord(mine.msgId).getUnRead() == 0);

        ImServer.Message theirs = post("10002", session, Data.Content.Type.TXT, "收到，马上看");
        waitShown(chat, "收到，马上看");
        Wait.until("the colleague's message read on the server", () -> {
            synchronized (im()) {
                return theirs.unreadBy.isEmpty();
            }
        });
    }

    /** the texts of the chat's row that shows that text */
    static List<String> rowTexts(MessageChatActivity chat, String text) {
        return Screen.texts(row(chat, findText(chatView(chat).getMessageListView(), text)));
    }

    /** in a group: one's message counts the members who have not read it; a tap lists who has and has not */
    @Test
    public void groupReadDetail() throws Exception {
        MessageChatActivity chat = openGroupChat("10001", "研发中心群");
        send(chat, "下午三点评审");
        ImServer.Message mine = waitSent("g@20001", Data.Content.Type.TXT);
        waitShown(chat, "2人未读");
        im().read("10002", "g@20001", mine.msgId, null);
        waitShown(chat, "1人未读");

        click(findText(chatView(chat).getMessageListView(), "1人未读"));
        MessageUnReadDetailActivity detail = Screens.next(MessageUnReadDetailActivity.class);
        // the one who has not read it first, then the one who has
        Wait.until("the readers", () -> {
            List<String> texts = Screen.texts(detail);
            return texts.contains("王五") && texts.contains("李四") && texts.indexOf("王五") < texts.indexOf("李四");
        });
    }

    /** in a group: the detail of a message every member has read lists them under 已读 with their count */
    @Test
    public void groupReadByAll() throws Exception {
        MessageChatActivity chat = openGroupChat("10001", "研发中心群");
        send(chat, "周会改到四点");
        ImServer.Message mine = waitSent("g@20001", Data.Content.Type.TXT);
        waitShown(chat, "2人未读");
        im().read("10002", "g@20001", mine.msgId, null);
        im().read("10003", "g@20001", mine.msgId, null);
        waitShown(chat, "全部已读");
        ARouter.getInstance().build("/app/msgunreaddetail").withLong("UNREAD_MESSAGE_ID", mine.msgId)
                .withString("GROUP_ID_EXTRA", "20001").navigation();
        MessageUnReadDetailActivity detail = Screens.next(MessageUnReadDetailActivity.class);
        Wait.until("the readers", () -> Screen.texts(detail).contains("李四"));
        assertTrue(Screen.texts(detail).contains("已读(2)"));
    }

    /** older messages come from the server page by page as the list is pulled to its top, until there are no more */
    @Test
    public void loadOlderMessages() throws Exception {
        String session = singleSessionId("10001", "10002");
        for (int i = 1; i <= 60; i++) {
            post("10002", session, Data.Content.Type.TXT, "第" + i + "条");
            Thread.sleep(3);
        }
        MessageChatActivity chat = openChat("10001", "10002");
        waitShown(chat, "第60条");
        RecyclerView list = chatView(chat).getMessageListView();
        // a first page of the 20 newest and the pull row at the top
        Wait.until("the first page", () -> list.getAdapter().getItemCount() == 21);

        // each pull shows 20 more: from the phone while it has them, then from the server
        Wait.until("all 60 messages", () -> {
            pullToTop(list);
            return list.getAdapter().getItemCount() == 61;
        });
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitShown(chat, "第1条");
        Wait.until("the end of the history", () -> find(list, R.id.noMoreTextView) != null);
        assertEquals(60, AppDataBase.getInstance().chatRecordDao().listChatBySession("10002", ChatType.P).blockingGet().size());
    }

    /** the list is told of exactly the rows each page adds: the first page without its pull row, older ones above it */
    @Test
    public void pagesNotifyTheRowsTheyAdd() {
        MsgListAdapter<Message> adapter = new MsgListAdapter<>(RuntimeEnvironment.getApplication(), "10001", null, 0);
        List<int[]> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(new int[]{positionStart, itemCount});
            }
        });
        adapter.addToEnd(new ArrayList<>(Arrays.asList(new Message("3", MessageType.TEXT, "c"),
                new Message("2", MessageType.TEXT, "b"), new Message(MessageType.PULL_FRESH, ""))), true, true);
        assertEquals("[0, 2]", Arrays.toString(inserted.get(0)));
        adapter.setEnableLoadMore(true);
        assertEquals("[2, 1]", Arrays.toString(inserted.get(1)));
        adapter.addToEnd(new ArrayList<>(Arrays.asList(new Message("1", MessageType.TEXT, "a"))), false, true);
        assertEquals("[2, 1]", Arrays.toString(inserted.get(2)));
        assertEquals(4, adapter.getItemCount());
    }

    /** a pull that the user scrolls away from before it loads leaves the next pull free to load the older page */
    @Test
    public void pullLeftEarlyLetsTheNextOneLoad() throws Exception {
        String session = singleSessionId("10001", "10002");
        for (int i = 1; i <= 30; i++) {
            post("10002", session, Data.Content.Type.TXT, "第" + i + "条");
            Thread.sleep(3);
        }
        MessageChatActivity chat = openChat("10001", "10002");
        waitShown(chat, "第30条");
        RecyclerView list = chatView(chat).getMessageListView();
        Wait.until("the first page", () -> list.getAdapter().getItemCount() == 21);
        for (int i = 0; i < 20 && list.canScrollVertically(-1); i++) {
            list.scrollBy(0, -2000);
        }
        for (int i = 0; i < 20 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 2000);
        }
        Wait.forward(java.time.Duration.ofMillis(400));

        Wait.until("the older page", () -> {
            pullToTop(list);
            return list.getAdapter().getItemCount() > 21;
        });
    }

    /** a read count for a message not in the list passes over a row without a msgId, such as one still sending */
    @Test
    public void readCountSkipsRowsWithoutMsgId() {
        MsgListAdapter<Message> adapter = new MsgListAdapter<>(RuntimeEnvironment.getApplication(), "10001", null, 0);
        adapter.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        adapter.addToEnd(new ArrayList<>(Arrays.asList(new Message("2", MessageType.TEXT, "b"),
                new Message(MessageType.PULL_FRESH, ""))), true, false);
        adapter.updateMessageUnreadCount(42L, 0);
        assertEquals(1, adapter.getItemCount());
    }

    /** a colleague's changed profile redraws every visible row of theirs when more than four show */
    @Test
    public void profileUpdateRedrawsAllTheirRows() throws Exception {
        String session = singleSessionId("10001", "10002");
        for (int i = 1; i <= 8; i++) {
            post("10002", session, Data.Content.Type.TXT, "消息" + i);
            Thread.sleep(3);
        }
        MessageChatActivity chat = openChat("10001", "10002");
        waitShown(chat, "消息8");
        RecyclerView list = chatView(chat).getMessageListView();
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        int first = layout.findFirstVisibleItemPosition();
        int count = layout.findLastVisibleItemPosition() - first + 1;
        assertTrue(count > 4);
        List<int[]> changed = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                changed.add(new int[]{positionStart, itemCount});
            }
        });
        UserInfo colleague = new UserInfo();
        colleague.setId("10002");
        EventBus.getDefault().post(new UpdateUser(colleague));
        assertEquals(Arrays.toString(new int[]{first, count}), Arrays.toString(changed.get(0)));
    }

    /** scrolls the chat up to its oldest loaded message, which asks for the next page */
    static void pullToTop(RecyclerView list) {
        for (int i = 0; i < 20 && list.canScrollVertically(-1); i++) {
            list.scrollBy(0, -2000);
        }
        list.scrollBy(0, -1);
        Wait.forward(java.time.Duration.ofMillis(400));
    }

    /** the chat's history opens from the chat settings; a chat without messages has none to show */
    @Test
    public void chatHistory() throws Exception {
        MessageChatActivity chat = openChat("10001", "10002");
        String session = singleSessionId("10001", "10002");
        send(chat, "周报已提交");
        waitSent(session, Data.Content.Type.TXT);
        post("10002", session, Data.Content.Type.TXT, "好的，我看一下");
        waitShown(chat, "好的，我看一下");

        chat.findViewById(R.id.rightMenu2).performClick();
        ChatSettingActivity settings = Screens.next(ChatSettingActivity.class);
        click(findText(settings.getWindow().getDecorView(), "查找聊天记录"));
        MessageChatHisActivity history = Screens.next(MessageChatHisActivity.class);
        ChatView view = history.findViewById(R.id.chat_view);
        Wait.until("the history", () -> findText(view.getMessageListView(), "好的，我看一下") != null
                && findText(view.getMessageListView(), "周报已提交") != null);
        assertEquals("聊天记录", ((android.widget.TextView) history.findViewById(R.id.chatSubTitle)).getText().toString());
        history.finish();
        settings.finish();
        chat.finish();

        MessageChatActivity other = openChatAgain("10003");
        other.findViewById(R.id.rightMenu2).performClick();
        ChatSettingActivity otherSettings = Screens.next(ChatSettingActivity.class);
        click(findText(otherSettings.getWindow().getDecorView(), "查找聊天记录"));
        Screens.next(MessageChatHisActivity.class);
        Wait.until("the empty-history notice", () -> toasted("暂无聊天记录"));
    }
}
