/*
 * Covers three things reached after logging in as 10001. The first is the profile fragment, looked
 * up through ARouter at /app/profile and mounted straight into the main activity. The second is
 * the common phone numbers screen, with its offline state and the dial intents its rows start. The
 * third is a later app start, which stores a directory of message senders in the Room database
 * that Profile then answers lookups from. Results are checked on screen, in the intents the app
 * starts and in the stored rows.
 */
package com.prideren.im.ui.org;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.prideren.im.R;
import com.prideren.im.cache.Profile;
import com.prideren.im.db.AppDataBase;
import com.prideren.im.db.entity.TemplateUserInfo;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screen;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.orggroup.OrgGroupUi;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.base.BaseFragment;
import com.prideren.im.ui.main.mine.CommonPhoneNumberActivity;
import com.prideren.im.ui.profile.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My profile fragment, the company's common numbers, the enterprise directory cache. */
@RunWith(AppTestRunner.class)
public class MyProfilePhonesAndDirectoryTest {

    /** the fragment behind /app/profile shows who I am; its head opens my card, its rows their screens */
    @Test
    public void myProfileFragment() throws Exception {
        MainActivity main = Flows.login("10001");
        // ARouter's navigation returns a plain Object, so the fragment is cast before being placed
        // over android.R.id.content, outside the tab bar.
        BaseFragment<?> profile = (BaseFragment<?>) ARouter.getInstance().build("/app/profile").navigation();
        main.loadRootFragment(android.R.id.content, profile);
        // getView is null until the fragment is created, so that is checked before its texts are
        // read.
        Wait.until("my profile", () -> profile.getView() != null
                && Screen.texts(profile.getView()).containsAll(Arrays.asList("张三", "移动开发组")));

        profile.getView().findViewById(R.id.headContainer).performClick();
        ProfileActivity card = Screens.next(ProfileActivity.class);
        // The card shows my e-mail address only after my data has loaded, so waiting for it proves
        // the head opened my own card.
        OrgGroupUi.waitFor(card, "zhangsan@prideren.local");
        // The fragment's view is still reachable after the card opened, so its second row can be
        // tapped.
        profile.getView().findViewById(R.id.commonPhoneNumberContainer).performClick();
        Screens.next(CommonPhoneNumberActivity.class);
    }

    /** without network the screen says so; a tap on it loads the numbers, a number's icon dials it */
    @Test
    public void commonPhoneNumbers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network is kept here so it can be put back after going offline.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        MainActivity main = Flows.login("10001");
        // Index 3 is the Mine tab, which holds the common numbers row.
        OrgGroupUi.tab(main, 3);

        // A null active network is how the shadow connectivity manager reports that the device is
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.findViewById(R.id.commonPhoneNumberContainer).performClick();
        CommonPhoneNumberActivity phones = Screens.next(CommonPhoneNumberActivity.class);
        OrgGroupUi.waitFor(phones, "网络不可用，请检查网络设置");

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Tapping the status view retries the load, now with the network back.
        phones.findViewById(R.id.load_status_view).performClick();
        ListView list = phones.findViewById(R.id.pullToRefreshListView);
        Wait.until("the numbers", () -> list.getChildCount() == 3);
        // After a successful load, the status view is gone rather than merely invisible.
        assertEquals(View.GONE, phones.findViewById(R.id.load_status_view).getVisibility());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's texts are joined with a space, giving strings such as "总机 037160001000".
            rows.add(String.join(" ", Screen.texts(list.getChildAt(i))));
        }
        assertEquals(Arrays.asList("总机 037160001000", "IT服务台 60001234", "行政部 60001235"), rows);

        // short numbers are dialled with the area code in front
        list.getChildAt(1).findViewById(R.id.telImageView).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The row shows 60001234, but the dial intent carries 0371 in front of it.
        assertEquals("tel:037160001234", dial.getDataString());
        // A number that already starts with 0371 is dialled as it is, without a second prefix.
        list.getChildAt(0).findViewById(R.id.telImageView).performClick();
        assertEquals("tel:037160001000", shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** a later start fetches the senders' directory and stores it; messages' senders are found in it */
    @Test
    public void laterStartStoresTheDirectory() throws Exception {
        Flows.login("10001");
        // The screens started by the first login are dropped, so that the next expected screen
        // comes from the relaunch below.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Screens.launch();
        // The clock moves 5 seconds forward before the main screen is expected after the relaunch.
        Wait.forward(Duration.ofSeconds(5));
        Screens.next(MainActivity.class);

        List<TemplateUserInfo> stored = new ArrayList<>();
        Wait.until("the stored directory", () -> {
            // The list is cleared on every poll so that rows read in an earlier poll are not
            // counted twice; blockingGet waits for the Room query to finish.
            stored.clear();
            stored.addAll(AppDataBase.getInstance().templateUserInfoDao().allTemplateUser().blockingGet());
            return stored.size() == 3;
        });
        List<String> names = new ArrayList<>();
        for (TemplateUserInfo sender : stored) {
            names.add(sender.name);
        }
        assertTrue(names.containsAll(Arrays.asList("公告", "审批", "考勤")));
        // A sender can be looked up by its plugin id, as here, or through getTemplateUserInfo, as
        // on the next line.
        assertEquals("审批", Profile.getInstance().getTemplateUserInfoByPluginId("com.prideren.approval").name);
        assertEquals("考勤", Profile.getInstance().getTemplateUserInfo("com.prideren.attendance").name);
        // An id that is not in the stored directory gives null.
        assertNull(Profile.getInstance().getTemplateUserInfo("com.prideren.unknown"));
    }
}
