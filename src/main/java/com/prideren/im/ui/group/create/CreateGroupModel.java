/*
 * Backs a group-creation screen: the bound groupName holds the entered name, and createGroup
 * checks it, joins the selected member ids into a comma-separated string, and asks GroupRepository
 * to create the group on a background scheduler. The outcome is not returned to the caller. It is
 * posted as a GroupEvent on the default EventBus, carrying the new id and name on success or a
 * failure flag on error, so a listener must be registered before createGroup runs.
 */
package com.prideren.im.ui.group.create;

import android.app.Application;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.im.cache.Profile;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.event.GroupEvent;
import com.prideren.im.repository.group.GroupRepository;
import com.prideren.im.ui.base.BaseViewModel;
import com.prideren.im.util.ToastUtil;

import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class CreateGroupModel extends BaseViewModel {

    GroupRepository groupRepository;

    /**
     * Starts as an empty string, so the trim in createGroup has a value before anything is typed.
     */
    public final ObservableField<String> groupName = new ObservableField<>("");

    @Inject
    public CreateGroupModel(Application application, GroupRepository groupRepository) {
        super(application);
        this.groupRepository = groupRepository;
    }

    @Override
    protected void init() {

    }

    public void createGroup(ArrayList<UserInfo> userList) {
        // A name of only whitespace counts as empty; the user gets an error toast and no request
        // is made.
        if (TextUtils.isEmpty(groupName.get().trim())) {
            ToastUtil.show("群组名称不能为空", ToastUtil.ToastType.ERROR);
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (UserInfo user : userList) {
            // The current user from Profile is left out; for ids a, me, b the loop builds "a,b,"
            // and the step below removes the last comma to give "a,b".
            if (!TextUtils.equals(user.getId(), Profile.getInstance().getmId())) {
                stringBuffer.append(user.getId()).append(",");
            }
        }

        //去除最后一个","
        if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }

        // The full userList is still passed next to the filtered id string, and the name is
        // trimmed again here and in the success event.
        groupRepository.createGroup(groupName.get().trim(), stringBuffer.toString(), userList)
                .compose(RxUtil.maybeDoInBackground())
                .subscribe(groupId -> {
                    //接收创建群聊的id
                    EventBus.getDefault().post(new GroupEvent(String.valueOf(groupId), groupName.get().trim()));
                }, throwable -> {
                    Logger.e(throwable, "创建group异常");
                    EventBus.getDefault().post(new GroupEvent(false));
                });

    }
}
