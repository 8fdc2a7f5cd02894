/*
 * Holds the user profile as observable strings for a data-bound layout. init copies the UserInfo
 * held by the Profile singleton into the fields, and gotoProfile routes to the profile screen for
 * the id that Profile holds. Bound views see each value as soon as it is set.
 */
package com.prideren.im.ui.main.profile;

import android.app.Application;
import android.databinding.ObservableField;

import com.alibaba.android.arouter.launcher.ARouter;
import com.prideren.im.cache.Profile;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.repository.user.UserRepository;
import com.prideren.im.ui.base.BaseViewModel;

import javax.inject.Inject;

public class MyProfileModel extends BaseViewModel {

    public ObservableField<String> name = new ObservableField<>(); //姓名
    public ObservableField<String> noId = new ObservableField<>();
    public ObservableField<String> sex = new ObservableField<>();
    public ObservableField<String> jobPosition = new ObservableField<>();
    public ObservableField<String> org = new ObservableField<>();
    public ObservableField<String> department = new ObservableField<>();
    public ObservableField<String> email = new ObservableField<>();
    public ObservableField<String> phone = new ObservableField<>();
    public ObservableField<String> mobile = new ObservableField<>();
    public ObservableField<String> address = new ObservableField<>();
    public ObservableField<String> avatar = new ObservableField<>();

    UserRepository userRepository;

    @Inject
    public MyProfileModel(Application application, UserRepository userRepository) {
        super(application);
        this.userRepository = userRepository;
    }

    @Override
    protected void init() {
        // Reads Profile's current info each time init runs, and initInfo dereferences it without a
        // null check, so Profile must already hold a UserInfo at this point.
        initInfo(Profile.getInstance().getMinfo());
    }

    private void initInfo(UserInfo userInfo) {
        noId.set(userInfo.getId());
        name.set(userInfo.getName());
        sex.set(userInfo.getSex());
        avatar.set(userInfo.getAvatar());
        jobPosition.set(userInfo.getPositionName());
        // org receives the organization id, not a display name.
        org.set(userInfo.getOrgId());
        // department comes from Profile's path value instead of from UserInfo, unlike the other
        // fields set here.
        department.set(Profile.getInstance().getMpath());
        phone.set(userInfo.getTelephone());
        mobile.set(userInfo.getMobile());
    }

    public void gotoProfile() {
        // Routes with ARouter to the profile activity, passing Profile's id as the "uid" extra;
        // that id comes from getmId, not from the noId field filled in initInfo.
        ARouter.getInstance().build("/app/activity/profile")
                .withString("uid", Profile.getInstance().getmId())
                .navigation();
    }
}
