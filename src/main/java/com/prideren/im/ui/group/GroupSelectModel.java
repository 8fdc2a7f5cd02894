/*
 * ViewModel behind the group picker. init fetches groups from GroupRepository into groupAdapter
 * and sets emptyGroups, and it runs again on ChangeGroupNameAndImageEvent. As the adapter's click
 * listener, it toggles a group in selectedUids, the adapter's list and selectedGroups in
 * multi-select mode; in single mode it only adds the group and sets groupChoosed. Either way it
 * then posts a ContactSearchSelectChanged tagged CHANGE_FROM_GROUP_SELECT. Removals coming from
 * the selected list or from search flow back through onSelectedChanged. initParams must run before
 * init and before any click.
 */
package com.prideren.im.ui.group;

import android.app.Application;
import android.databinding.ObservableBoolean;

import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.binding.item.ItemViewBinding;
import com.prideren.baselibrary.binding.recyclerview.Divider;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.im.R;
import com.prideren.im.db.entity.GroupInfo;
import com.prideren.im.event.ChangeGroupNameAndImageEvent;
import com.prideren.im.event.ContactSearchSelectChanged;
import com.prideren.im.repository.group.GroupRepository;
import com.prideren.im.ui.base.BaseViewModel;

import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupSelectModel extends BaseViewModel implements GroupSelectAdapter.GroupItemClickListener {

    private GroupRepository groupRepository;

    public final GroupSelectAdapter groupAdapter = new GroupSelectAdapter();

    public boolean multiSelect;

    public final Divider divider = new Divider(R.dimen.divider_small, R.color.common_divider);

    public final ItemViewBinding<GroupInfo> groupItemView = ItemViewBinding.of(2,
            R.layout.item_group_select);

    public ObservableBoolean groupChoosed = new ObservableBoolean(false);

    public ObservableBoolean emptyGroups = new ObservableBoolean(true);

    public ArrayList<String> preSelectedUids = new ArrayList<>();

    /**
     * Ids picked on this screen. initParams does not fill this list; it only seeds the adapter's
     * own copy.
     */
    public ArrayList<String> selectedUids = new ArrayList<>();

    public ArrayList<GroupInfo> selectedGroups = new ArrayList<>();

    @Inject
    public GroupSelectModel(Application application,
            GroupRepository groupRepository) {
        super(application);
        this.groupRepository = groupRepository;
    }

    public void initParams(ArrayList<String> preSelectedUids, ArrayList<String> selectedUids,
            boolean multiSelect) {
        this.preSelectedUids = preSelectedUids;
        this.multiSelect = multiSelect;

        // The adapter gets its own copy, so later toggles leave the caller's list untouched. A
        // null or empty argument still gives a non-null list, which remove and the click handler
        // rely on.
        if (!CollectionUtils.isEmpty(selectedUids)) {
            groupAdapter.selectedUids = new ArrayList<>(selectedUids);
        } else {
            groupAdapter.selectedUids = new ArrayList<>();
        }
        groupAdapter.multiSelect = multiSelect;
        groupAdapter.groupItemClickListener = this;
    }

    @Override
    public void init() {
        // On error the failure is logged and the adapter keeps its current data.
        groupRepository.listGroup()
                .subscribe(groups -> {
                            // True for both a null and an empty result.
                            emptyGroups.set(CollectionUtils.isEmpty(groups));
                            groupAdapter.setData(groups);
                        }
                        , throwable -> Logger.e(throwable, "获取群组列表异常"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGrouphanged(ChangeGroupNameAndImageEvent event) {
        init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedChanged(ContactSearchSelectChanged event) {
        // Only events from the selected-list or search sources are handled, so the
        // CHANGE_FROM_GROUP_SELECT events this model posts are not processed again here.
        if (event.from != ContactSearchSelectChanged.CHANGE_FROM_SELECTED
                && event.from != ContactSearchSelectChanged.CHANGE_FROM_SEARCH) {
            return;
        }

        if (selectedUids == null) {
            selectedUids = new ArrayList<>();
        }

        // Only removals are applied; an addition from those sources changes nothing here.
        if (!event.add) {
            selectedUids.remove(event.userInfo.getId());
            groupAdapter.remove(event.userInfo.getId());
        }

    }


    @Override
    public void onSelectImageClicked(GroupInfo item, int position) {
        if (multiSelect) {
            boolean add;
            if (item.isSelected()) {
                selectedUids.remove(item.getId());
                groupAdapter.selectedUids.remove(item.getId());
                selectedGroups.remove(item);
                add = false;
            } else {
                selectedUids.add(item.getId());
                groupAdapter.selectedUids.add(item.getId());
                selectedGroups.add(item);
                add = true;
            }
            // The flag is flipped only after the branch, because the branch had to read the old
            // value.
            item.setSelected(!item.isSelected());
            groupAdapter.notifyItemChanged(position);
            ContactSearchSelectChanged event = new ContactSearchSelectChanged(item.toUserInfo(), add,
                    false, ContactSearchSelectChanged.CHANGE_FROM_GROUP_SELECT);
            EventBus.getDefault().post(event);
        } else {
            selectedUids.add(item.getId());
            selectedGroups.add(item);
            groupChoosed.set(true);
            ContactSearchSelectChanged event = new ContactSearchSelectChanged(item.toUserInfo(), true,
                    true, ContactSearchSelectChanged.CHANGE_FROM_GROUP_SELECT);
            EventBus.getDefault().post(event);
        }
    }
}
