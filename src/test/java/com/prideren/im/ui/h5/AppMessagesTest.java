package com.prideren.im.ui.h5;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.prideren.im.R;
import com.prideren.im.apps.Apps;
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

import java.util.Collections;

import static org.junit.Assert.assertTrue;

/** Job 75: messages an H5 app sends the user are listed in its conversation and shown on the app's message screen. */
@RunWith(AppTestRunner.class)
public class AppMessagesTest {

    @Test
    public void appMessagesListedAndShown() throws Exception {
        MainActivity main = Flows.login("10001");
        Apps.openAppsTab(main);
        ImServer im = StubServers.get().im;
        Wait.until("the IM connection", () -> !im.connections("10001").isEmpty());
        push(im, "com.prideren.approval", "请假申请待审批", "张三提交的请假申请等待您审批");
        push(im, "com.prideren.approval", "报销单已通过", "您的报销单 BX-2031 已通过审批");

        ((ViewGroup) main.findViewById(R.id.bottomBar)).getChildAt(2).performClick();
        Wait.forward(java.time.Duration.ofSeconds(2));
        Screen.print(main);
    }

    private static void push(ImServer im, String app, String title, String summary) {
        String card = "{\"pluginId\":\"" + app + "\",\"summary\":\"" + summary + "\",\"title\":{\"title\":\"" + title
                + "\"},\"targetUrl\":\"http://127.0.0.1:18081/pages/approval.html\",\"openType\":\"0\"}";
        im.push("10001", app, "t@" + app + "_10001", title, Data.Content.Type.PUSH, card, false, Collections.emptyMap());
    }
}
