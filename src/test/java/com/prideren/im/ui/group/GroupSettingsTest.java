/*
 * Tests of the settings screen of group 20001, mostly as its owner 10001: renaming, changing the
 * avatar from the gallery or the camera, adding and removing members, editing the announcement and
 * quitting. Each test logs in, opens the group chat and its settings through OrgGroupUi, and acts
 * on the started screens taken with Screens.next. Picker results are handed back with
 * OrgGroupUi.returnResult. Effects are checked in three places: the store's group record, the
 * message history on the IM server, and the texts shown in the settings and the chat. The editText
 * helper finds an input by walking the view tree.
 */
package com.prideren.im.ui.group;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screen;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.orggroup.FakeMediaStore;
import com.prideren.im.orggroup.OrgGroupUi;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.chat.messages.MessageChatActivity;
import com.prideren.im.ui.chat.setting.ChatSettingActivity;
import com.prideren.im.ui.chat.setting.GroupAnnouncementActivity;
import com.prideren.im.ui.chat.setting.GroupChangeNameActivity;
import com.prideren.im.ui.group.member.GroupMemberDeleteActivity;
import com.prideren.im.ui.org.contact.choose.ContactChooseActivity;
import com.prideren.im.ui.profile.ProfileActivity;
import com.prideren.imagepicker.ui.ImageGridActivity;
import com.prideren.shakesdk.protocol.proto.Data;
import com.prideren.stub.ImServer;
import com.prideren.stub.StubServers;
import com.prideren.stub.StubStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.prideren.im.orggroup.OrgGroupUi.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A group's name and avatar, adding, viewing and removing members, the announcement, quitting. */
@RunWith(AppTestRunner.class)
public class GroupSettingsTest {

    /** a blank name is refused; a new name reaches the server, the settings and the members' chat */
    @Test
    public void renameGroup() throws Exception {
        MainActivity main = Flows.login("10001");
        MessageChatActivity chat = OrgGroupUi.openGroupChat(main, "研发中心群");
        ChatSettingActivity settings = OrgGroupUi.openSettings(chat);
        OrgGroupUi.tapText(settings, "群聊名称");
        GroupChangeNameActivity rename = Screens.next(GroupChangeNameActivity.class);
        // The rename screen's input is found by walking its view tree and taking the first
        // EditText in it.
        EditText name = editText(rename.getWindow().getDecorView());
        assertEquals("研发中心群", name.getText().toString());
        // The counter shows characters over the limit: the five-character current name gives 5/20.
        assertEquals("5/20", ((TextView) rename.findViewById(R.id.nameCountTextView)).getText().toString());

        // Two spaces must count as blank, so the name is checked after trimming.
        name.setText("  ");
        OrgGroupUi.tapTopAction(rename);
        OrgGroupUi.waitForToast("群名称不能为空");
        name.setText("研发讨论组");
        OrgGroupUi.tapTopAction(rename);
        // The screen closes only once the rename is accepted; after that the store, the settings
        // and a notice in the chat are checked.
        Wait.until("the rename", rename::isFinishing);
        OrgGroupUi.waitForToast("群名称已修改");
        assertEquals("研发讨论组", StubServers.get().store.group("20001").name);
        OrgGroupUi.waitFor(settings, "研发讨论组");
        OrgGroupUi.waitFor(chat, "张三修改群名称为“研发讨论组”");
    }

