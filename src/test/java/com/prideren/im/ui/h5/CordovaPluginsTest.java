/*
 * Opens the 公告 H5 module and drives its Cordova plugins through Page. ask returns a plugin's
 * answer at once. call returns an id whose answer is fetched later, after the native screen it
 * opened hands back its result through returnResult. The first test covers actions answered in
 * place: user and device data, the clipboard, the module's cache with its empty and size checks,
 * location with GPS off and on, the title bar and local pages. The second covers actions that go
 * through native screens: scanning, picking pictures, opening other screens or apps, and logout.
 */
package com.prideren.im.ui.h5;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.GridView;
import android.content.ClipboardManager;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.R;
import com.prideren.im.apps.Apps;
import com.prideren.im.orggroup.FakeMediaStore;
import com.prideren.im.apps.Page;
import com.prideren.im.cloudstorage.activity.WangPanMainActivity;
import com.prideren.im.host.Screens;
import com.prideren.im.ui.qrcode.CaptureActivity;
import com.prideren.im.ui.startup.login.LoginActivity;
import com.prideren.imagepicker.ui.ImageGridActivity;
import com.prideren.im.common.URL;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Screen;
import com.prideren.im.host.Wait;
import com.prideren.stub.StubServers;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An H5 module's page calls the app's Cordova plugins through the bridge and gets their answers. */
@RunWith(AppTestRunner.class)
public class CordovaPluginsTest {

    /** the plugins' actions that answer with data (user, clipboard, device, cache, location) and change the title bar */
    @Test
    public void pageReadsUserDeviceClipboardCacheAndLocation() throws Exception {
        // Permissions are granted first so the device-info and location actions do not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ModuleWebActivity web = Apps.openApp("公告");
        Page page = Page.of(web);

        JSONObject user = page.ask("EYTUserPlugin", "getUser").json();
        assertEquals("10001", user.getString("uid"));
        assertEquals("张三", user.getString("cn"));
        assertEquals("总公司,研发中心,移动开发组", user.getString("departmentName"));
        String session = StubServers.get().store.user("10001").sessionKey;
        assertEquals(session, user.getString("token"));
        // The same session key is given as the user's token and as the device info's sessionKey.
        assertEquals(session, page.ask("EYTCommonPlugin", "getDeviceInfo").json().getString("sessionKey"));

        // copy writes the system clipboard, which is read directly, and paste reads it back
        // through the page.
        assertTrue(page.ask("EYTCommonPlugin", "copy", "会议号 8830 2211").ok);
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("会议号 8830 2211", clipboard.getText().toString());
        assertEquals("会议号 8830 2211", page.ask("EYTCommonPlugin", "paste").text());

        // the module's own cache: kept per module, checked for empty and oversized values
        assertEquals(0, page.ask("H5CachePlugin", "storageCache", "draft", "{\"title\":\"周会\"}").json().getInt("code"));
        assertEquals(0, page.ask("H5CachePlugin", "storageCache", "page", "3").json().getInt("code"));
        assertEquals("{\"title\":\"周会\"}", page.ask("H5CachePlugin", "getStorageCache", "draft").json()
                .getJSONObject("data").getString("value"));
        // An empty value is refused with this message and stores nothing.
        assertEquals("参数不正确", page.ask("H5CachePlugin", "storageCache", "empty", "").json().getString("msg"));
        // 101 × 1024 characters is just over the 100K limit the refusal names.
        char[] big = new char[101 * 1024];
        Arrays.fill(big, 'x');
        assertEquals("缓存数据太大，最大支持100K", page.ask("H5CachePlugin", "storageCache", "big", new String(big))
                .json().getString("msg"));
        assertTrue(page.ask("H5CachePlugin", "removeStorageCache", "page").ok);
        // Of the two stored entries, draft and page, removing page leaves only draft; the refused
        // empty and big entries were never stored, so the count is 1.
        assertEquals(1, page.ask("H5CachePlugin", "getAllStorageCache").json().getJSONArray("data").length());

        // location: refused with the GPS off (the app asks to turn it on), then the position the device reports
        LocationManager locations = (LocationManager) web.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, the location action fails and the app opens a dialog asking the
        // user to turn on GPS.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertFalse(page.ask("EYTMapPlugin", "location", "1").ok);
        Dialog gps = ShadowDialog.getLatestDialog();
        assertTrue(gps.isShowing());
        assertTrue(Screen.texts(gps.getWindow().getDecorView()).contains("定位功能需要打开GPS，请打开GPS"));
        gps.dismiss();
        // Only GPS is turned back on, and LocationClient is given the position to report, so the
        // second request succeeds.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationClient.setLocation(31.2304, 121.4737, "上海市黄浦区南京东路100号");
        JSONObject where = page.ask("EYTMapPlugin", "location", "1").json();
        assertEquals("上海市黄浦区南京东路100号", where.getString("address"));
        // The longitude passes through JSON as a double, so it is compared within 1e-6.
        assertEquals(121.4737, where.getDouble("longitude"), 1e-6);

        // the title bar as the page sets it
        assertTrue(page.ask("EYTCommonPlugin", "showTitle", "请假申请").ok);
        // The second argument names a page function; clicking the button should make the page
        // evaluate submitForm().
        assertTrue(page.ask("EYTCommonPlugin", "showRightButton", "提交", "submitForm").ok);
        Wait.until("the title bar", () -> "请假申请".contentEquals(((TextView) web.findViewById(R.id.tv_title)).getText()));
        TextView right = web.findViewById(R.id.tv_menu_right);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("提交", right.getText().toString());
        right.performClick();
        // The click's effect is checked through the web view's last evaluated JavaScript.
        Wait.until("the page's function", () -> "submitForm()".equals(shadowOf(page.view()).getLastEvaluatedJavascript()));
        assertTrue(page.ask("EYTCommonPlugin", "hideNav").ok);
        Wait.until("the hidden title bar", () -> web.findViewById(R.id.toolbarContainer).getVisibility() == View.GONE);

        // another page of the module; a page the module does not have is refused (2)
        assertEquals("2", page.ask("EYTOpenPlugin", "openLocalHtml", "com.prideren.notice", "detail.html").message);
        // The extra argument becomes the query string of the loaded local page.
        page.call("EYTOpenPlugin", "openLocalHtml", "com.prideren.notice", "index.html", "id=7");
        assertEquals("file://" + URL.getModulePath("com.prideren.notice") + "/index.html?id=7",
                shadowOf(page.view()).getLastLoadedUrl());
    }

