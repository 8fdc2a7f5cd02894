package com.prideren.im.ui.h5;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.R;
import com.prideren.im.apps.Apps;
import com.prideren.im.common.URL;
import com.prideren.im.db.entity.AppTraceTable;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screen;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.repository.apptrace.AppTraceRepository;
import com.prideren.stub.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The apps tab shows the catalogue by category, keeps favourites in the user's order, downloads and opens a module. */
@RunWith(AppTestRunner.class)
public class AppCatalogueTest {

    @Test
    public void browseFavouriteSortDownloadAndOpen() throws Exception {
        // the server's copy of 考勤 does not match the checksum its catalogue gives
        StubServers.get().store.data.apps.get(2).widgetMd5 = "00000000000000000000000000000000";
        FragmentAppNew tab = Apps.appsTab();
        RecyclerView list = Apps.list(tab);
        assertEquals(Arrays.asList("我的应用", "公告", "审批", "办公协同", "公告", "审批", "人事考勤"), Screen.texts(list));

        // edit: add 考勤 from its category to the favourites, drag 审批 before 公告; done saves the order
        tab.getView().findViewById(R.id.appEditButton).performClick();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Wait.until("the last category", () -> Apps.tile(list, "考勤", 1) != null);
        Apps.tile(list, "考勤", 1).findViewById(R.id.appEditImageView).performClick();
        list.scrollToPosition(0);
        Wait.until("the favourites", () -> Apps.tile(list, "公告", 1) != null);
        Apps.longPressAndDrag(list, Apps.tile(list, "审批", 1), Apps.tile(list, "公告", 1));
        tab.getView().findViewById(R.id.appEditButton).performClick();
        Wait.until("the saved favourites", () -> HawkUtils.getString("my_favorited_app_ids")
                .equals("com.prideren.approval,com.prideren.notice,com.prideren.attendance"));
        assertEquals(Arrays.asList("我的应用", "审批", "公告", "考勤"), Screen.texts(list).subList(0, 4));

        // a module not yet installed is downloaded on a tap (a second tap meanwhile is refused), unzipped and opened
        Apps.tap(list, Apps.tile(list, "公告", 1));
        Apps.tap(list, Apps.tile(list, "公告", 1));
        assertEquals("正在下载当前应用，请稍后", Flows.latestToast());
        ModuleWebActivity web = Screens.next(ModuleWebActivity.class);
        File module = new File(URL.getModulePath("com.prideren.notice"));
        assertTrue(new File(module, "index.html").isFile());
        assertTrue(new File(module, "cordova.js").isFile());
        WebView page = (WebView) ((android.view.ViewGroup) web.findViewById(R.id.container)).getChildAt(0);
        assertEquals("file://" + module + "/index.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(Screen.texts(web).contains("公告"));
        web.finish();

        // a module whose download does not match its checksum is not installed nor opened; the failure is traced
        Apps.tap(list, Apps.tile(list, "考勤", 1));
        Wait.until("the failure trace", () -> !traces("下载H5失败,Md5不正确").isEmpty());
        assertFalse(new File(URL.getModulePath("com.prideren.attendance"), "index.html").exists());
        Wait.forward(java.time.Duration.ofSeconds(1));
        // (a permission request another screen makes meanwhile is no opened module)
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(ModuleWebActivity.class.getName(),
                    started.getComponent() == null ? null : started.getComponent().getClassName());
        }
    }

    /** the app's usage traces with that message (read off the main thread, as the app does) */
    private static List<AppTraceTable> traces(String msg) {
        try {
            List<AppTraceTable> all = Executors.newSingleThreadExecutor()
                    .submit(() -> AppTraceRepository.getInstance().getAppTraces()).get();
            all.removeIf(trace -> !msg.equals(trace.msg));
            return all;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
