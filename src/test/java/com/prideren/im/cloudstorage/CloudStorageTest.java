/*
 * Drives the app's cloud-drive screens end to end under AppTestRunner, signing in as stub users
 * such as 10001 and 10003 and acting on real activities, fragments, menus and dialogs. Each test
 * opens the drive through CloudDrive.open, taps views, and then hands CloudDrive.until a
 * description and a condition that the asynchronous server answer must make true. After that it
 * asserts on what the screen shows, on toasts, and on files under
 * StubServers.get().cloud.personalDir, where the stub server keeps each user's space. The private
 * helpers at the end prepare device storage, sparse files and the file browser, pick files in it,
 * and read HTTP bodies.
 */
package com.prideren.im.cloudstorage;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.filepicker.activity.SelectFileByBrowserActivity;
import com.prideren.im.R;
import com.prideren.im.cloudstorage.activity.FileFloderActivity;
import com.prideren.im.cloudstorage.activity.FileSearchActivity;
import com.prideren.im.cloudstorage.activity.MoveFileActivity;
import com.prideren.im.cloudstorage.activity.PreviewFileActivity;
import com.prideren.im.cloudstorage.activity.UploadDeleteActivity;
import com.prideren.im.cloudstorage.activity.WangPanMainActivity;
import com.prideren.im.cloudstorage.fragment.MyFavoritesFragment;
import com.prideren.im.cloudstorage.fragment.MyShareFragment;
import com.prideren.im.cloudstorage.fragment.PersonalFileFragment;
import com.prideren.im.cloudstorage.fragment.ReceiveShareFragment;
import com.prideren.im.cloudstorage.fragment.ShareSpaceFragment;
import com.prideren.im.cloudstorage.fragment.UploadListFragment;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screen;
import com.prideren.im.host.Screens;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.h5.ShareActivity;
import com.prideren.stub.StubServers;
import com.zalsatec.api.remote.DynamicURI;
import com.zalsatec.api.remote.HttpResponse;
import com.zalsatec.api.remote.RequestParser;
import com.zalsatec.api.remote.Utils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cloud drive, from the app's start against the cloud-storage server on 18084. */
@RunWith(AppTestRunner.class)
public class CloudStorageTest {

