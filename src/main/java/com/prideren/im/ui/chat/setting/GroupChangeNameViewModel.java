/*
 * Edits a group's name. setGroup loads the cached group and seeds groupName, and it must run
 * before changeGroupName, which reads groupInfo. changeGroupName sends the new name together with
 * the current avatar. On success it updates the cached group and raises groupNameChanged; errors
 * change nothing.
 */
package com.prideren.im.ui.chat.setting;

import android.app.Application;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.prideren.im.cache.Profile;
import com.prideren.im.db.entity.GroupInfo;
import com.prideren.im.repository.group.GroupRepository;
import com.prideren.im.ui.base.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

public class GroupChangeNameViewModel extends BaseViewModel
{
    public ObservableBoolean groupNameChanged = new ObservableBoolean(false);
    public GroupInfo groupInfo;
    public ObservableField <String> groupName = new ObservableField <>("");

    private GroupRepository groupRepository;

    @Inject
    public GroupChangeNameViewModel(Application application, GroupRepository groupRepository)
    {
        super(application);

        this.groupRepository = groupRepository;
    }

    public void setGroup(String groupId)
    {
        // Reads the group from the Profile cache with the flag false.
        groupInfo = Profile.getInstance().getGroup(groupId, false);
        groupName.set(groupInfo.getName());
    }

    public void changeGroupName()
    {
        // A null or empty avatar is sent as an empty string, so only the name changes.
        groupRepository.changeGroupNameAndHead(
                groupInfo.getId(),
                groupName.get(),
                TextUtils.isEmpty(groupInfo.getAvatar()) ? "" : groupInfo.getAvatar())
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(value ->
                                  {
                                      // The local object and the Profile cache change only after
                                      // the server accepts.
                                      groupInfo.setName(groupName.get());
                                      Profile.getInstance().setInfo(groupInfo);
                                      groupNameChanged.set(true);
                                  }, throwable ->
                                  {
                                  });
    }

}
