package com.prideren.im.ui.h5;

import android.Manifest;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.prideren.im.apps.Apps;
import com.prideren.im.apps.Page;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.h5.salestool.SalesToolShareActivity;
import com.umeng.socialize.ShareAction;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An H5 page shares a link to WeChat, without and through the share sheet; QQ not installed and bad arguments are told. */
@RunWith(AppTestRunner.class)
public class ShareTest {

    @Test
    public void pageSharesALink() throws Exception {
        grantPermissions();
        ModuleWebActivity web = Apps.openApp("公告");
        Page page = Page.of(web);

        // a share without the sheet goes straight to WeChat; the next plain share shows the sheet again
        String quiet = page.call("EYTSharePlugin", "shareNoPopMenu", new JSONObject().put("platform", "share_Wechat")
                .put("type", "2").put("title", "周报").put("content", "第18周").put("url", "http://127.0.0.1:18081/pages/notice.html"));
        Apps.returnResult(web, Screens.next(SalesToolShareActivity.class));
        assertEquals("0", new JSONObject(page.answer(quiet).text()).getString("code"));

        String id = page.call("EYTSharePlugin", "share", 2, "五一放假通知", "5月1日至5日放假",
                "http://127.0.0.1:18081/pages/notice.html");
        ShareActivity share = Screens.next(ShareActivity.class);
        tapPlatform(share, "微信");
        Apps.returnResult(web, share);
        assertTrue(page.answer(id).ok);
        assertEquals("分享成功", Flows.latestToast());
        assertTrue(ShareAction.lastShared, ShareAction.lastShared.startsWith("platform=WEIXIN"));
        assertTrue(ShareAction.lastShared, ShareAction.lastShared.contains("http://127.0.0.1:18081/pages/notice.html"));

        // text to QQ, which the device does not have: told, and the page hears "no app" (3) once the sheet is closed
        id = page.call("EYTSharePlugin", "share", 0, "", "会议号 8830 2211");
        ShareActivity again = Screens.next(ShareActivity.class);
        tapPlatform(again, "QQ");
        assertEquals("没有安装应用", Flows.latestToast());
        sheet(again).dismiss();
        Apps.returnResult(web, again);
        assertFalse(page.answer(id).ok);
        assertEquals("3", page.answer(id).message);

        // a call without what to share is refused (1)
        assertEquals("1", page.ask("EYTSharePlugin", "share", 2, "标题", "说明", "").message);
    }

    /** a local image being shared survives the screen turning; it is removed once the share screen is closed */
    @Test
    public void localImageSurvivesTurningTheScreen() throws Exception {
        grantPermissions();
        MainActivity main = Flows.login("10001");
        File image = new File(main.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityController<ShareActivity> share = Robolectric.buildActivity(ShareActivity.class,
                ShareActivity.getImageShareIntent(main, image)).setup();
        sheet(share.get());
        share.recreate();
        sheet(share.get());
        assertTrue(image.exists());
        share.get().finish();
        share.pause().stop().destroy();
        assertFalse(image.exists());
    }

    private static DialogFragment sheet(ShareActivity share) {
        Wait.until("the share sheet", () -> share.getSupportFragmentManager().findFragmentByTag("ShareBottomDialog") != null
                && ((DialogFragment) share.getSupportFragmentManager().findFragmentByTag("ShareBottomDialog")).getDialog() != null);
        return (DialogFragment) share.getSupportFragmentManager().findFragmentByTag("ShareBottomDialog");
    }

    private static void tapPlatform(ShareActivity share, String platform) {
        View root = sheet(share).getDialog().getWindow().getDecorView();
        Wait.until("the platform " + platform, () -> Apps.withText(root, platform) != null);
        View view = Apps.withText(root, platform);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        Wait.forward(java.time.Duration.ofMillis(200));
    }

    /** what the app's screens ask for on the way to sharing: granted, and drawing over other apps allowed */
    private static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.GET_ACCOUNTS);
        ShadowSettings.setCanDrawOverlays(true);
    }
}
