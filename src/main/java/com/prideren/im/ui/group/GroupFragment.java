/*
 * Lets the user pick contacts by first choosing a group, then its members, inside a fragment-based
 * chooser. The caller must call initParams before the fragment is shown, because
 * onEnterAnimationEnd hands the copied selectedUids to GroupModel. initViewModel puts the model
 * into chooseContact mode, loads the groups and watches needShowMember, which the model raises
 * when a group is tapped. That callback builds a GroupMemberFragment from the stored parameters,
 * starts it and clears the flag. ContactSearchSelectChanged events add or remove ids in the local
 * selection, and QuitGroupEvent reloads the list.
 */
package com.prideren.im.ui.group;

import android.databinding.Observable;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.prideren.im.R;
import com.prideren.im.databinding.FragmentGroupBinding;
import com.prideren.im.event.ContactSearchSelectChanged;
import com.prideren.im.event.QuitGroupEvent;
import com.prideren.im.ui.base.BaseFragment;
import com.prideren.im.ui.group.member.GroupMemberFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/groupfragment")
public class GroupFragment extends BaseFragment<FragmentGroupBinding> {

    GroupModel groupModel;

    boolean selectItem;

    boolean multiSelect;
    public boolean fromH5;
    /**
     * Kept as the caller's own list, while selectedUids is a private copy made in initParams.
     */
    ArrayList<String> preSelectedUids;
    ArrayList<String> selectedUids;
    GroupMemberFragment memberFragment;
    /**
     * Set directly by the caller and passed on to the member fragment when it is built.
     */
    public int  contactChooseMax;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group;
    }

    @Override
    protected void initViewModel() {
        groupModel = getViewModel(GroupModel.class);
        // Choose mode makes a group tap raise needShowMember instead of opening the chat.
        groupModel.setChooseContact(true);
        bindingView.setGroup(groupModel);
        groupModel.init();
        groupModel.needShowMember.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // The check is needed because set(false) below fires this same callback again, and
                // the guard turns that second call into a no-op.
                if (groupModel.needShowMember.get()) {
                    memberFragment = (GroupMemberFragment) ARouter.getInstance().build("/app/groupmember").navigation();
                    memberFragment.fromH5 = fromH5;
                    memberFragment.contactChooseMax = contactChooseMax;
                    // Passes the model's selectedUids, which is the list handed over in
                    // onEnterAnimationEnd, together with the group that was just tapped.
                    memberFragment.initParams(preSelectedUids, groupModel.selectedUids, selectItem, multiSelect,fromH5,groupModel.selectedGroupInfo);
                    start(memberFragment);
                    // Resetting the flag lets the next tap, which sets true again, register as a
                    // change and open the member screen.
                    groupModel.needShowMember.set(false);
                }
            }
        });
        EventBus.getDefault().register(this);
    }

    @Override
    public void init() {
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        Log.d("GroupMemberFragment", "selectedSize: " + selectedUids.size() + " ");
        // After this line the fragment and the model hold the same list object, so later changes
        // from onSelectedUserChanged are visible to the model.
        groupModel.selectedUids = selectedUids;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuitDiscussion(QuitGroupEvent event) {
        groupModel.init();
    }

    public void initParams(ArrayList<String> preSelectedUids, ArrayList<String> selectedUids, boolean selectItem, boolean multiSelect, boolean fromH5) {
        this.preSelectedUids = preSelectedUids;
        this.selectItem = selectItem;
        this.multiSelect = multiSelect;
        // Copied so that adds and removes here never change the list the caller passed in.
        this.selectedUids = new ArrayList<>(selectedUids);
        this.fromH5 = fromH5;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedUserChanged(ContactSearchSelectChanged event) {
        String id = event.userInfo.getId();
        // Creates the list if an event arrives before initParams has run.
        if (selectedUids == null) selectedUids = new ArrayList<>();
        if (event.add) {
            selectedUids.add(id);
        } else {
            // ArrayList.remove(Object) drops only the first equal id, and add does not check for
            // duplicates.
            selectedUids.remove(id);
        }
    }

}
