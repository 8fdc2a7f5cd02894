/*
 * Lists the user's groups through GroupModel and offers a top-bar action to create a new one.
 * initViewModel gets the model, binds it to the layout and loads the list. init then configures
 * the top bar and watches emptyGroups to switch between the empty-state view and the list. A
 * QuitGroupEvent reloads the list, and a CreateFromGroupListSuccessEvent closes the screen.
 */
package com.prideren.im.ui.group;

import android.databinding.Observable;
import android.graphics.Color;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prideren.im.R;
import com.prideren.im.databinding.ActivityGroupBinding;
import com.prideren.im.event.CreateFromGroupListSuccessEvent;
import com.prideren.im.event.QuitGroupEvent;
import com.prideren.im.ui.TopBar;
import com.prideren.im.ui.base.BaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/group")
public class GroupActivity extends BaseActivity<ActivityGroupBinding> {

    GroupModel groupModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group;
    }

    @Override
    protected void initViewModel() {
        // The model keeps its default chooseContact false here, so tapping a group opens that
        // group's chat.
        groupModel = getViewModel(GroupModel.class);
        bindingView.setGroup(groupModel);
        groupModel.init();
    }


    @Override
    public void init() {
        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);
        bindingView.topbar.setTitle(getString(R.string.group));
        bindingView.topbar.setTitleColor(Color.WHITE);
        bindingView.topbar.addAction(new TopBar.ImageAction(R.drawable.ic_add_white) {
            @Override
            public void performAction(View view) {
                // Creation happens on another screen, and the CreateFromGroupListSuccessEvent
                // handler below closes this one when it succeeds.
                groupModel.createGroup();
            }
        });
        bindingView.topbar.setLeftClickListener(v -> finish());

        // ObservableBoolean notifies only when its value changes. Because emptyGroups starts true,
        // an empty first result fires no callback, and the initial visibility comes from the
        // layout.
        groupModel.emptyGroups.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (groupModel.emptyGroups.get()) {
                    bindingView.loadStatusView.setVisibility(View.VISIBLE);
                    bindingView.orgInfo.setVisibility(View.GONE);
                } else {
                    bindingView.loadStatusView.setVisibility(View.GONE);
                    bindingView.orgInfo.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuitDiscussion(QuitGroupEvent event) {
        // Reloads the list so a group the user just left disappears.
        groupModel.init();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateGroupSuccess(CreateFromGroupListSuccessEvent createFromGroupListSuccessEvent) {
        // Closes the list once a group created from it has succeeded.
        finish();
    }

}
