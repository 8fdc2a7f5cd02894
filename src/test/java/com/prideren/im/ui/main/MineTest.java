/*
 * Exercises the Mine tab and the screens it opens, acting only through views, dialogs, toasts and
 * the intents the app requests. Server behaviour comes from the local servers. A handler
 * registered under a request name makes that call fail, and the main endpoints' state records what
 * the app sent and holds the upgrade offer. network(boolean) switches connectivity before an
 * action, so each offline branch is checked first and the network is restored before the next
 * step. Results are confirmed on both sides: in the server's stored user and in the app's local
 * profile, settings or database.
 */
package com.prideren.im.ui.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.R;
import com.prideren.im.cache.Profile;
import com.prideren.im.config.SettingBean;
import com.prideren.im.db.AppDataBase;
import com.prideren.im.event.UpdateRemindEvent;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.main.mine.CommonPhoneNumberActivity;
import com.prideren.im.ui.main.mine.FeedbackActiviy;
import com.prideren.im.ui.main.mine.MyInfoActivity;
import com.prideren.im.ui.main.mine.SettingAboutActivity;
import com.prideren.im.ui.main.mine.SettingMessageActivity;
import com.prideren.im.ui.main.mine.SignatureActivity;
import com.prideren.imagepicker.bean.ImageItem;
import com.prideren.stub.ApiServer;
import com.prideren.stub.Png;
import com.prideren.stub.StubServers;
import com.prideren.stub.StubStore;
import com.prideren.stub.endpoints.MainEndpoints;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.prideren.im.ui.main.MainSteps.className;
import static com.prideren.im.ui.main.MainSteps.loginSynced;
import static com.prideren.im.ui.main.MainSteps.network;
import static com.prideren.im.ui.main.MainSteps.nextStarted;
import static com.prideren.im.ui.main.MainSteps.shows;
import static com.prideren.im.ui.main.MainSteps.tab;
import static com.prideren.im.ui.main.MainSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab and the screens under it. */
@RunWith(AppTestRunner.class)
public class MineTest {

