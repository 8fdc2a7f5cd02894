package com.prideren.im.ui.chat.setting;

import android.databinding.Observable;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prideren.im.R;
import com.prideren.im.databinding.ActivityChangeGroupNameBinding;
import com.prideren.im.event.ChangeGroupNameAndImageEvent;
import com.prideren.im.ui.TopBar;
import com.prideren.im.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改群组名称，保存成功后通知群设置、聊天和群列表界面
 */
@Route(path = "/app/group/changename")
public class GroupChangeNameActivity extends BaseActivity<ActivityChangeGroupNameBinding> {

    private static final int GROUP_NAME_MAX_LENGTH = 20;

    GroupChangeNameViewModel changeNameViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_group_name;
    }

    @Override
    protected void initViewModel() {
        changeNameViewModel = getViewModel(GroupChangeNameViewModel.class);
        bindingView.setModel(changeNameViewModel);
    }

    @Override
    protected void init() {
        String groupId = getIntent().getStringExtra("GROUP_ID_EXTRA");
        if (TextUtils.isEmpty(groupId)) {
            finish();
            return;
        }
        changeNameViewModel.setGroup(groupId);

        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);
        bindingView.topbar.setTitle("修改群组名称");
        bindingView.topbar.setTitleColor(Color.WHITE);
        bindingView.topbar.setActionTextColor(Color.WHITE);
        bindingView.topbar.setLeftClickListener(v -> finish());
        bindingView.topbar.addAction(new TopBar.TextAction("保存") {
            @Override
            public void performAction(View view) {
                String name = changeNameViewModel.groupName.get();
                if (name == null || TextUtils.isEmpty(name.trim())) {
                    showToast("群组名称不能为空");
                    return;
                }
                changeNameViewModel.changeGroupName();
            }
        });

        bindingView.groupNameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(GROUP_NAME_MAX_LENGTH)});
        bindingView.groupNameEditText.addTextChangedListener(new TextWatcher() {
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
        String name = changeNameViewModel.groupName.get();
        showNameCount(name == null ? 0 : name.length());

        changeNameViewModel.groupNameChanged.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (changeNameViewModel.groupNameChanged.get()) {
                    EventBus.getDefault().post(new ChangeGroupNameAndImageEvent(changeNameViewModel.groupInfo));
                    finish();
                }
            }
        });
    }

    private void showNameCount(int length) {
        bindingView.nameCountTextView.setText(length + "/" + GROUP_NAME_MAX_LENGTH);
    }
}
