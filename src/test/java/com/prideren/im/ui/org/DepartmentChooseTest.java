/*
 * Drives the departmentChoose action of EYTUserPlugin from end to end. openPage reaches a web page
 * by scanning a QR code of its address. find locates the page's CordovaWebView, and the test calls
 * the plugin through Cordova's JavaScript bridge as the page script would. Each call opens an
 * OrgChooseActivity, where the test taps, ticks, confirms or backs out. The chooser's result is
 * handed back to the page, and the test reads the last JavaScript evaluated in the web view, which
 * answers through cordova.callbackFromNative. Every call uses its own callback id, EYTUserPlugin1
 * to EYTUserPlugin4, so a wait cannot be met by the answer to an earlier call.
 */
package com.prideren.im.ui.org;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.prideren.im.R;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screen;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.orggroup.OrgGroupUi;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.h5.ModuleWebActivity;
import com.prideren.im.ui.org.orgchoose.OrgChooseActivity;
import com.prideren.im.ui.qrcode.CaptureActivity;
import com.prideren.qrcode.encoding.EncodingHandler;
import com.prideren.stub.StubServers;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.ExposedJsApi;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static com.prideren.im.orggroup.OrgGroupUi.rows;
import static com.prideren.im.orggroup.OrgGroupUi.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An H5 page has the user pick departments (EYTUserPlugin.departmentChoose). */
@RunWith(AppTestRunner.class)
public class DepartmentChooseTest {

    @After
    public void noPicture() {
        // openPage sets this property, so it is cleared after each test and the picture path does
        // not carry into the next one.
        System.clearProperty("qrcode.testImage");
    }

    /**
     * the page asks for several departments (ticked level by level, a department without sub-departments does
     * not open) or for one (the first tick answers); the page gets them with their ids and parents
     */
    @Test
    public void pageAsksForDepartments() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The camera is granted before the scan in openPage, so the scanner does not stop at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Flows.login("10001");
        ModuleWebActivity page = openPage(main, StubServers.API_BASE + "pages/departments.html");
        CordovaWebView web = find(page.getWindow().getDecorView());
        // Cordova registers its native bridge under the name _cordovaNative, so calling exec on it
        // is the same entry point the page's script uses.
        ExposedJsApi bridge = (ExposedJsApi) shadowOf(web).getJavascriptInterface("_cordovaNative");