    /** a picture picked from the gallery is uploaded and becomes the group's avatar */
    @Test
    public void changeGroupAvatar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "team.png");
        // A 64×64 single-colour PNG is written to the cache and registered with FakeMediaStore, so
        // the gallery has one picture to list.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x30, 0x90, 0x60));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FakeMediaStore.add(picture);
        // The read permission lets the gallery query the media store.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        MainActivity main = Flows.login("10001");
        MessageChatActivity chat = OrgGroupUi.openGroupChat(main, "研发中心群");
        ChatSettingActivity settings = OrgGroupUi.openSettings(chat);
        OrgGroupUi.tapText(settings, "群头像");
        ImageGridActivity gallery = Screens.next(ImageGridActivity.class);
        GridView grid = gallery.findViewById(R.id.image_grid);
        // The grid shows two cells: cell 0 is the camera entry used in the next test, cell 1 the
        // registered picture.
        Wait.until("the picture", () -> grid.getChildCount() == 2);
        grid.getChildAt(1).performClick();
        OrgGroupUi.returnResult(gallery, settings);

        StubStore.Group group = StubServers.get().store.group("20001");
        Wait.until("the new avatar", () -> group.avatar != null && !group.avatar.isEmpty());
        assertTrue(group.avatar.startsWith(StubServers.API_BASE));
        // The avatar URL is fetched over HTTP to check that the upload is served back as an image
        // with status 200.
        HttpURLConnection avatar = (HttpURLConnection) new URL(group.avatar).openConnection();
        assertEquals(200, avatar.getResponseCode());
        assertTrue(avatar.getContentType().startsWith("image/"));
        OrgGroupUi.waitFor(chat, "张三修改了群头像");
    }

    /** a photo taken for the avatar still arrives when the picker was recreated (screen turned) meanwhile */
    @Test
    public void groupAvatarFromTheCameraAfterThePickerIsRecreated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MessageChatActivity chat = OrgGroupUi.openGroupChat(Flows.login("10001"), "研发中心群");
        ChatSettingActivity settings = OrgGroupUi.openSettings(chat);
        OrgGroupUi.tapText(settings, "群头像");
        // The picker is built from the intent the settings started, not taken with Screens.next,
        // so the test holds its controller and can recreate it.
        ActivityController<ImageGridActivity> picker = Robolectric.buildActivity(ImageGridActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        GridView grid = picker.get().findViewById(R.id.image_grid);
        // The adapter builds cell 0, the camera entry, directly; clicking it starts the camera
        // intent read on the next line.
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent camera = shadowOf(app).getNextStartedActivity();
        // The camera intent names the place where the photo must be written in EXTRA_OUTPUT.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Recreating the picker before the photo and the result arrive mimics a turn of the screen
        // while the camera is open.
        picker.recreate();
        // The photo is written under the output URI's last segment in the recreated picker's
        // pictures directory, so the new instance has to find it by that name.
        File photo = new File(picker.get().getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result goes to the recreated instance, which must still accept it and finish.
        shadowOf(picker.get()).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(picker.get().isFinishing());
        OrgGroupUi.returnResult(picker.get(), settings);
        OrgGroupUi.waitFor(chat, "张三修改了群头像");
    }

    /** members picked in the org tree join the group; picking only members again sends nothing */
    @Test
    public void addMembers() throws Exception {
        MainActivity main = Flows.login("10001");
        ChatSettingActivity settings = OrgGroupUi.openSettings(OrgGroupUi.openGroupChat(main, "研发中心群"));
        OrgGroupUi.tapText(settings, "+");
        ContactChooseActivity choose = Screens.next(ContactChooseActivity.class);
        // The chooser opens with the group's three members already selected.
        assertEquals(Arrays.asList("张三", "李四", "王五"), rows(choose.findViewById(R.id.selected)));
        choose.findViewById(R.id.contactOrganizationLl).performClick();
        // These rows walk the org tree down to one new person, who becomes member 10004.
        for (String row : Arrays.asList("总公司", "市场部", "赵六")) {
            OrgGroupUi.tapShownRow(choose.findViewById(R.id.searchContainer), row);
        }
        choose.findViewById(R.id.ok).performClick();
        OrgGroupUi.returnResult(choose, settings);
        OrgGroupUi.waitFor(settings, "4人");
        StubStore.Group group = StubServers.get().store.group("20001");
        assertEquals(Arrays.asList("10001", "10002", "10003", "10004"), group.members);

        // The history length taken before the second pick lets the test show that nothing was
        // sent.
        int messages = StubServers.get().im.history("g@20001").size();
        OrgGroupUi.tapText(settings, "+");
        ContactChooseActivity again = Screens.next(ContactChooseActivity.class);
        // Confirming with only the existing members selected must neither change the group nor add
        // a message.
        again.findViewById(R.id.ok).performClick();
        OrgGroupUi.returnResult(again, settings);
        assertEquals(4, group.members.size());
        assertEquals(messages, StubServers.get().im.history("g@20001").size());
    }

    /**
     * the member count lists the members, a tap opens one's card; the owner ticks members off the group;
     * others are not offered the removal
     */
    @Test
    public void viewAndRemoveMembers() throws Exception {
        MainActivity main = Flows.login("10001");
        MessageChatActivity chat = OrgGroupUi.openGroupChat(main, "研发中心群");
        ChatSettingActivity settings = OrgGroupUi.openSettings(chat);
        OrgGroupUi.tapText(settings, "3人");
        GroupMemberDeleteActivity members = Screens.next(GroupMemberDeleteActivity.class);
        // The sticky-headers list wraps a plain ListView, which the row helper needs.
        ListView list = ((se.emilsjolander.stickylistheaders.StickyListHeadersListView)
                members.findViewById(R.id.group_member_list)).getWrappedList();
        OrgGroupUi.tapListRow(list, "李四");
        // A tapped member opens that person's profile, recognised by the phone number shown.
        OrgGroupUi.waitFor(Screens.next(ProfileActivity.class), "13800000002");
        members.finish();

        // The delete entry opens the same member screen, this time to tick members off.
        OrgGroupUi.tapText(settings, "删除");
        GroupMemberDeleteActivity remove = Screens.next(GroupMemberDeleteActivity.class);
        ListView removeList = ((se.emilsjolander.stickylistheaders.StickyListHeadersListView)
                remove.findViewById(R.id.group_member_list)).getWrappedList();
        OrgGroupUi.tapListRow(removeList, "李四");
        // The top action confirms the ticked removal; the count drops from 3人 to 2人 and the store
        // loses 10002.
        OrgGroupUi.tapTopAction(remove);
        OrgGroupUi.waitFor(settings, "2人");
        assertEquals(Arrays.asList("10001", "10003"), StubServers.get().store.group("20001").members);
        OrgGroupUi.waitFor(chat, "张三将李四移出了群聊");

        // 全员群 is 王五's: its other members are not offered the removal
        remove.finish();
        settings.finish();
        chat.finish();
        ChatSettingActivity others = OrgGroupUi.openSettings(OrgGroupUi.openGroupChat(main, "全员群"));
        // The settings of a group owned by another user show no delete entry.
        assertFalse(Screen.texts(others).contains("删除"));
    }

    /** the announcement is edited with its length checked; the members get it as an announcement message */
    @Test
    public void editAnnouncement() throws Exception {
        MainActivity main = Flows.login("10001");
        MessageChatActivity chat = OrgGroupUi.openGroupChat(main, "研发中心群");
        ChatSettingActivity settings = OrgGroupUi.openSettings(chat);
        OrgGroupUi.tapText(settings, "群公告");
        GroupAnnouncementActivity announce = Screens.next(GroupAnnouncementActivity.class);
        EditText input = announce.findViewById(R.id.input);
        // The input is first filled with the current announcement, so the test waits for it before
        // editing.
        Wait.until("the announcement", () -> input.getText().toString().equals("每周五下午例会"));

        // Input made only of spaces is refused with a toast.
        input.setText("   ");
        announce.findViewById(R.id.commit).performClick();
        OrgGroupUi.waitForToast("公告内容不能为空");
        input.setText(String.join("", Collections.nCopies(201, "会")));
        // The counter shows 200 minus the length: 201 characters give -1, and the commit is
        // refused with the 200-character toast.
        assertEquals("还可以输入-1字", ((TextView) announce.findViewById(R.id.word_number)).getText().toString());
        announce.findViewById(R.id.commit).performClick();
        OrgGroupUi.waitForToast("公告内容不能超过200个字");

        input.setText("例会改到周四下午");
        announce.findViewById(R.id.commit).performClick();
        Wait.until("the announcement sent", announce::isFinishing);
        assertEquals("例会改到周四下午", StubServers.get().store.group("20001").notice);
        // The history is copied into a list so that its last entry, the newest message, can be
        // read by index.
        List<ImServer.Message> sent = new ArrayList<>(StubServers.get().im.history("g@20001"));
        ImServer.Message last = sent.get(sent.size() - 1);
        // The announcement reaches the IM server as an ANNOUNCEMENT message from 10001 and then
        // shows in the chat.
        assertEquals(Data.Content.Type.ANNOUNCEMENT, last.content.getType());
        assertEquals("10001", last.sender);
        Wait.until("the announcement in the chat",
                () -> Screen.texts(chat).stream().anyMatch(text -> text.contains("例会改到周四下午")));
    }

    /** quitting leaves the group on the server and the group list; one already removed is told so */
    @Test
    public void quitGroup() throws Exception {
        MainActivity main = Flows.login("10001");
        GroupActivity groups = OrgGroupUi.openGroups(main);
        OrgGroupUi.tapRow(groups.findViewById(R.id.orgInfo), "研发中心群");
        ChatSettingActivity settings = OrgGroupUi.openSettings(Screens.next(MessageChatActivity.class));
        OrgGroupUi.tapText(settings, "删除并退出");
        // Quitting closes the settings, removes 10001 from the server group and drops the group
        // from the still-open list screen.
        Wait.until("the settings to close", settings::isFinishing);
        assertEquals(Arrays.asList("10002", "10003"), StubServers.get().store.group("20001").members);
        Wait.until("the group list without it", () -> rows(groups.findViewById(R.id.orgInfo)).equals(Arrays.asList("全员群")));

        // removed by 全员群's owner meanwhile: the server's refusal is shown and the settings stay
        OrgGroupUi.tapRow(groups.findViewById(R.id.orgInfo), "全员群");
        // The settings are opened first and the user is removed in the store afterwards, so the
        // screen still offers quitting.
        ChatSettingActivity other = OrgGroupUi.openSettings(Screens.next(MessageChatActivity.class));
        StubServers.get().store.group("20002").members.remove("10001");
        OrgGroupUi.tapText(other, "删除并退出");
        // The server's refusal appears as a toast and the settings screen stays open.
        OrgGroupUi.waitForToast("你不在该群组中");
        assertFalse(other.isFinishing());
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree has
     * none; a view that is not a ViewGroup ends its branch.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = editText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
