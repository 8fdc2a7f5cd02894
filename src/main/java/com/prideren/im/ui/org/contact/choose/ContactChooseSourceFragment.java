/*
 * Acts as a hub screen where the user picks where to choose contacts from: the organization tree,
 * chat groups, recent single chats or group selection. The host must call initParams and set
 * selectGroup, fromH5 and contactChooseMax before initViewModel runs. That method copies
 * selectedUids into the ChooseSourceModel and reads selectGroup once to show or hide the group
 * row. Each source is opened by a boolean observable on the model. Its callback builds the target
 * fragment through ARouter, hands it the same preSelectedUids and the model's selectedUids list,
 * pushes it with start and then resets the flag.
 */
package com.prideren.im.ui.org.contact.choose;

import android.databinding.Observable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.prideren.im.R;
import com.prideren.im.databinding.FragmentContactChooseSourceBinding;
import com.prideren.im.ui.base.BaseFragment;
import com.prideren.im.ui.group.GroupFragment;
import com.prideren.im.ui.group.GroupSelectFragment;
import com.prideren.im.ui.org.organization.OrgFragment;
import com.prideren.im.ui.org.recent.RecentContactFragment;

import java.util.ArrayList;

@Route(path = "/app/contactchoosesource")
public class ContactChooseSourceFragment extends BaseFragment<FragmentContactChooseSourceBinding> {
    /**
     * Read only once, in initViewModel, to show or hide the group-selection row and its divider;
     * changing it later does not change the view already shown.
     */
    public boolean selectGroup = false;

    /**
     * Passed unchanged to every child fragment; per the initParams doc these users show as already
     * chosen and cannot be toggled.
     */
    ArrayList<String> preSelectedUids;
    /**
     * Only a holder until initViewModel assigns it to searchSourceModel; children receive the
     * model's reference, so they all work on one list object.
     */
    ArrayList<String> selectedUids;

    boolean selectItem;
    boolean multiSelect;

    OrgFragment orgFragment;
    RecentContactFragment recentContactFragment;
    GroupFragment groupFragment;
    GroupSelectFragment groupSelectFragment;
    /**
     * Forwarded, with contactChooseMax, to the org, chat-group and recent-contact children, but
     * not to the group-selection child.
     */
    public boolean fromH5;
    public int contactChooseMax;

    ChooseSourceModel searchSourceModel;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact_choose_source;
    }

    @Override
    public void init() {

    }

    /**
     *
     * @param   preSelectedUids    不可操作的初始（已选）用户集合
     * @param   selectedUids 初始 已选用户集合，具备可操作状态
     * @param   selectItem 是否能选择子项
     * @param   multiSelect 是否多选
     * @see #initViewModel()
     *
     */
    public void initParams(ArrayList<String> preSelectedUids, ArrayList<String> selectedUids, boolean selectItem, boolean multiSelect) {
        this.preSelectedUids = preSelectedUids;
        this.selectItem = selectItem;
        this.multiSelect = multiSelect;
        this.selectedUids = selectedUids;
    }

    @Override
    protected void initViewModel() {
        searchSourceModel = getViewModel(ChooseSourceModel.class);
        bindingView.setModel(searchSourceModel);
        // Children are given searchSourceModel.selectedUids, not this field, so replacing the
        // model's list later changes what newly opened children receive.
        searchSourceModel.selectedUids = selectedUids;

        searchSourceModel.needShowOrg.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // The callback also fires for the reset to false below, and this check keeps that
                // reset from opening a second screen.
                if (searchSourceModel.needShowOrg.get()) {
                    orgFragment = (OrgFragment) ARouter.getInstance().build("/app/fragmentorg").navigation();
                    orgFragment.fromH5 = fromH5;
                    orgFragment.contactChooseMax = contactChooseMax;
                    orgFragment.initParams(preSelectedUids, searchSourceModel.selectedUids, selectItem, multiSelect);
                    start(orgFragment);
                    // Returning the flag to false puts it back in its idle state, so a later
                    // set(true) is a change again and reopens the screen.
                    searchSourceModel.needShowOrg.set(false);
                }
            }
        });
        searchSourceModel.needShowChatGroup.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (searchSourceModel.needShowChatGroup.get()) {
                    groupFragment = (GroupFragment) ARouter.getInstance().build("/app/groupfragment").navigation();
                    groupFragment.fromH5 = fromH5;
                    groupFragment.contactChooseMax = contactChooseMax;
                    // Unlike the other children, GroupFragment also receives fromH5 as an
                    // argument, in addition to the field set just above.
                    groupFragment.initParams(preSelectedUids, searchSourceModel.selectedUids, selectItem, multiSelect, fromH5);
                    start(groupFragment);
                    searchSourceModel.needShowChatGroup.set(false);
                }
            }
        });
        searchSourceModel.needShowSingleChat.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (searchSourceModel.needShowSingleChat.get()) {
                    recentContactFragment = (RecentContactFragment) ARouter.getInstance().build("/app/fragmentrecent").navigation();
                    recentContactFragment.contactChooseMax = contactChooseMax;
                    recentContactFragment.fromH5 = fromH5;
                    // RecentContactFragment takes the selected list last, after the two flags,
                    // unlike the other initParams calls.
                    recentContactFragment.initParams(preSelectedUids, selectItem, multiSelect, searchSourceModel.selectedUids);
                    start(recentContactFragment);
                    searchSourceModel.needShowSingleChat.set(false);
                }
            }
        });

        //调度群组选择群
        searchSourceModel.needSelectGroup.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (searchSourceModel.needSelectGroup.get()) {
                    groupSelectFragment = (GroupSelectFragment) ARouter.getInstance().build("/app/groupselectfragment").navigation();
                    // Group selection always passes true for selectItem and false for the last
                    // argument, and receives neither fromH5 nor contactChooseMax.
                    groupSelectFragment.initParams(preSelectedUids, searchSourceModel.selectedUids, true, multiSelect, false);
                    start(groupSelectFragment);
                    searchSourceModel.needSelectGroup.set(false);
                }
            }
        });

        if (selectGroup) {
            bindingView.selectGroupContainer.setVisibility(View.VISIBLE);
            bindingView.selectGroupDivider.setVisibility(View.VISIBLE);
        } else {
            bindingView.selectGroupContainer.setVisibility(View.GONE);
            bindingView.selectGroupDivider.setVisibility(View.GONE);
        }
    }

}
