/*
 * Tests the service number screens against the stub servers. openFollowed logs in and reaches the
 * list of followed numbers from the contacts tab, and each test goes on from there by tapping
 * shown texts through Taps. Effects on the server are checked in the StubServers store and in the
 * IM stub's session histories. Effects on the device are checked in the Room database through db,
 * which runs each query on a fresh single-thread executor. Several tests remove the entry at index
 * 2 of the store's service numbers, 人事服务 with id 3, to reach failure paths.
 */
package com.prideren.im.ui.serviceno;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prideren.im.R;
import com.prideren.im.common.ChatType;
import com.prideren.im.db.AppDataBase;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.msglist.commons.ServiceNumberMessageBean;
import com.prideren.im.svcmeeting.Taps;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.TopBar;
import com.prideren.im.ui.h5.ModuleWebActivity;
import com.prideren.im.ui.org.contact.choose.ContactChooseActivity;
import com.prideren.stub.ImServer;
import com.prideren.stub.StubServers;
import com.prideren.stub.StubStore;
import com.prideren.stub.endpoints.ServiceNumberEndpoints;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Service numbers, from the contacts tab of the main screen. */
@RunWith(AppTestRunner.class)
public class ServiceNumberTest {

    /** from the app's start: log in, the contacts tab, 服务号 */
    static ServiceNumberFocusActivity openFollowed(String account) throws Exception {
        MainActivity main = Flows.login(account);
        ((ViewGroup) main.findViewById(R.id.bottomBar)).getChildAt(2).performClick();
        main.findViewById(R.id.service_layout).performClick();
        return Screens.next(ServiceNumberFocusActivity.class);
    }

    /** a query of the app's database, off the main thread as Room wants */
    static <T> T db(Callable<T> query) {
        // Each call makes its own executor and shuts it down afterwards. get blocks until the
        // query ends, and any failure, including one thrown by the query, is rethrown as an
        // AssertionError that fails the test.
        ExecutorService thread = Executors.newSingleThreadExecutor();
        try {
            return thread.submit(query).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            thread.shutdown();
        }
    }

    /** taps the topbar's action button at that index (0 = leftmost action) */
    static void tapAction(TopBar topBar, int index) {
        // The topbar's last child is taken to be the group holding its action buttons.
        ViewGroup actions = (ViewGroup) topBar.getChildAt(topBar.getChildCount() - 1);
        actions.getChildAt(index).performClick();
    }

    /** the followed service numbers come from the server and are kept on the device */
    @Test
    public void followedServiceNumbers() throws Exception {
        ServiceNumberFocusActivity focus = openFollowed("10001");
        Taps.waitFor(focus, "公司通知");
        Taps.waitFor(focus, "IT服务台");
        Taps.waitFor(focus, "报修和IT支持");
        // The count of stored followed numbers is read again on every poll until it reaches 2.
        Wait.until("both stored", () -> db(() -> AppDataBase.getInstance().serviceNoDao().serviceNumberList(1).blockingGet().size()) == 2);
    }

    /**
     * the ones not followed yet, following one from its settings page (the lists follow), no longer following
     * it from its chat (its data and conversation go); a refusal of the server gives the app's message
     */
    @Test
    public void followAndUnfollow() throws Exception {
        StubServers servers = StubServers.get();
        ServiceNumberFocusActivity focus = openFollowed("10002");
        Taps.waitFor(focus, "公司通知");
        // Action 0 on the followed list opens the numbers not followed yet.
        tapAction(focus.findViewById(R.id.topbar), 0);
        ServiceNumberUnFocusActivity notFollowed = Screens.next(ServiceNumberUnFocusActivity.class);
        Taps.waitFor(notFollowed, "IT服务台");
        Taps.tap(notFollowed, "人事服务");
        ServiceNumberSettingActivity settings = Screens.next(ServiceNumberSettingActivity.class);
        Taps.waitFor(settings, "考勤、假期和薪资查询");
        Taps.tap(settings, "关注");
        Wait.until("the answer", () -> Flows.latestToast().equals("关注成功"));
        // Index 2 of the stub store's list is 人事服务, and following adds the account to its
        // followers.
        assertTrue(servers.store.data.serviceNumbers.get(2).followers.contains("10002"));
        // After following, the settings page offers "不再关注" in place of "关注".
        Taps.waitFor(settings, "不再关注");
        // The followed list, still open behind the settings page, picks up the new number.
        Taps.waitFor(focus, "人事服务");
        Wait.until("the list of others reloaded", () -> Taps.find(notFollowed.getWindow().getDecorView(), "人事服务") == null);
        // Both screens are closed so that the followed list is on top for the tap below.
        settings.finish();
        notFollowed.finish();

        Taps.tap(focus, "人事服务");
        ServiceNumberChatChatActivityNew chat = Screens.next(ServiceNumberChatChatActivityNew.class);
        tapAction(chat.findViewById(R.id.topbar), 0);
        ServiceNumberSettingActivity chatSettings = Screens.next(ServiceNumberSettingActivity.class);
        Taps.tap(chatSettings, "不再关注");
        Wait.until("the answer", () -> Flows.latestToast().equals("已取消关注"));
        assertTrue(!servers.store.data.serviceNumbers.get(2).followers.contains("10002"));
        Wait.until("the chat closes", chat::isFinishing);
        // Unfollowing removes the local row for id 3, which is the id of 人事服务.
        Wait.until("its local data gone", () -> db(() -> AppDataBase.getInstance().serviceNoDao().queryServiceNumber(3)) == null);
        Wait.until("the followed list reloaded", () -> Taps.find(focus.getWindow().getDecorView(), "人事服务") == null);

        // the server no longer has it: no longer following it fails with the app's message
        Taps.tap(chatSettings, "关注");
        // Following again first makes "不再关注" available, so that the refusal below can be reached.
        Wait.until("the answer", () -> Flows.latestToast().equals("关注成功"));
        StubStore.ServiceNumber hr = servers.store.data.serviceNumbers.remove(2);
        Taps.tap(chatSettings, "不再关注");
        Wait.until("the refusal", () -> Flows.latestToast().equals("取消关注失败，请重试"));
        // The removed entry still lists the follower, so the failed request changed nothing on the
        // server.
        assertTrue(hr.followers.contains("10002"));
    }

