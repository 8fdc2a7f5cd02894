/*
 * Robolectric tests that drive a one-to-one chat between users 10001 and 10002 and check what
 * opens when a message's content is tapped. Each test opens the chat and gets its session id
 * through the ChatFlows helpers, then posts messages into that session. It waits with Wait.until
 * for the message list to show them, taps a view and takes the started screen with Screens.next.
 * Files are sent through upload() first, so a message can carry their URL. The two static helpers
 * map a view to its message's list position and fire the clickable span over a link's text.
 */
package com.prideren.im.ui.chat;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.prideren.im.R;
import com.prideren.im.apps.Page;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Screen;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.ui.chat.messages.MessageChatActivity;
import com.prideren.im.ui.chat.messages.VideoActivity;
import com.prideren.im.ui.chat.setting.ChatSettingActivity;
import com.prideren.im.ui.h5.ModuleWebActivity;
import com.prideren.im.ui.h5.PdfViewActivity;
import com.prideren.im.ui.widget.photoviewer.PhotoViewerActivity;
import com.prideren.shakesdk.protocol.proto.Data;
import com.prideren.stub.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static com.prideren.im.ui.chat.ChatFlows.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening what a message holds: pictures, videos, links and cards. */
@RunWith(AppTestRunner.class)
public class ViewersTest {

    /** a tapped picture opens in the viewer among the chat's pictures, as do the chat's pictures from the settings */
    @Test
    public void viewPictures() throws Exception {
        MessageChatActivity chat = openChat("10001", "10002");
        String session = singleSessionId("10001", "10002");
        chat.findViewById(R.id.rightMenu2).performClick();
        ChatSettingActivity settings = Screens.next(ChatSettingActivity.class);
        // With no picture in the chat yet, opening the chat's pictures from the settings only
        // shows a toast, and the test waits for it before closing the settings.
        click(findText(settings.getWindow().getDecorView(), "聊天图片"));
        Wait.until("the notice of no pictures", () -> toasted("没有选择图片"));
        settings.finish();

        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "colleague");
        String first = upload("10002", png(new File(dir, "whiteboard.png"), 0xCC3333));
        String second = upload("10002", png(new File(dir, "office.png"), 0x3333CC));
        // The image content joins the uploaded URL, a bar-separated value and the file's length in
        // bytes, read back from the PNG just written.
        post("10002", session, Data.Content.Type.IMG, first + "|0|" + new File(dir, "whiteboard.png").length());
        // Each picture is waited for before the next is posted, so the first is surely the older
        // message when the list is sorted below.
        Wait.until("the first picture shown", () -> all(chatView(chat).getMessageListView(), R.id.aurora_iv_msgitem_photo).size() == 1);
        post("10002", session, Data.Content.Type.IMG, second + "|1|" + new File(dir, "office.png").length());
        Wait.until("both pictures shown", () -> all(chatView(chat).getMessageListView(), R.id.aurora_iv_msgitem_photo).size() == 2);
        List<View> photos = all(chatView(chat).getMessageListView(), R.id.aurora_iv_msgitem_photo);
        // the list's position 0 is the newest message
        photos.sort((a, b) -> position(chat, b) - position(chat, a));

        click(photos.get(0));
        PhotoViewerActivity viewer = Screens.next(PhotoViewerActivity.class);
        assertEquals(2, viewer.imageList.size());
        // The viewer holds both chat pictures, and its current index must point at the tapped one;
        // the message argument shows the actual entry on failure.
        assertTrue(viewer.imageList.get(viewer.index), viewer.imageList.get(viewer.index).startsWith(first));
        viewer.finish();

