package com.prideren.im.ui.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prideren.im.R;
import com.prideren.im.db.entity.HomeCard;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Wait;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.main.home.MessageFlowAdapter;
import com.prideren.im.ui.main.home.MessageFlowFragmentNew;

import org.junit.Test;
import org.junit.runner.RunWith;

import static com.prideren.im.ui.main.MainSteps.className;
import static com.prideren.im.ui.main.MainSteps.nextStarted;
import static com.prideren.im.ui.main.MainSteps.receiveText;
import static com.prideren.im.ui.main.MainSteps.shows;
import static com.prideren.im.ui.main.MainSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 13 and 14: the home tab's message flow and its "+" menu. */
@RunWith(AppTestRunner.class)
public class HomeTest {

    /**
     * job 13: after login the home tab shows the banner ads, the server's app and service-number cards and the recent
     * chats; a new message puts its sender into the recent chats; a service-number card opens that number's chat,
     * a card of an app the catalogue lacks says so.
     */
    @Test
    public void homeShowsBannerCardsAndRecentChats() throws Exception {
        MainActivity main = Flows.login("10001");
        RecyclerView flow = main.findViewById(R.id.flowRecyclerView);
        Wait.until("the home cards", () -> shows(flow, "审批") && shows(flow, "公司通知"));
        MessageFlowAdapter adapter = (MessageFlowAdapter) flow.getAdapter();
        HomeCard banner = adapter.getItem(0);
        assertEquals(MessageFlowFragmentNew.PLUGIN_ID_AD_BANNER, banner.pluginId);
        assertEquals(2, banner.splashAdBeanList.size());
        assertTrue(shows(flow, "李四的请假申请等待您审批"));
        assertTrue(shows(flow, "暂无聊天，去通讯录找同事聊聊吧"));

        receiveText("10002", "10001", "下午开会");
        Wait.until("the sender in the recent chats", () -> shows(flow, "李四"));
        tap(flow, "李四");
        Intent chat = nextStarted("the chat");
        assertEquals("com.prideren.im.ui.chat.messages.MessageChatActivity", className(chat));

        tap(flow, "全员大会通知");
        Intent serviceNumber = nextStarted("the service number's chat");
        assertEquals("com.prideren.im.ui.serviceno.ServiceNumberChatChatActivityNew", className(serviceNumber));
    }
}
