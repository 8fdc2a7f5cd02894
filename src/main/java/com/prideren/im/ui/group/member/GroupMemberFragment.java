/*
 * Holds group-member picker settings handed in through initParams and passes them to a
 * GroupMemberViewModel bound to the layout. fromH5 and contactChooseMax are copied when
 * initViewModel runs. The uid lists, selection flags and group are copied when the enter animation
 * ends, so every field must be set before those callbacks.
 */
package com.prideren.im.ui.group.member;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prideren.im.R;
import com.prideren.im.databinding.FragmentGroupMemberBinding;
import com.prideren.im.db.entity.GroupInfo;
import com.prideren.im.ui.base.BaseFragment;

import java.util.ArrayList;

@Route(path = "/app/groupmember")
public class GroupMemberFragment extends BaseFragment<FragmentGroupMemberBinding> {

    boolean multiSelect;    // 是否多选
    boolean selectItem;     // 是否可勾选item
    GroupMemberViewModel memberViewModel;

    ArrayList<String> preSelectedUids;
    ArrayList<String> selectedUids;
    public boolean fromH5;
    /**
     * Public and set from outside; it is read only when initViewModel copies it.
     */
    public int contactChooseMax;
    GroupInfo groupInfo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_member;
    }

    @Override
    public void init() {
    }

    @Override
    protected void initViewModel() {
        memberViewModel = getViewModel(GroupMemberViewModel.class);
        bindingView.setModel(memberViewModel);

        memberViewModel.fromH5 = fromH5;
        memberViewModel.contactChooseMax = contactChooseMax;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        // selectedUids is non-null only after initParams has run; reaching this earlier throws.
        Log.d("GroupMemberFragment", "selectedSize: " + selectedUids.size() + " ");
        memberViewModel.initParams(
                preSelectedUids, selectedUids, selectItem, multiSelect, groupInfo);
    }

    public void initParams(ArrayList<String> preSelectedUids, ArrayList<String> selectedUids,
                           boolean selectItem, boolean multiSelect, boolean fromH5, GroupInfo groupInfo) {
        this.preSelectedUids = preSelectedUids;
        this.selectItem = selectItem;
        this.multiSelect = multiSelect;
        // The caller's list is copied, and null becomes an empty list, so later changes on either
        // side do not affect the other.
        if (selectedUids == null) {
            this.selectedUids = new ArrayList<>();
        } else {
            this.selectedUids = new ArrayList<>(selectedUids);
        }
        this.fromH5 = fromH5;
        this.groupInfo = groupInfo;
    }

}
