/*
 * Drives a group member list that either opens a member's profile or works as a member picker,
 * depending on selectItem. initParams must run first: it stores the selection flags, gives the
 * adapter its own copy of the starting selection, and registers this object as the adapter's click
 * listener. It then fills the adapter from the cached group's users, or from the repository when
 * the cache has none. Clicks toggle a uid in selectedUids and in the adapter, then post a
 * ContactSearchSelectChanged event. onSelectedUserChanged applies removals made on the
 * selected-list or search screens back to this list.
 */
package com.prideren.im.ui.group.member;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.prideren.baselibrary.binding.item.ItemViewBinding;
import com.prideren.baselibrary.binding.recyclerview.Divider;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.im.R;
import com.prideren.im.cache.Profile;
import com.prideren.im.db.entity.GroupInfo;
import com.prideren.im.db.entity.GroupUser;
import com.prideren.im.event.ContactSearchSelectChanged;
import com.prideren.im.repository.group.GroupRepository;
import com.prideren.im.ui.base.BaseViewModel;
import com.prideren.im.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupMemberViewModel extends BaseViewModel implements GroupMemberAdapter.GroupUserItemClickListener {
    public final GroupMemberAdapter groupUserAdapter = new GroupMemberAdapter();
    public final Divider divider = new Divider(R.dimen.divider_small, R.color.common_divider);
    public final ItemViewBinding<GroupUser> groupUserItemViewBinding = ItemViewBinding.of(2, R.layout.group_member_item);
    /**
     * The picker's live selection. initParams replaces it with the caller's list object itself,
     * while the adapter keeps a separate copy, so each change here is mirrored through
     * changeSelectState.
     */
    public ArrayList<String> selectedUids = new ArrayList<>();
    public ArrayList<String> preSelectedUids;
    public boolean selectItem;
    public boolean multiSelect;
    /**
     * A selection cap that applies only when above zero, so 0 means no limit.
     */
    public int contactChooseMax;
    public boolean fromH5;
    public GroupInfo groupInfo;
    GroupRepository groupRepository;

    @Inject
    public GroupMemberViewModel(Application application, GroupRepository groupRepository) {
        super(application);
        this.groupRepository = groupRepository;
    }

    public void initParams(ArrayList<String> preSelectedUids, ArrayList<String> selectedUids, boolean selectItem, boolean multiSelect, GroupInfo groupInfo) {
        // A null pre-selection becomes an empty list, so later contains checks never see null.
        this.preSelectedUids = preSelectedUids == null ? new ArrayList<String>() : preSelectedUids;
        this.selectItem = selectItem;
        this.multiSelect = multiSelect;
        if (selectedUids == null)
            selectedUids = new ArrayList<String>();
        this.selectedUids = selectedUids;
        // The adapter gets a copy rather than the same list, so the two lists only stay in step
        // through the changeSelectState calls in this class.
        if (!CollectionUtils.isEmpty(selectedUids))
            groupUserAdapter.selectedUids = new ArrayList<>(selectedUids);
        else
            groupUserAdapter.selectedUids = new ArrayList<>();
        groupUserAdapter.multiSelect = multiSelect;
        groupUserAdapter.selectItem = selectItem;
        groupUserAdapter.groupUserItemClickListener = this;
        // The passed GroupInfo supplies only the id; the members come from the Profile cache entry
        // for that id, so a null argument throws here.
        this.groupInfo = Profile.getInstance().getGroup(groupInfo.getId(), true);
        Log.d("GroupMemberViewModel", "selectedSize: " + selectedUids.size() + " ");
        // An empty cached member list triggers a repository fetch on the io scheduler, with the
        // result delivered on the main thread before it reaches the adapter.
        if (CollectionUtils.isEmpty(this.groupInfo.getUsers())) {
            groupRepository.listGroupUser(groupInfo.getId()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<GroupUser>>() {
                        @Override
                        public void accept(List<GroupUser> users) throws Exception {
                            Log.d("GroupmemberViewModle", "remote group users size:" + users.size());
                            showUsers(users);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        } else {
            //show
            showUsers(this.groupInfo.getUsers());
        }
    }

    private void showUsers(final List<GroupUser> userInfos) {
        Log.d("GroupmemberViewModle", "showed group user size:" + userInfos.size());
        groupUserAdapter.setData(userInfos);
    }

    @Override
    public void onItemClicked(GroupUser groupUser, int poistion) {
        if (selectItem) {
            // Pre-selected members are locked and cannot be toggled unless fromH5 is set.
            if (preSelectedUids != null && preSelectedUids.contains(groupUser.getUid()) && !fromH5) {
                return;
            }
            // The signed-in user cannot pick themselves unless fromH5 is set; a toast is shown and
            // nothing changes.
            if (TextUtils.equals(groupUser.getUid(), Profile.getInstance().getmId()) && !fromH5) {
                ToastUtil.show("不能选择自己");
                return;
            }
            // A second click on a selected member deselects it and posts a removal event. The
            // third event argument is true in single-select mode.
            if (selectedUids.contains(groupUser.getUid())) {
                selectedUids.remove(groupUser.getUid());
                groupUserAdapter.changeSelectState(groupUser.getUid(), false);
                ContactSearchSelectChanged changed = new ContactSearchSelectChanged(groupUser.toUserInfo(), false, !multiSelect, ContactSearchSelectChanged.CHANGE_FROM_GROUP_CHAT);
                EventBus.getDefault().post(changed);
            } else {
                // For example, with contactChooseMax 3 and three uids already selected, a fourth
                // pick shows a toast and returns without adding.
                if (contactChooseMax > 0 && selectedUids.size() >= contactChooseMax) {
                    ToastUtil.show("最多可以选择 " + contactChooseMax + " 人");
                    return;
                }
                selectedUids.add(groupUser.getUid());
                groupUserAdapter.changeSelectState(groupUser.getUid(), true);
                ContactSearchSelectChanged changed = new ContactSearchSelectChanged(groupUser.toUserInfo(), true, !multiSelect, ContactSearchSelectChanged.CHANGE_FROM_GROUP_CHAT);
                EventBus.getDefault().post(changed);
            }
        } else {
            // Outside selection mode, a click opens the profile route for the member's uid.
            ARouter.getInstance().build("/app/activity/profile").withString("uid", groupUser.getUid()).navigation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedUserChanged(ContactSearchSelectChanged changed) {
        // Only events from the selected list or search are handled, so this object's own
        // group-chat events are ignored and never echo back.
        if (changed.from != ContactSearchSelectChanged.CHANGE_FROM_SELECTED && changed.from != ContactSearchSelectChanged.CHANGE_FROM_SEARCH)
            return;
        // Only removals are applied here; an add event matches no uid and changes nothing.
        // Iterator.remove lets matching entries be dropped during the loop without a
        // ConcurrentModificationException, and every duplicate of the uid is removed.
        Iterator<String> iterator = selectedUids.iterator();
        while (iterator.hasNext()) {
            String uid = iterator.next();
            if (TextUtils.equals(uid, changed.userInfo.getId()) && !changed.add) {
                iterator.remove();
                groupUserAdapter.changeSelectState(uid, false);
            }
        }
    }
}
