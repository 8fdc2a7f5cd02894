/*
 * Opens the QR card of account 10003 through the fourth bottom-bar tab, the head of that tab and
 * the display_qr_code row. It then decodes the shown bitmap with ZXing and checks that the code's
 * text is a JSON card naming that user as a type 1 card with the eyutong app tag.
 */
package com.prideren.im.ui.qrcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.prideren.im.R;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screen;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.main.mine.MyInfoActivity;
import com.prideren.im.ui.main.mine.MyQrCodeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The user's own QR card (Mine tab, my info, 我的二维码) carries a card code the scanner routes to his profile. */
@RunWith(AppTestRunner.class)
public class MyQrCodeTest {

    @Test
    public void showMyQrCard() throws Exception {
        MainActivity main = Flows.login("10003");
        ((ViewGroup) main.findViewById(R.id.bottomBar)).getChildAt(3).performClick();
        main.findViewById(R.id.headContainer).performClick();
        MyInfoActivity info = Screens.next(MyInfoActivity.class);
        info.findViewById(R.id.display_qr_code).performClick();
        MyQrCodeActivity card = Screens.next(MyQrCodeActivity.class);

        assertTrue(Screen.texts(card).containsAll(java.util.Arrays.asList("我的二维码", "王五")));
        ImageView code = card.findViewById(R.id.qrcode);
        // The image is checked only once the ImageView holds a BitmapDrawable, so the generated
        // code is in place before it is read.
        Wait.until("the QR code", () -> code.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // The code is drawn 600 pixels wide.
        assertEquals(600, bitmap.getWidth());
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // getPixels fills the array with one ARGB int per pixel, row by row, which is the layout
        // RGBLuminanceSource reads.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // If ZXing finds no code in the bitmap, decode throws and the test fails.
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        JSONObject vcard = new JSONObject(text);
        assertEquals("10003", vcard.getString("uuid"));
        assertEquals(1, vcard.getInt("type"));
        assertEquals("eyutong", vcard.getString("appTag"));
    }
}
