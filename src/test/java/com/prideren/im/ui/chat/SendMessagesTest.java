/*
 * Robolectric tests that drive the chat screen between users 10001 and 10002 and check what the
 * stub IM server records for each kind of message. Each test opens the chat, starts a send from
 * the input bar or from one of the panel's apps, and waits for a message of the expected content
 * type in the session's server history. It then checks the content's fields, which are split on
 * '|' or parsed as JSON. Most tests then post a reply as 10002 and check that it shows, or that it
 * opens the right screen. Screens launched by the chat are taken with Screens.next, and their
 * result is handed back with returnResult before the chat can send. The private helpers stand in
 * for the device: the media store rows, the camera app's output file, the microphone's recording
 * and denied permission answers.
 */
package com.prideren.im.ui.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.prideren.baselibrary.util.Md5Util;
import com.prideren.im.R;
import com.prideren.im.common.ChatType;
import com.prideren.im.db.AppDataBase;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Screen;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.msglist.commons.MessageStatus;
import com.prideren.im.msglist.media.player.AudioPlayer;
import com.prideren.im.msglist.commons.models.LocationInfo;
import com.prideren.im.msglist.commons.models.VcardInfo;
import com.prideren.im.orggroup.OrgGroupUi;
import com.prideren.im.ui.chat.messages.LocalActivity;
import com.prideren.im.ui.org.contact.choose.ContactChooseActivity;
import com.prideren.im.ui.chat.messages.MessageChatActivity;
import com.prideren.im.ui.chat.views.ChatView;
import com.prideren.shakesdk.protocol.proto.Data;
import com.prideren.filepicker.activity.SelectFileByBrowserActivity;
import com.prideren.im.ui.h5.PdfViewActivity;
import com.prideren.imagepicker.ui.ImageGridActivity;
import com.prideren.stub.ImServer;
import com.prideren.stub.StubServers;
import com.prideren.stub.endpoints.ChatEndpoints;
import com.prideren.videocamera.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import static com.prideren.im.ui.chat.ChatFlows.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sending each kind of message from the chat screen to a colleague, who receives it. */
@RunWith(AppTestRunner.class)
public class SendMessagesTest {

    /** text with an emoji from the panel; blank input goes nowhere; a text over 8000 characters goes as a .txt file */
    @Test
    public void sendTextAndEmoji() throws Exception {
        MessageChatActivity chat = openChat("10001", "10002");
        String session = singleSessionId("10001", "10002");
        ChatView view = chatView(chat);

        // Whitespace only; the history size check after the real text is what proves this was
        // dropped.
        send(chat, "   ");
        type(chat, "你好");
        view.findViewById(R.id.button_face).performClick();
        Wait.until("the emoji panel", () -> find(view.getEmoticonsFuncView(), R.id.tv_emoticon) != null);
        TextView emoji = (TextView) find(view.getEmoticonsFuncView(), R.id.tv_emoticon);
        // The click is made on the grid's own item view, the ancestor whose parent is the
        // GridView, not on the inner text view. This relies on the emoji text sitting somewhere
        // below a GridView.
        View cell = emoji;
        while (!(cell.getParent() instanceof GridView)) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        // The expected input is the typed text followed by the emoji text the panel cell shows.
        String text = "你好" + emoji.getText();
        assertEquals(text, view.getEtChat().getText().toString());
        view.getBtnSend().performClick();

        ImServer.Message sent = waitSent(session, Data.Content.Type.TXT);
        assertEquals(text, sent.content.getValue());
        // History holds exactly one message here, the text just sent, so the blank send added
        // nothing.
        assertEquals("blank input is not sent", 1, im().history(session).size());
        waitShown(chat, text);

        StringBuilder longText = new StringBuilder();
        // Builds 8001 characters cycling through the digits 0 to 9, one over the 8000 limit, so
        // the text goes as a file.
        for (int i = 0; i < 8001; i++) {
            longText.append(i % 10);
        }
        send(chat, longText);
        // Field 0 of the file content is its download URL and field 1 its name; the download must
        // equal the typed text byte for byte in UTF-8.
        String[] file = waitSent(session, Data.Content.Type.FILE).content.getValue().split("\\|");
        assertTrue(file[1], file[1].endsWith(".txt"));
        try (InputStream in = new URL(file[0]).openStream()) {
            assertEquals(longText.toString(), new String(readAll(in), StandardCharsets.UTF_8));
        }

        post("10002", session, Data.Content.Type.TXT, "收到，谢谢");
        waitShown(chat, "收到，谢谢");
    }