        // The arguments are service, action, callback id and a JSON argument array. With [2] the
        // user ticks several departments and confirms; the call with [1] below answers on the
        // first tick.
        bridge.exec("EYTUserPlugin", "departmentChoose", "EYTUserPlugin1", "[2]");
        OrgChooseActivity choose = Screens.next(OrgChooseActivity.class);
        RecyclerView list = choose.findViewById(R.id.orgInfo);
        tapRow(list, "总公司");
        // tick only finds rows whose shown text is the name followed by " 下级"; a bare tapRow on
        // such a row opens its level instead.
        tick(list, "市场部");
        tapRow(list, "研发中心");
        Wait.until("the groups of 研发中心", () -> rows(list).equals(Arrays.asList("移动开发组 下级", "产品组 下级")));
        // 移动开发组 has no sub-departments, so this tap does not open it, and the breadcrumb still
        // ends at 研发中心.
        tapRow(list, "移动开发组");
        assertEquals(Arrays.asList("示例", "总公司", "研发中心"), rows(choose.findViewById(R.id.orgPath)));
        tick(list, "产品组");
        // The top action confirms the ticks, which here come from two levels: 市场部 under 总公司 and
        // 产品组 under 研发中心.
        OrgGroupUi.tapTopAction(choose);
        // The chooser's result goes back to the page activity, which turns it into the answer to
        // the script.
        OrgGroupUi.returnResult(choose, page);
        // The answer must start with this call's callback id followed by true, the success flag.
        Wait.until("the answer to the page", () -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript())
                .startsWith("cordova.callbackFromNative(\"EYTUserPlugin1\",true"));
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"id\":\"2\"") && answer.contains("\"name\":\"市场部\""));
        // 产品组 is answered with id 12 and parentId 3, the id that the fourth call shows belongs to
        // 研发中心.
        assertTrue(answer, answer.contains("\"id\":\"12\"") && answer.contains("\"name\":\"产品组\"")
                && answer.contains("\"parentId\":\"3\""));

        bridge.exec("EYTUserPlugin", "departmentChoose", "EYTUserPlugin2", "[1]");
        OrgChooseActivity one = Screens.next(OrgChooseActivity.class);
        RecyclerView oneList = one.findViewById(R.id.orgInfo);
        tapRow(oneList, "总公司");
        // In single-choice mode this tick ends the pick, so no top action is tapped before the
        // result is returned.
        tick(oneList, "研发中心");
        OrgGroupUi.returnResult(one, page);
        Wait.until("the second answer", () -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript())
                .startsWith("cordova.callbackFromNative(\"EYTUserPlugin2\",true"));
        String single = shadowOf(web).getLastEvaluatedJavascript();
        // Each call starts a fresh choice: 市场部, ticked in the first call, is not in this answer.
        assertTrue(single, single.contains("\"name\":\"研发中心\"") && !single.contains("市场部"));

        // the user leaves the chooser without a pick: the page is told so
        bridge.exec("EYTUserPlugin", "departmentChoose", "EYTUserPlugin3", "[1]");
        OrgChooseActivity none = Screens.next(OrgChooseActivity.class);
        // Backing out without a tick makes the answer below carry false instead of true.
        none.onBackPressed();
        OrgGroupUi.returnResult(none, page);
        Wait.until("the answer to the cancelled pick", () -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript())
                .startsWith("cordova.callbackFromNative(\"EYTUserPlugin3\",false"));

        // the page names a department already picked: confirming at once answers that department
        bridge.exec("EYTUserPlugin", "departmentChoose", "EYTUserPlugin4", "[2,3]");
        // The array [2,3] asks for several departments with 3 (研发中心) already picked, so confirming
        // without a tick answers only id 3.
        OrgChooseActivity preselected = Screens.next(OrgChooseActivity.class);
        tapRow(preselected.findViewById(R.id.orgInfo), "总公司");
        OrgGroupUi.tapTopAction(preselected);
        OrgGroupUi.returnResult(preselected, page);
        Wait.until("the fourth answer", () -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript())
                .startsWith("cordova.callbackFromNative(\"EYTUserPlugin4\",true"));
        String kept = shadowOf(web).getLastEvaluatedJavascript();
        // Only the preselected department is answered; its sub-department 移动开发组 does not appear.
        assertTrue(kept, kept.contains("\"id\":\"3\"") && kept.contains("\"name\":\"研发中心\"") && !kept.contains("移动开发组"));
    }

    /** a page reached by scanning its address from the contacts tab's menu */
    private static ModuleWebActivity openPage(MainActivity main, String url) throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The QR code is drawn 300 pixels wide and written as a lossless PNG into the app's
            // cache directory.
            EncodingHandler.createQRCode(url, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The property holds the path of the picture that the scan launched below is expected to
        // read.
        System.setProperty("qrcode.testImage", picture.getPath());
        // Index 2 is the contacts tab.
        OrgGroupUi.tab(main, 2);
        // The search for the + button is limited to the layout that holds the contacts tab's
        // navigation.
        View contactsTab = (View) main.findViewById(R.id.layout_nav).getParent();
        contactsTab.findViewById(R.id.messageFlowOpenAddButton).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.scan).performClick();
        // The scanner screen starts first, then the web page it routes to, and both are taken from
        // the started screens in that order.
        Screens.next(CaptureActivity.class);
        return Screens.next(ModuleWebActivity.class);
    }

    /** taps the tick box of the row showing the text */
    private static void tick(RecyclerView list, String text) {
        // The wait fails the test if no row with the " 下级" suffix appears. After it passes, the
        // loop looks only at rows currently attached to the RecyclerView.
        Wait.until("a row \"" + text + "\"", () -> rows(list).contains(text + " 下级"));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screen.texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).findViewById(R.id.checkImageView).performClick();
                // The condition is already true, so this call only runs whatever Wait.until does
                // before it checks.
                Wait.until("the tick", () -> true);
                return;
            }
        }
    }

    /**
     * Searches the view tree depth first and returns the first CordovaWebView found, or null if
     * there is none.
     */
    private static CordovaWebView find(View view) {
        if (view instanceof CordovaWebView) {
            return (CordovaWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CordovaWebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
