package com.prideren.im.ui.qrcode;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.PopupWindow;

import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.R;
import com.prideren.im.apps.Apps;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.chat.setting.GroupJoinActivity;
import com.prideren.im.ui.h5.ModuleWebActivity;
import com.prideren.im.ui.h5.PdfViewActivity;
import com.prideren.im.ui.profile.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scanner (home screen's "+") decodes what the camera sees and routes each kind of code where the code says. */
@RunWith(AppTestRunner.class)
public class ScanTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void scanEachKindOfCode() throws Exception {
        // the calendar, asked on the first start at a moment of its own, is granted beforehand: not part of this test
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        MainActivity main = Flows.login("10001");
        Apps.openAppsTab(main);
        String session = HawkUtils.getString("user_sessionkey");

        // the camera is refused: the app explains and scans nothing
        openScanner(main);
        Apps.answerPermissions(main, false);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        ((AlertDialog) refused).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("相机权限被禁用，无法扫码", Flows.latestToast());
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        // a colleague's card: his profile
        Intent next = scan(main, "{\"type\":1,\"uuid\":\"10002\",\"appTag\":\"eyutong\"}");
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10002", next.getStringExtra("uid"));
        // a group's card: the screen to join it
        next = scan(main, "{\"type\":2,\"uuid\":\"g100\",\"appTag\":\"eyutong\"}");
        assertEquals(GroupJoinActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("g100", next.getStringExtra("GROUP_ID_EXTRA"));
        // an H5 app's address: that app, with the code's parameters
        next = scan(main, "http://eyutong_open/com.prideren.approval?id=3");
        assertEquals(ModuleWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("com.prideren.approval", next.getStringExtra("identifier"));
        assertEquals("id=3", next.getStringExtra("web_param"));
        // an app the catalogue does not have: the address as a web page, with the session put in
        next = scan(main, "http://eyutong_open/com.other.app?eyutong_token={eyutong_token}");
        assertEquals("web", next.getStringExtra("from"));
        assertEquals("http://eyutong_open/com.other.app?eyutong_token=" + session, next.getStringExtra("module_web_url"));
        // a document: the PDF viewer; any other address: the web page
        next = scan(main, "http://127.0.0.1:18081/files/handbook.pdf");
        assertEquals(PdfViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18081/files/handbook.pdf", next.getStringExtra("INTENT_EXTRA_PDF_VIEW_URL"));
        next = scan(main, "http://127.0.0.1:18081/pages/news.html?id=5");
        assertEquals("web", next.getStringExtra("from"));
        assertEquals("http://127.0.0.1:18081/pages/news.html?id=5", next.getStringExtra("module_web_url"));

        // plain text is handed back to whoever opened the scanner
        System.setProperty("qrcode.testImage", Apps.qrCode("设备编号 A-1024", new File(app.getCacheDir(), "text.png")).getPath());
        openScanner(main);
        Activity capture = Screens.next(CaptureActivity.class);
        Wait.until("the scan", capture::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals("设备编号 A-1024", shadowOf(capture).getResultIntent().getStringExtra("SCAN_RESULT"));
        assertEquals("QR_CODE", shadowOf(capture).getResultIntent().getStringExtra("SCAN_RESULT_TYPE"));
    }

    /** shows the camera a QR code of the text and returns the screen the app goes to after the scanner */
    private Intent scan(MainActivity main, String text) throws Exception {
        System.setProperty("qrcode.testImage", Apps.qrCode(text, new File(app.getCacheDir(), text.hashCode() + ".png")).getPath());
        openScanner(main);
        Activity capture = Screens.next(CaptureActivity.class);
        Intent next = Apps.nextIntent("the screen after the scan");
        assertTrue(capture.isFinishing());
        return next;
    }

    /** the home screen's "+" menu, then 扫一扫 */
    private void openScanner(MainActivity main) {
        main.findViewById(R.id.messageFlowOpenAddButton).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.scan).performClick();
        Wait.until("the menu to close", () -> !menu.isShowing());
    }
}
