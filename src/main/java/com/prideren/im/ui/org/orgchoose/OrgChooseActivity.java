/*
 * Lets the user pick departments from the organisation tree and returns them to the caller as a
 * parcelable list under SEARCH_SELECTED_USER_EXTRA with RESULT_OK. Intent extras set multi-select
 * mode and the preselected uids on OrgChooseModel before the model is initialised and asked for
 * its first listing with an empty id. The activity then reacts to two observable flags of the
 * model: rootOrgLoaded reveals the path bar, and orgChoosed ends a single pick. In multi-select
 * mode, an OK action in the top bar returns the selection instead.
 */
package com.prideren.im.ui.org.orgchoose;

import android.content.Intent;
import android.databinding.Observable;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prideren.im.R;
import com.prideren.im.databinding.ActivityOrgChooseBinding;
import com.prideren.im.ui.TopBar;
import com.prideren.im.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * 选择部门（H5 departmentChoose）：逐级浏览组织机构，选中的部门以 "SEARCH_SELECTED_USER_EXTRA" 返回
 */
@Route(path = "/app/orgchoose")
public class OrgChooseActivity extends BaseActivity<ActivityOrgChooseBinding> {

    OrgChooseModel orgChooseModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_org_choose;
    }

    @Override
    protected void initViewModel() {
        orgChooseModel = getViewModel(OrgChooseModel.class);
        bindingView.setOrg(orgChooseModel);
    }

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, the model keeps whatever its multiSelect and preSelectedUids fields
        // already hold.
        if (bundle != null) {
            orgChooseModel.multiSelect = bundle.getBoolean("ORG_CHOOSE_MULTI", false);
            ArrayList<String> preSelected = bundle.getStringArrayList("ORG_CHOOSE_PRESELECTED");
            // A null list leaves the model's field untouched rather than setting it to null.
            if (preSelected != null) {
                orgChooseModel.preSelectedUids = preSelected;
            }
        }

        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);
        bindingView.topbar.setTitle("选择部门");
        bindingView.topbar.setTitleColor(Color.WHITE);
        bindingView.topbar.setActionTextColor(Color.WHITE);
        bindingView.topbar.setLeftClickListener(v -> finish());
        // Only multi-select gets an OK action; a single pick returns through the orgChoosed
        // callback below.
        if (orgChooseModel.multiSelect) {
            bindingView.topbar.addAction(new TopBar.TextAction(getString(R.string.OK)) {
                @Override
                public void performAction(View view) {
                    returnSelectedOrgs();
                }
            });
        }

        // Both callbacks are registered before the model starts loading, so a change made during
        // init() or the first listOrgInfo call is observed.
        orgChooseModel.rootOrgLoaded.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (orgChooseModel.rootOrgLoaded.get()) {
                    bindingView.orgPathContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        // 单选时选中一个部门即返回
        orgChooseModel.orgChoosed.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // The callback also fires when the flag goes back to false; only true returns the
                // selection.
                if (orgChooseModel.orgChoosed.get()) {
                    returnSelectedOrgs();
                }
            }
        });

        orgChooseModel.init();
        orgChooseModel.listOrgInfo("");
    }

    private void returnSelectedOrgs() {
        Intent intent = new Intent();
        // The model's selectedOrgs list is handed back as it stands, whether one item from a
        // single pick or several from the OK action.
        intent.putParcelableArrayListExtra("SEARCH_SELECTED_USER_EXTRA", orgChooseModel.selectedOrgs);
        setResult(RESULT_OK, intent);
        finish();
    }
}