    /** pictures picked from the gallery (at most 9) are uploaded and sent one message each (in native graphics, as the start runs) */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sendPictures() throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Columns the picker reads from the media store; each of the ten rows reports 64x48 and
        // image/png.
        MatrixCursor gallery = new MatrixCursor(new String[]{MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED});
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        for (int i = 0; i < 10; i++) {
            // Each picture gets a different value from (i + 1), so the ten files differ.
            // DATE_ADDED falls as i rises (1000 down to 991), giving each row a distinct date.
            File picture = png(new File(camera, "IMG_" + i + ".png"), 0x203040 * (i + 1));
            gallery.addRow(new Object[]{picture.getName(), picture.getAbsolutePath(), picture.length(), 64, 48,
                    "image/png", 1000 - i});
        }
        // Registers MediaRows under the media store authority so the picker's query gets this
        // cursor; the second round below registers a fresh provider with one row.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY).rows = gallery;
        MessageChatActivity chat = openChat("10001", "10002");
        String session = singleSessionId("10001", "10002");

        openApp(chat, "图片");
        ImageGridActivity picker = Screens.next(ImageGridActivity.class);
        GridView grid = picker.findViewById(R.id.image_grid);
        Wait.until("the gallery", () -> grid.getAdapter().getCount() == 10);
        // Tapping all ten picks nine, and the tenth tap raises the limit toast checked next.
        for (int i = 0; i < 10; i++) {
            grid.getAdapter().getView(i, null, grid).performClick();
        }
        assertTrue(toasted("最多选择9张图片"));
        click(picker.findViewById(R.id.image_grid_complete));
        returnResult(chat, picker);

        Wait.until("9 pictures sent", () -> count(session, Data.Content.Type.IMG) == 9);
        // The uploaded image must decode at the 64 pixel width it was created with.
        String url = waitSent(session, Data.Content.Type.IMG).content.getValue().split("\\|")[0];
        try (InputStream in = new URL(url).openStream()) {
            assertEquals(64, BitmapFactory.decodeStream(in).getWidth());
        }

