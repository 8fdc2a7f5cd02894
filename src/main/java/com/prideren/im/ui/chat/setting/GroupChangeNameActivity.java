/*
 * Renames a group. init takes the group id from the intent, closing at once without one, and hands
 * it to GroupChangeNameViewModel; the save action validates and trims the name in groupName and
 * calls changeGroupName. When the model sets groupNameChanged, the callback from initViewModel
 * posts ChangeGroupNameAndImageEvent on the default EventBus with the model's group, shows a toast
 * and closes. A text watcher keeps the counter beside the field up to date.
 */
package com.prideren.im.ui.chat.setting;

import android.databinding.Observable;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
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
 * Renames a group. Saving sends the new name; once the server accepts it the change is announced
 * (chat, settings and group list update their titles) and the screen closes.
 */
@Route(path = "/app/group/changename")
public class GroupChangeNameActivity extends BaseActivity<ActivityChangeGroupNameBinding> {

    /**
     * Shown as the denominator of the counter beside the name field.
     */
    public static final int GROUP_NAME_MAX_LENGTH = 20;

    GroupChangeNameViewModel mViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_group_name;
    }

    @Override
    protected void initViewModel() {
        mViewModel = getViewModel(GroupChangeNameViewModel.class);
        bindingView.setModel(mViewModel);
        // Registered in initViewModel, before init gives the model its group, so a change reported
        // at any point is seen.
        mViewModel.groupNameChanged.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (!mViewModel.groupNameChanged.get()) {
                    return;
                }
                // Reset so the flag can fire again, since an ObservableBoolean notifies only when
                // its value changes.
                mViewModel.groupNameChanged.set(false);
                EventBus.getDefault().post(new ChangeGroupNameAndImageEvent(mViewModel.groupInfo));
                showToast("群名称已修改");
                finish();
            }
        });
    }

    @Override
    protected void init() {
        Bundle extras = getIntent().getExtras();
        String groupId = extras == null ? null : extras.getString("GROUP_ID_EXTRA");
        if (TextUtils.isEmpty(groupId)) {
            finish();
            return;
        }
        mViewModel.setGroup(groupId);

        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);
        bindingView.topbar.setTitle("修改群名称");
        bindingView.topbar.setTitleColor(Color.WHITE);
        bindingView.topbar.setActionTextColor(Color.WHITE);
        bindingView.topbar.setLeftClickListener(v -> finish());
        bindingView.topbar.addAction(new TopBar.TextAction("保存") {
            @Override
            public void performAction(View view) {
                String name = mViewModel.groupName.get();
                // An empty name or one of spaces only, such as "   ", is rejected with a toast and
                // nothing is sent.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
                    showToast("群名称不能为空");
                    return;
                }
                // The comparison uses the trimmed text, so " Team " against a stored "Team" closes
                // the screen without a request.
                if (TextUtils.equals(name.trim(), mViewModel.groupInfo.getName())) {
                    finish();
                    return;
                }
                // The trimmed name is written back before the request, so the model sends it
                // without the surrounding spaces.
                mViewModel.groupName.set(name.trim());
                mViewModel.changeGroupName();
            }
        });

        // Sets the counter for the name already in the model, since the watcher below reacts only
        // to later edits.
        updateCount(mViewModel.groupName.get());
        bindingView.groupNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCount(s.toString());
            }
        });
    }

    private void updateCount(String name) {
        // The count is of the text as typed, spaces included: "abc" shows "3/20", and a null name
        // shows "0/20".
        int length = name == null ? 0 : name.length();
        bindingView.nameCountTextView.setText(length + "/" + GROUP_NAME_MAX_LENGTH);
    }

    @Override
    protected boolean needAddTopPadding() {
        return false;
    }
}
