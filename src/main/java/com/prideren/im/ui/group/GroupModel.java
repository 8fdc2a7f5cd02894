/*
 * Backs the group list screens by loading groups from GroupRepository into groupAdapter and
 * keeping emptyGroups in step with the result. onGroupClick depends on chooseContact: when it is
 * false the tap opens the group chat, and when it is true it records selectedGroupInfo and raises
 * needShowMember for the owning fragment to act on. Event handlers reload the list after a name or
 * avatar change and keep selectedUids in step with contact-search selections.
 */
package com.prideren.im.ui.group;

import android.app.Application;
import android.databinding.ObservableBoolean;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.binding.command.ReplyCommand;
import com.prideren.baselibrary.binding.item.ItemViewBinding;
import com.prideren.baselibrary.binding.recyclerview.BaseRecyclerViewAdapter;
import com.prideren.baselibrary.binding.recyclerview.Divider;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.im.R;
import com.prideren.im.common.ChatType;
import com.prideren.im.db.entity.GroupInfo;
import com.prideren.im.event.ChangeGroupNameAndImageEvent;
import com.prideren.im.event.ContactSearchSelectChanged;
import com.prideren.im.repository.group.GroupRepository;
import com.prideren.im.ui.base.BaseViewModel;
import com.prideren.im.ui.chat.entity.LinkerInfo;

import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupModel extends BaseViewModel {

    private GroupRepository groupRepository;
    /**
     * Set only in choose mode, just before needShowMember is raised, so the fragment's callback
     * reads the tapped group.
     */
    public GroupInfo selectedGroupInfo;

    public boolean chooseContact = false;
    public ObservableBoolean needShowMember = new ObservableBoolean(false);
    /**
     * Stays null until the first selection event or until GroupFragment assigns its own list in
     * onEnterAnimationEnd.
     */
    ArrayList<String> selectedUids;
    public final BaseRecyclerViewAdapter<GroupInfo> groupAdapter = new BaseRecyclerViewAdapter<>();
    public final Divider divider = new Divider(R.dimen.divider_small, R.color.common_divider);
    public final ItemViewBinding<GroupInfo> groupItemView = ItemViewBinding.of(2, R.layout.item_group);
    public final ReplyCommand<GroupInfo> onGroupClick = new ReplyCommand<GroupInfo>(group -> {
        LinkerInfo groupInfo = new LinkerInfo(group.getId(), group.getName(), ChatType.G);
        if (!chooseContact) {
            ARouter.getInstance()
                    .build("/app/chat")
                    .withParcelable("/app/chat", groupInfo)
                    .navigation();
        } else {
            // Must be assigned before the flag is set, because setting the flag runs the
            // fragment's callback, which reads this field.
            selectedGroupInfo = group;
            needShowMember.set(true);
        }
    });

    /**
     * Starts true, so the empty state is assumed until a non-empty result arrives.
     */
    public ObservableBoolean emptyGroups = new ObservableBoolean(true);

    @Inject
    public GroupModel(Application application,GroupRepository groupRepository) {
        super(application);
        this.groupRepository=groupRepository;
    }

    @Override
    public void init() {
        // Each call subscribes again, and a result replaces the adapter data as a whole. On error
        // the failure is only logged, so the previous list and emptyGroups stay as they were.
        groupRepository.listGroup().subscribe(groupInfos -> {
            emptyGroups.set(CollectionUtils.isEmpty(groupInfos));
            groupAdapter.setData(groupInfos);
        }, throwable -> {
            Logger.e(throwable, "获取群组列表异常");
        });
    }

    public void createGroup() {
        ARouter.getInstance().build("/app/group/create").navigation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGrouphanged(ChangeGroupNameAndImageEvent groupNameChanged){
        // A group name or avatar change reloads the whole list instead of patching one item.
        init();
    }

    public void setChooseContact(boolean chooseContact) {
        this.chooseContact = chooseContact;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedChanged(ContactSearchSelectChanged changed) {
        // Created on first use, because this handler can run before any list has been assigned.
        if (selectedUids == null) {
            selectedUids = new ArrayList<>();
        }
        if (changed.add) {
            selectedUids.add(changed.userInfo.getId());
        } else {
            selectedUids.remove(changed.userInfo.getId());
        }
    }


}
