/*
 * Tests of the group list screen and of creating a group, run against the server store behind
 * StubServers. Membership is edited in the store before the screens load, so the test decides what
 * the list shows. Screens are reached through Flows.login and the OrgGroupUi helpers, and each
 * newly started activity is taken with Screens.next in the order the app starts them. Picks made
 * in the contact chooser are handed back to the creating screen with OrgGroupUi.returnResult.
 */
package com.prideren.im.ui.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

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
import com.prideren.im.ui.group.create.CreateGroupActivity;
import com.prideren.im.ui.org.contact.choose.ContactChooseActivity;
import com.prideren.stub.StubServers;
import com.prideren.stub.StubStore;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

import static com.prideren.im.orggroup.OrgGroupUi.rows;
import static com.prideren.im.orggroup.OrgGroupUi.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The list of my groups, creating a group. */
@RunWith(AppTestRunner.class)
public class GroupListAndCreateTest {

    /** no group shows the empty state; my groups are listed and a tap opens the group's chat */
    @Test
    public void listMyGroupsAndOpenOne() throws Exception {
        StubStore store = StubServers.get().store;
        // User 10004 is dropped from both groups before logging in, so the list first has nothing
        // to show.
        store.group("20001").members.remove("10004");
        store.group("20002").members.remove("10004");
        MainActivity main = Flows.login("10004");
        GroupActivity groups = OrgGroupUi.openGroups(main);
        OrgGroupUi.waitFor(groups, "暂无数据");
        RecyclerView list = groups.findViewById(R.id.orgInfo);
        // With no groups the list itself is hidden, not just left empty.
        assertEquals(View.GONE, list.getVisibility());
        groups.finish();

        // Membership is restored in the store without logging in again; reopening the screen is
        // enough for the list to load both groups, in the order asserted below.
        store.group("20001").members.add("10004");
        store.group("20002").members.add("10004");
        groups = OrgGroupUi.openGroups(main);
        RecyclerView shown = groups.findViewById(R.id.orgInfo);
        Wait.until("my groups", () -> rows(shown).equals(Arrays.asList("研发中心群", "全员群")));
        assertEquals(View.GONE, groups.findViewById(R.id.load_status_view).getVisibility());
        tapRow(shown, "全员群");
        MessageChatActivity chat = Screens.next(MessageChatActivity.class);
        // The chat screen gets its peer as a LinkerInfo under the /app/chat extra, and id 20002
        // confirms that the tapped row's group was opened.
        LinkerInfo linker = chat.getIntent().getParcelableExtra("/app/chat");
        assertEquals("20002", linker.id);
        OrgGroupUi.waitFor(chat, "全员群");
    }

    /**
     * the name is asked for first, a group needs a member besides me; members picked from the org tree
     * make the group, whose chat opens with the server's notice
     */
    @Test
    public void createGroupWithMembersFromTheOrgTree() throws Exception {
        MainActivity main = Flows.login("10001");
        GroupActivity groups = OrgGroupUi.openGroups(main);
        OrgGroupUi.tapTopAction(groups);
        CreateGroupActivity create = Screens.next(CreateGroupActivity.class);
        // Tapping the top action with an empty name must stop at the name toast before any chooser
        // opens.
        OrgGroupUi.tapTopAction(create);
        OrgGroupUi.waitForToast("请输入群组名称");

        ((EditText) create.findViewById(R.id.editName)).setText("项目群");
        // The counter shows characters typed over the limit: the three-character name gives 3/20.
        assertEquals("3/20", ((android.widget.TextView) create.findViewById(R.id.nameCountTextView)).getText().toString());
        OrgGroupUi.tapTopAction(create);
        ContactChooseActivity choose = Screens.next(ContactChooseActivity.class);
        // Confirming with nobody picked and handing the result back must give the
        // at-least-one-member toast instead of creating a group.
        choose.findViewById(R.id.ok).performClick();
        OrgGroupUi.returnResult(choose, create);
        OrgGroupUi.waitForToast("请至少选择一位群组成员");

        OrgGroupUi.tapTopAction(create);
        ContactChooseActivity chooseAgain = Screens.next(ContactChooseActivity.class);
        chooseAgain.findViewById(R.id.contactOrganizationLl).performClick();
        // The rows are tapped in order to walk down the org tree to one person, each tap bringing
        // up the next row.
        for (String row : Arrays.asList("总公司", "研发中心", "产品组", "王五")) {
            OrgGroupUi.tapShownRow(chooseAgain.findViewById(R.id.searchContainer), row);
        }
        // The selection already holds the logged-in user, so after one pick it lists two names in
        // this order.
        Wait.until("王五 picked", () -> rows(chooseAgain.findViewById(R.id.selected)).equals(Arrays.asList("张三", "王五")));
        chooseAgain.findViewById(R.id.ok).performClick();
        OrgGroupUi.returnResult(chooseAgain, create);

        MessageChatActivity chat = Screens.next(MessageChatActivity.class);
        OrgGroupUi.waitFor(chat, "张三邀请王五加入了群聊");
        LinkerInfo linker = chat.getIntent().getParcelableExtra("/app/chat");
        StubStore.Group made = StubServers.get().store.group(linker.id);
        assertEquals("项目群", made.name);
        // The server group's members are the creator 10001 first, then the picked person 10003.
        assertEquals(Arrays.asList("10001", "10003"), made.members);
        assertTrue(Screen.texts(chat).contains("项目群"));
        // Creating the group also finishes the group list screen it was started from.
        assertTrue(groups.isFinishing());
    }
}
