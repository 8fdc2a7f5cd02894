/*
 * Hosts one cloud-storage list fragment chosen from the launching intent and reports back whether
 * that fragment changed anything. initData compares key_title with the favorites, my-share and
 * received-share strings and builds the matching fragment from the intent's file entity and list
 * extras; any other title gives the personal-file list. start loads that fragment as the root, and
 * finish passes the resultCode the fragments wrote to setResult.
 */
package com.prideren.im.cloudstorage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalsatec.api.remote.FileEntity;
import com.prideren.im.R;
import com.prideren.im.cloudstorage.base.CloudStorageBaseActivity;
import com.prideren.im.cloudstorage.base.CloudStorageBaseFragment;
import com.prideren.im.cloudstorage.bean.CloudStorageFile;
import com.prideren.im.cloudstorage.fragment.MyFavoritesFragment;
import com.prideren.im.cloudstorage.fragment.MyShareFragment;
import com.prideren.im.cloudstorage.fragment.PersonalFileFragment;
import com.prideren.im.cloudstorage.fragment.ReceiveShareFragment;

import java.util.ArrayList;

/**
 * 打开网盘中的一个文件夹（或主页列表的多选、分享状态）。key_title 决定显示哪个空间的列表，
 * 子文件夹在本页面内逐层打开。列表有改动时 Fragment 把 resultCode 置为 RESULT_OK，关闭时返回给上一页。
 */
public class FileFloderActivity extends CloudStorageBaseActivity {

    /**
     * This stays RESULT_CANCELED unless a hosted fragment changes it; it is public so that the
     * fragments can set it.
     */
    public int resultCode = Activity.RESULT_CANCELED;

    private String title;
    private CloudStorageBaseFragment rootFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_floder;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The title is matched against localized string resources, so callers must pass exactly
        // one of those strings; a missing or different title selects the personal-file list.
        title = intent.getStringExtra("key_title");
        CloudStorageFile cloudStorageFile = (CloudStorageFile) intent.getSerializableExtra("key_file_entity");
        // Without key_file_entity, the fragment receives a null entity.
        FileEntity fileEntity = cloudStorageFile == null ? null : cloudStorageFile.getFileEntity();
        boolean mutilSelect = intent.getBooleanExtra("key_mutil_select", false);

        if (TextUtils.equals(title, getString(R.string.tv_my_favorites))) {
            // Missing list extras become empty lists, so the fragments never receive null.
            ArrayList<CloudStorageFile> fileList = (ArrayList<CloudStorageFile>) intent.getSerializableExtra("key_file_entity_list");
            rootFragment = MyFavoritesFragment.getInstance(fileEntity, false, mutilSelect,
                    fileList == null ? new ArrayList<CloudStorageFile>() : fileList);
        } else if (TextUtils.equals(title, getString(R.string.tv_my_share))) {
            rootFragment = MyShareFragment.getInstance(fileEntity, false);
        } else if (TextUtils.equals(title, getString(R.string.tv_receive_share))) {
            rootFragment = ReceiveShareFragment.getInstance(fileEntity, false);
        } else {
            ArrayList<MultiItemEntity> fileList = (ArrayList<MultiItemEntity>) intent.getSerializableExtra("key_personal_file_entity_list");
            // Missing extras default to page 1, no share permission and no share state.
            rootFragment = PersonalFileFragment.getInstance(fileEntity, false, mutilSelect,
                    fileList == null ? new ArrayList<MultiItemEntity>() : fileList,
                    intent.getIntExtra("key_file_entity_list_page_number", 1),
                    intent.getBooleanExtra("key_file_share_permission", false),
                    intent.getBooleanExtra("key_file_share", false));
        }
    }

    @Override
    protected void initView() {
        setToolbarTitle(title);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void start() {
        // After recreation, a restored fragment of the same class is kept, so the newly built root
        // is loaded only when none exists.
        if (findFragment(rootFragment.getClass()) == null) {
            loadRootFragment(R.id.container, rootFragment);
        }
    }

    @Override
    public void finish() {
        // setResult must run before super.finish for the caller to receive the code.
        setResult(resultCode);
        super.finish();
    }
}
