/*
 * Hosts the group picker. initParams stores the caller's arguments, and once the enter animation
 * ends they are handed to GroupSelectModel.initParams before init loads the groups. This means
 * initParams must be called before the fragment animates in. The fragment also keeps its own
 * selectedUids in step with ContactSearchSelectChanged events, and it reloads the list on
 * QuitGroupEvent.
 */
package com.prideren.im.ui.group;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prideren.im.R;
import com.prideren.im.databinding.FragmentGroupSelectBinding;
import com.prideren.im.event.ContactSearchSelectChanged;
import com.prideren.im.event.QuitGroupEvent;
import com.prideren.im.ui.base.BaseFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/groupselectfragment")
public class GroupSelectFragment extends BaseFragment<FragmentGroupSelectBinding> {

    ArrayList<String> preSelectedUids;

    GroupSelectModel groupModel;

    boolean selectItem;

    boolean multiSelect;

    ArrayList<String> selectedUids;

    public boolean fromH5;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_select;
    }

    @Override
    protected void initViewModel() {
        groupModel = getViewModel(GroupSelectModel.class);
        bindingView.setGroup(groupModel);
    }

    @Override
    public void init() {
    }

    /**
     * Delivered on the main thread and reloads the list so it reflects the group that was left.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuitDiscussion(QuitGroupEvent event) {
        groupModel.init();
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        // Params must come first so the adapter already has its mode, selection and click listener
        // when the data is set.
        groupModel.initParams(preSelectedUids, selectedUids, multiSelect);
        groupModel.init();
    }

    /**
     * The caller's selectGroupIds list is kept as selectedUids, and the model copies it into the
     * adapter.
     */
    public void initParams(ArrayList<String> preSelectedUids, ArrayList<String> selectGroupIds,
            boolean selectItem, boolean multiSelect, boolean fromH5) {
        this.preSelectedUids = preSelectedUids;
        this.selectItem = selectItem;
        this.multiSelect = multiSelect;
        this.selectedUids = selectGroupIds;
        this.fromH5 = fromH5;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedUserChanged(ContactSearchSelectChanged event) {
        String id = event.userInfo.getId();
        if (selectedUids == null) {
            selectedUids = new ArrayList<>();
        }
        if (selectedUids.contains(id)) {
            selectedUids.remove(id);
        } else {
            selectedUids.add(id);
        }
    }

}
