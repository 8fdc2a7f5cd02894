/*
 * Opens the file search fragment for the space described by key_search_file_entity, or for the
 * root of the personal space when no entity is given.
 */
package com.prideren.im.cloudstorage.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.zalsatec.api.remote.FileEntity;
import com.prideren.im.R;
import com.prideren.im.cloudstorage.base.CloudStorageBaseActivity;
import com.prideren.im.cloudstorage.fragment.FileSearchFragment;

/**
 * 在 key_search_file_entity 指定的空间中搜索文件，搜索结果中的文件夹在本页面内打开
 */
public class FileSearchActivity extends CloudStorageBaseActivity {

    private FileEntity searchFileEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_search;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        searchFileEntity = (FileEntity) getIntent().getSerializableExtra("key_search_file_entity");
        // Without an entity, the search covers the personal space starting from DATABOX_ROOT.
        if (searchFileEntity == null) {
            searchFileEntity = new FileEntity();
            searchFileEntity.path = FileEntity.DATABOX_ROOT;
            searchFileEntity.pathType = FileEntity.PATH_TYPE_SELF;
        }
    }

    @Override
    protected void initView() {
        setToolbarTitle("搜索");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void start() {
        // Loading is skipped when the fragment was restored with the activity, so recreation does
        // not add a second search list.
        if (findFragment(FileSearchFragment.class) == null) {
            // 埋点名称与各空间列表页一致
            String function = TextUtils.equals(searchFileEntity.pathType, FileEntity.PATH_TYPE_SELF)
                    ? "eyutong_disk_self" : "eyutong_disk_share_out";
            loadRootFragment(R.id.container, FileSearchFragment.getInstance(searchFileEntity, function, true));
        }
    }
}
