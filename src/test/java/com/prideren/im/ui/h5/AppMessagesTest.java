/*
 * Logs in and waits for the IM connection, then has the stub IM server push two approval cards. It
 * checks that the conversations tab lists the app's conversation with an unread count of 2, that
 * the conversation shows both messages and that its unread count is 0 afterwards. push builds each
 * card's JSON by joining strings, so titles and summaries must not contain quotes or backslashes.
 */
package com.prideren.im.ui.h5;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.prideren.im.R;
import com.prideren.im.apps.Apps;
import com.prideren.im.common.ChatType;
import com.prideren.im.db.AppDataBase;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screen;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.ui.MainActivity;
import com.prideren.shakesdk.protocol.proto.Data;
import com.prideren.stub.ImServer;
import com.prideren.stub.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** Messages an H5 app sends the user are listed in its conversation and shown on the app's message screen. */
@RunWith(AppTestRunner.class)
public class AppMessagesTest {

    @Test
    public void appMessagesListedAndShown() throws Exception {
        MainActivity main = Flows.login("10001");
        Apps.openAppsTab(main);
        ImServer im = StubServers.get().im;
        // The pushes need the user's connection to reach the app, so the test waits for one first.
        Wait.until("the IM connection", () -> !im.connections("10001").isEmpty());
        push(im, "com.prideren.approval", "请假申请待审批", "张三 年假3天");
        push(im, "com.prideren.approval", "报销单已通过", "BX-2031 ¥320.00");

        // the conversations tab lists the app's conversation (two unread); a tap opens its messages
        ((ViewGroup) main.findViewById(R.id.bottomBar)).getChildAt(2).performClick();
        RecyclerView sessions = (RecyclerView) ((ViewGroup) main.findViewById(R.id.ptr_frame_layout)).getChildAt(0);
        Wait.until("the app's conversation", () -> Screen.texts(sessions).containsAll(Arrays.asList("审批", "2")));
        View row = Apps.withText(sessions, "审批");
        // The matched view is usually a label without a click listener; walking up its parents
        // reaches the clickable row. If no ancestor has a listener, the loop ends in an exception.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppModuleMessageActivity messages = Screens.next(AppModuleMessageActivity.class);
        Wait.until("the messages", () -> Screen.texts(messages).containsAll(Arrays.asList("审批", "张三 年假3天",
                "BX-2031 ¥320.00")));
        // Reading the database shows that opening the message screen cleared the conversation's
        // unread count.
        assertEquals(0, AppDataBase.getInstance().conversationDao()
                .queryConversation("com.prideren.approval", ChatType.H5).getUnReadNum());
    }

    private static void push(ImServer im, String app, String title, String summary) {
        String card = "{\"pluginId\":\"" + app + "\",\"summary\":\"" + title + "\",\"targetUrl\":"
                + "\"http://127.0.0.1:18081/pages/approval.html\",\"openType\":\"0\",\"items\":[{\"type\":2,"
                + "\"value\":[{\"title\":\"" + title + "\",\"str\":\"" + summary + "\"}]}]}";
        // The conversation id is "t@" plus the app id plus "_10001", tying it to the receiving
        // user.
        im.push("10001", app, "t@" + app + "_10001", title, Data.Content.Type.PUSH, card, true, Collections.emptyMap());
    }
}
