package com.prideren.im.ui.h5;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.prideren.im.apps.Apps;
import com.prideren.im.apps.Page;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.welvarex.liveness.ui.LivenessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * An H5 page asks to compare the user's face with a photo; the app checks for faked locations, then
 * starts the liveness detection, whose SDK refuses to start without its licence (none here): the app says so.
 */
@RunWith(AppTestRunner.class)
public class FaceCompareTest {

    @Test
    public void faceCompareStopsAtTheLivenessLicence() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ModuleWebActivity web = Apps.openApp("公告");
        Page page = Page.of(web);
        String photo = "http://127.0.0.1:18081/images/selfie_10001.png";

        assertEquals("参数不正确", page.ask("FaceDetectPlugin", "compareFace", "").text());
        // an app that fakes the location (the server's list) is installed: refused with 4; mock locations on: 5
        PackageInfo fake = new PackageInfo();
        fake.packageName = "com.example.mocklocation";
        shadowOf(app.getPackageManager()).installPackage(fake);
        assertEquals(4, page.ask("FaceDetectPlugin", "compareFace", photo).json().getInt("code"));
        shadowOf(app.getPackageManager()).deletePackage("com.example.mocklocation");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "1");
        assertEquals(5, page.ask("FaceDetectPlugin", "compareFace", photo).json().getInt("code"));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "0");

        // the liveness detection starts and its SDK refuses for want of a licence
        String compare = page.call("FaceDetectPlugin", "compareFace", photo);
        LivenessActivity liveness = Screens.next(LivenessActivity.class);
        Apps.returnResult(web, liveness);
        assertEquals(1001, shadowOf(liveness).getResultCode());
        Wait.until("the refusal", () -> Flows.latestToast().startsWith("算法SDK初始化失败"));
        assertNull(page.find(compare));
    }
}
