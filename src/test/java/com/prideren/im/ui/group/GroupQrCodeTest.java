/*
 * Tests that show a group's QR code from its settings and join a group by scanning one. A code is
 * made with EncodingHandler from a Gson-serialized VcardQrCode and saved as a PNG. Its path is set
 * in a system property, which the scan screen reads in place of the camera. The @After method
 * clears that property so a leftover picture does not reach later tests. Codes shown by the app
 * are read back with ZXing in decode() and parsed with Gson.
 */
package com.prideren.im.ui.group;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.prideren.im.R;
import com.prideren.im.api.entity.VcardQrCode;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screen;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.orggroup.OrgGroupUi;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.chat.messages.MessageChatActivity;
import com.prideren.im.ui.chat.setting.ChatSettingActivity;
import com.prideren.im.ui.chat.setting.GroupJoinActivity;
import com.prideren.im.ui.qrcode.CaptureActivity;
import com.prideren.qrcode.encoding.EncodingHandler;
import com.prideren.stub.StubServers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A group's QR code, and joining a group by scanning it. */
@RunWith(AppTestRunner.class)
public class GroupQrCodeTest {

    /** the picture the scan screen reads in place of the camera (CommonCaptureActivity) */
    private static final String SCAN_PICTURE = "qrcode.testImage";

    @After
    public void noPicture() {
        // Runs after every test, so a picture set by scan() is never seen by the next test.
        System.clearProperty(SCAN_PICTURE);
    }

    /** the settings' 群二维码 shows the group's name and a code that names the group */
    @Test
    public void showGroupQrCode() throws Exception {
        MainActivity main = Flows.login("10001");
        ChatSettingActivity settings = OrgGroupUi.openSettings(OrgGroupUi.openGroupChat(main, "研发中心群"));
        OrgGroupUi.tapText(settings, "群二维码");
        GroupQrCodeActivity qr = Screens.next(GroupQrCodeActivity.class);
        ImageView code = qr.findViewById(R.id.qrcode);
        // The image view has no bitmap until the code is generated, so the test waits for a
        // BitmapDrawable before decoding.
        Wait.until("the code", () -> code.getDrawable() instanceof BitmapDrawable);
        assertTrue(Screen.texts(qr).contains("研发中心群"));

        // Decoding the shown bitmap and parsing it back checks that the code carries the app tag,
        // type 2 and the group's id, the same fields scan() writes.
        VcardQrCode read = new Gson().fromJson(decode(((BitmapDrawable) code.getDrawable()).getBitmap()), VcardQrCode.class);
        assertEquals("eyutong", read.appTag);
        assertEquals(2, read.type);
        assertEquals("20001", read.uuid);
    }

    /**
     * scanning a group's code from the contacts tab's menu offers to join it and joining opens its chat;
     * the code of a group that is gone shows its id and nothing to join
     */
    @Test
    public void joinGroupByScanningItsCode() throws Exception {
        // User 10004 is taken out of the group so that the join offer is shown.
        StubServers.get().store.group("20001").members.remove("10004");
        // The camera permission is granted up front so the capture screen can open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Flows.login("10004");
        OrgGroupUi.tab(main, 2);

        // Group 20999 is not in the store, so the join screen shows only its id.
        GroupJoinActivity gone = scan(main, "20999");
        OrgGroupUi.waitFor(gone, "20999");
        // Time is moved on by a second before the button is checked, so a late reply that would
        // show it has had its chance.
        Wait.forward(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, gone.findViewById(R.id.quit_or_apply).getVisibility());
        gone.finish();

        GroupJoinActivity join = scan(main, "20001");
        OrgGroupUi.waitFor(join, "研发中心群");
        OrgGroupUi.waitFor(join, "申请加入群聊");
        OrgGroupUi.tapText(join, "申请加入群聊");
        MessageChatActivity chat = Screens.next(MessageChatActivity.class);
        OrgGroupUi.waitFor(chat, "研发中心群");
        assertTrue(StubServers.get().store.group("20001").members.contains("10004"));
        OrgGroupUi.waitFor(chat, "赵六通过扫描二维码加入了群聊");
    }

    /** the contacts tab's + menu, 扫一扫, with a picture of the group's code before the camera */
    private static GroupJoinActivity scan(MainActivity main, String groupId) throws Exception {
        // The code holds the same three fields that showGroupQrCode reads back, with the given
        // group id.
        VcardQrCode content = new VcardQrCode();
        content.appTag = "eyutong";
        content.type = 2;
        content.uuid = groupId;
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "group-" + groupId + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The code is drawn at 300 pixels and saved as a lossless PNG, so the scan screen can
            // decode it from the file.
            EncodingHandler.createQRCode(new Gson().toJson(content), 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty(SCAN_PICTURE, picture.getPath());

        // The parent of the navigation layout is used as the view that holds the add button.
        View contactsTab = (View) main.findViewById(R.id.layout_nav).getParent();
        contactsTab.findViewById(R.id.messageFlowOpenAddButton).performClick();
        // The add button opens a popup menu, and its scan entry is clicked through Robolectric's
        // latest popup window.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.scan).performClick();
        // The capture screen opens first, reads the picture and starts the join screen, so both
        // are taken in that order.
        Screens.next(CaptureActivity.class);
        return Screens.next(GroupJoinActivity.class);
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // getPixels fills one ARGB int per pixel, row by row, with a stride of the width; a
        // 300×300 bitmap gives 90,000 entries.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // ZXing turns the pixels into luminance, binarizes them and decodes them;
        // MultiFormatReader throws NotFoundException when no code is found, which fails the test.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width, height, pixels)))).getText();
    }
}