    /** the drive signs in with the IM session and asks whether the user may share; an expired session is refused */
    @Test
    public void signInWithTheImSession() throws Exception {
        // User 10001's personal space is expected to list the folders 文档 and 项目资料, in that order.
        WangPanMainActivity drive = CloudDrive.open("10001");
        assertEquals("个人文件", ((Toolbar) drive.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(Arrays.asList("文档", "项目资料"), CloudDrive.names(CloudDrive.personal(drive)));
        // The drive's own session is kept in Hawk under LENOVO_SESSION_ID, so a non-empty value
        // there shows that the sign-in answer was stored.
        assertFalse(HawkUtils.getString(WangPanMainActivity.LENOVO_SESSION_ID).isEmpty());
        Toolbar toolbar = drive.findViewById(R.id.toolbar);
        // The share permission arrives after the screen is shown, so the condition checks both
        // that the menu item exists and that it is visible, instead of reading it once.
        CloudDrive.until("the share icon of a user who may share", () -> toolbar.getMenu().findItem(R.id.menu_share_file) != null
                && toolbar.getMenu().findItem(R.id.menu_share_file).isVisible());
        // The first drive screen is finished so that the second navigation gives a fresh
        // WangPanMainActivity that has to sign in again.
        drive.finish();

        // the IM session ends on the server: the drive's sign-in is refused
        StubServers.get().store.logout(StubServers.get().store.user("10001").sessionKey);
        // The drive is reached through its ARouter path from MainActivity.instance, which is the
        // route the app itself takes, after the server has logged out 10001's session key.
        ARouter.getInstance().build("/app/storagemain").navigation(MainActivity.instance);
        WangPanMainActivity again = Screens.next(WangPanMainActivity.class);
        CloudDrive.until("the refusal", () -> CloudDrive.toast().equals("网盘登录失败"));
        // A refused sign-in leaves the main container hidden, so none of the drive's lists are
        // shown.
        assertEquals(View.GONE, again.findViewById(R.id.container_main).getVisibility());
    }

    /** a folder of the personal space opens on its own screen with its files */
    @Test
    public void browsePersonalFolders() throws Exception {
        WangPanMainActivity drive = CloudDrive.open("10001");
        // Tapping a folder row of the personal list opens that folder in a separate
        // FileFloderActivity.
        CloudDrive.tapRow(CloudDrive.personal(drive), "文档");
        FileFloderActivity folder = Screens.next(FileFloderActivity.class);
        View list = folder.findViewById(R.id.container);
        // The list fills asynchronously, so the test waits for exactly two names before it
        // compares their order.
        CloudDrive.until("the folder's files", () -> CloudDrive.names(list).size() == 2);
        assertEquals(Arrays.asList("会议纪要.md", "欢迎使用网盘.txt"), CloudDrive.names(list));

        // one file's action rows at a time: opening the second file's closes the first file's
        CloudDrive.row(list, "会议纪要.md").findViewById(R.id.iv_more).performClick();
        CloudDrive.until("the action rows", () -> CloudDrive.find(list, "重命名") != null);
        CloudDrive.row(list, "欢迎使用网盘.txt").findViewById(R.id.iv_more).performClick();
        // The second tap has no new text to wait for, so settle is called before counting.
        CloudDrive.settle();
        // Exactly one 重命名 on screen means the first file's action rows closed when the second
        // file's opened.
        assertEquals(1, Screen.texts(list).stream().filter("重命名"::equals).count());
    }

    /** the shared space lists my shares and the shares received, and a received folder opens */
    @Test
    public void sharedSpace() throws Exception {
        // Signs in as 10003, a user the stub server does not allow to share.
        WangPanMainActivity drive = CloudDrive.open("10003");
        Toolbar toolbar = drive.findViewById(R.id.toolbar);
        CloudDrive.until("the menu", () -> toolbar.getMenu().findItem(R.id.menu_share_file) != null);
        // For this user the share item exists in the menu but stays hidden.
        assertFalse("10003 may not share", toolbar.getMenu().findItem(R.id.menu_share_file).isVisible());

        // Switching to the 共享空间 tab shows ShareSpaceFragment, whose two lists come from
        // MyShareFragment and ReceiveShareFragment.
        CloudDrive.tab(drive, "共享空间", ShareSpaceFragment.class);
        View mine = CloudDrive.fragment(drive, MyShareFragment.class).getView();
        View received = CloudDrive.fragment(drive, ReceiveShareFragment.class).getView();
        CloudDrive.until("my shares", () -> CloudDrive.names(mine).equals(Arrays.asList("产品")));
        CloudDrive.until("the shares received", () -> CloudDrive.names(received).equals(Arrays.asList("项目资料")));
        // A received share carries the line "by 张三", naming who shared it.
        assertNotNull(CloudDrive.find(received, "by 张三"));

        CloudDrive.tapRow(received, "项目资料");
        FileFloderActivity folder = Screens.next(FileFloderActivity.class);
        View list = folder.findViewById(R.id.container);
        CloudDrive.until("the shared folder's file", () -> CloudDrive.names(list).equals(Arrays.asList("需求说明.txt")));
        // A folder opened from the received shares is titled 收到的分享 rather than with the folder's
        // name.
        assertEquals("收到的分享", folder.getSupportActionBar().getTitle().toString());
    }

    /** new folder (an empty, a wrong or a taken name refused), rename, move into another folder, delete */
    @Test
    public void newFolderRenameMoveDelete() throws Exception {
        WangPanMainActivity drive = CloudDrive.open("10001");
        View personal = CloudDrive.personal(drive);
        CloudDrive.tapMenu(drive, R.id.menu_add_file);
        CloudDrive.tapItem(drive.getWindow().getDecorView(), "文件夹");
        MaterialDialog dialog = CloudDrive.dialog();
        // confirm returns false when the dialog refuses the text and stays open: both the empty
        // name and a name containing / are stopped before any request is sent.
        assertFalse("an empty name", CloudDrive.confirm(dialog, ""));
        assertFalse("a name with /", CloudDrive.confirm(dialog, "周/报"));
        // After a bad name, the dialog's content text is replaced with the list of forbidden
        // characters.
        assertEquals("文件名不能包含 \\ / : * ? \" < > |字符", dialog.getContentView().getText().toString());
        // 文档 passes the client checks, so the dialog closes, but the server refuses it because
        // that folder already exists, which gives the 文件夹创建失败 toast.
        assertTrue(CloudDrive.confirm(dialog, "文档"));
        CloudDrive.until("the refusal of a taken name", () -> CloudDrive.toast().equals("文件夹创建失败"));

        // Two folders are created: 报告 goes through rename and move, and 归档 serves as the move
        // target and is deleted at the end.
        for (String name : new String[]{"报告", "归档"}) {
            CloudDrive.tapMenu(drive, R.id.menu_add_file);
            CloudDrive.tapItem(drive.getWindow().getDecorView(), "文件夹");
            assertTrue(CloudDrive.confirm(CloudDrive.dialog(), name));
            CloudDrive.until("the new folder " + name, () -> CloudDrive.names(personal).contains(name));
        }
        // personalDir is the user's home on the stub server's disk, so every server-side effect is
        // checked directly against files.
        File home = StubServers.get().cloud.personalDir("10001");
        assertTrue(new File(home, "报告").isDirectory());

        CloudDrive.rowAction(personal, "报告", "重命名");
        assertTrue(CloudDrive.confirm(CloudDrive.dialog(), "周报"));
        CloudDrive.until("the renamed folder", () -> CloudDrive.names(personal).contains("周报"));
        assertTrue(new File(home, "周报").isDirectory());

        // The 移动 action opens MoveFileActivity, which lists the folders that can be chosen as the
        // target.
        CloudDrive.rowAction(personal, "周报", "移动");
        MoveFileActivity move = Screens.next(MoveFileActivity.class);
        View targets = move.findViewById(R.id.container);
        CloudDrive.until("the folders to move to", () -> CloudDrive.names(targets).contains("归档"));
        // A target is chosen through its ll_select_container; the move itself is sent from
        // btn_move_file.
        CloudDrive.row(targets, "归档").findViewById(R.id.ll_select_container).performClick();
        move.findViewById(R.id.btn_move_file).performClick();
        // The move screen's result is handed back to the drive through returnResult before the
        // list is expected to drop the moved folder.
        CloudDrive.returnResult(drive, move);
        CloudDrive.until("the moved folder", () -> !CloudDrive.names(personal).contains("周报"));
        // On disk the folder now sits inside 归档 as 归档/周报.
        assertTrue(new File(home, "归档/周报").isDirectory());

        // The iv_delete icon asks for confirmation first; the dialog names the folder in its
        // question.
        CloudDrive.row(personal, "归档").findViewById(R.id.iv_delete).performClick();
        MaterialDialog notice = CloudDrive.dialog();
        assertEquals("确定删除归档吗？", notice.getContentView().getText().toString());
        // A null text confirms a dialog that has no input field.
        CloudDrive.confirm(notice, null);
        CloudDrive.until("the deleted folder", () -> !CloudDrive.names(personal).contains("归档"));
        assertEquals("删除成功", CloudDrive.toast());
        // Deleting 归档 also removes the 周报 folder moved into it, since nothing of 归档 remains on
        // disk.
        assertFalse(new File(home, "归档").exists());
    }

    /** files are added to the favourites (once only) and listed there; a favourite whose file is gone is removed */
    @Test
    public void favourites() throws Exception {
        WangPanMainActivity drive = CloudDrive.open("10001");
        CloudDrive.tapRow(CloudDrive.personal(drive), "文档");
        FileFloderActivity folder = Screens.next(FileFloderActivity.class);
        View files = folder.findViewById(R.id.container);
        for (String name : new String[]{"会议纪要.md", "欢迎使用网盘.txt"}) {
            CloudDrive.until("the file " + name, () -> CloudDrive.names(files).contains(name));
            // The 收藏 action row adds the file to the favourites, and the server's answer is shown
            // as a toast.
            CloudDrive.rowAction(files, name, "收藏");
            CloudDrive.until("the favourite " + name, () -> CloudDrive.toast().equals("收藏成功"));
            // The toast is reset so that the next wait cannot be satisfied by the toast of the
            // file before.
            ShadowToast.reset();
        }
        // Adding the same file a second time is refused; the test first waits for any toast and
        // then checks that it is 已收藏.
        CloudDrive.rowAction(files, "会议纪要.md", "收藏");
        CloudDrive.until("the refusal of a second favourite", () -> !CloudDrive.toast().isEmpty());
        assertEquals("已收藏", CloudDrive.toast());
        folder.finish();

        // the file is deleted elsewhere; its favourite stays, marked as gone
        assertTrue(new File(StubServers.get().cloud.personalDir("10001"), "文档/欢迎使用网盘.txt").delete());
        View favourites = CloudDrive.tab(drive, "我的收藏", MyFavoritesFragment.class).getView();
        CloudDrive.until("the favourites", () -> CloudDrive.names(favourites).size() == 2);
        assertTrue(CloudDrive.names(favourites).toString(), CloudDrive.names(favourites).contains("会议纪要.md"));
        // The gone favourite is the other of the two names: if 会议纪要.md is at index 0 the one at
        // index 1 is taken, otherwise the one at index 0.
        String gone = CloudDrive.names(favourites).get(CloudDrive.names(favourites).indexOf("会议纪要.md") == 0 ? 1 : 0);
        // Tapping a favourite whose file is gone offers to remove it instead of opening it.
        CloudDrive.tapRow(favourites, gone);
        MaterialDialog remove = CloudDrive.dialog();
        assertEquals("确定取消收藏吗？", remove.getContentView().getText().toString());
        CloudDrive.confirm(remove, null);
        // After the removal only the file that still exists is listed.
        CloudDrive.until("the removed favourite", () -> CloudDrive.names(favourites).equals(Arrays.asList("会议纪要.md")));
        assertEquals("已取消收藏", CloudDrive.toast());
    }

    /** a search lists the matching files and folders of the whole space; no key, no search; no match, no data */
    @Test
    public void searchFiles() throws Exception {
        WangPanMainActivity drive = CloudDrive.open("10001");
        CloudDrive.personal(drive).findViewById(R.id.ll_search_container).performClick();
        FileSearchActivity search = Screens.next(FileSearchActivity.class);
        EditText key = search.findViewById(R.id.et_search);
        View results = search.findViewById(R.id.container);

        // A search with an empty key sends nothing, so the prompt text stays in the results.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        CloudDrive.settle();
        assertNotNull("the prompt stays", CloudDrive.find(results, "输入文件名搜索文件"));

        key.setText("不存在");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A key matching nothing shows 暂无数据.
        CloudDrive.until("no match", () -> CloudDrive.find(results, "暂无数据") != null);

        // .txt matches across the whole space: one file in 文档 and one in 项目资料.
        key.setText(".txt");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        CloudDrive.until("the matches", () -> CloudDrive.names(results).size() == 2);
        assertEquals(Arrays.asList("欢迎使用网盘.txt", "需求说明.txt"), CloudDrive.names(results));

        key.setText("项目");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search also finds folders by name.
        CloudDrive.until("the folder found", () -> CloudDrive.names(results).equals(Arrays.asList("项目资料")));
        // Tapping a folder among the results opens its contents in the same results list.
        CloudDrive.tapRow(results, "项目资料");
        CloudDrive.until("the folder's file", () -> CloudDrive.names(results).contains("需求说明.txt"));
    }

    /** a document opens in the preview page the server points to; a type without preview and a vanished file are refused */
    @Test
    public void previewFiles() throws Exception {
        // an archive put into the drive from another device
        File home = StubServers.get().cloud.personalDir("10001");
        // An archive is written straight into the user's 文档 folder before the drive opens, so it
        // is listed along with the others.
        Files.write(new File(home, "文档/资料.zip").toPath(), new byte[]{'P', 'K', 5, 6});
        WangPanMainActivity drive = CloudDrive.open("10001");
        CloudDrive.tapRow(CloudDrive.personal(drive), "文档");
        FileFloderActivity folder = Screens.next(FileFloderActivity.class);
        View files = folder.findViewById(R.id.container);
        CloudDrive.tapRow(files, "资料.zip");
        // The toast is read straight after the tap with no wait: the refusal comes from the file's
        // type, before any request.
        assertEquals("该类型文件不支持预览", CloudDrive.toast());

        CloudDrive.tapRow(files, "欢迎使用网盘.txt");
        PreviewFileActivity preview = Screens.next(PreviewFileActivity.class);
        // The preview's WebView is the first child of fl_webview_container.
        WebView web = (WebView) ((ViewGroup) preview.findViewById(R.id.fl_webview_container)).getChildAt(0);
        CloudDrive.until("the preview page", () -> shadowOf(web).getLastLoadedUrl() != null);
        String page = shadowOf(web).getLastLoadedUrl();
        // The page the WebView loaded lies under /v2/preview/ on the stub server at port 18084.
        assertTrue(page, page.startsWith("http://127.0.0.1:18084/v2/preview/"));
        // Fetching the page shows that it carries the file's text.
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(readAll(in), StandardCharsets.UTF_8).contains("可以上传、分享和收藏文件。"));
        }
        preview.finish();

        // the file is deleted elsewhere before it is opened again: the server's answer is shown
        assertTrue(new File(home, "文档/欢迎使用网盘.txt").delete());
        // Opening the now deleted file still starts the preview screen, which then shows the
        // server's 文件不存在 answer.
        CloudDrive.tapRow(files, "欢迎使用网盘.txt");
        PreviewFileActivity gone = Screens.next(PreviewFileActivity.class);
        CloudDrive.until("the refusal", () -> CloudDrive.find(gone.getWindow().getDecorView(), "文件不存在") != null);
    }

