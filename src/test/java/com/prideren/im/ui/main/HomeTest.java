/*
 * Drives the logged-in main screen and checks the home tab from the outside. It reads the card
 * adapter and the on-screen texts, taps views as a user would, and inspects the intents the app
 * asks to start without creating those activities. Incoming messages are pushed through the local
 * IM server with receiveText. Device state such as permissions, location and Wi-Fi is set through
 * Robolectric shadows before the action that reads it. Each test logs in on its own, and only the
 * first waits for the post-login sync, because it is the one that checks the recent-chat list.
 */
package com.prideren.im.ui.main;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prideren.im.R;
import com.prideren.im.cache.Profile;
import com.prideren.im.db.entity.HomeCard;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screen;
import com.prideren.im.host.Wait;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.main.home.MessageFlowAdapter;
import com.prideren.im.ui.main.home.MessageFlowFragmentNew;
import com.prideren.im.ui.widget.bottombarlayout.BottomBarLayout;

import com.prideren.stub.endpoints.MainEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.prideren.im.ui.main.MainSteps.className;
import static com.prideren.im.ui.main.MainSteps.latestWindow;
import static com.prideren.im.ui.main.MainSteps.loginSynced;
import static com.prideren.im.ui.main.MainSteps.nextStarted;
import static com.prideren.im.ui.main.MainSteps.receiveText;
import static com.prideren.im.ui.main.MainSteps.shows;
import static com.prideren.im.ui.main.MainSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's message flow, its "+" menu and the company Wi-Fi. */
@RunWith(AppTestRunner.class)
public class HomeTest {

    /**
     * after login the home tab shows the banner ads, the server's app and service-number cards and the recent
     * chats; a new message puts its sender into the recent chats; a service-number card opens that number's chat;
     * an app the catalogue lacks says so; "add" under the recent apps leads to the app tab.
     */
    @Test
    public void homeShowsBannerCardsAndRecentChats() throws Exception {
        // loginSynced also waits for the IM login and for the database-thread sync steps, so the
        // recent-chat section is settled before the message below arrives and the sync cannot
        // overwrite it.
        MainActivity main = loginSynced("10001");
        RecyclerView flow = main.findViewById(R.id.flowRecyclerView);
        // The adapter is read only after both a plugin card and a service-number card are on
        // screen, since the cards come from the server after login.
        Wait.until("the home cards", () -> shows(flow, "审批") && shows(flow, "公司通知"));
        MessageFlowAdapter adapter = (MessageFlowAdapter) flow.getAdapter();
        // The banner must sit at position 0 and carry both ad entries the server returned.
        HomeCard banner = adapter.getItem(0);
        assertEquals(MessageFlowFragmentNew.PLUGIN_ID_AD_BANNER, banner.pluginId);
        assertEquals(2, banner.splashAdBeanList.size());
        // Maps each card to one label so the whole layout is compared in one list: service-number
        // cards use their serId and the rest use pluginId. For example, the third card gives
        // "com.prideren.approval" and the fifth gives "serviceNo 1".
        List<String> order = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            HomeCard card = adapter.getItem(i);
            order.add(card.isServiceNo() ? "serviceNo " + card.serId : card.pluginId);
        }
        assertEquals(Arrays.asList(MessageFlowFragmentNew.PLUGIN_ID_AD_BANNER, MessageFlowFragmentNew.PLUGIN_ID_CHAT_LIST,
                "com.prideren.approval", "com.prideren.notice", "serviceNo 1", "serviceNo 2",
                MessageFlowFragmentNew.PLUGIN_ID_LAST_ITEM), order);
        // The approval card's summary and the empty recent-chat hint are both checked before any
        // message exists.
        assertTrue(shows(flow, "李四的请假申请等待您审批"));
        assertTrue(shows(flow, "暂无聊天，去通讯录找同事聊聊吧"));

        // User 10002 sends to 10001; receiveText puts the smaller account first in the private
        // session id, giving p@10001_10002 here.
        receiveText("10002", "10001", "下午开会");
        Wait.until("the sender in the recent chats", () -> shows(flow, "李四"));
        tap(flow, "李四");
        // nextStarted only reads the queued intent, so the chat screen is never created and the
        // test stays on the main activity.
        Intent chat = nextStarted("the chat");
        assertEquals("com.prideren.im.ui.chat.messages.MessageChatActivity", className(chat));

