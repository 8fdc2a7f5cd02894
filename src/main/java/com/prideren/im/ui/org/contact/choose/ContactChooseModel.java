/*
 * Holds the picker's list of chosen contacts and groups and keeps it in step with EventBus
 * selection events. selectedUsers is the data the activity observes and reads when OK fires.
 * contactSelectedAdapter shows the same entries in the selected strip. initData seeds the list,
 * and onSelectedUserChanged adds or removes entries for events from other sources.
 * onContactSelected removes tapped entries that are not pre-selected and announces each removal.
 * okButtonClicked is the signal the activity watches to finish.
 */
package com.prideren.im.ui.org.contact.choose;

import android.app.Application;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.prideren.baselibrary.binding.command.ReplyCommand;
import com.prideren.baselibrary.binding.item.ItemViewBinding;
import com.prideren.baselibrary.binding.recyclerview.BaseRecyclerViewAdapter;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.im.R;
import com.prideren.im.cache.Profile;
import com.prideren.im.db.entity.GroupInfo;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.event.ContactSearchSelectChanged;
import com.prideren.im.event.UpdateUser;
import com.prideren.im.repository.org.OrgRepository;
import com.prideren.im.ui.base.BaseViewModel;

import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactChooseModel extends BaseViewModel {
    public boolean fromH5;
    OrgRepository orgRepository;
    /**
     * Each entry is type 1, a user in userInfo, or type 2, a group in groupInfo. The activity's OK
     * handler and getSelectedUids both branch on this type.
     */
    ObservableArrayList<ContactChooseSelected> selectedUsers = new ObservableArrayList<>();
    ObservableBoolean okButtonClicked = new ObservableBoolean(false);
    public final BaseRecyclerViewAdapter<ContactChooseSelected> contactSelectedAdapter = new BaseRecyclerViewAdapter<>();
    public final ItemViewBinding<ContactChooseSelected> contactSelectedItemView = ItemViewBinding.of(2, R.layout.contact_serach_selected_item);
    public final ReplyCommand<ContactChooseSelected> onContactSelected = new ReplyCommand<>((selected) -> {
        // Pre-selected entries ignore taps. Other entries leave both the list and the adapter, and
        // an event tagged CHANGE_FROM_SELECTED is posted. onSelectedUserChanged in this class
        // ignores that tag, so the removal is not repeated.
        if (!selected.preSelected) {
            //不能删除预选人员
            selectedUsers.remove(selected);
            contactSelectedAdapter.remove(selected);
            //弹出第一个界面的选中项
            EventBus.getDefault().post(new ContactSearchSelectChanged(selected.userInfo, false, false, ContactSearchSelectChanged.CHANGE_FROM_SELECTED));
        }

    });


    @Inject
    public ContactChooseModel(Application application, OrgRepository orgRepository) {
        super(application);
        this.orgRepository = orgRepository;
    }

    /**
     * With nothing chosen, OK is ignored, except in H5 mode, where an empty result may be
     * returned.
     */
    public void onSelectedContact() {
        if (CollectionUtils.isEmpty(selectedUsers) && !fromH5) {
            return;
        }
        okButtonClicked.set(true);
    }


    /**
     * Every id becomes a type 1 entry whose user comes from the Profile cache. Entries are locked
     * (preSelected) only outside H5 mode, so fromH5 must be set before this call.
     */
    public void initData(ArrayList<String> preSelectedUids) {
        if (!CollectionUtils.isEmpty(preSelectedUids)) {
            for (String uids : preSelectedUids) {
                UserInfo userInfo = Profile.getInstance().getUser(uids);
                ContactChooseSelected searchSelected = new ContactChooseSelected();
                searchSelected.userInfo = userInfo;
                if (!fromH5) {
                    searchSelected.preSelected = true;
                } else {
                    searchSelected.preSelected = false;
                }
                searchSelected.type = 1;
                selectedUsers.add(searchSelected);
            }
        }
        contactSelectedAdapter.setData(selectedUsers);
    }

    /**
     * Replaces the user of the first matching entry with the updated info and refreshes its row if
     * that row is on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUserInfo(UpdateUser updateUser) {
        for (ContactChooseSelected selected : selectedUsers) {
            if (selected.userInfo != null && TextUtils.equals(selected.userInfo.getId(), updateUser.userInfo.getId())) {
                selected.userInfo = updateUser.userInfo;
                updateItem(selected);
                break;
            }
        }
    }

    /**
     * Returns ids in list order, taking group ids for entries that are not type 1. The activity
     * compares this list's size against the selection limit.
     */
    public ArrayList<String> getSelectedUids() {
        ArrayList<String> selectedUids = new ArrayList<>();
        for (int i = 0; i < selectedUsers.size(); i++) {
            ContactChooseSelected contact = selectedUsers.get(i);
            String uid;
            if (contact.type == 1) {
                uid = contact.userInfo.getId();
            } else {
                uid = contact.groupInfo.getId();
            }
            selectedUids.add(uid);
        }
        return selectedUids;
    }

    private void updateItem(ContactChooseSelected searchSelected) {
        // Scans only the rows between the first and last visible positions. A match refreshes the
        // whole adapter once and stops.
        LinearLayoutManager layoutManager = (LinearLayoutManager) contactSelectedAdapter.getLayoutManager();
        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        for (int i = firstItemPosition; i <= lastItemPosition; i++) {
            ContactChooseSelected selected = contactSelectedAdapter.getItem(i);
            if (selected.userInfo != null && TextUtils.equals(selected.userInfo.getId(), searchSelected.userInfo.getId())) {
                selected.userInfo = searchSelected.userInfo;
                contactSelectedAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedUserChanged(ContactSearchSelectChanged changed) {

        // Events this model posted itself from onContactSelected are dropped here.
        if (changed.from == ContactSearchSelectChanged.CHANGE_FROM_SELECTED) {
            return;
        }

        // In single-select mode the pick is added and okButtonClicked is raised right away, ending
        // the screen with this one choice.
        if (changed.singleSelected) {
            ContactChooseSelected selected = new ContactChooseSelected();
            selected.preSelected = false;

            // Group picks are rebuilt as a GroupInfo from the event's UserInfo, copying its name,
            // id and avatar.
            if (changed.from == ContactSearchSelectChanged.CHANGE_FROM_GROUP_SELECT) {
                selected.type = 2;
                GroupInfo groupInfo = new GroupInfo();
                groupInfo.setName(changed.userInfo.getName());
                groupInfo.setId(changed.userInfo.getId());
                groupInfo.setAvatar(changed.userInfo.getAvatar());
                selected.groupInfo = groupInfo;
            } else {
                selected.type = 1;
                selected.userInfo = changed.userInfo;
            }
            selectedUsers.add(selected);

            okButtonClicked.set(true);
            return;
        }

        // Removal matches the event's user id against the user id of type 1 entries or the group
        // id of type 2 entries. It drops only the first match from both the adapter and the list.
        if (!changed.add) {
            for (ContactChooseSelected selected : selectedUsers) {
                if (selected.type == 1) {
                    if (TextUtils.equals(selected.userInfo.getId(), changed.userInfo.getId())) {
                        contactSelectedAdapter.remove(selected);
                        selectedUsers.remove(selected);
                        break;
                    }
                } else if (selected.type == 2) {
                    if (TextUtils.equals(selected.groupInfo.getId(), changed.userInfo.getId())) {
                        contactSelectedAdapter.remove(selected);
                        selectedUsers.remove(selected);
                        break;
                    }
                }
            }
        } else {
            ContactChooseSelected selected = new ContactChooseSelected();
            selected.preSelected = false;
            // The new entry is handed to the adapter before its fields are filled in and before it
            // joins selectedUsers.
            contactSelectedAdapter.addData(selected);

            if (changed.from == ContactSearchSelectChanged.CHANGE_FROM_GROUP_SELECT) {
                selected.type = 2;
                GroupInfo groupInfo = new GroupInfo();
                groupInfo.setName(changed.userInfo.getName());
                groupInfo.setId(changed.userInfo.getId());
                groupInfo.setAvatar(changed.userInfo.getAvatar());
                selected.groupInfo = groupInfo;
            } else {
                selected.type = 1;
                selected.userInfo = changed.userInfo;
            }


            selectedUsers.add(selected);
        }
    }


}