    /** a file downloaded through the address the preview router points to tells its length */
    @Test
    public void downloadTellsTheFileLength() throws Exception {
        CloudDrive.open("10001");
        File file = new File(StubServers.get().cloud.personalDir("10001"), "文档/欢迎使用网盘.txt");
        // The address is built from the master URI and its version segment, then the
        // preview_router path with type=pic, root=databox, the path under the personal space
        // encoded by Utils.encodePath, and path_type=self.
        String url = DynamicURI.getInstance().getMasterURI() + "/" + DynamicURI.getInstance().getMasterURIForVersion()
                + "/preview_router?type=pic&root=databox&path=/" + Utils.encodePath("文档/欢迎使用网盘.txt") + "&path_type=self";
        HttpResponse response = RequestParser.getDownloadData(RuntimeEnvironment.getApplication(), url, 0, 0);
        assertEquals(200, response.getResponseCode());
        // The reported content length has to equal the stored file's length in bytes.
        assertEquals(file.length(), response.getContentLength());
        // Only the headers are checked, so the body stream is closed without being read.
        response.getHttpInputStream().close();
    }

    /** a file picked in share mode gets a share link that is handed to the share screen; a vanished file gets none */
    @Test
    public void createShareLink() throws Exception {
        WangPanMainActivity drive = CloudDrive.open("10001");
        // The share menu item opens FileFloderActivity in share mode, where tapping a file selects
        // it and shows a 分享 button.
        CloudDrive.tapMenu(drive, R.id.menu_share_file);
        FileFloderActivity share = Screens.next(FileFloderActivity.class);
        View list = share.findViewById(R.id.container);
        CloudDrive.tapRow(list, "文档");
        CloudDrive.until("the folder in share mode", () -> CloudDrive.names(list).contains("会议纪要.md"));

        // deleted elsewhere after it was listed
        assertTrue(new File(StubServers.get().cloud.personalDir("10001"), "文档/欢迎使用网盘.txt").delete());
        // The file is still listed but gone on disk, so the server refuses to create a link for
        // it.
        CloudDrive.tapRow(list, "欢迎使用网盘.txt");
        CloudDrive.find(list, "分享").performClick();
        CloudDrive.until("the refusal", () -> CloudDrive.toast().equals("创建网盘分享链接失败"));

        CloudDrive.tapRow(list, "会议纪要.md");
        CloudDrive.find(list, "分享").performClick();
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array holds the intent, because the lambda can only assign into an
        // effectively final local.
        Intent[] started = new Intent[1];
        // (the main screen's calendar permission request is another app's screen: passed over)
        CloudDrive.until("the share screen", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && started[0].getComponent() != null);
        assertEquals(ShareActivity.class.getName(), started[0].getComponent().getClassName());
        // key_share_content is a list whose entry 0 is the link and entry 2 is the message text,
        // built from the file's base name and its extension.
        List<String> content = started[0].getStringArrayListExtra("key_share_content");
        assertEquals("给你分享了文件：会议纪要（.md）", content.get(2));
        // The link points to a /v2/delivery/page/ page on the stub server, and fetching it returns
        // the shared file's text.
        assertTrue(content.get(0), content.get(0).startsWith("http://127.0.0.1:18084/v2/delivery/page/"));
        try (InputStream in = new URL(content.get(0)).openStream()) {
            assertTrue(new String(readAll(in), StandardCharsets.UTF_8).contains("完成登录模块"));
        }
    }