        // a damaged picture (it does not decode) is not left sending: it is marked failed at once, to be sent again
        File damaged = new File(camera, "IMG_10.jpg");
        // 64 KB of zero bytes under a .jpg name, so it cannot decode as an image.
        Files.write(damaged.toPath(), new byte[64 * 1024]);
        MatrixCursor one = new MatrixCursor(gallery.getColumnNames());
        one.addRow(new Object[]{damaged.getName(), damaged.getAbsolutePath(), damaged.length(), 64, 48, "image/jpeg", 2000});
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY).rows = one;
        openApp(chat, "图片");
        ImageGridActivity again = Screens.next(ImageGridActivity.class);
        GridView oneGrid = again.findViewById(R.id.image_grid);
        Wait.until("the damaged picture", () -> oneGrid.getAdapter().getCount() == 1);
        oneGrid.getAdapter().getView(0, null, oneGrid).performClick();
        click(again.findViewById(R.id.image_grid_complete));
        returnResult(chat, again);
        // Read from the local database rather than the server: a failed picture never reaches the
        // server, so only its stored status shows the outcome.
        Wait.until("the picture marked failed", () -> AppDataBase.getInstance().chatRecordDao()
                .getLatestChatRecord("10002", ChatType.P).getStatus() == MessageStatus.SEND_FAILED);
    }

    /** a photo and a short video taken with the camera are sent; without the camera permission nothing is taken */
    @Test
    public void takePhotoAndVideo() throws Exception {
        MessageChatActivity chat = openChat("10001", "10002");
        String session = singleSessionId("10001", "10002");

        openApp(chat, "拍摄");
        // The first try has no camera permission, so the chat asks for it; the answer is faked as
        // all denied, one result per requested permission.
        PermissionsRequest asked = shadowOf(chat).getLastRequestedPermission();
        chat.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                denied(asked.requestedPermissions.length));
        Wait.until("the permission notice", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(toasted("没有相机，无法拍摄"));

        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        takeWithCamera(chat, R.id.camera_take_photo);
        ImServer.Message photo = waitSent(session, Data.Content.Type.IMG);
        // A photo is uploaded before sending, so its content is a URL under the stub server's
        // fdfs/ path.
        assertTrue(photo.content.getValue(), photo.content.getValue().startsWith(StubServers.API_BASE + "fdfs/"));

        takeWithCamera(chat, R.id.camera_record_video);
        String[] video = waitSent(session, Data.Content.Type.VEDIO).content.getValue().split("\\|");
        assertTrue(video[0], video[0].endsWith(".mp4"));
        assertEquals("1", video[1]);
    }

    /** hold to talk records a voice message (too short a press sends nothing); a received one plays */
    @Test
    public void sendAndPlayVoice() throws Exception {
        grant(Manifest.permission.RECORD_AUDIO);
        MessageChatActivity chat = openChat("10001", "10002");
        String session = singleSessionId("10001", "10002");
        ChatView view = chatView(chat);
        view.findViewById(R.id.button_input_type).performClick();
        View talk = view.findViewById(R.id.btn_record_audio);
        // The button is only measurable after the input type switch lays it out; holdToTalk aims
        // at its centre, so it needs a non-zero width.
        Wait.until("the hold-to-talk button", () -> talk.isShown() && talk.getWidth() > 0);
        assertEquals("按住 说话", ((TextView) talk).getText().toString());

        // 400 ms is under the recording minimum, so the toast appears and the server history stays
        // empty.
        holdToTalk(chat, talk, 400);
        assertTrue(toasted("录音时间太短"));
        assertEquals(0, im().history(session).size());

        // The press lasts 300 ms before the move plus 3000 ms after it, so the measured length can
        // pass three seconds.
        holdToTalk(chat, talk, 3000);
        String[] voice = waitSent(session, Data.Content.Type.VOICE).content.getValue().split("\\|");
        assertTrue(voice[0], voice[0].endsWith(".amr"));
        // the recording's length in seconds, a started second counted whole
        assertTrue(voice[1], voice[1].equals("3") || voice[1].equals("4"));

        // the colleague answers with a voice message of their own, which plays when tapped
        post("10002", session, Data.Content.Type.VOICE, voice[0] + "|3|" + voice[2]);
        Wait.until("the voice message received", () -> voiceBubbles(chat).size() == 2);
        // Path where the received voice is expected in the cache: under the package directory on
        // mounted external storage, or else under the app's files directory, named by the MD5 of
        // the URL.
        String cached = (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + chat.getPackageName() + "/files"
                : chat.getFilesDir() + "/files") + "/voice_video/" + Md5Util.toMD5(voice[0]);
        // ShadowMediaPlayer needs media info for a data source before it can be prepared; 3000 ms
        // duration, no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached), new ShadowMediaPlayer.MediaInfo(3000, 0));
        voiceBubbles(chat).get(0).performClick();
        Wait.until("the voice playing", () -> AudioPlayer.getInstance().getMediaPlayer() != null
                && AudioPlayer.getInstance().getMediaPlayer().isPlaying());
        // A non-empty cached file shows the voice was downloaded before it played.
        assertTrue(new File(cached).length() > 0);
    }

    /** files (at most 10, none over 10 MB) are sent; received PDF and text files open in the PDF viewer */
    @Test
    public void sendAndOpenFiles() throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File documents = new File(Environment.getExternalStorageDirectory(), "Documents");
        documents.mkdirs();
        // One PDF and ten text files (a02 to a11), eleven in all, one more than the limit allows.
        Files.write(new File(documents, "a01.pdf").toPath(), ChatEndpoints.pdfOfText("quarterly report"));
        for (int i = 2; i <= 11; i++) {
            Files.write(new File(documents, String.format("a%02d.txt", i)).toPath(), ("note " + i).getBytes(StandardCharsets.UTF_8));
        }
        try (java.io.RandomAccessFile big = new java.io.RandomAccessFile(new File(documents, "big.zip"), "rw")) {
            // An 11 MB file built by setting its length, without writing data; it is over the 10
            // MB cap.
            big.setLength(11 * 1024 * 1024);
        }
        MessageChatActivity chat = openChat("10001", "10002");
        String session = singleSessionId("10001", "10002");

        openApp(chat, "文件");
        SelectFileByBrowserActivity picker = Screens.next(SelectFileByBrowserActivity.class);
        ListView list = picker.findViewById(R.id.file_browser_list);
        pick(list, "Documents");
        pick(list, "big.zip");
        // The expected toast is built with Formatter, so it matches the size text the picker
        // formats for 10 MB.
        assertTrue(toasted("文件大小不能超过" + Formatter.formatFileSize(picker, 10 * 1024 * 1024)));
        for (int i = 1; i <= 11; i++) {
            pick(list, i == 1 ? "a01.pdf" : String.format("a%02d.txt", i));
        }
        assertTrue(toasted("最多选择10个文件"));
        picker.findViewById(R.id.file_browser_confirm).performClick();
        returnResult(chat, picker);
        Wait.until("10 files sent", () -> count(session, Data.Content.Type.FILE) == 10);
        // Matched by the name between separators, since the order in which the ten sends arrive is
        // not fixed.
        String[] pdf = waitSent(session, m -> m.content.getValue().contains("|a01.pdf|")).content.getValue().split("\\|");
        String[] txt = waitSent(session, m -> m.content.getValue().contains("|a02.txt|")).content.getValue().split("\\|");
        assertEquals("application/pdf", pdf[3]);

        // the colleague sends them back: a PDF opens as it is, a text file as the server's PDF rendering of it
        post("10002", session, Data.Content.Type.FILE, pdf[0] + "|报告.pdf|" + pdf[2] + "|application/pdf");
        waitShown(chat, "报告.pdf");
        click(findText(chatView(chat).getMessageListView(), "报告.pdf"));
        PdfViewActivity viewer = Screens.next(PdfViewActivity.class);
        assertEquals(pdf[0], viewer.getIntent().getStringExtra("INTENT_EXTRA_PDF_VIEW_URL"));
        viewer.finish();

        post("10002", session, Data.Content.Type.FILE, txt[0] + "|说明.txt|" + txt[2] + "|text/plain");
        waitShown(chat, "说明.txt");
        click(findText(chatView(chat).getMessageListView(), "说明.txt"));
        viewer = Screens.next(PdfViewActivity.class);
        String rendering = viewer.getIntent().getStringExtra("INTENT_EXTRA_PDF_VIEW_URL");
        // A text file is not opened as is: the viewer gets a rendering whose name swaps .txt for
        // .pdf.
        assertTrue(rendering, rendering.endsWith("/a02.pdf"));
        try (InputStream in = new URL(rendering).openStream()) {
            // ISO-8859-1 maps every byte to one character, so binary PDF bytes survive and the
            // text-showing operator for the note can be found.
            assertTrue(new String(readAll(in), StandardCharsets.ISO_8859_1).contains("(note 2) Tj"));
        }
    }

    /** the current position (from the location service) is sent; a received one opens on the map with navigation */
    @Test
    public void sendAndViewLocation() throws Exception {
        // The stub location client reports this position and address to the map screen.
        LocationClient.setLocation(39.908722, 116.397499, "北京市东城区东长安街");
        MessageChatActivity chat = openChat("10001", "10002");
        String session = singleSessionId("10001", "10002");

        openApp(chat, "位置");
        PermissionsRequest asked = shadowOf(chat).getLastRequestedPermission();
        chat.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                denied(asked.requestedPermissions.length));
        Wait.until("the permission notice", () -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(toasted("没有位置权限，无法获取位置信息"));

        grant(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        openApp(chat, "位置");
        LocalActivity map = Screens.next(LocalActivity.class);
        TextView address = map.findViewById(R.id.txt_address);
        Wait.until("the position", () -> address.getText().toString().equals("北京市东城区东长安街"));
        // The map screen's top bar Send button returns the position to the chat, which sends it as
        // JSON.
        click(findText(map.findViewById(R.id.topbar), "发送"));
        returnResult(chat, map);
        LocationInfo sent = new Gson().fromJson(waitSent(session, Data.Content.Type.LOCATION).content.getValue(),
                LocationInfo.class);
        assertEquals("北京市东城区东长安街", sent.address);
        assertEquals(39.908722, sent.lat, 1e-9);
        assertEquals(116.397499, sent.lon, 1e-9);

        post("10002", session, Data.Content.Type.LOCATION, "{\"address\":\"上海市黄浦区中山东一路\",\"lat\":31.2397,\"lon\":121.4998}");
        waitShown(chat, "上海市黄浦区中山东一路");
        click(findText(chatView(chat).getMessageListView(), "上海市黄浦区中山东一路"));
        LocalActivity shown = Screens.next(LocalActivity.class);
        assertEquals("上海市黄浦区中山东一路", ((TextView) shown.findViewById(R.id.txt_address)).getText().toString());
        click(findText(shown.findViewById(R.id.topbar), "导航"));
        // The navigation choice may appear in the screen's own view tree or in a dialog, so either
        // place is accepted.
        Wait.until("the map apps", () -> findText(shown.getWindow().getDecorView().getRootView(), "百度地图") != null
                || ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "百度地图") != null);
    }

    /** a colleague's card picked in the contact chooser is sent; a received card opens the profile it names */
    @Test
    public void sendContactCard() throws Exception {
        MessageChatActivity chat = openChat("10001", "10002");
        String session = singleSessionId("10001", "10002");
        openApp(chat, "名片");
        ContactChooseActivity choose = Screens.next(ContactChooseActivity.class);
        // Searches the chooser by the pinyin name and picks the result shown as 王五, user 10003.
        pickBySearch(chat, choose, "wangwu", "王五");
        VcardInfo card = new Gson().fromJson(waitSent(session, Data.Content.Type.CARD).content.getValue(), VcardInfo.class);
        assertEquals("10003", card.id);
        assertEquals("王五", card.name);
        assertEquals(1, card.type);
        waitShown(chat, "王五");

        // A card with an empty head URL; tapping it must open a profile that shows its id.
        post("10002", session, Data.Content.Type.CARD, "{\"id\":\"10004\",\"name\":\"赵六\",\"headUrl\":\"\",\"type\":1}");
        waitShown(chat, "赵六");
        click(findText(chatView(chat).getMessageListView(), "赵六"));
        Activity profile = Screens.next("the card's profile");
        OrgGroupUi.waitFor(profile, "赵六");
        assertTrue(Screen.texts(profile).contains("10004"));
    }

    /** taps the entry of that name in the file browser */
    private static void pick(ListView list, String name) {
        // Waits until the browser lists the entry, since the directory may still be loading.
        Wait.until("the file " + name, () -> position(list, name) >= 0);
        // The index is looked up again because the wait's condition does not keep it.
        int position = position(list, name);
        // The position also serves as the item id passed to the click listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Returns the first index whose File item has exactly that name, or -1 when none matches;
     * every adapter item must be a File.
     */
    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((File) list.getAdapter().getItem(i)).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * presses the hold-to-talk button, holds it for the time given while the microphone records (a silent WAV of that
     * length, as the recorder's output file) and lets go over the button
     */
    private static void holdToTalk(MessageChatActivity chat, View talk, int millis) throws Exception {
        // The touch is aimed at the button's centre in window coordinates, as the activity
        // dispatches it from the top of its window.
        int[] at = new int[2];
        talk.getLocationInWindow(at);
        float x = at[0] + talk.getWidth() / 2f;
        float y = at[1] + talk.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        chat.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The recording only begins after the finger has been down a while and then moves, so the
        // output file is read after the move.
        hold(300);
        chat.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        // The recorder's output path is a private field of the activity; it must be set by now or
        // the File constructor fails.
        Field output = MessageChatActivity.class.getDeclaredField("mRecordFile");
        output.setAccessible(true);
        File recording = new File((String) output.get(chat));
        // Overwrites the output with a silent WAV of the hold length, standing in for what the
        // microphone would record.
        Files.write(recording.toPath(), silentWav(millis));
        // Registers the duration so a MediaPlayer opened on the recording reports the hold length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(millis, 0));
        hold(millis);
        chat.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        Wait.until("the recording handled", () -> true);
    }

    /** lets time pass while the finger stays down: the screen's clock and the looper's */
    private static void hold(int millis) throws InterruptedException {
        // Steps of 20 ms: a 400 ms hold takes 20 steps, and a length that is not a multiple of 20
        // rounds up to the next step.
        for (int passed = 0; passed < millis; passed += 20) {
            Wait.forward(Duration.ofMillis(20));
            // The real sleep lets wall-clock time pass as well as the forwarded clocks.
            Thread.sleep(20);
        }
    }

    /** 8 kHz 16-bit mono silence */
    static byte[] silentWav(int millis) {
        // Two bytes per sample at 8000 samples a second: 3000 ms gives 48000 data bytes and a
        // 48044-byte file. The int product stays in range for holds up to about 134 seconds.
        int data = 8000 * 2 * millis / 1000;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // The standard 44-byte PCM header: RIFF size is 36 plus data, a 16-byte fmt chunk with
        // format 1, one channel, 8000 Hz, 16000 bytes a second, block align 2, 16 bits, then the
        // data chunk length. The body stays all zeros, which is silence.
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data);
        return wav.array();
    }

    /**
     * Every voice bubble in the message list, in view order; after one sent and one received voice
     * there are two.
     */
    static List<View> voiceBubbles(MessageChatActivity chat) {
        return all(chatView(chat).getMessageListView(), R.id.aurora_fl_msgitem_voice_container);
    }

    /** the device's media store, holding the rows the test puts in */
    public static class MediaRows extends ContentProvider {
        /**
         * Set by the test straight after registration, before any screen queries the provider.
         */
        Cursor rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * One PERMISSION_DENIED entry per requested permission, matching the length
     * onRequestPermissionsResult expects for its results.
     */
    private static int[] denied(int count) {
        int[] results = new int[count];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        return results;
    }

    /** opens the camera screen, takes with the device's camera app (which writes the file it is given) and returns */
    private static void takeWithCamera(MessageChatActivity chat, int button) throws Exception {
        openApp(chat, "拍摄");
        CameraActivity camera = Screens.next(CameraActivity.class);
        camera.findViewById(button).performClick();
        // The camera screen hands off to the system camera app; the intent it started carries the
        // output URI to write to.
        Intent capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file goes under the camera screen's external DCIM directory, named by the URI's last
        // path segment.
        File file = new File(camera.getExternalFilesDir(Environment.DIRECTORY_DCIM), output.getLastPathSegment());
        // A photo must decode as an image, so it gets a real PNG; the video gets 4096 zero bytes.
        if (button == R.id.camera_take_photo) {
            png(file, 0x336699);
        } else {
            Files.write(file.toPath(), new byte[4096]);
        }
        // Delivers the capture result to the camera screen first, then hands the camera screen's
        // own result back to the chat.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        returnResult(chat, camera);
    }

    /**
     * Counts the messages of one content type in the server's history for the session; the picture
     * and file tests wait on this count.
     */
    static int count(String session, Data.Content.Type type) {
        int count = 0;
        for (ImServer.Message message : im().history(session)) {
            if (message.content.getType() == type) {
                count++;
            }
        }
        return count;
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Ends when read returns -1; with a non-empty buffer, read never returns 0.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