        tap(flow, "公司通知");
        Intent serviceNumber = nextStarted("the service number's chat");
        assertEquals("com.prideren.im.ui.serviceno.ServiceNumberChatChatActivityNew", className(serviceNumber));

        // This account's app catalogue lacks the app behind this button, so a toast says so and
        // nothing is opened.
        main.findViewById(R.id.hrImageButton).performClick();
        assertEquals("应用中心没有该应用，请先在应用中心添加", Flows.latestToast());

        // The add entry under the recent apps must switch the bottom bar to index 1, the apps tab.
        tap(main.findViewById(R.id.appModuleRecyclerView), "添加");
        assertEquals(1, ((BottomBarLayout) main.findViewById(R.id.bottomBar)).getCurrentItem());
    }

    /**
     * the "+" menu: the mail sid is fetched for writing mail, and writing mail without the mail app in the
     * catalogue says so; scanning opens the scanner once the camera is allowed, and explains when it is not.
     */
    @Test
    public void plusMenuWritesMailAndScans() throws Exception {
        // A plain login is enough here, but the mail entry needs the mail sid, so the test waits
        // until the profile holds a non-empty one.
        MainActivity main = Flows.login("10001");
        Wait.until("the mail sid", () -> !TextUtils.isEmpty(Profile.getInstance().getMailSid()));

        main.findViewById(R.id.messageFlowOpenAddButton).performClick();
        // The + button opens a popup window; latestWindow returns its root view so the entry can
        // be found by its text.
        tap(latestWindow(), "写邮件");
        assertEquals("应用中心没有该应用，请先在应用中心添加", Flows.latestToast());

        main.findViewById(R.id.messageFlowOpenAddButton).performClick();
        tap(latestWindow(), "扫一扫");
        // Without the camera permission, the scan entry shows a dialog whose text mentions the
        // camera instead of opening the scanner.
        Wait.until("the permission notice", () -> ShadowDialog.getLatestDialog() != null
                && Screen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("相机"));

        // Once the permission is granted, the same two taps must request the scanner; nextStarted
        // skips any permission-request intent on the way.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.messageFlowOpenAddButton).performClick();
        tap(latestWindow(), "扫一扫");
        assertEquals("com.prideren.im.ui.qrcode.CaptureActivity", className(nextStarted("the scanner")));
    }

    /**
     * with Wi-Fi off the company Wi-Fi view asks to turn it on; with it on and the company network in range
     * the phone joins it and passes the portal with the user's account.
     */
    @Test
    public void companyWifiPassesThePortal() throws Exception {
        MainActivity main = Flows.login("10001");
        Application app = RuntimeEnvironment.getApplication();
        // Location access and the GPS provider are enabled up front, which leaves Wi-Fi being off
        // as the state the first pass checks.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi off, the view should ask the user to turn it on, and its button should
        // request the system Wi-Fi settings.
        wifi.setWifiEnabled(false);

        main.findViewById(R.id.messageFlowOpenAddButton).performClick();
        tap(latestWindow(), "连接公司Wi-Fi");
        Wait.until("the Wi-Fi notice", () -> shows(main.findViewById(R.id.mainContentView), "WIFI未打开，请先打开WIFI"));
        tap(main.findViewById(R.id.mainContentView), "打开WIFI");
        assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted("the Wi-Fi settings").getAction());

        wifi.setWifiEnabled(true);
        // Two networks are in range and only the second one is expected to be joined, so the app
        // has to pick it out of the scan results.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Guest", "00:11:22:33:44:01", "", -40, 2412),
                ShadowScanResult.newInstance("Acme-Mobile", "00:11:22:33:44:02", "", -50, 2437)));
        main.findViewById(R.id.messageFlowOpenAddButton).performClick();
        tap(latestWindow(), "连接公司Wi-Fi");
        // The portal login is checked on the server side: the account must appear in the portal's
        // online set in the main endpoints' state.
        Wait.until("the portal passed", () -> MainEndpoints.state().portalOnline.contains("10001"));
        Wait.until("the Wi-Fi ready", () -> shows(main.findViewById(R.id.mainContentView), "无线网络可以使用"));
        // Configured SSIDs are stored inside quotes, so the expected name is compared with its
        // quotes; any matching entry sets joined.
        boolean joined = false;
        for (WifiConfiguration network : wifi.getConfiguredNetworks()) {
            joined |= "\"Acme-Mobile\"".equals(network.SSID);
        }
        assertTrue(joined);
    }
}
