/*
 * Lets the user choose a destination folder for the cloud storage files passed in the launching
 * intent, browsing folders through a MoveFileFragment hosted on a fragment back stack.
 * targetFilePathList works as a stack of folder entries. start() seeds it with the root entry,
 * switch-folder events push or remove entries, and back navigation drops the last one. refreshPath
 * then redraws the path label from the last entry. The move and create-folder buttons post a
 * MoveFileEvent carrying that last entry, and select-folder events switch the move button on or
 * off. The EventBus registration made in onCreate is released in onDestroy.
 */
package com.prideren.im.cloudstorage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsatec.api.remote.FileEntity;
import com.prideren.im.R;
import com.prideren.im.cloudstorage.base.CloudStorageBaseActivity;
import com.prideren.im.cloudstorage.bean.CloudStorageFile;
import com.prideren.im.cloudstorage.event.MoveFileEvent;
import com.prideren.im.cloudstorage.fragment.MoveFileFragment;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 移动文件时选择目标文件夹或子文件夹
 */
public class MoveFileActivity extends CloudStorageBaseActivity {
    private HorizontalScrollView pathScrollView;
    private Button btnCreatFloder;
    private Button btnMoveFile;
    private TextView tvTargetFilePath;
    private LinearLayout bottomLayout;
    /**
     * 要移动的文件列表
     */
    private ArrayList<CloudStorageFile> moveFileArrayList;
    private MoveFileFragment fragment;
    /**
     * The last element is always the folder currently shown and targeted; the first is the root
     * entry added in start().
     */
    private List<FileEntity> targetFilePathList;//用于记录目标路径

    @Override
    protected int getLayoutId() {
        return R.layout.activity_move_file;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Without the extra the list is empty, so the move button label in initView shows a count
        // of 0 rather than failing on null.
        if(intent.hasExtra("key_file_entity_list")){
            moveFileArrayList= (ArrayList<CloudStorageFile>) intent.getSerializableExtra("key_file_entity_list");
        }else{
            moveFileArrayList=new ArrayList<CloudStorageFile>();
        }

        // Created empty here and filled by start(); the button handlers read the last element and
        // so rely on at least one entry being present.
        targetFilePathList=new ArrayList<>();
    }

    @Override
    protected void initView() {
        pathScrollView= (HorizontalScrollView) findViewById(R.id.sc_move_path);
        btnCreatFloder= (Button) findViewById(R.id.btn_creat_folder);
        btnMoveFile= (Button) findViewById(R.id.btn_move_file);
        tvTargetFilePath= (TextView) findViewById(R.id.tv_target_file_path);
        // The button label embeds how many files are being moved.
        btnMoveFile.setText(String.format(getString(R.string.tv_move_file),moveFileArrayList.size()));
        // The label starts with an empty path and is updated by refreshPath.
        tvTargetFilePath.setText(String.format(getString(R.string.tv_move_file_path),""));
        bottomLayout=(LinearLayout)findViewById(R.id.ll_bottom);
    }

    @Override
    protected void initEvent() {
        btnMoveFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is built with 2 and carries the current target folder, which is the
                // last entry of the path list.
                MoveFileEvent moveFileEvent=new MoveFileEvent(2);
                moveFileEvent.setParentFilePath(targetFilePathList.get(targetFilePathList.size()-1));
                EventBus.getDefault().post(moveFileEvent);
            }
        });
        btnCreatFloder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the move button, but the event is built with 3 so that subscribers can
                // tell a create-folder request apart.
                MoveFileEvent moveFileEvent=new MoveFileEvent(3);
                moveFileEvent.setParentFilePath(targetFilePathList.get(targetFilePathList.size()-1));
                EventBus.getDefault().post(moveFileEvent);
            }
        });
    }

    /**
     * MAIN delivery lets the handler touch the buttons and scroll view directly, whatever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MoveFileEvent moveFileEvent) {
        if(moveFileEvent.isSelectFolderEvent()){
            if(moveFileEvent.isSelectEmptyFile()){
                btnMoveFile.setEnabled(false);
            }else{
                btnMoveFile.setEnabled(true);
            }
       }else if(moveFileEvent.isSwitchFolderEvent()){
            FileEntity fileEntity=moveFileEvent.getParentFilePath();
            if(fileEntity!=null){
                // Membership uses FileEntity equality, so an entry already present is removed and
                // a new one is appended; e.g. [root] plus folder A gives [root, A], and A arriving
                // again gives [root].
                if(targetFilePathList.contains(fileEntity)){
                    //已经存在该路径，则移除该路径
                    targetFilePathList.remove(fileEntity);
                }else{
                    targetFilePathList.add(fileEntity);
                }
                //滚动到路径末尾
                pathScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        pathScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                });
            }
            // Runs even when the event carries no folder, in which case it only redraws the label
            // from the unchanged list.
            refreshPath(false);
        }
    }

    /**
     * With isPop true the last entry is dropped first, matching a fragment that was just popped;
     * the empty check keeps a removal from an empty list from throwing.
     */
    private void refreshPath(boolean isPop){
        if(isPop&&!targetFilePathList.isEmpty()){
            //此处是弹出Fragment，则需要再处理一下内容。
            targetFilePathList.remove(targetFilePathList.size()-1);
        }
        if(!targetFilePathList.isEmpty()){
            tvTargetFilePath.setText(targetFilePathList.get(targetFilePathList.size()-1).path);
            tvTargetFilePath.setText(String.format(getString(R.string.tv_move_file_path),targetFilePathList.get(targetFilePathList.size()-1).path));
        }else{
            tvTargetFilePath.setText(String.format(getString(R.string.tv_move_file_path),""));
        }

    }

    @Override
    protected void onBackClick() {
        // The root fragment is loaded onto the back stack, so a count of 1 means only the root is
        // showing; deeper levels pop a fragment and a path entry, and the root level closes the
        // activity.
        if(getSupportFragmentManager().getBackStackEntryCount()>1){
            pop();
            refreshPath(true);
        }else{
            finish();
        }
    }

    /**
     * Fragmentation的回退事件。此处控制文件路径的回退。其他的交给父类处理
     */
    @Override
    public void onBackPressedSupport() {
        // The superclass performs the Fragmentation back handling first, and then the path stack
        // is trimmed to match.
        super.onBackPressedSupport();
        refreshPath(true);
    }

    @Override
    protected void start() {
        // The root entry pushed here is the first element of the path stack and is also the folder
        // the first fragment opens.
        FileEntity fileEntity=new FileEntity();
        fileEntity.pathType="self";//根路径,目前只处理这个根路径
        fileEntity.path="";//根路径为""
        targetFilePathList.add(fileEntity);
        // The fragment receives the root entry and the list of files to move; nothing is loaded if
        // getInstance returns null.
        fragment=MoveFileFragment.getInstance(fileEntity,moveFileArrayList);
        if(fragment!=null){
            // The third argument adds the root fragment to the back stack, which is what the count
            // check in onBackClick assumes.
            loadRootFragment(R.id.container,fragment,true,false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so that the finished activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }
}