        click(photos.get(1));
        viewer = Screens.next(PhotoViewerActivity.class);
        assertTrue(viewer.imageList.get(viewer.index).startsWith(second));
        // the original was sent: it is shown scaled, with the offer to load the original
        PhotoViewerActivity shown = viewer;
        Wait.until("the original offered", () -> Screen.texts(shown).stream().anyMatch(t -> t.startsWith("查看原图")));
        // the original asked for, then a swipe to the other picture before it has come: it shows on its own page
        ViewPager pager = shown.findViewById(R.id.photo_view_pager);
        View offer = find(pager, R.id.showOriginImageTextView);
        // The original's ImageView is taken from the offer's own parent before the swipe, so the
        // wait below checks the page where the original was asked for, not the one swiped to.
        ImageView original = ((View) offer.getParent()).findViewById(R.id.originImageView);
        click(offer);
        // With two pictures, 1 - index swaps pages: from index 1 it goes to page 0, and from 0 to
        // 1.
        pager.setCurrentItem(1 - shown.index);
        Wait.until("the original on its page", () -> original.getDrawable() != null);
    }

    /** the position in the message list of the message a view shows */
    static int position(MessageChatActivity chat, View view) {
        // row() gives the list row holding the view; getChildAdapterPosition returns that row's
        // adapter position, or NO_POSITION (-1) if the row is not a child of the list.
        return chatView(chat).getMessageListView().getChildAdapterPosition(row(chat, view));
    }

    /** a tapped video is downloaded and plays; a video whose file is gone is refused */
    @Test
    public void playVideo() throws Exception {
        MessageChatActivity chat = openChat("10001", "10002");
        String session = singleSessionId("10001", "10002");
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "VID_1.mp4");
        // 2048 zero bytes are written so that the played file can be compared by size; the same
        // 2048 ends the message content.
        Files.write(video.toPath(), new byte[2048]);
        String url = upload("10002", video);
        post("10002", session, Data.Content.Type.VEDIO, url + "|5|2048");
        Wait.until("the video shown", () -> find(chatView(chat).getMessageListView(), R.id.aurora_tv_duration) != null);
        // The test expects the duration label 0:05 for this message.
        assertEquals("0:05", ((TextView) find(chatView(chat).getMessageListView(), R.id.aurora_tv_duration)).getText().toString());
        click(find(chatView(chat).getMessageListView(), R.id.aurora_iv_msgitem_cover));
        VideoActivity player = Screens.next(VideoActivity.class);
        VideoView view = player.findViewById(R.id.videoview_video);
        // The shadow's video path stays null until the player gives the view a path; the next line
        // checks that this file has the uploaded size.
        Wait.until("the video playing", () -> shadowOf(view).getVideoPath() != null);
        assertTrue(new File(shadowOf(view).getVideoPath()).length() == 2048);
        player.finish();

        // This URL sits under the API base but was not uploaded by the test, so the second video
        // cannot be fetched.
        post("10002", session, Data.Content.Type.VEDIO, StubServers.API_BASE + "fdfs/gone/VID_2.mp4|3|1024");
        Wait.until("the second video", () -> all(chatView(chat).getMessageListView(), R.id.aurora_iv_msgitem_cover).size() == 2);
        // The test relies on get(0) being the second video's cover: tapping it must end with the
        // failure toast and the player finishing itself.
        click(all(chatView(chat).getMessageListView(), R.id.aurora_iv_msgitem_cover).get(0));
        VideoActivity failed = Screens.next(VideoActivity.class);
        Wait.until("the refusal", () -> toasted("下载视频失败") && failed.isFinishing());
    }

    /** a web link in a message opens in the web module, a PDF link in the PDF viewer, a card its target */
    @Test
    public void openLinksAndCards() throws Exception {
        MessageChatActivity chat = openChat("10001", "10002");
        String session = singleSessionId("10001", "10002");
        String page = StubServers.API_BASE + "pages/notice.html";
        // The link follows other text, so the tap has to hit the span over the URL and not the
        // whole message.
        post("10002", session, Data.Content.Type.TXT, "通知见 " + page);
        waitShown(chat, "通知见 " + page);
        tapLink(findText(chatView(chat).getMessageListView(), "通知见 " + page), page);
        ModuleWebActivity web = Screens.next(ModuleWebActivity.class);
        // The web screen receives the link unchanged under the module_web_url extra.
        assertEquals(page, web.getIntent().getStringExtra("module_web_url"));
        web.finish();

        String pdf = StubServers.API_BASE + "fdfs/docs/rules.pdf";
        post("10002", session, Data.Content.Type.TXT, pdf);
        waitShown(chat, pdf);
        tapLink(findText(chatView(chat).getMessageListView(), pdf), pdf);
        PdfViewActivity viewer = Screens.next(PdfViewActivity.class);
        assertEquals(pdf, viewer.getIntent().getStringExtra("INTENT_EXTRA_PDF_VIEW_URL"));
        viewer.finish();

        // The card is a PUSH message whose JSON holds the target URL, a summary and one list of
        // items.
        post("10002", session, Data.Content.Type.PUSH, "{\"targetUrl\":\"" + page + "\",\"summary\":\"请假审批\","
                + "\"items\":[{\"type\":2,\"value\":[{\"title\":\"请假审批\",\"str\":\"李四 年假3天\"}]}]}");
        Wait.until("the card", () -> find(chatView(chat).getMessageListView(), R.id.cardContainer) != null);
        click(find(chatView(chat).getMessageListView(), R.id.cardContainer));
        // The card's tap is read from Robolectric's queue of started intents, so the target class
        // and the extra can be checked directly.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ModuleWebActivity.class.getName(), opened.getComponent().getClassName());
        String target = opened.getStringExtra("module_web_url");
        // For a card on the API host, the opened URL is the target with a token query parameter
        // appended; the message argument shows the actual URL on failure.
        assertTrue(target, target.startsWith(page + "?eyutong_token="));

        // a card to another host opens without the session key, even where its link asks for it
        String other = "http://example.org/x?eyutong_token={eyutong_token}";
        post("10002", session, Data.Content.Type.PUSH, "{\"targetUrl\":\"" + other + "\",\"summary\":\"外部\","
                + "\"items\":[{\"type\":2,\"value\":[{\"title\":\"外部\",\"str\":\"链接\"}]}]}");
        Wait.until("the second card", () -> all(chatView(chat).getMessageListView(), R.id.cardContainer).size() == 2);
        click(all(chatView(chat).getMessageListView(), R.id.cardContainer).get(0));
        ModuleWebActivity outside = Screens.next(ModuleWebActivity.class);
        assertEquals(other, outside.getIntent().getStringExtra("module_web_url"));
        // Besides the extra, the web view's last loaded URL must also be the unchanged link,
        // placeholder included.
        Wait.until("the page", () -> other.equals(shadowOf(Page.of(outside).view()).getLastLoadedUrl()));
    }

    /** taps the link of that text in the message */
    static void tapLink(TextView message, String link) {
        // The cast needs the message text to be spanned; indexOf gives the link's first character,
        // and spans are looked up over exactly the link's range.
        Spanned text = (Spanned) message.getText();
        int start = text.toString().indexOf(link);
        ClickableSpan[] spans = text.getSpans(start, start + link.length(), ClickableSpan.class);
        // Calling the first span's onClick directly runs the message's link handling without a
        // touch event.
        spans[0].onClick(message);
        Wait.until("the link handled", () -> true);
    }
}
