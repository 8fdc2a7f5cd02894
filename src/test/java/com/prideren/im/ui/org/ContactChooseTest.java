/*
 * Walks the contact picker that group creation opens, feeding it from three sources: recent chats,
 * a group's member list and the contact search screen. User 10004 first sends a message so that a
 * recent chat exists, and the logged-in creator starts as a picked entry that cannot be taken off.
 * The picked row is read through OrgGroupUi.rows and compared after each step. At the end, the
 * group created on the server must hold the picks in the order they were made.
 */
package com.prideren.im.ui.org;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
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
import com.prideren.im.ui.group.GroupActivity;
import com.prideren.im.ui.group.create.CreateGroupActivity;
import com.prideren.im.ui.org.contact.choose.ContactChooseActivity;
import com.prideren.im.ui.org.contact.search.ContactSearchActivity;
import com.prideren.shakesdk.protocol.proto.Data;
import com.prideren.stub.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

import static com.prideren.im.orggroup.OrgGroupUi.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Picking contacts from recent chats, from a group's members and by search. */
@RunWith(AppTestRunner.class)
public class ContactChooseTest {

    /**
     * as the new group's members: recent chats and a group's members add to the picked row, where only
     * those not picked beforehand can be taken off; search picks one more, not one picked beforehand
     */
    @Test
    public void pickFromRecentChatsGroupsAndSearch() throws Exception {
        MainActivity main = Flows.login("10001");
        OrgGroupUi.tab(main, 2);
        // The message can reach the app only once it holds an IM connection, so the post waits for
        // one.
        Wait.until("the IM connection", () -> !StubServers.get().im.connections("10001").isEmpty());
        StubServers.get().im.post("10004", "p@10001_10004",
                Data.Content.newBuilder().setType(Data.Content.Type.TXT).setValue("你好").build(), "hello-1", null);
        Wait.until("the chat with 赵六", () -> Screen.texts(main).contains("你好"));

        GroupActivity groups = OrgGroupUi.openGroups(main);
        OrgGroupUi.tapTopAction(groups);
        CreateGroupActivity create = Screens.next(CreateGroupActivity.class);
        ((EditText) create.findViewById(R.id.editName)).setText("周会");
        OrgGroupUi.tapTopAction(create);
        ContactChooseActivity choose = Screens.next(ContactChooseActivity.class);
        RecyclerView picked = choose.findViewById(R.id.selected);
        // The creator is picked before anything is tapped.
        assertEquals(Arrays.asList("张三"), rows(picked));

        choose.findViewById(R.id.contactSessionLl).performClick();
        OrgGroupUi.tapShownRow(choose.findViewById(R.id.searchContainer), "赵六");
        Wait.until("赵六 picked", () -> rows(picked).equals(Arrays.asList("张三", "赵六")));
        // Back returns from the recent-chat list to the picker, so the group list can be opened
        // next.
        choose.onBackPressed();
        choose.findViewById(R.id.contactDiscussionLl).performClick();
        OrgGroupUi.tapShownRow(choose.findViewById(R.id.searchContainer), "全员群");
        OrgGroupUi.tapShownRow(choose.findViewById(R.id.searchContainer), "王五");
        Wait.until("王五 picked", () -> rows(picked).equals(Arrays.asList("张三", "赵六", "王五")));

        // a tap on a picked one takes it off, unless it was picked beforehand (me)
        OrgGroupUi.tapRow(picked, "赵六");
        OrgGroupUi.tapRow(picked, "张三");
        Wait.until("赵六 off", () -> rows(picked).equals(Arrays.asList("张三", "王五")));

        OrgGroupUi.tapTopAction(choose);
        ContactSearchActivity search = Screens.next(ContactSearchActivity.class);
        EditText key = search.findViewById(R.id.searchEdit);
        key.setText("zhangsan");
        // The search runs on the IME search action rather than on each keystroke.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // picked beforehand: not taken again
        OrgGroupUi.tapRow(search.findViewById(R.id.recyclerview), "张三");
        // Tapping the pre-picked user leaves the search open; tapping a user not yet picked is
        // then returned to the picker as the result.
        assertFalse(search.isFinishing());
        key.setText("lisi");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        OrgGroupUi.tapRow(search.findViewById(R.id.recyclerview), "李四");
        OrgGroupUi.returnResult(search, choose);
        Wait.until("李四 picked", () -> rows(picked).equals(Arrays.asList("张三", "王五", "李四")));

        choose.findViewById(R.id.ok).performClick();
        OrgGroupUi.returnResult(choose, create);
        MessageChatActivity chat = Screens.next(MessageChatActivity.class);
        LinkerInfo linker = chat.getIntent().getParcelableExtra("/app/chat");
        // The members are the creator, the user picked from the group and the searched user, in
        // pick order: 10001, 10003, 10002.
        assertEquals(Arrays.asList("10001", "10003", "10002"), StubServers.get().store.group(linker.id).members);
    }
}
