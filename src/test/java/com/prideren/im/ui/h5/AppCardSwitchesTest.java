/*
 * Walks the logged-in user from the main screen through the Mine tab and the message settings to
 * the app-card switch screen, flips two switches and reads the server's stored state over HTTP. It
 * then makes the stub refuse the save and checks the toast and that the stored state did not
 * change. switchOf finds a switch by the app name its row shows, back sends a full back key press,
 * and serverList asks the stub API directly. The second half reuses the settings screen opened in
 * the first half, so the steps must run in this order.
 */
package com.prideren.im.ui.h5;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.kyleduo.switchbutton.SwitchButton;
import com.prideren.im.R;
import com.prideren.im.apps.Apps;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screen;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.main.mine.ManagerAppMessageActivity;
import com.prideren.im.ui.main.mine.SettingMessageActivity;
import com.prideren.im.ui.widget.AppMessageItem;
import com.prideren.stub.ApiServer;
import com.prideren.stub.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The user chooses which apps may post home cards (Mine, settings, 消息卡片提示); a failed save is told. */
@RunWith(AppTestRunner.class)
public class AppCardSwitchesTest {

    @Test
    public void switchAppCardsOnAndOff() throws Exception {
        MainActivity main = Flows.login("10001");
        Apps.openAppsTab(main);
        ((ViewGroup) main.findViewById(R.id.bottomBar)).getChildAt(3).performClick();
        main.findViewById(R.id.settingContainer).performClick();
        SettingMessageActivity settings = Screens.next(SettingMessageActivity.class);
        settings.findViewById(R.id.setting_message_show_app_message_ll).performClick();
        ManagerAppMessageActivity cards = Screens.next(ManagerAppMessageActivity.class);

        // seeded: 考勤 is off, 公告 and 审批 are on
        assertTrue(Screen.texts(cards).containsAll(Arrays.asList("消息卡片提示", "公告", "审批", "考勤")));
        // Starting states come from the stub's seed; the two clicks below turn 公告 off and 考勤 on.
        assertTrue(switchOf(cards, "公告").isChecked());
        assertTrue(!switchOf(cards, "考勤").isChecked());
        switchOf(cards, "公告").performClick();
        switchOf(cards, "考勤").performClick();
        // Advancing the clock lets the switch changes settle; the wait below expects the save to
        // happen as the screen closes.
        Wait.forward(Duration.ofMillis(500));
        back(cards);
        Wait.until("the screen to close after saving", cards::isFinishing);
        // The expected JSON traces the flips: approval stays on, attendance joins it and notice
        // moves to off. The string compare also depends on the server's key and id order.
        assertEquals("{\"on\":[\"com.prideren.approval\",\"com.prideren.attendance\"],\"off\":[\"com.prideren.notice\"]}",
                serverList("10001"));

        // the server refuses the save: the screen tells it and closes
        StubServers.get().api.register("saveAppCustomMessage", request -> {
            // From here every saveAppCustomMessage call fails with an API error, so closing the
            // screen takes its failure path.
            throw new ApiServer.ApiError("500", "服务器忙");
        });
        settings.findViewById(R.id.setting_message_show_app_message_ll).performClick();
        ManagerAppMessageActivity again = Screens.next(ManagerAppMessageActivity.class);
        // The reopened screen reads the state saved above, so 公告 starts off.
        assertTrue(!switchOf(again, "公告").isChecked());
        switchOf(again, "公告").performClick();
        Wait.forward(Duration.ofMillis(500));
        back(again);
        Wait.until("the screen to close", again::isFinishing);
        assertEquals("保存应用该信息提示失败，请检查网络重试", Flows.latestToast());
        // Notice still listed under off shows the refused save changed nothing on the server.
        assertTrue(serverList("10001").contains("\"off\":[\"com.prideren.notice\"]"));
    }

    /**
     * Scans only the container's direct children and keeps the first AppMessageItem whose texts
     * include the name. That row's second child is cast to the switch; a missing row fails the
     * test instead of returning null.
     */
    private static SwitchButton switchOf(ManagerAppMessageActivity screen, String app) {
        LinearLayout rows = screen.findViewById(R.id.appModuleContainers);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof AppMessageItem && Screen.texts(rows.getChildAt(i)).contains(app)) {
                ViewGroup row = (ViewGroup) rows.getChildAt(i);
                return (SwitchButton) row.getChildAt(1);
            }
        }
        throw new AssertionError("no row of " + app);
    }

    private static void back(android.app.Activity screen) {
        // Activity's default back handling runs on the key-up event, so the down event alone would
        // not close the screen.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** the switches as the server keeps them for the user */
    private static String serverList(String uid) throws Exception {
        // Asks the stub API directly, with the user's session key as the token header, and returns
        // the response's data member as compact JSON text so callers can compare strings.
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://127.0.0.1:18081/api/app/custom-message?appId=x&userId=" + uid).openConnection();
        connection.setRequestProperty("token", StubServers.get().store.user(uid).sessionKey);
        try (InputStream in = connection.getInputStream()) {
            // The \A delimiter makes Scanner return the whole body as one token.
            String body = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            return new com.google.gson.JsonParser().parse(body).getAsJsonObject().get("data").toString();
        }
    }
}
