/*
 * Lets the user choose which custom apps show message cards. init reads the on/off plugin-id lists
 * cached as JSON under "custom_app_message_list". It shows an empty layout when nothing is cached
 * or no listed id maps to a known AppModule; otherwise it adds one AppMessageItem row per known
 * id, open rows first. Toggling a row calls appOpened, which moves the id between openIds and
 * offIds. Leaving through the top bar's back button or the back key sends the off ids to
 * MineRepository, and on success both lists are cached before the screen finishes.
 */
package com.prideren.im.ui.main.mine;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.R;
import com.prideren.im.api.entity.AppCustomMessageList;
import com.prideren.im.databinding.ActivityManagerAppMessageBinding;
import com.prideren.im.h5.bean.AppModuleBean;
import com.prideren.im.h5.model.AppModule;
import com.prideren.im.repository.mine.MineRepository;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.ui.widget.AppMessageItem;

import dagger.Lazy;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * 应用消息提示页面
 */
@Route(path = "/app/closeappcard")
public class ManagerAppMessageActivity extends BaseActivity<ActivityManagerAppMessageBinding> implements AppMessageItem.AppMessageOpenListener {

    @Inject
    Lazy<MineRepository> mineRepositoryLazy;
    /**
     * offIds and openIds are the working state: they are filled from the cached lists, changed by
     * appOpened, and saved by saveOffMessageApps.
     */
    private ArrayList<String> offIds;
    private ArrayList<String> openIds;
    private LinearLayout appModuleContainer;
    private LinearLayout emptyContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manager_app_message;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    public void init() {
        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);
        bindingView.topbar.setTitle("消息卡片提示");
        bindingView.topbar.setTitleColor(Color.WHITE);
        bindingView.topbar.setActionTextColor(Color.WHITE);

        bindingView.topbar.setLeftClickListener(v-> ManagerAppMessageActivity.this.saveOffMessageApps());

        offIds = new ArrayList<>();
        openIds = new ArrayList<>();

        appModuleContainer = (LinearLayout)findViewById(R.id.appModuleContainers);
        emptyContainer = (LinearLayout)findViewById(R.id.empty_layout);

        String customAppMsgList = HawkUtils.getString("custom_app_message_list");

        if (TextUtils.isEmpty(customAppMsgList)){
            emptyContainer.setVisibility(View.VISIBLE);
            return;
        }
        Gson gson = new Gson();
        AppCustomMessageList appCustomMessageList = gson.fromJson(customAppMsgList, AppCustomMessageList.class);

        // A list counts as empty when it is null, has no entries, or has no id that appModuleMap
        // knows. Example: on = ["a","b"] with neither known gives noMyAppCount 2, equal to its
        // size 2, so onEmpty is true.
        boolean onEmpty = appCustomMessageList.on == null || appCustomMessageList.on.size() == 0;
        if (!onEmpty){
            int noMyAppCount = 0;
            for (String pluginId : appCustomMessageList.on) {
                AppModule appModule = AppModuleBean.appModuleMap.get(pluginId);
                if (appModule == null) {
                    ++noMyAppCount;
                }
            }
            if (noMyAppCount == appCustomMessageList.on.size()) {
                onEmpty = true;
            }
        }
        boolean offEmpty = appCustomMessageList.off == null || appCustomMessageList.off.size() == 0;
        if (!offEmpty){
            int noMyAppCount = 0;
            for (String pluginId : appCustomMessageList.off) {
                AppModule appModule = AppModuleBean.appModuleMap.get(pluginId);
                if (appModule == null) {
                   ++noMyAppCount;
                }
            }
            if (noMyAppCount == appCustomMessageList.off.size()) {
                offEmpty = true;
            }
        }

        // The empty layout is shown, and nothing else is added, only when both lists are
        // effectively empty.
        if (onEmpty && offEmpty){
            emptyContainer.setVisibility(View.VISIBLE);
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        // Final order in the container: a leading divider, the open rows, then the off rows, each
        // row followed by its own divider, and a closing prompt text.
        View Divider = inflater.inflate(R.layout.divider_line, null);
        appModuleContainer.addView(Divider);

        if (!onEmpty) {
            for (String pluginId : appCustomMessageList.on) {
                addOneItem(pluginId, true);
            }
        }

        if (!offEmpty) {
            for  (String pluginId : appCustomMessageList.off) {
                addOneItem(pluginId, false);
            }
        }

        View promptTextView = inflater.inflate(R.layout.app_msg_last_text, null);
        appModuleContainer.addView(promptTextView);
    }

    /**
     * Records the id before the module lookup, so ids with no known module are kept and saved back
     * unchanged even though no row is shown for them.
     */
    private void addOneItem(String pluginId, boolean open){
        if (!open) {
            offIds.add(pluginId);
        } else {
            openIds.add(pluginId);
        }
        AppModule appModule = AppModuleBean.appModuleMap.get(pluginId);
        if (appModule == null){
            return;
        }
        AppMessageItem appMessageItem = new AppMessageItem(ManagerAppMessageActivity.this, this);
        appMessageItem.init(pluginId, appModule.name, open);
        appModuleContainer.addView(appMessageItem);
        View Divider = LayoutInflater.from(ManagerAppMessageActivity.this).inflate(R.layout.divider_line, null);
        appModuleContainer.addView(Divider);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is handled on key up and returns true, so the default back handling does
        // not finish the activity before the save has run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveOffMessageApps();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Without a cached user id, the screen closes and nothing is sent or cached. Only the off list
     * is sent, joined with commas: ["a","c"] becomes "a,c".
     */
    private void saveOffMessageApps() {
        showLoading();
        String userId = HawkUtils.getString("user_id");
        if (TextUtils.isEmpty(userId)){
            hideLoading();
            finish();
            return;
        }

        String pluginIds = TextUtils.join(",", offIds);

        ManagerAppMessageActivity activity = ManagerAppMessageActivity.this;

        mineRepositoryLazy.get().saveAppCustomMessage(pluginIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj->{
                    AppCustomMessageList appCustomMessageList = new AppCustomMessageList();
                    appCustomMessageList.on = activity.openIds;
                    appCustomMessageList.off = activity.offIds;
                    HawkUtils.setString("custom_app_message_list", new Gson().toJson(appCustomMessageList));
                    activity.hideLoading();
                    activity.finish();
                },throwable->{
                    activity.hideLoading();
                    activity.showToast("保存应用该信息提示失败，请检查网络重试");
                    activity.finish();
                });
    }

    /**
     * Moves the id into the list that matches the new state and out of the other one; the contains
     * checks keep an id from being added twice when the same state is reported again.
     */
    @Override
    public void appOpened(String pluginId, boolean opened) {
        if (opened){
            if (offIds.contains(pluginId)){
                offIds.remove(pluginId);
            }
            if (!openIds.contains(pluginId)){
                openIds.add(pluginId);
            }
        } else {
            if (!offIds.contains(pluginId)){
                offIds.add(pluginId);
            }
            if (openIds.contains(pluginId)){
                openIds.remove(pluginId);
            }
        }
    }
}
