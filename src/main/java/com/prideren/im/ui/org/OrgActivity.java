/*
 * Shows an organization screen. init sets up the top bar, routes to the /app/fragmentorg fragment,
 * places it in the content frame and passes it the org id and selection options received as routed
 * extras. The refresh action shows a loading indicator that stays until a RefreshOrgFinishedEvent
 * arrives on the main thread. onResume forces the shared watermark flag on for this screen, and
 * onPause restores the earlier flag and removes the watermark.
 */
package com.prideren.im.ui.org;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.R;
import com.prideren.im.databinding.ActivityOrgBinding;
import com.prideren.im.event.RefreshOrgFinishedEvent;
import com.prideren.im.repository.apptrace.AppTraceRepository;
import com.prideren.im.ui.TopBar;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.ui.org.organization.OrgFragment;
import com.prideren.im.ui.widget.WaterMarkManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/org")
public class OrgActivity extends BaseActivity<ActivityOrgBinding> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_org;
    }

    @Override
    protected void initViewModel() {
    }

    /**
     * Read from the extra whose key is the route path itself, not from a separately named key.
     */
    @Autowired(name = "/app/org")
    String id; //要查询的组织uid

    @Autowired(name = "SELECT_CONTACT_ITEM_EXTRA")
    boolean selectItem;

    @Autowired(name = "PRE_SELECTED_UIDS_EXTRA")
    ArrayList<String> preSelectedUids;

    @Autowired(name = "MULTI_SELECT_ITEM_EXTRA")
    boolean multiSelectItem;

    @Autowired(name = "SELECTED_USER_EXTRA")
    ArrayList<String> selectedUids;

    OrgFragment orgFragment;

    @Override
    public void init() {
        TopBar topBar = bindingView.topbar;

        topBar.setLeftImageResource(R.drawable.ic_action_left_return);
        topBar.setTitle(getString(R.string.org));
        topBar.setTitleColor(Color.WHITE);
        topBar.setLeftClickListener(v -> {
            finish();
        });
        bindingView.topbar.setActionTextColor(Color.WHITE);
        bindingView.topbar.addAction(new TopBar.TextAction(getString(R.string.refresh)) {
            //右上角的点击事件
            @Override
            public void performAction(View view) {
                showLoading();
                orgFragment.refresh();
            }
        });
        // The refresh action added above reads orgFragment only when tapped, which can only happen
        // after init has assigned it here.
        orgFragment = (OrgFragment) ARouter.getInstance().build("/app/fragmentorg").navigation();

        loadRootFragment(R.id.orgContentFrameLayout, orgFragment);
        // A null or empty id skips setOrgId, so this activity passes no org id to the fragment.
        if (!TextUtils.isEmpty(id))
            orgFragment.setOrgId(id);

        // Either list may be null when its extra was absent or no SerializationService was
        // available; both are passed on as they are.
        orgFragment.initParams(preSelectedUids, selectedUids, selectItem, multiSelectItem);

        AppTraceRepository.getInstance().saveClickAppTrace("OrgActivity",
                "eyutong_list_org");
    }

    /**
     * Remembers WaterMarkManager.needShow as it was before onResume forced it to true, so that
     * onPause can put it back.
     */
    boolean tempState = false;

    @Override
    protected void onPause() {
        super.onPause();
        WaterMarkManager.needShow = tempState;
        WaterMarkManager.removeWaterMark();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared flag is saved before it is overwritten. For example, if it was false, onPause
        // writes false back after removing this screen's watermark. The flag is forced true even
        // when no user_id is stored, but the watermark is drawn only when a user_id exists.
        tempState = WaterMarkManager.needShow;
        WaterMarkManager.needShow = true;

        String uid = HawkUtils.getString("user_id");
        if(!TextUtils.isEmpty(uid)) {
            WaterMarkManager.getInstance();
            WaterMarkManager.setContext(this);
            WaterMarkManager.setUID(uid);
            WaterMarkManager.showWaterMark();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishRefresh(RefreshOrgFinishedEvent refreshOrgFinishedEvent) {
        hideLoading();
    }
}