    /** files picked in the file browser are uploaded in blocks into the open folder; a file over the size limit is refused */
    @Test
    public void uploadFiles() throws Exception {
        // The photo is 5 × 1024 × 1024 + 123 = 5,243,003 bytes of seeded random data, so it is the
        // same every run and its length is not a round number.
        byte[] photo = new byte[5 * 1024 * 1024 + 123];
        new Random(7).nextBytes(photo);
        File storage = storage();
        Files.write(new File(storage, "周报.txt").toPath(), "本周完成上传。\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(storage, "照片.jpg").toPath(), photo);
        // A 600 MiB sparse file is refused at picking time by the size check, so its content is
        // never read.
        sparse(new File(storage, "录像.mp4"), 600L * 1024 * 1024);

        WangPanMainActivity drive = CloudDrive.open("10001");
        SelectFileByBrowserActivity picker = openPicker(drive);
        pick(picker, "录像.mp4");
        // Only the start of the toast is checked, because it goes on to state the limit.
        assertTrue(CloudDrive.toast(), CloudDrive.toast().startsWith("文件大小不能超过"));
        pick(picker, "周报.txt");
        pick(picker, "照片.jpg");
        picker.findViewById(R.id.file_browser_confirm).performClick();
        // The picker's result is returned to the drive, which starts the uploads into the open
        // personal folder.
        CloudDrive.returnResult(drive, picker);

        File home = StubServers.get().cloud.personalDir("10001");
        // The wait ends only when the photo has arrived at its full length; its bytes are then
        // compared one for one.
        CloudDrive.until("the uploads", () -> new File(home, "周报.txt").length() > 0
                && new File(home, "照片.jpg").length() == photo.length);
        assertArrayEquals(photo, Files.readAllBytes(new File(home, "照片.jpg").toPath()));
        // pulled down, the list shows them
        ((PtrFrameLayout) CloudDrive.personal(drive).findViewById(R.id.ptr_frame_layout)).autoRefresh();
        CloudDrive.until("the list with the uploads", () -> CloudDrive.names(CloudDrive.personal(drive))
                .containsAll(Arrays.asList("周报.txt", "照片.jpg")));
    }

    /** the upload list shows each upload's outcome (one refused for lack of space) and its records are cleared */
    @Test
    public void uploadListAndClearingIt() throws Exception {
        File storage = storage();
        Files.write(new File(storage, "周报.txt").toPath(), "本周完成上传。\n".getBytes(StandardCharsets.UTF_8));
        // A 60 MiB file passes the picker but is refused by the server with 空间不足.
        sparse(new File(storage, "备份.zip"), 60L * 1024 * 1024);
        WangPanMainActivity drive = CloudDrive.open("10001");
        SelectFileByBrowserActivity picker = openPicker(drive);
        pick(picker, "周报.txt");
        pick(picker, "备份.zip");
        picker.findViewById(R.id.file_browser_confirm).performClick();
        CloudDrive.returnResult(drive, picker);
        CloudDrive.until("the refusal for lack of space", () -> CloudDrive.toast().equals("空间不足"));

        // the refused upload stays among those not done, to be started again; the other one is done
        View uploads = CloudDrive.tab(drive, "上传列表", UploadListFragment.class).getView();
        CloudDrive.until("both uploads listed, the small one done", () -> CloudDrive.names(uploads).size() == 2
                && sectionsAndNames(uploads).contains("上传完成"));
        // The refused upload is listed under 正在上传 and the finished one under 上传完成, with each
        // section title followed by its files.
        assertEquals(Arrays.asList("正在上传", "备份.zip", "上传完成", "周报.txt"), sectionsAndNames(uploads));
        // The refused file never reached the server's disk.
        assertFalse(new File(StubServers.get().cloud.personalDir("10001"), "备份.zip").exists());

        // The multi-select menu item opens UploadDeleteActivity with the upload records.
        CloudDrive.tapMenu(drive, R.id.menu_mutil_select);
        UploadDeleteActivity clear = Screens.next(UploadDeleteActivity.class);
        View records = clear.findViewById(R.id.recyclerView);
        CloudDrive.until("the records", () -> CloudDrive.names(records).size() == 2);
        // Select-all marks both records, and the bottom bar's 删除 entry is clicked through its
        // parent view.
        CloudDrive.tapMenu(clear, R.id.menu_mutil_select_all);
        ((View) CloudDrive.find(clear.findViewById(R.id.bottom_bar), "删除").getParent()).performClick();
        CloudDrive.until("the records cleared", () -> CloudDrive.names(records).isEmpty());
        clear.finish();
        // Only after the clearing screen's result is returned does the drive's upload list empty.
        CloudDrive.returnResult(drive, clear);
        CloudDrive.until("an empty upload list", () -> CloudDrive.names(uploads).isEmpty());
    }

    /** of two unfinished uploads, deleting one leaves the other listed the whole time */
    @Test
    public void deleteOneOfTwoUnfinishedUploads() throws Exception {
        // Both files are large enough to be refused, so both stay unfinished in the list.
        File storage = storage();
        sparse(new File(storage, "备份.zip"), 60L * 1024 * 1024);
        sparse(new File(storage, "归档.zip"), 60L * 1024 * 1024);
        WangPanMainActivity drive = CloudDrive.open("10001");
        SelectFileByBrowserActivity picker = openPicker(drive);
        pick(picker, "备份.zip");
        pick(picker, "归档.zip");
        picker.findViewById(R.id.file_browser_confirm).performClick();
        CloudDrive.returnResult(drive, picker);
        CloudDrive.until("the refusal for lack of space", () -> CloudDrive.toast().equals("空间不足"));

        View uploads = CloudDrive.tab(drive, "上传列表", UploadListFragment.class).getView();
        CloudDrive.until("both uploads listed", () -> CloudDrive.names(uploads).size() == 2);
        CloudDrive.row(uploads, "备份.zip").findViewById(R.id.iv_delete).performClick();
        // The assertion runs inside the condition, so every check while waiting also requires
        // 归档.zip to be listed; a moment where it vanished would fail the test.
        CloudDrive.until("the deleted upload gone", () -> {
            assertTrue(CloudDrive.names(uploads).toString(), CloudDrive.names(uploads).contains("归档.zip"));
            return !CloudDrive.names(uploads).contains("备份.zip");
        });
        assertEquals(Arrays.asList("归档.zip"), CloudDrive.names(uploads));
    }

    /** a file another app shares is saved into the personal files; a share without a file is refused */
    @Test
    public void saveFilesSharedFromAnotherApp() throws Exception {
        // The other app's file lies in the external cache directory, outside the drive's storage.
        File other = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "another-app");
        other.mkdirs();
        Files.write(new File(other, "合同.pdf").toPath(), "%PDF-1.4 合同".getBytes(StandardCharsets.UTF_8));
        // No drive screen is opened here: the user is logged in and the upload service is started
        // directly, as when a share arrives from outside.
        Flows.login("10001");
        CloudDrive.startUploadService();

        // A send intent with no EXTRA_STREAM is refused with 获取上传文件失败.
        Intent empty = new Intent(Intent.ACTION_SEND).setType("application/pdf");
        Screens.start(shareTarget(empty));
        CloudDrive.until("the refusal", () -> CloudDrive.toast().equals("获取上传文件失败"));

        Intent send = new Intent(Intent.ACTION_SEND).setType("application/pdf")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(other, "合同.pdf")));
        Screens.start(shareTarget(send));
        // A share that carries a file leads on to the drive's main screen while the file is saved
        // into the personal space.
        WangPanMainActivity drive = Screens.next(WangPanMainActivity.class);
        File saved = new File(StubServers.get().cloud.personalDir("10001"), "合同.pdf");
        CloudDrive.until("the saved file", () -> saved.length() > 0);
        assertEquals("%PDF-1.4 合同", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        CloudDrive.until("the drive's list", () -> CloudDrive.fragment(drive, PersonalFileFragment.class) != null);
    }

    /** the screen of this app that the system offers for another app's share (from the manifest) */
    private static Intent shareTarget(Intent share) {
        // resolveActivity looks up the activity declared in the manifest for this intent, and
        // gives null when none takes it.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(share, 0);
        assertNotNull("no screen takes " + share, target);
        // A copy of the share intent is made explicit, aimed at the resolved activity's package
        // and class.
        return new Intent(share).setClassName(target.activityInfo.packageName, target.activityInfo.name);
    }

    /** the upload list's section titles and file names, in order */
    private static List<String> sectionsAndNames(View uploads) {
        // All texts under the view are read in order, but only the two section titles and the two
        // file names used by uploadListAndClearingIt are kept, so sizes and states do not disturb
        // the comparison.
        List<String> shown = new ArrayList<>();
        for (String text : Screen.texts(uploads)) {
            if (text.equals("正在上传") || text.equals("上传完成") || text.equals("备份.zip") || text.equals("周报.txt")) {
                shown.add(text);
            }
        }
        return shown;
    }

    /** the device's storage that the file browser shows, readable by the app */
    private static File storage() {
        // The read permission is granted first so that the file browser can list external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return Environment.getExternalStorageDirectory();
    }

    /** a file of the length whose content is never read (the checks before the upload stop it) */
    private static void sparse(File file, long length) throws IOException {
        // setLength extends the file to the requested length without writing content, so even a
        // 600 MiB file costs almost nothing to create.
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
    }

    /** the add menu's "all files" entry: the file browser */
    private static SelectFileByBrowserActivity openPicker(WangPanMainActivity drive) throws Exception {
        // The 全部 entry of the add menu opens SelectFileByBrowserActivity.
        CloudDrive.tapMenu(drive, R.id.menu_add_file);
        CloudDrive.tapItem(drive.getWindow().getDecorView(), "全部");
        SelectFileByBrowserActivity picker = Screens.next(SelectFileByBrowserActivity.class);
        ListView files = picker.findViewById(R.id.file_browser_list);
        // The browser fills its list asynchronously, so it is only handed back once it shows
        // entries.
        CloudDrive.until("the files to pick", () -> files.getCount() > 0);
        return picker;
    }

    /**
     * Finds the entry whose File has the given name and clicks it; an AssertionError is thrown
     * when no entry has that name.
     */
    private static void pick(SelectFileByBrowserActivity picker, String name) {
        ListView files = picker.findViewById(R.id.file_browser_list);
        for (int i = 0; i < files.getCount(); i++) {
            if (((File) files.getItemAtPosition(i)).getName().equals(name)) {
                // The click is given a row view built by the adapter for position i, with i also
                // passed as the id.
                files.performItemClick(files.getAdapter().getView(i, null, files), i, i);
                return;
            }
        }
        throw new AssertionError("no file " + name);
    }

    /**
     * Reads the whole stream in 4096-byte chunks until read returns -1 and gives the bytes back;
     * an empty stream gives an empty array.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