    /** the plugins' actions that go through the app's own screens and bring their result back to the page */
    @Test
    public void pageScansPicksPicturesOpensNativeScreensAndLogsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Camera and storage permissions let the scanner and the picture grid open without a
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ModuleWebActivity web = Apps.openApp("公告");
        Page page = Page.of(web);

        // scan: the camera sees a QR code of a link; the page gets its text
        System.setProperty("qrcode.testImage", Apps.qrCode("https://oa.example.com/form/77",
                new File(app.getCacheDir(), "qr.png")).getPath());
        // The system property set above points the scanner at the generated QR image; the page
        // gets its decoded text and format.
        String scan = page.call("EYTBarcodePlugin", "scan", 0, "扫码签收");
        CaptureActivity capture = Screens.next(CaptureActivity.class);
        Apps.returnResult(web, capture);
        JSONObject code = page.answer(scan).json();
        assertEquals("https://oa.example.com/form/77", code.getString("text"));
        assertEquals("QR_CODE", code.getString("format"));

        // pictures: two of the device's pictures, picked in the grid, come back base64 encoded
        File one = Apps.picture(new File(app.getExternalFilesDir("DCIM"), "a.png"), 0xCC3333);
        // Both pictures are registered with FakeMediaStore, so the grid has exactly two cells.
        File two = Apps.picture(new File(app.getExternalFilesDir("DCIM"), "b.png"), 0x3333CC);
        FakeMediaStore.add(one);
        FakeMediaStore.add(two);
        String pick = page.call("EYTPicturePlugin", "pickerImages", 2, 1);
        ImageGridActivity grid = Screens.next(ImageGridActivity.class);
        GridView cells = grid.findViewById(R.id.image_grid);
        Wait.until("the pictures", () -> cells.getChildCount() == 2);
        // Both cells are selected before completing, so the answer holds two base64 entries.
        cells.getChildAt(0).performClick();
        cells.getChildAt(1).performClick();
        grid.findViewById(R.id.image_grid_complete).performClick();
        Apps.returnResult(web, grid);
        JSONObject picked = page.answer(pick).json();
        assertEquals(0, picked.getInt("code"));
        assertEquals(2, picked.getJSONArray("data").length());
        // Decoding the first entry shows it is valid base64 with content.
        byte[] png = Base64.decode(picked.getJSONArray("data").getJSONObject(0).getString("data"), Base64.DEFAULT);
        assertTrue(png.length > 0);
        // Leaving out the second argument is refused with the parameter error.
        assertEquals("参数不正确", page.ask("EYTPicturePlugin", "pickerImages", 2).text());

        // native screens: the cloud storage, another H5 app (downloaded first)
        assertTrue(page.ask("EYTCommonPlugin", "openLocalClass", "ytCloudDisk", "0").ok);
        // openLocalClass with ytCloudDisk only starts an intent, so the check looks at the next
        // started activity's class name.
        Wait.until("the cloud storage", () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && WangPanMainActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // Clearing the started intents keeps this one from being seen by later checks.
        shadowOf(app).clearNextStartedActivities();
        assertEquals("参数不正确", page.ask("EYTCommonPlugin", "openLocalClass").text());
        // openApp opens a new module screen and finishes the current one; the extra argument
        // becomes the page's query string.
        assertTrue(page.ask("EYTCommonPlugin", "openApp", "com.prideren.approval", "id=9").ok);
        ModuleWebActivity approval = Screens.next(ModuleWebActivity.class);
        assertTrue(web.isFinishing());
        File module = new File(URL.getModulePath("com.prideren.approval"));
        Wait.until("the other app's page", () -> (module.toURI() + "index.html?id=9")
                .replace("file:/", "file:///").equals(shadowOf(Page.of(approval).view()).getLastLoadedUrl()));

        // logout: back to the login screen, the stored session is gone
        assertTrue(Page.of(approval).ask("EYTCommonPlugin", "logout").ok);
        Screens.next(LoginActivity.class);
        assertEquals("", HawkUtils.getString("user_sessionkey"));
    }
}
