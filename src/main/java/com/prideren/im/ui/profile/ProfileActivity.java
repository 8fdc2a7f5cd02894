/*
 * Shows a colleague's card for the uid passed as an intent extra, and closes at once when that uid
 * is missing or empty. The save-to-contacts button mirrors the model's hasAddAddressBook flag,
 * turning disabled and relabelled once it is true. A tap only raises the model's
 * needAddAddressBook flag; the button itself changes when hasAddAddressBook changes.
 */
package com.prideren.im.ui.profile;

import android.databinding.Observable;
import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prideren.im.R;
import com.prideren.im.databinding.ActivityProfileBinding;
import com.prideren.im.ui.base.BaseActivity;

/**
 * 同事名片：显示用户信息，可打电话、发短信、发消息、保存到通讯录
 */
@Route(path = "/app/activity/profile")
public class ProfileActivity extends BaseActivity<ActivityProfileBinding> {

    ProfileModel profileModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    protected void initViewModel() {
        profileModel = getViewModel(ProfileModel.class);
        bindingView.setProfile(profileModel);
    }

    @Override
    protected void init() {
        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);
        bindingView.topbar.setTitle("详细资料");
        bindingView.topbar.setTitleColor(Color.WHITE);
        bindingView.topbar.setLeftClickListener(v -> finish());

        String uid = getIntent().getStringExtra("uid");
        // Nothing can be loaded without a uid, so the screen closes before any callback or request
        // is set up.
        if (TextUtils.isEmpty(uid)) {
            finish();
            return;
        }

        profileModel.hasAddAddressBook.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                showAddressBookState();
            }
        });
        // The callback fires only on later changes, so this direct call makes the button start in
        // the model's current state.
        showAddressBookState();
        bindingView.addPhoneContact.setOnClickListener(v -> profileModel.needAddAddressBook.set(true));

        // Loading starts last, once the callback is in place to catch a change it causes.
        profileModel.initInfo(uid);
    }

    private void showAddressBookState() {
        if (profileModel.hasAddAddressBook.get()) {
            bindingView.addPhoneContact.setText("已保存到通讯录");
            bindingView.addPhoneContact.setEnabled(false);
        } else {
            bindingView.addPhoneContact.setText("保存到通讯录");
            bindingView.addPhoneContact.setEnabled(true);
        }
    }
}
