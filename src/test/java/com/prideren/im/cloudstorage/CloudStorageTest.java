package com.prideren.im.cloudstorage;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.R;
import com.prideren.im.cloudstorage.activity.FileFloderActivity;
import com.prideren.im.cloudstorage.activity.WangPanMainActivity;
import com.prideren.im.cloudstorage.fragment.MyShareFragment;
import com.prideren.im.cloudstorage.fragment.ReceiveShareFragment;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.ui.MainActivity;
import com.prideren.stub.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Jobs 62-72: the cloud drive, from the app's start against the cloud-storage server on 18084. */
@RunWith(AppTestRunner.class)
public class CloudStorageTest {

    /** job 62: the drive signs in with the IM session and asks whether the user may share; an expired session is refused */
    @Test
    public void signInWithTheImSession() throws Exception {
        WangPanMainActivity drive = CloudDrive.open("10001");
        assertEquals("个人文件", ((Toolbar) drive.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(Arrays.asList("文档", "项目资料"), CloudDrive.names(CloudDrive.personal(drive)));
        assertFalse(HawkUtils.getString(WangPanMainActivity.LENOVO_SESSION_ID).isEmpty());
        Toolbar toolbar = drive.findViewById(R.id.toolbar);
        Wait.until("the share icon of a user who may share", () -> toolbar.getMenu().findItem(R.id.menu_share_file) != null
                && toolbar.getMenu().findItem(R.id.menu_share_file).isVisible());
        drive.finish();

        // the IM session ends on the server: the drive's sign-in is refused
        StubServers.get().store.logout(StubServers.get().store.user("10001").sessionKey);
        ARouter.getInstance().build("/app/storagemain").navigation(MainActivity.instance);
        WangPanMainActivity again = Screens.next(WangPanMainActivity.class);
        Wait.until("the refusal", () -> Flows.latestToast().equals("网盘登录失败"));
        assertEquals(View.GONE, again.findViewById(R.id.container_main).getVisibility());
    }

    /** job 63: a folder of the personal space opens on its own screen with its files */
    @Test
    public void browsePersonalFolders() throws Exception {
        WangPanMainActivity drive = CloudDrive.open("10001");
        CloudDrive.tapRow(CloudDrive.personal(drive), "文档");
        FileFloderActivity folder = Screens.next(FileFloderActivity.class);
        View list = folder.findViewById(R.id.container);
        Wait.until("the folder's files", () -> CloudDrive.names(list).size() == 2);
        assertEquals(Arrays.asList("会议纪要.md", "欢迎使用网盘.txt"), CloudDrive.names(list));
    }

    /** job 64: the shared space lists my shares and the shares received, and a received folder opens */
    @Test
    public void sharedSpace() throws Exception {
        WangPanMainActivity drive = CloudDrive.open("10003");
        Toolbar toolbar = drive.findViewById(R.id.toolbar);
        Wait.until("the menu", () -> toolbar.getMenu().findItem(R.id.menu_share_file) != null);
        assertFalse("10003 may not share", toolbar.getMenu().findItem(R.id.menu_share_file).isVisible());

        CloudDrive.find(drive.findViewById(R.id.bottom_bar), "共享空间").performClick();
        View mine = CloudDrive.fragment(drive, MyShareFragment.class).getView();
        View received = CloudDrive.fragment(drive, ReceiveShareFragment.class).getView();
        Wait.until("my shares", () -> CloudDrive.names(mine).equals(Arrays.asList("产品")));
        Wait.until("the shares received", () -> CloudDrive.names(received).equals(Arrays.asList("项目资料")));
        assertNotNull(CloudDrive.find(received, "by 张三"));

        CloudDrive.tapRow(received, "项目资料");
        FileFloderActivity folder = Screens.next(FileFloderActivity.class);
        View list = folder.findViewById(R.id.container);
        Wait.until("the shared folder's file", () -> CloudDrive.names(list).equals(Arrays.asList("需求说明.txt")));
        assertTrue(folder.getSupportActionBar().getTitle().toString().equals("收到的分享"));
    }
}
