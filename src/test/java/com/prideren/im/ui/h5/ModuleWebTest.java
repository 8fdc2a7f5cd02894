package com.prideren.im.ui.h5;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.apps.Apps;
import com.prideren.im.apps.Page;
import com.prideren.im.common.URL;
import com.prideren.im.h5.bean.AppModuleBean;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.ui.MainActivity;
import com.prideren.stub.StubServers;
import com.prideren.stub.StubStore;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An H5 app opens from the home screen's app row (downloading itself first) and from a link in another app's page. */
@RunWith(AppTestRunner.class)
public class ModuleWebTest {

    @Test
    public void openAppsFromHomeRowAndFromLinks() throws Exception {
        MainActivity main = Flows.login("10001");
        Apps.openAppsTab(main);
        // back on the home tab its app row shows the favourite apps (the catalogue has come in meanwhile)
        ((ViewGroup) main.findViewById(R.id.bottomBar)).getChildAt(0).performClick();
        RecyclerView row = main.findViewById(R.id.appModuleRecyclerView);
        Wait.until("the home app row", () -> homeTile(row, "公告") != null);
        homeTile(row, "公告").performClick();

        // the app is not installed yet: the screen downloads it, shows its progress, then the page
        ModuleWebActivity notice = Screens.next(ModuleWebActivity.class);
        Page page = Page.of(notice);
        String index = "file://" + URL.getModulePath("com.prideren.notice") + "/index.html";
        Wait.until("the downloaded page", () -> index.equals(shadowOf(page.view()).getLastLoadedUrl()));
        assertEquals(View.GONE, notice.findViewById(R.id.downloadProgressContainer).getVisibility());
        assertEquals("公告", ((TextView) notice.findViewById(R.id.tv_title)).getText().toString());

        // a link in the page to another app opens that app with the link's parameters
        click(page.view(), "http://eyutong_open/com.prideren.approval?from=notice");
        ModuleWebActivity approval = Screens.next(ModuleWebActivity.class);
        String approvalIndex = "file://" + URL.getModulePath("com.prideren.approval") + "/index.html?from=notice";
        Wait.until("the other app's page", () -> approvalIndex.equals(shadowOf(Page.of(approval).view()).getLastLoadedUrl()));
        assertTrue(notice.isFinishing());
        assertTrue(new File(URL.getModulePath("com.prideren.approval"), "CubeModule.json").isFile());

        // a link naming no app: the screen says so and closes
        click(Page.of(approval).view(), "http://127.0.0.1:18081/pages/list.html?mc_widget_identifier=");
        ModuleWebActivity none = Screens.next(ModuleWebActivity.class);
        assertEquals("应用参数不对", Flows.latestToast());
        assertTrue(none.isFinishing());

        // an update of 公告 whose archive comes damaged (no checksum given) fails; the installed 公告 stays
        StubStore.App app = StubServers.get().store.data.apps.get(0);
        app.buildNo = 2;
        app.widgetMd5 = "";
        Files.write(app.zip.toPath(), Arrays.copyOf(Files.readAllBytes(app.zip.toPath()), 100));
        Apps.pullDown(Apps.openAppsTab(main).getView().findViewById(R.id.appRecyclerView));
        Wait.until("the update known", () -> AppModuleBean.getInstance(main.getApplication())
                .getAppModule("com.prideren.notice").needUpgrade);
        ((ViewGroup) main.findViewById(R.id.bottomBar)).getChildAt(0).performClick();
        homeTile(row, "公告").performClick();
        ModuleWebActivity update = Screens.next(ModuleWebActivity.class);
        Wait.until("the failed update", update::isFinishing);
        assertTrue(new File(URL.getModulePath("com.prideren.notice"), "CubeModule.json").isFile());
    }

    /** the user follows a link in the page: the web view asks its client whether the app handles the address */
    private static void click(WebView view, String url) {
        if (!shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url)) {
            view.loadUrl(url);
        }
    }

    private static View homeTile(RecyclerView row, String name) {
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView label = row.getChildAt(i).findViewById(R.id.appModuleTextView);
            if (label != null && name.contentEquals(label.getText())) {
                return row.getChildAt(i);
            }
        }
        return null;
    }
}