    /** searching the followed ones (a hit opens its chat) and the others (a hit opens its settings) */
    @Test
    public void searchServiceNumbers() throws Exception {
        ServiceNumberFocusActivity focus = openFollowed("10001");
        Taps.waitFor(focus, "IT服务台");
        Taps.tap(focus, "搜索");
        ServiceSearchActivity search = Screens.next(ServiceSearchActivity.class);
        Taps.waitFor(search, "请输入服务号名称");
        EditText keyword = search.findViewById(R.id.et_search);
        // The lowercase keyword "it" matches IT服务台 but not 公司通知.
        keyword.setText("it");
        Taps.waitFor(search, "IT服务台");
        assertNull(Taps.find(search.getWindow().getDecorView(), "公司通知"));
        // 通知公告 is not part of the name 公司通知, yet it still finds that number.
        keyword.setText("通知公告");
        Taps.waitFor(search, "公司通知");
        // 薪资 matches none of the followed numbers; in the search of the others below, the same
        // word finds 人事服务, whose settings page shows 考勤、假期和薪资查询.
        keyword.setText("薪资");
        Taps.waitFor(search, "没有找到相关服务号");
        keyword.setText("通知");
        Taps.tap(search, "公司通知");
        ServiceNumberChatChatActivityNew chat = Screens.next(ServiceNumberChatChatActivityNew.class);
        // A hit among the followed numbers opens the chat of 公司通知, whose id is 1.
        assertEquals(1, chat.serviceNumberBean.getId());
        chat.finish();
        search.finish();

        tapAction(focus.findViewById(R.id.topbar), 0);
        ServiceNumberUnFocusActivity notFollowed = Screens.next(ServiceNumberUnFocusActivity.class);
        Taps.waitFor(notFollowed, "人事服务");
        Taps.tap(notFollowed, "搜索");
        ServiceSearchActivity searchOthers = Screens.next(ServiceSearchActivity.class);
        ((EditText) searchOthers.findViewById(R.id.et_search)).setText("薪资");
        Taps.tap(searchOthers, "人事服务");
        ServiceNumberSettingActivity settings = Screens.next(ServiceNumberSettingActivity.class);
        // A hit among the others opens the settings page, which offers "关注".
        Taps.waitFor(settings, "关注");
    }

