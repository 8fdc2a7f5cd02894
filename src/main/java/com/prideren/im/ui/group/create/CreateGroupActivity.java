/*
 * Creates a group chat in two steps: the top bar's next action checks that a name was typed and
 * opens the contact chooser, and the chooser's result comes back through onActivityResult, which
 * hands the picked users to CreateGroupModel.createGroup. The outcome arrives as a GroupEvent in
 * onGroupCreated on the main thread. On success the activity posts
 * CreateFromGroupListSuccessEvent, opens the new group's chat and closes itself. The name is read
 * from the model's groupName, which the layout binds to through setGroup.
 */
package com.prideren.im.ui.group.create;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.prideren.im.R;
import com.prideren.im.cache.Profile;
import com.prideren.im.common.ChatType;
import com.prideren.im.common.Constant;
import com.prideren.im.databinding.ActivityGroupCreateBinding;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.event.CreateFromGroupListSuccessEvent;
import com.prideren.im.event.GroupEvent;
import com.prideren.im.ui.TopBar;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.ui.chat.entity.LinkerInfo;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 创建群组：先输入群组名称，再选择成员，创建成功后进入群聊
 */
@Route(path = "/app/group/create")
public class CreateGroupActivity extends BaseActivity<ActivityGroupCreateBinding> {

    /**
     * Passed with the chooser navigation; onActivityResult ignores any result that carries another
     * request code.
     */
    public static final int REQUEST_CODE_CHOOSE_USER = 10003;
    /**
     * Used both by the LengthFilter on the name field and as the counter's denominator, so 7 typed
     * characters show as 7/20.
     */
    private static final int GROUP_NAME_MAX_LENGTH = 20;

    /**
     * Assigned in initViewModel; it holds the bound group name and performs the creation request.
     */
    CreateGroupModel createGroupModel;

    // 已选中的人员（自己总在其中），选人界面中不能取消
    ArrayList<String> preSelectedUids = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_create;
    }

    @Override
    protected void initViewModel() {
        createGroupModel = getViewModel(CreateGroupModel.class);
        bindingView.setGroup(createGroupModel);
    }

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        // The extras may be missing or may lack the list; in both cases the list starts empty and
        // only the current user is added below.
        if (bundle != null && bundle.getStringArrayList("PRE_SELECTED_UIDS_EXTRA") != null) {
            preSelectedUids.addAll(bundle.getStringArrayList("PRE_SELECTED_UIDS_EXTRA"));
        }
        String myId = Profile.getInstance().getmId();
        // The contains check avoids a duplicate when the caller already passed this id; inserting
        // at index 0 puts the user first otherwise.
        if (!preSelectedUids.contains(myId)) {
            preSelectedUids.add(0, myId);
        }

        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);
        bindingView.topbar.setTitle("创建群组");
        bindingView.topbar.setTitleColor(Color.WHITE);
        bindingView.topbar.setActionTextColor(Color.WHITE);
        bindingView.topbar.setLeftClickListener(v -> finish());
        bindingView.topbar.addAction(new TopBar.TextAction("下一步") {
            @Override
            public void performAction(View view) {
                chooseMembers();
            }
        });

        // The filter cuts typed or pasted text at 20 characters, so the counter never goes past
        // 20/20.
        bindingView.editName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(GROUP_NAME_MAX_LENGTH)});
        bindingView.editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showNameCount(s.length());
            }
        });
        // Sets the counter once before any edit fires the watcher, e.g. 0/20 for an empty field.
        showNameCount(bindingView.editName.length());
    }

    private void showNameCount(int length) {
        bindingView.nameCountTextView.setText(length + "/" + GROUP_NAME_MAX_LENGTH);
    }

    private void chooseMembers() {
        String name = createGroupModel.groupName.get();
        // A name of only spaces counts as empty because it is trimmed for the check; the stored
        // name itself is not trimmed.
        if (name == null || TextUtils.isEmpty(name.trim())) {
            showToast("请输入群组名称");
            return;
        }
        // The chooser gets the pre-selected ids, multi-select mode and the member cap, and reports
        // back under REQUEST_CODE_CHOOSE_USER.
        ARouter.getInstance().build("/app/contactchoose")
                .withStringArrayList("PRE_SELECTED_UIDS_EXTRA", preSelectedUids)
                .withBoolean("SELECT_CONTACT_ITEM_EXTRA", true)
                .withBoolean("MULTI_SELECT_ITEM_EXTRA", true)
                .withInt("CONTACT_CHOOSE_MAX_COUNT", Constant.GROUP_MEMBER_MAX)
                .navigation(this, REQUEST_CODE_CHOOSE_USER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request or a missing intent leaves the screen unchanged.
        if (requestCode != REQUEST_CODE_CHOOSE_USER || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<UserInfo> users = data.getParcelableArrayListExtra("SELECTED_USER_EXTRA");
        // Two is the threshold: a returned list with a single user is rejected with the prompt to
        // pick at least one member.
        if (users == null || users.size() < 2) {
            showToast("请至少选择一位群组成员");
            return;
        }
        // The loading indicator stays until onGroupCreated hides it.
        showLoading();
        createGroupModel.createGroup(users);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupCreated(GroupEvent groupEvent) {
        // Hidden first so the indicator clears for both success and failure.
        hideLoading();
        if (!groupEvent.success) {
            showToast("创建群组失败");
            return;
        }
        EventBus.getDefault().post(new CreateFromGroupListSuccessEvent());
        ARouter.getInstance()
                .build("/app/chat")
                .withParcelable("/app/chat", new LinkerInfo(groupEvent.groupId, groupEvent.groupName, ChatType.G))
                .navigation();
        // Finishing here means going back from the new chat does not return to this screen.
        finish();
    }
}
