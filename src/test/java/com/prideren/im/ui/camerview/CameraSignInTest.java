/*
 * Drives an H5 page through the common plugin to ask for a sign-in photo, first with too few
 * arguments and then with a time, an address and a name. The camera screen that opens takes a
 * one-colour test picture and shows the watermark texts. The test goes through retake and use,
 * then hands the camera's result back to the web screen, so that the plugin's answer can be
 * decoded into a JPEG bitmap.
 */
package com.prideren.im.ui.camerview;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;

import com.otaliastudios.cameraview.CameraView;
import com.prideren.im.apps.Apps;
import com.prideren.im.apps.Page;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Screen;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.ui.h5.ModuleWebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An H5 app asks for a sign-in photo; the camera screen takes it, marks it with time, place and name, and hands it back. */
@RunWith(AppTestRunner.class)
public class CameraSignInTest {

    @Test
    public void signInPhotoWithWatermark() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ModuleWebActivity web = Apps.openApp("公告");
        Page page = Page.of(web);
        // With only a time and an address, the plugin answers straight away with its
        // parameter-error text.
        assertEquals("签到参数错误", page.ask("EYTCommonPlugin", "takeSignPhoto", "2026-12-17 09:05", "南京东路").text());

        // The camera gets a one-colour picture file to take, set before the call that opens the
        // camera screen.
        CameraView.setTestImage(Apps.picture(new File(app.getCacheDir(), "office.jpg"), 0x88AA66, "jpg"));
        // call returns a handle that page.answer uses later to read the reply, once the camera's
        // result has come back.
        String sign = page.call("EYTCommonPlugin", "takeSignPhoto", "2026-12-17 09:05", "上海市黄浦区南京东路100号", "张三");
        CameraSignInActivity camera = Screens.next(CameraSignInActivity.class);
        // The time "09:05" shows as "9:05", without the leading zero of the hour.
        Wait.until("the watermark", () -> Screen.texts(camera).contains("9:05"));
        // The date and the weekday show as separate texts; the address and the name share one
        // text, joined by a newline.
        assertTrue(Screen.texts(camera).containsAll(java.util.Arrays.asList("2026-12-17", "星期四", "上海市黄浦区南京东路100号\n张三")));

        Apps.tapText(camera, "拍照");
        Wait.until("the retake / use bar", () -> Apps.withText(camera.getWindow().getDecorView(), "使用") != null);
        // 重拍 goes back to the camera, a second picture is taken and used
        Apps.tapText(camera, "重拍");
        Wait.until("the camera again", () -> Apps.withText(camera.getWindow().getDecorView(), "拍照") != null);
        Apps.tapText(camera, "拍照");
        Wait.until("the retake / use bar", () -> Apps.withText(camera.getWindow().getDecorView(), "使用") != null);
        Apps.tapText(camera, "使用");
        // Passes the finished camera screen's result to the web screen that started it, so the
        // call made at sign gets its answer.
        Apps.returnResult(web, camera);

        JSONObject photo = page.answer(sign).json();
        // A code of 0 with a data array means the photo came back; the first entry holds the
        // extension and the Base64 bytes.
        assertEquals(0, photo.getInt("code"));
        JSONObject picture = photo.getJSONArray("data").getJSONObject(0);
        assertEquals("jpg", picture.getString("ext"));
        byte[] jpeg = Base64.decode(picture.getString("data"), Base64.DEFAULT);
        Bitmap marked = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // A bitmap with a positive size shows that the returned bytes decode as a real image.
        assertTrue(marked.getWidth() > 0 && marked.getHeight() > 0);
    }
}