    /** the articles a service number sent, newest first, from its settings page; one opens in the web screen */
    @Test
    public void historyOfAServiceNumber() throws Exception {
        ServiceNumberFocusActivity focus = openFollowed("10003");
        Taps.tap(focus, "人事服务");
        ServiceNumberChatChatActivityNew chat = Screens.next(ServiceNumberChatChatActivityNew.class);
        tapAction(chat.findViewById(R.id.topbar), 0);
        ServiceNumberSettingActivity settings = Screens.next(ServiceNumberSettingActivity.class);
        Taps.tap(settings, "历史消息");
        ServiceNumberChatHistoryActivity history = Screens.next(ServiceNumberChatHistoryActivity.class);
        Taps.waitFor(history, "五一假期安排");
        Taps.waitFor(history, "新员工入职指引");
        Taps.waitFor(history, "社保办理说明");
        RecyclerView cards = history.findViewById(R.id.recyclerView);
        // The first card of the list is 五一假期安排, the newest of the three.
        assertTrue(Taps.texts(history), Taps.find(cards.getChildAt(0), "五一假期安排") != null);
        Taps.tap(history, "社保办理说明");
        Intent web = nextStarted(ModuleWebActivity.class);
        // The article URL holds service number 3 and 32, followed by the reader's session key as
        // eyutong_token.
        assertEquals(StubServers.API_BASE + "serviceno/article/3/32/1?eyutong_token="
                + StubServers.get().store.user("10003").sessionKey, web.getStringExtra("module_web_url"));
        assertEquals("人事服务", web.getStringExtra("title"));
        history.finish();

        // the service number is gone from the server: the history fails to load
        StubServers.get().store.data.serviceNumbers.remove(2);
        Taps.tap(settings, "历史消息");
        ServiceNumberChatHistoryActivity failed = Screens.next(ServiceNumberChatHistoryActivity.class);
        Taps.waitFor(failed, "加载失败，点击重试");
    }

    /** a message received in a service number's chat is a row of another kind than a three-line text card */
    @Test
    public void receivedMessageAndCardAreDifferentRows() {
        ServiceNumberMessageBean received = new ServiceNumberMessageBean();
        // initMessageFrom marks the bean as a received message.
        received.initMessageFrom();
        ServiceNumberMessageBean card = new ServiceNumberMessageBean();
        card.setContentType(ServiceNumberMessageBean.CONTENT_TYPE_THREE_LINE_TEXT);
        // Different item types give the two beans different kinds of row in the chat list.
        assertNotEquals(card.getItemType(), received.getItemType());
    }

