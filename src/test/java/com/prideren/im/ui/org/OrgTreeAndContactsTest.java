/*
 * Walks the organisation screens as account 10001. OrgActivity shows one level of the tree in
 * orgInfo and the path to that level in orgPath. A colleague's ProfileActivity turns its buttons
 * into dial, SMS and chat intents. ContactSearchActivity pages its results. Rows are read with
 * OrgGroupUi.rows and opened with tapRow. One test adds a user to the stub store partway through,
 * to tell rows shown from storage apart from rows just fetched from the server.
 */
package com.prideren.im.ui.org;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screen;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.orggroup.OrgGroupUi;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.chat.entity.LinkerInfo;
import com.prideren.im.ui.chat.messages.MessageChatActivity;
import com.prideren.im.ui.org.contact.search.ContactSearchActivity;
import com.prideren.im.ui.profile.ProfileActivity;
import com.prideren.stub.StubServers;
import com.prideren.stub.StubStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.prideren.im.orggroup.OrgGroupUi.rows;
import static com.prideren.im.orggroup.OrgGroupUi.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The org tree with its breadcrumb, a colleague's card, searching colleagues. */
@RunWith(AppTestRunner.class)
public class OrgTreeAndContactsTest {

    /**
     * departments open level by level, the breadcrumb goes back; a department seen in the last 30 minutes
     * shows its stored rows until the refresh action asks the server again
     */
    @Test
    public void browseTheOrgTreeWithItsBreadcrumb() throws Exception {
        MainActivity main = Flows.login("10001");
        // Index 2 is the contacts tab, which holds the organization entry.
        OrgGroupUi.tab(main, 2);
        main.findViewById(R.id.organization_layout).performClick();
        OrgActivity org = Screens.next(OrgActivity.class);
        RecyclerView list = org.findViewById(R.id.orgInfo);
        RecyclerView path = org.findViewById(R.id.orgPath);

        tapRow(list, "总公司");
        tapRow(list, "研发中心");
        Wait.until("the groups of 研发中心", () -> rows(list).equals(Arrays.asList("移动开发组", "产品组")));
        // The breadcrumb always begins with the company, 示例公司, ahead of the departments opened.
        assertEquals(Arrays.asList("示例公司", "总公司", "研发中心"), rows(path));

        // Tapping a breadcrumb entry lists that level again and drops every entry after it.
        tapRow(path, "总公司");
        Wait.until("the departments of 总公司", () -> rows(list).equals(Arrays.asList("市场部", "研发中心", "客户服务部")));
        assertEquals(Arrays.asList("示例公司", "总公司"), rows(path));
        tapRow(list, "研发中心");
        tapRow(list, "移动开发组");
        // At the lowest level, rows show people as a name and a position.
        Wait.until("the people of 移动开发组", () -> rows(list).equals(Arrays.asList("张三 工程师", "李四 测试工程师")));

        // a colleague joins on the server: the department seen a moment ago shows what it stored
        StubStore.User newcomer = new StubStore.User();
        newcomer.uid = "10005";
        newcomer.name = "孙七";
        // orgId 11 puts the newcomer in 移动开发组, as the refreshed list below shows.
        newcomer.orgId = "11";
        newcomer.positionName = "实习生";
        StubServers.get().store.data.users.add(newcomer);
        tapRow(path, "研发中心");
        tapRow(list, "移动开发组");
        // 移动开发组 was listed moments ago, so its stored rows come back without 孙七.
        Wait.until("the stored people", () -> rows(list).equals(Arrays.asList("张三 工程师", "李四 测试工程师")));
        // The top action asks the server again, and the newcomer then appears.
        OrgGroupUi.tapTopAction(org);
        Wait.until("the refreshed people", () -> rows(list).contains("孙七 实习生"));
    }

    /** a colleague's card from the org tree; call, SMS, saving to the address book, chat; the empty telephone is refused */
    @Test
    public void colleagueCardCallsTextsAndChats() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Flows.login("10001");
        OrgGroupUi.tab(main, 2);
        main.findViewById(R.id.organization_layout).performClick();
        OrgActivity org = Screens.next(OrgActivity.class);
        RecyclerView list = org.findViewById(R.id.orgInfo);
        tapRow(list, "总公司");
        tapRow(list, "研发中心");
        tapRow(list, "移动开发组");
        tapRow(list, "李四 测试工程师");

        ProfileActivity card = Screens.next(ProfileActivity.class);
        // The mobile number appears only once the colleague's data has loaded, so it is waited for
        // before the other texts are compared.
        OrgGroupUi.waitFor(card, "13800000002");
        assertTrue(Screen.texts(card).containsAll(Arrays.asList("李四", "10002", "测试工程师", "lisi@prideren.local")));

        card.findViewById(R.id.mobileCall).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the mobile number as a tel: URI.
        assertEquals("tel:13800000002", dial.getDataString());
        card.findViewById(R.id.mobileSendsms).performClick();
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS intent carries the same number as an smsto: URI for ACTION_SENDTO.
        assertEquals("smsto:13800000002", sms.getDataString());
        // the seeded colleagues have no desk telephone
        card.findViewById(R.id.phoneCall).performClick();
        OrgGroupUi.waitForToast("电话为空");

        TextView save = card.findViewById(R.id.add_phone_contact);
        save.performClick();
        // After saving, the button reads "已保存到通讯录" and is disabled, so the contact cannot be saved
        // twice.
        assertEquals("已保存到通讯录", save.getText().toString());
        assertFalse(save.isEnabled());

        card.findViewById(R.id.sendMsg).performClick();
        MessageChatActivity chat = Screens.next(MessageChatActivity.class);
        // The chat screen receives a LinkerInfo parcelable under the key "/app/chat", whose id is
        // the colleague's uid.
        LinkerInfo linker = chat.getIntent().getParcelableExtra("/app/chat");
        assertEquals("10002", linker.id);
        OrgGroupUi.waitFor(chat, "李四");
    }

    /** search 30 a page with a row that loads the next page; no match shows the empty state; a hit opens the card */
    @Test
    public void searchColleaguesPageByPage() throws Exception {
        MainActivity main = Flows.login("10001");
        OrgGroupUi.tab(main, 2);
        main.findViewById(R.id.toolbarSearchTextView).performClick();
        ContactSearchActivity search = Screens.next(ContactSearchActivity.class);
        EditText key = search.findViewById(R.id.searchEdit);
        RecyclerView list = search.findViewById(R.id.recyclerview);

        key.setText("客服");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // 31 items are 30 people plus the row that loads the next page.
        Wait.until("the first page", () -> list.getAdapter().getItemCount() == 31);
        // The list scrolls to position 30 so that the load-more row, the last item, is laid out
        // and can be tapped.
        list.scrollToPosition(30);
        tapRow(list, "加载更多");
        // Loading the next page raises the item count from 31 to 35.
        Wait.until("the second page", () -> list.getAdapter().getItemCount() == 35);

        key.setText("没有这个人");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        OrgGroupUi.waitFor(search, "没有相关记录");
        // When nothing is found, the list is hidden (GONE) and the empty state is shown instead.
        assertEquals(android.view.View.GONE, list.getVisibility());

        // A Latin keyword also finds a colleague whose shown name is 王五.
        key.setText("wangwu");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        tapRow(list, "王五");
        ProfileActivity card = Screens.next(ProfileActivity.class);
        OrgGroupUi.waitFor(card, "13800000003");
    }
}