    /**
     * the Mine tab shows who is logged in and leads to the common phone numbers, which dial with the local
     * area code; offline the list says so and loads on a tap once online.
     */
    @Test
    public void mineTabShowsTheUserAndCommonPhones() throws Exception {
        // Tab 3 is Mine; the name and position shown come from the logged-in account's profile.
        MainActivity main = Flows.login("10001");
        tab(main, 3);
        assertEquals("张三", ((TextView) main.findViewById(R.id.myNameTextView)).getText().toString());
        assertEquals("移动开发组 / 工程师",
                ((TextView) main.findViewById(R.id.myPoseTextView)).getText().toString());

        // Going offline before the screen opens makes its first load fail, so its status view
        // shows the network message.
        network(false);
        main.findViewById(R.id.commonPhoneNumberContainer).performClick();
        CommonPhoneNumberActivity phones = Screens.next(CommonPhoneNumberActivity.class);
        View root = phones.getWindow().getDecorView();
        assertTrue(shows(root, "网络不可用，请检查网络设置"));

        network(true);
        // Tapping the status view retries the load once the network is back.
        phones.findViewById(R.id.load_status_view).performClick();
        Wait.until("the phone numbers", () -> shows(root, "IT服务台"));
        assertTrue(shows(root, "60001234"));
        ViewGroup list = phones.findViewById(R.id.pullToRefreshListView);
        // Only the row holding the help-desk entry has its phone icon tapped, so the dial intent
        // read below belongs to that entry.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), "IT服务台")) {
                list.getChildAt(i).findViewById(R.id.telImageView).performClick();
            }
        }
        Intent call = nextStarted("the dialer");
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dialled URI is the listed 60001234 with a prefix placed in front of it, not the bare
        // number.
        assertEquals("tel:037160001234", call.getData().toString());

        // the next visit's request fails: the numbers kept from this one stay on screen
        AtomicBoolean asked = new AtomicBoolean();
        // The replacement handler flags that it was called and then answers with an error, so the
        // wait below can tell that the request really went out.
        StubServers.get().api.register("getCommonPhoneNumbers", request -> {
            asked.set(true);
            throw new ApiServer.ApiError("500", "服务器忙");
        });
        // Finishing and reopening the screen forces a fresh load in a new activity instance.
        phones.finish();
        main.findViewById(R.id.commonPhoneNumberContainer).performClick();
        CommonPhoneNumberActivity again = Screens.next(CommonPhoneNumberActivity.class);
        Wait.until("the failed request", asked::get);
        // Once the failed request is seen, two more seconds give the error response time to reach
        // the screen before the checks run.
        long settled = System.currentTimeMillis() + 2000;
        Wait.until("its answer", () -> System.currentTimeMillis() > settled);
        assertTrue(shows(again.getWindow().getDecorView(), "IT服务台"));
        // The status view stays hidden, so the user sees the kept list and not an error state.
        assertEquals(View.GONE, again.findViewById(R.id.load_status_view).getVisibility());
    }

    /** my info shows the profile; a picture from the gallery becomes the avatar; offline it refuses */
    @Test
    public void myInfoChangesTheAvatar() throws Exception {
        MainActivity main = Flows.login("10001");
        tab(main, 3);
        main.findViewById(R.id.headContainer).performClick();
        MyInfoActivity info = Screens.next(MyInfoActivity.class);
        assertEquals("张三", ((TextView) info.findViewById(R.id.chinese_name)).getText().toString());
        assertEquals("10001", ((TextView) info.findViewById(R.id.number)).getText().toString());

        // While offline, the avatar entry refuses with a toast and opens nothing.
        network(false);
        info.findViewById(R.id.setting_icon).performClick();
        assertEquals("当前设备没有连接网络，无法修改头像", Flows.latestToast());
        network(true);

        info.findViewById(R.id.setting_icon).performClick();
        // Online, the entry shows an action-sheet dialog, and choosing the gallery requests the
        // image picker activity.
        Wait.until("the action sheet", () -> ShadowDialog.getLatestDialog() != null);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        Intent picker = nextStarted("the image picker");
        assertEquals("com.prideren.imagepicker.ui.ImageGridActivity", className(picker));
        // The picker activity is never created, so the test writes a 200x200 PNG to the cache dir
        // and delivers it itself as the picker's result.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Files.write(picture.toPath(), Png.solid(200, 200, 0x33AA55));
        ImageItem item = new ImageItem();
        item.path = picture.getAbsolutePath();
        // The result intent carries the picked item in an ArrayList under extra_result_items,
        // delivered with request code 1004.
        shadowOf(info).receiveResult(picker, 1004, new Intent()
                .putExtra("extra_result_items", new ArrayList<>(Collections.singletonList(item))));

        StubStore.User user = StubServers.get().store.user("10001");
        // Three waits follow the avatar through the app: uploaded to the server under
        // /avatars/10001_, saved in Hawk under head_icon_url, and copied into the in-memory
        // profile.
        Wait.until("the uploaded avatar", () -> user.headUrl.contains("/avatars/10001_"));
        Wait.until("the avatar kept", () -> user.headUrl.equals(HawkUtils.getString("head_icon_url")));
        Wait.until("the profile synced", () -> user.headUrl.equals(Profile.getInstance().getMinfo().getAvatar()));
    }

    /** the signature screen saves a new signature; offline it refuses and stays open */
    @Test
    public void signatureIsSaved() throws Exception {
        Flows.login("10001");
        // The signature screen is opened by its route, without going through the Mine tab.
        ARouter.getInstance().build("/app/updatesign").navigation();
        SignatureActivity signature = Screens.next(SignatureActivity.class);
        EditText input = signature.findViewById(R.id.input);
        // The field is pre-filled with the signature stored on the server for this user.
        assertEquals("专注移动开发", input.getText().toString());

        input.setText("今天也要加油");
        // The remaining-count label is read right after setText on the six-character text, so it
        // must update at once when the text changes.
        assertEquals("还可以输入194字", ((TextView) signature.findViewById(R.id.word_number)).getText().toString());
        network(false);
        // While offline, commit is refused with a toast and isFinishing confirms the screen stays
        // open.
        signature.findViewById(R.id.commit).performClick();
        assertEquals("当前设备没有连接网络，无法修改签名", Flows.latestToast());
        assertFalse(signature.isFinishing());
        network(true);

        // Online, commit closes the screen, and both the server's record and the local profile
        // must then hold the new text.
        signature.findViewById(R.id.commit).performClick();
        Wait.until("the screen closed", signature::isFinishing);
        assertEquals("今天也要加油", StubServers.get().store.user("10001").sign);
        assertEquals("今天也要加油", Profile.getInstance().getMinfo().getSign());
    }

    /** switching new-message notifications off mutes all messages on the server and hides the options */
    @Test
    public void messageSettingsAreKept() throws Exception {
        // loginSynced is needed here because the post-login sync also applies mutes, which would
        // otherwise race with the mute set below.
        MainActivity main = loginSynced("10001");
        tab(main, 3);
        main.findViewById(R.id.settingContainer).performClick();
        // The subscriber is registered before the screen is created, so the remind event sent
        // while it opens is caught as events.get(0).
        RemindEvents reminds = new RemindEvents();
        EventBus.getDefault().register(reminds);
        SettingMessageActivity settings = Screens.next(SettingMessageActivity.class);
        // opening the screen applies the saved switch, which sends "on" once: let it finish before the tap
        Wait.until("the opening remind call", () -> !reminds.events.isEmpty());
        CompoundButton notify = settings.findViewById(R.id.setting_message_new_sb);
        CompoundButton voice = settings.findViewById(R.id.setting_message_voice_sb);
        assertTrue(notify.isChecked());

        // The voice switch is saved straight into SettingBean, with nothing to wait for.
        voice.setChecked(!voice.isChecked());
        assertEquals(voice.isChecked(), SettingBean.getInstance().isMessageVoiceEnable());

        // Turning notifications off hides the notice options at once. The server then records the
        // mute, and a second remind event arrives with status 1.
        notify.performClick();
        assertEquals(View.GONE, settings.findViewById(R.id.setting_message_notice_content_ll).getVisibility());
        Wait.until("the server muted", () -> StubServers.get().im.mutes("10001").containsKey(""));
        Wait.until("the mute answered", () -> reminds.events.size() > 1);
        assertEquals(1, reminds.events.get(1).status);
        // Locally, a not-remind row must exist for the global session id, and the notify flag in
        // SettingBean must be off.
        assertNotNull(AppDataBase.getInstance().conversationDao().queryMsgNotRemind("global_msg_not_remind_session_id"));
        assertFalse(SettingBean.getInstance().isNotifyMessageEnable());

        // Switching notifications back on removes the server mute and shows the options again.
        notify.performClick();
        Wait.until("the server unmuted", () -> !StubServers.get().im.mutes("10001").containsKey(""));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_message_notice_content_ll).getVisibility());
    }

    /**
     * About offers the newer version, downloads it and hands it to the installer; a download whose MD5
     * differs from the server's is refused and deleted.
     */
    @Test
    public void aboutDownloadsAndInstallsTheUpdate() throws Exception {
        MainActivity main = Flows.login("10001");
        // Package installs are allowed for the app before the update starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        tab(main, 3);
        main.findViewById(R.id.aboutUsContainer).performClick();
        SettingAboutActivity about = Screens.next(SettingAboutActivity.class);
        // The badge appears once the version check against the server reports a newer version.
        Wait.until("the new version badge", () -> about.findViewById(R.id.tv_newVersion).getVisibility() == View.VISIBLE);

        about.findViewById(R.id.versionUpdateContainer).performClick();
        Wait.until("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "修复已知问题"));
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.btn_update).performClick();
        // The installer intent is a VIEW of the APK MIME type, and the file must be on disk under
        // the package path with the version's file name.
        Intent install = nextStarted("the installer");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(com.prideren.im.common.URL.PACKAGEPATH, "eyutong3.0.0.30.apk");
        assertTrue(apk.isFile());

        // A checksum that differs from the served file's makes the next download fail its MD5
        // check.
        MainEndpoints.state().upgrade.bundleMd5 = "00000000000000000000000000000000";
        // A new About screen repeats the version check, so it reads the changed upgrade state.
        about.finish();
        main.findViewById(R.id.aboutUsContainer).performClick();
        SettingAboutActivity again = Screens.next(SettingAboutActivity.class);
        Wait.until("the new version badge", () -> again.findViewById(R.id.tv_newVersion).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.versionUpdateContainer).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
        // The failure is shown in a dialog with the download-failed text, and the downloaded file
        // must be gone afterwards.
        Wait.until("the refusal", () -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下载文件失败，请检查网络"));
        assertFalse(apk.exists());
    }

    /** feedback with a chosen type reaches the server; empty feedback is refused by the screen */
    @Test
    public void feedbackIsSent() throws Exception {
        MainActivity main = Flows.login("10001");
        // The phone-state permission is granted before sending, and the device name recorded with
        // the feedback is later checked as non-null.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        tab(main, 3);
        main.findViewById(R.id.aboutUsContainer).performClick();
        SettingAboutActivity about = Screens.next(SettingAboutActivity.class);
        about.findViewById(R.id.feedbackContainer).performClick();
        FeedbackActiviy feedback = Screens.next(FeedbackActiviy.class);
        View root = feedback.getWindow().getDecorView();
        // The feedback types are loaded from the server, so the test waits until one of them is
        // shown.
        Wait.until("the feedback types", () -> shows(root, "新功能建议"));

        // Committing with empty text is refused by a toast, and nothing reaches the server.
        feedback.findViewById(R.id.commit).performClick();
        assertEquals("请填写您的意见和反馈信息", Flows.latestToast());
        assertTrue(MainEndpoints.state().feedbacks.isEmpty());

        tap(root, "新功能建议");
        ((EditText) feedback.findViewById(R.id.input_feedback)).setText("希望支持夜间模式");
        feedback.findViewById(R.id.commit).performClick();
        Wait.until("the thanks", () -> "感谢你的反馈".equals(Flows.latestToast()));
        // The first recorded feedback carries the tapped type as optionId "3" along with the text,
        // and on success the screen finishes.
        MainEndpoints.Feedback sent = MainEndpoints.state().feedbacks.get(0);
        assertEquals("3", sent.optionId);
        assertEquals("希望支持夜间模式", sent.content);
        assertNotNull(sent.deviceName);
        assertTrue(feedback.isFinishing());

        // the server fails: the screen stays, with the button usable for another try
        StubServers.get().api.register("saveMyFeedBack", request -> {
            throw new ApiServer.ApiError("500", "服务器忙");
        });
        // This time a new feedback screen is opened from About and only the text is filled in,
        // with no type tapped.
        about.findViewById(R.id.feedbackContainer).performClick();
        FeedbackActiviy retry = Screens.next(FeedbackActiviy.class);
        ((EditText) retry.findViewById(R.id.input_feedback)).setText("希望支持夜间模式");
        retry.findViewById(R.id.commit).performClick();
        Wait.until("the failure", () -> "反馈提交失败".equals(Flows.latestToast()));
        assertTrue(retry.findViewById(R.id.commit).isEnabled());
        assertFalse(retry.isFinishing());
    }

    /** the remind changes the repository reports (UpdateRemindEvent), in order */
    public static class RemindEvents {
        /**
         * A copy-on-write list is used because the repository may post from a background thread
         * while the test thread polls the size and reads entries.
         */
        final List<UpdateRemindEvent> events = new CopyOnWriteArrayList<>();

        /**
         * EventBus's default thread mode runs this method on the thread that posted the event.
         */
        @Subscribe
        public void onRemind(UpdateRemindEvent event) {
            events.add(event);
        }
    }
}