    /** the intent of the next screen the app started, which must be of that class */
    static Intent nextStarted(Class<?> type) {
        // A one-element array lets the lambda hand back the intent it found.
        Intent[] next = new Intent[1];
        Wait.until(type.getSimpleName(), () -> {
            // getNextStartedActivity removes the intent from the queue, so each intent is returned
            // once.
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        });
        // The test fails if the first screen started is of another class.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /**
     * an article the service number published arrives in its chat and opens; its menus open links or answer;
     * text sent to it reaches the server (an empty one is refused) and is forwarded to a colleague
     */
    @Test
    public void readArticlesUseTheMenusSendAndForward() throws Exception {
        StubServers servers = StubServers.get();
        // Sets the link of child 1 of menu 1 of 人事服务 to another host; the 薪资查询 menu below opens
        // this link.
        servers.store.data.serviceNumbers.get(2).menus.get(1).childMenus.get(1).content = "http://example.org/salary.html";
        ServiceNumberFocusActivity focus = openFollowed("10003");
        Taps.waitFor(focus, "人事服务");
        // The publish below is done only after the client has an IM connection.
        Wait.until("the IM login", () -> !servers.im.connections("10003").isEmpty());
        // The stub server's publish of article 32 by number 3 is expected to return 1.
        assertEquals(1, ServiceNumberEndpoints.publish(servers, 3, 32));
        // Published articles are stored as chat records under session "3" with the SER chat type.
        Wait.until("the article stored", () -> !db(() -> AppDataBase.getInstance().chatRecordDao()
                .listChatBySession("3", ChatType.SER).blockingGet()).isEmpty());

        Taps.tap(focus, "人事服务");
        ServiceNumberChatChatActivityNew chat = Screens.next(ServiceNumberChatChatActivityNew.class);
        Taps.waitFor(chat, "新员工入职指引");
        Taps.tap(chat, "社保办理说明");
        Intent article = nextStarted(ModuleWebActivity.class);
        String token = "eyutong_token=" + servers.store.user("10003").sessionKey;
        assertEquals(StubServers.API_BASE + "serviceno/article/3/32/1?" + token, article.getStringExtra("module_web_url"));

        Taps.tap(chat, "员工手册");
        // A link on the stub's own host gets the same eyutong_token parameter as the article.
        assertEquals("http://127.0.0.1:18081/pages/handbook.html?" + token,
                nextStarted(ModuleWebActivity.class).getStringExtra("module_web_url"));

        Taps.tap(chat, "办事指南");
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Taps.tap(Taps.find(popup, "请假流程"));
        // A menu that answers puts its reply in the chat, and the IM stub's session s@3_10003 ends
        // with the same text.
        Taps.waitFor(chat, "请在审批应用中提交请假申请");
        List<ImServer.Message> session = servers.im.history("s@3_10003");
        assertEquals("请在审批应用中提交请假申请", session.get(session.size() - 1).content.getValue());
        // a link menu to another host opens without the session key
        Taps.tap(chat, "办事指南");
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Taps.tap(Taps.find(popup, "薪资查询"));
        assertEquals("http://example.org/salary.html", nextStarted(ModuleWebActivity.class).getStringExtra("module_web_url"));

        // The switch button changes the chat's input to the text field.
        chat.findViewById(R.id.switchButton).performClick();
        EditText input = chat.findViewById(R.id.edit_input_text);
        // Text made only of spaces counts as empty, so the send is refused with a toast.
        input.setText("  ");
        chat.findViewById(R.id.button_send).performClick();
        assertEquals("发送内容不能为空", Flows.latestToast());
        // The session's size before the send lets the wait below expect exactly one new message.
        int sent = session.size();
        input.setText("年假还剩几天");
        chat.findViewById(R.id.button_send).performClick();
        Wait.until("the server has it", () -> servers.im.history("s@3_10003").size() == sent + 1);
        // The new message is stored on the server with sender 10003.
        assertEquals("10003", servers.im.history("s@3_10003").get(sent).sender);

        Taps.longPress(chat, "年假还剩几天");
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Taps.tap(Taps.find(menu, "转发"));
        // the contact chooser answers with the colleague picked
        ShadowActivity.IntentForResult choose = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(ContactChooseActivity.class.getName(), choose.intent.getComponent().getClassName());
        UserInfo colleague = new UserInfo();
        colleague.setId("10002");
        colleague.setName("李四");
        ArrayList<UserInfo> picked = new ArrayList<>(Collections.singletonList(colleague));
        shadowOf(chat).receiveResult(choose.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("SELECTED_USER_EXTRA", picked));
        // The forward goes into the private session p@10002_10003, whose history must then hold
        // exactly that one message.
        Wait.until("the forward reaches the server", () -> servers.im.history("p@10002_10003").size() == 1);
        assertEquals("年假还剩几天", servers.im.history("p@10002_10003").get(0).content.getValue());
    }

    /**
     * the service numbers that sent something, from the one 服务号 row of the contacts tab's conversations;
     * opening one's chat reads it; one no longer followed leaves the list
     */
    @Test
    public void serviceNumberConversations() throws Exception {
        StubServers servers = StubServers.get();
        ServiceNumberFocusActivity focus = openFollowed("10003");
        Taps.waitFor(focus, "人事服务");
        Wait.until("the IM login", () -> !servers.im.connections("10003").isEmpty());
        // Numbers 1 and 3 each publish an article, so two service numbers have conversations.
        ServiceNumberEndpoints.publish(servers, 1, 1);
        ServiceNumberEndpoints.publish(servers, 3, 31);
        // The wait ends once a stored conversation of chat type SER has an unread count of 1.
        Wait.until("its unread count stored", () -> db(() -> AppDataBase.getInstance().conversationDao().initUnRead()
                .blockingGet()).stream().anyMatch(stored -> stored.chatType == ChatType.SER && stored.num == 1));
        focus.finish();

        // The main screen is reached through its static instance once the followed list is closed.
        MainActivity main = MainActivity.instance;
        // 五一假期安排, number 3's article, is shown on the single 服务号 row of the conversations, and
        // tapping it opens the list of service number conversations.
        Taps.tap(main, "五一假期安排");
        ServiceNoConversationListActivity conversations = Screens.next(ServiceNoConversationListActivity.class);
        // 全员大会通知, the article from number 1, is shown there too.
        Taps.waitFor(conversations, "全员大会通知");
        Taps.tap(conversations, "人事服务");
        ServiceNumberChatChatActivityNew chat = Screens.next(ServiceNumberChatChatActivityNew.class);
        assertEquals(3, chat.serviceNumberBean.getId());
        Taps.waitFor(chat, "五一假期安排");
        // Opening the chat clears the IM stub's unread count for session s@3_10003.
        Wait.until("read on the server", () -> !servers.im.unreadCounts("10003").containsKey("s@3_10003"));

        // no longer following it takes its conversation and messages off the device
        tapAction(chat.findViewById(R.id.topbar), 0);
        Taps.tap(Screens.next(ServiceNumberSettingActivity.class), "不再关注");
        // The conversation list, still open behind, loses the 人事服务 row.
        Wait.until("its conversation gone", () -> Taps.find(conversations.getWindow().getDecorView(), "人事服务") == null);
        // The chat records stored under session "3" are deleted along with the conversation.
        assertTrue(db(() -> AppDataBase.getInstance().chatRecordDao().listChatBySession("3", ChatType.SER)
                .blockingGet()).isEmpty());
        // The conversation of number 1, which is still followed, stays in the list.
        Taps.waitFor(conversations, "全员大会通知");
    }
}
