/*
 * Shows the signed-in user's own profile page by binding a MyProfileModel to the layout and
 * starting it. It hides the my-apps row and sends four rows to their screens through ARouter.
 */
package com.prideren.im.ui.main.profile;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.prideren.im.R;
import com.prideren.im.databinding.FragmentProfileBinding;
import com.prideren.im.ui.base.BaseFragment;

/**
 * 我的：头像、姓名、部门，以及账号安全、常用电话、关于、消息设置入口
 */
@Route(path = "/app/profile")
public class MyProfileFragment extends BaseFragment<FragmentProfileBinding> {

    MyProfileModel profileModel;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_profile;
    }

    @Override
    protected void initViewModel() {
        profileModel = getViewModel(MyProfileModel.class);
        bindingView.setProfile(profileModel);
        profileModel.init();
    }

    @Override
    public void init() {
        // 没有我的应用数据，应用栏不显示
        bindingView.myAppContainers.setVisibility(View.GONE);
        // Each row opens its screen by ARouter path, so these strings must match the @Route paths
        // of the target screens.
        bindingView.accountContainer.setOnClickListener(v -> ARouter.getInstance().build("/app/mine/settinglock").navigation());
        bindingView.commonPhoneNumberContainer.setOnClickListener(v -> ARouter.getInstance().build("/app/commonphone").navigation());
        bindingView.aboutUsContainer.setOnClickListener(v -> ARouter.getInstance().build("/app/about").navigation());
        bindingView.settingContainer.setOnClickListener(v -> ARouter.getInstance().build("/app/setmsg").navigation());
    }
}
