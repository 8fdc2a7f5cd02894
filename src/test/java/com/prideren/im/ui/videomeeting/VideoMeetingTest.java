package com.prideren.im.ui.videomeeting;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.lanvilio.callscreen.CallActivity;
import com.lanvilio.callscreen.MainCallFragment;
import com.lanvilio.callscreen.view.ZoomLayout;
import com.lanvilio.common.NotifyManager;
import com.lanvilio.common.listener.ConferenceListener;
import com.lanvilio.common.data.CallParams;
import com.lanvilio.common.data.CallSession;
import com.lanvilio.common.data.Meeting;
import com.lanvilio.common.data.MeetingMember;
import com.lanvilio.sdk.LanvilioApi;
import com.lanvilio.sdk.RegistListener;
import com.prideren.im.R;
import com.prideren.im.api.videomeeting.response.MeetingUsersResponse;
import com.prideren.im.cache.Profile;
import com.prideren.im.db.entity.GroupUser;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.meeting.MeetingApis;
import com.prideren.im.meeting.VideoMeetingService;
import com.prideren.im.model.GroupVideoMeetingInfo;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.chat.messages.MessageChatActivity;
import com.prideren.im.svcmeeting.Taps;
import com.prideren.shakesdk.protocol.proto.Data;
import com.prideren.stub.StubServers;
import com.prideren.stub.StubStore;
import com.prideren.stub.endpoints.MeetingEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Video meetings. The vendor's app-key check refuses this build's key when the app starts
 * (MeetingApis.init from IMApp), so the meeting engine never starts: each test runs up to that refusal, or up to
 * its own result where it needs no engine (the group meeting's record on the server and its events in the chat).
 */
@RunWith(AppTestRunner.class)
public class VideoMeetingTest {

    static final String[] MEETING_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    /** logs in, the contacts tab, the IM connection; the permissions a meeting asks for are granted */
    static MainActivity logIn(String account) throws Exception {
        MainActivity main = Flows.login(account);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MEETING_PERMISSIONS);
        ((ViewGroup) main.findViewById(R.id.bottomBar)).getChildAt(2).performClick();
        Wait.until("the IM login", () -> !StubServers.get().im.connections(account).isEmpty());
        return main;
    }

    /** a colleague writes into the session; the user opens its chat from its row (shown by rowText) in the list */
    static MessageChatActivity openChat(MainActivity main, String from, String sessionId, String text, String rowText)
            throws Exception {
        StubServers.get().im.post(from, sessionId, Data.Content.newBuilder().setType(Data.Content.Type.TXT)
                .setValue(text).build(), "u-" + text.hashCode(), null);
        Taps.tap(main, rowText);
        return Screens.next(MessageChatActivity.class);
    }

    /** the chat's 视频通话 in the + panel, then the popup's choice */
    static void startMeeting(MessageChatActivity chat, String choice) {
        chat.findViewById(R.id.button_apps).performClick();
        Taps.tap(chat, "视频通话");
        Wait.until("the meeting popup", () -> popup() != null && Taps.find(popup(), choice) != null);
        Taps.tap(Taps.find(popup(), choice));
    }

    static View popup() {
        android.widget.PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window == null || !window.isShowing() ? null : window.getContentView();
    }

    /** the call screen the app opened: it says the call failed and closes, before any in-call control exists */
    static CallParams refusedCall() throws Exception {
        CallActivity call = Screens.next(CallActivity.class);
        assertEquals("呼叫失败", Flows.latestToast());
        assertTrue(call.isFinishing());
        assertNull(call.getSupportFragmentManager().findFragmentByTag(MainCallFragment.TAG));
        return call.getIntent().getParcelableExtra("KEY_CALL_PARAMS");
    }

    /**
     * after login the app would register with the meeting server and start the service that answers
     * incoming calls; the engine was refused at the start, so neither happens (nor asks the server for anything)
     */
    @Test
    public void registrationAndIncomingCallsStopAtTheRefusal() throws Exception {
        AtomicInteger passwordAsked = new AtomicInteger();
        StubServers.get().api.register("getVideoMeetingPwd", request -> {
            passwordAsked.incrementAndGet();
            return "unused";
        });
        logIn("10001");
        assertFalse(MeetingApis.isInited());
        Wait.forward(java.time.Duration.ofSeconds(5));
        assertEquals(0, passwordAsked.get());
        Application app = RuntimeEnvironment.getApplication();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            assertFalse(started.toString(), VideoMeetingService.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    /** a video call from a single chat opens the call screen, which stops at the refusal */
    @Test
    public void callFromASingleChat() throws Exception {
        MainActivity main = logIn("10001");
        MessageChatActivity chat = openChat(main, "10002", "p@10001_10002", "下午开个视频会", "下午开个视频会");
        startMeeting(chat, "视频会议");
        CallParams params = refusedCall();
        assertEquals("10002", params.getNumber());
        assertTrue(params.isVideoCall());
    }

    /** the in-call invite by IP address: its type field, laid out without an icon or a text colour, shows typed text */
    @Test
    public void inviteByIpTypeFieldShowsText() {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        View screen = android.view.LayoutInflater.from(activity).inflate(R.layout.tk_activity_meeting_ip_invite, null);
        android.widget.EditText type = screen.findViewById(R.id.ed_type).findViewById(R.id.dropview_edit);
        assertEquals(0xFF, android.graphics.Color.alpha(type.getCurrentTextColor()));
    }

    /** the scheduled meetings (none without the engine) and joining one by its number */
    @Test
    public void scheduledMeetingsAndJoiningByNumber() throws Exception {
        logIn("10001");
        ARouter.getInstance().build("/app/videomeetinglist").navigation();
        VideoMeetingListActivity list = Screens.next(VideoMeetingListActivity.class);
        Taps.waitFor(list, "暂无数据");
        // the empty text is in the layout from the start; the list hides once the server's empty answer is in
        Wait.until("the list hidden", () -> list.findViewById(R.id.listView).getVisibility() == View.GONE);
        list.findViewById(R.id.rightMenu2).performClick();
        JoinMeetingActivity join = Screens.next(JoinMeetingActivity.class);
        assertEquals("视频会议端口被占用，请关闭其他视频会议app，重新打开示例办公", Flows.latestToast());
        assertTrue(join.isFinishing());
        // the screen closes at the refusal; its own check of the number still answers a tap on it
        join.findViewById(R.id.joinMeetingButton).performClick();
        assertEquals("会议号码不能为空!", Flows.latestToast());
    }

    /**
     * a group meeting from a group chat: attendees chosen from the members, the meeting recorded by the
     * server, its start and end shown in the chat of every member (packet 33); joining it stops at the refusal
     */
    @Test
    public void groupMeetingFromAGroupChat() throws Exception {
        StubServers servers = StubServers.get();
        MainActivity main = logIn("10001");
        MessageChatActivity chat = openChat(main, "10002", "g@20001", "周会改成视频会议", "研发中心群");
        startMeeting(chat, "视频会议");
        ChooseAttendeeActivity choose = Screens.next(ChooseAttendeeActivity.class);
        View members = choose.findViewById(R.id.listView);
        Wait.until("the members", () -> Taps.find(members, "王五") != null);
        Taps.tap(choose, "发起(1/20)");
        assertEquals("至少选择一个视频参与者", Flows.latestToast());
        Taps.tap(Taps.find(members, "李四"));
        Taps.tap(choose, "发起(2/20)");
        ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        shadowOf(chat).receiveResult(asked.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());

        Wait.until("the meeting on the server", () -> MeetingEndpoints.running("20001") != null);
        GroupVideoMeetingInfo meeting = MeetingEndpoints.running("20001");
        assertEquals("10001,10002", meeting.uids);
        assertEquals("0", meeting.type);
        Taps.waitFor(chat, "2人正在视频会议");
        Taps.tap(chat, "2人正在视频会议");
        Taps.waitFor(chat, "视频会议成员");
        Taps.tap(chat, "加入会议");
        assertEquals(meeting.meetingId, refusedCall().getNumber());

        MeetingEndpoints.end(servers, "20001");
        Wait.until("the meeting's end in the chat", () -> chat.findViewById(R.id.meetingStartedContainer)
                .getVisibility() == View.GONE);
        assertNull(Profile.getInstance().getVideoMeetingInfo("20001"));
    }

    /** the chooser for a group whose members the app has not loaded yet fetches them; the user is chosen */
    @Test
    public void attendeesOfAGroupNotLoadedYet() throws Exception {
        logIn("10001");
        ARouter.getInstance().build("/app/videomeetingchooseattendee").withString("GROUP_ID_EXTRA", "20001").navigation();
        ChooseAttendeeActivity choose = Screens.next(ChooseAttendeeActivity.class);
        View members = choose.findViewById(R.id.listView);
        Wait.until("the members", () -> Taps.find(members, "王五") != null);
        Taps.tap(Taps.find(members, "李四"));
        Taps.waitFor(choose, "发起(2/20)");
    }

    /** a meeting running when the user logs in (the server lists it at the IM login) shows in the group's chat */
    @Test
    public void meetingRunningAtLogin() throws Exception {
        GroupVideoMeetingInfo meeting = MeetingEndpoints.start(StubServers.get(), "20001", "李四", "1", "10002,10003");
        MainActivity main = logIn("10001");
        Wait.until("the meetings of the IM login", () -> Profile.getInstance().getVideoMeetingInfo("20001") != null);
        MessageChatActivity chat = openChat(main, "10003", "g@20001", "会议开始了", "研发中心群");
        Taps.tap(chat, "2人正在视频会议");
        Taps.waitFor(chat, "视频会议成员");
        assertEquals(2, ((ViewGroup) chat.findViewById(R.id.attendeesContainer)).getChildCount());
        Taps.tap(chat, "加入会议");
        CallParams call = refusedCall();
        assertEquals(meeting.meetingId, call.getNumber());
        assertFalse(call.isVideoCall());
    }

    /** a meeting takes at most 20 attendees (the user among them) */
    @Test
    public void atMostTwentyAttendees() throws Exception {
        StubServers servers = StubServers.get();
        StubStore.Group big = new StubStore.Group();
        big.gid = "20901";
        big.name = "全体工程师";
        big.owner = "10001";
        big.members.add("10001");
        for (int i = 1; i <= 21; i++) {
            StubStore.User user = new StubStore.User();
            user.uid = String.valueOf(10900 + i);
            user.account = "engineer" + i;
            user.password = "123456";
            user.name = "工程师" + i;
            user.orgId = "11";
            servers.store.data.users.add(user);
            big.members.add(user.uid);
        }
        servers.store.data.groups.add(big);
        MainActivity main = logIn("10001");
        MessageChatActivity chat = openChat(main, "10901", "g@20901", "大家好", "全体工程师");
        startMeeting(chat, "语音会议");
        ChooseAttendeeActivity choose = Screens.next(ChooseAttendeeActivity.class);
        ListView members = choose.findViewById(R.id.listView);
        Wait.until("the members", () -> members.getCount() == 22);
        for (int i = 1; i <= 19; i++) {
            tapMember(members, "工程师" + i);
        }
        Taps.waitFor(choose, "发起(20/20)");
        tapMember(members, "工程师20");
        assertEquals("视频会议最多可以选择20位参与者", Flows.latestToast());
        Taps.waitFor(choose, "发起(20/20)");
    }

    /** the shared screen's zoom view leaves its window and comes back, as on a rebuilt call screen */
    @Test
    public void shareScreenViewAttachedAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ZoomLayout zoom = new ZoomLayout(activity, null);
        zoom.addZoomView(new View(activity));
        content.addView(zoom);
        content.removeView(zoom);
        content.addView(zoom);
        assertEquals(2, zoom.getChildCount());
    }

    /** the engine's egress result for video (lparam 2 and up) reaches the call screen's conference listener */
    @Test
    public void videoEgressResultReachesTheListener() {
        AtomicInteger videoCode = new AtomicInteger(-1);
        ConferenceListener listener = new ConferenceListener() {
            @Override
            public void resultEgressVideo(boolean isSuccess, int errorCode, String message) {
                videoCode.set(errorCode);
            }
        };
        NotifyManager.instance().registConferenceLsnr(listener);
        NotifyManager.instance().OnNotify("MSG_TALK_CONFERENCE_EGRESS_RESULT", "{\"lparam\":2,\"extradata\":\"7\"}");
        NotifyManager.instance().unRegistConferenceLsnr(listener);
        assertEquals(2, videoCode.get());
    }

    /** the engine reports the H323 account's registration state; the registration listeners hear it as H323's */
    @Test
    public void h323RegistrationReachesTheListener() {
        AtomicInteger h323State = new AtomicInteger(-1);
        RegistListener listener = new RegistListener() {
            @Override
            public void onCloudRegist(int state) {
            }

            @Override
            public void onH323Regist(int state) {
                h323State.set(state);
            }
        };
        LanvilioApi.instance().addRegistListener(listener);
        LanvilioApi.instance().onAccountStateChanged(0, 2, CallSession.PROTOCOL_H323);
        shadowOf(Looper.getMainLooper()).idle();
        LanvilioApi.instance().removeRegistListener(listener);
        assertEquals(2, h323State.get());
    }

    /** a scheduled meeting's details: joining it by the popup's audio choice calls without video */
    @Test
    public void audioJoinFromAMeetingsDetails() throws Exception {
        logIn("10001");
        Meeting meeting = new Meeting();
        meeting.setNumber("9001");
        meeting.setTitle("周会");
        meeting.setStartTime(System.currentTimeMillis());
        meeting.setEndTime(System.currentTimeMillis() + 3600000L);
        MeetingMember organizer = new MeetingMember();
        organizer.setName("张三");
        organizer.setRole("organizer");
        ArrayList<MeetingMember> members = new ArrayList<>();
        members.add(organizer);
        meeting.setMemberList(members);
        ARouter.getInstance().build("/app/videomeetingdetail").withParcelable("JOIN_VIDEO_MEETING", meeting).navigation();
        VideoMeetingDetailActivity detail = Screens.next(VideoMeetingDetailActivity.class);
        // without the engine the meeting list is empty, so the screen says the meeting is gone
        Wait.until("the meeting gone", () -> "本会议已被删除或已经结束".equals(Flows.latestToast()));
        Taps.tap(detail, "加入会议");
        Wait.until("the meeting popup", () -> popup() != null && Taps.find(popup(), "语音会议") != null);
        Taps.tap(Taps.find(popup(), "语音会议"));
        assertFalse(refusedCall().isVideoCall());
    }

    /** a meeting's user list: a user's display text is a name */
    @Test
    public void meetingUserDisplayText() {
        MeetingUsersResponse users = new Gson().fromJson(
                "{\"users\":{\"user\":[{\"display-text\":\"张三\",\"uid\":\"10001\"}]}}", MeetingUsersResponse.class);
        assertEquals("张三", users.users.user.get(0).displaytext);
    }

    /** taps the member's row of the chooser's list, scrolled to it */
    static void tapMember(ListView members, String name) {
        for (int position = 0; position < members.getCount(); position++) {
            GroupUser user = (GroupUser) members.getItemAtPosition(position);
            if (name.equals(user.getName())) {
                members.setSelection(position);
                Wait.until("the row of " + name, () -> Taps.find(members, name) != null);
                Taps.tap(Taps.find(members, name));
                return;
            }
        }
        StringBuilder seen = new StringBuilder();
        for (int position = 0; position < members.getCount(); position++) {
            seen.append(((GroupUser) members.getItemAtPosition(position)).getName()).append(",");
        }
        throw new AssertionError("no member " + name + " among " + seen);
    }
}
