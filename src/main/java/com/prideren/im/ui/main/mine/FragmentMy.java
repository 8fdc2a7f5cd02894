/*
 * Builds the "mine" tab: a header with the user's avatar, name and department/job line, fixed rows
 * that open other screens, and a non-scrolling list of custom H5 apps. init wires the views
 * through afterView. onLazyInitView then loads the avatar and the app list and registers on the
 * EventBus. After that, FragmentMyRefreshEvent repeats the full load and ModifyHeadUrlEvent
 * reloads only the avatar. The app list is drawn first from the comma-separated ids cached under
 * "my_custom_app_ids", then from the ids the H5 repository returns.
 */
package com.prideren.im.ui.main.mine;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.util.DisplayUtil;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.BuildConfig;
import com.prideren.im.IMApp;
import com.prideren.im.R;
import com.prideren.im.cache.Profile;
import com.prideren.im.config.SettingBean;
import com.prideren.im.databinding.FragmentMyBinding;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.event.FragmentMyRefreshEvent;
import com.prideren.im.event.ModifyHeadUrlEvent;
import com.prideren.im.h5.bean.AppModuleBean;
import com.prideren.im.h5.model.AppModule;
import com.prideren.im.repository.apptrace.AppTraceRepository;
import com.prideren.im.repository.h5.H5Repository;
import com.prideren.im.shake.ShakeUtil;
import com.prideren.im.ui.base.BaseFragment;
import com.prideren.im.util.StatusBarUtil;

import dagger.Lazy;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/fragmentmy")
public class FragmentMy extends BaseFragment<FragmentMyBinding>{

    /**
     * Lazy wrappers set by FragmentMy_MembersInjector; h5Repository.get() obtains the repository
     * on first use and returns the same one afterwards.
     */
    @Inject Lazy<ShakeUtil> shakeUtil;
    @Inject Lazy<H5Repository> h5Repository;

    SettingBean mSettingBean;
    /**
     * Set in afterView and read by refreshHeadUrl as the avatar fallback, so afterView must run
     * before the first avatar load.
     */
    UserInfo userInfo;
    /**
     * Replaced with a new adapter each time showMyCustom finds at least one known app.
     */
    FragmentMyAppAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void init() {
        mSettingBean = SettingBean.getInstance();
        afterView();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        onLazyRefresh();
        // The isRegistered check keeps a repeated lazy init from registering twice, which EventBus
        // rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Delivered on the main thread, so the view updates inside onLazyRefresh happen there
     * whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(FragmentMyRefreshEvent event) {
        onLazyRefresh();
    }

    /**
     * Draws the cached app list at once so the section is filled before the network answers, then
     * asks the server for the current ids; an empty cached string hides the section.
     */
    private void onLazyRefresh() {
        refreshHeadUrl();
        Logger.d("Custom app 1");
        String oldPluginIds = HawkUtils.getString("my_custom_app_ids");
        Logger.d("Custom app 2:" + oldPluginIds);
        showMyCustom(oldPluginIds);
        getMyCustomItems();
    }

    void afterView(){
        // Vertical scrolling and nested scrolling are both turned off, so the list never scrolls
        // by itself and drag gestures are left to its parent.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false){
            /**
             * 禁止列表滚动
             */
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        bindingView.rvMyApp.setHasFixedSize(true);
        bindingView.rvMyApp.setLayoutManager(linearLayoutManager);

        bindingView.rvMyApp.setNestedScrollingEnabled(false);

        // From Lollipop on, the header is drawn under the status bar, so its height and top
        // padding grow by the status bar height. Example: if dp2px(110) gives 330 px and the bar
        // is 72 px, the height becomes 402 px and the top padding 72 plus dp2px(20).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以上修改状态栏
            FrameLayout.LayoutParams  lp  = (FrameLayout.LayoutParams ) bindingView.headContainer.getLayoutParams();
            // Only a fixed positive height is changed; wrap_content and match_parent are negative
            // constants and are left as they are.
            if (lp != null && lp.height > 0) {
                lp.height = DisplayUtil.dp2px(110) + StatusBarUtil.getStatusBarHeight(getActivity());  // 增高
            }
            bindingView.headContainer.setPadding(bindingView.headContainer.getPaddingLeft(),
                    StatusBarUtil.getStatusBarHeight(getActivity()) + DisplayUtil.dp2px(20),
                    bindingView.headContainer.getPaddingRight(),
                    bindingView.headContainer.getPaddingBottom());

            // The background image behind the header gets the same extra height, so it still
            // covers the taller header.
            lp  = (FrameLayout.LayoutParams ) bindingView.bgHeadImageView.getLayoutParams();
            if (lp != null && lp.height > 0) {
                lp.height = DisplayUtil.dp2px(110) + StatusBarUtil.getStatusBarHeight(getActivity());  // 增高
            }
        }

        bindingView.headContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/app/myinfo").navigation();
            }
        });
        bindingView.accountContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/app/mine/settinglock").navigation();
            }
        });
        bindingView.settingContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trace's result is ignored, and navigation happens right away without waiting
                // for it.
                AppTraceRepository.getInstance().saveClickAppTrace("FragmentMy","eyutong_mine_setting").subscribe();
                ARouter.getInstance().build("/app/setmsg").navigation();
            }
        });
        bindingView.commonPhoneNumberContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppTraceRepository.getInstance().saveClickAppTrace("FragmentMy","eyutong_mine_hotline").subscribe();
                ARouter.getInstance().build("/app/commonphone").navigation();
            }
        });
        bindingView.aboutUsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/app/about").navigation();
            }
        });

        // Profile must already hold the current user here, because its name and position are read
        // directly.
        userInfo = Profile.getInstance().getMinfo();
        bindingView.myNameTextView.setText(userInfo.getName());
        String department = Profile.getInstance().getMpath();
        String job = userInfo.getPositionName();

        // Builds the subtitle from whichever of department and job is present: "Sales" and
        // "Engineer" give "Sales / Engineer", only "Engineer" gives "Engineer", and neither hides
        // the view while keeping its space (INVISIBLE, not GONE).
        if (TextUtils.isEmpty(department) && TextUtils.isEmpty(job)){
            bindingView.myPoseTextView.setVisibility(View.INVISIBLE);
        } else {
            if (TextUtils.isEmpty(department)){
                bindingView.myPoseTextView.setText(job);
            } else if (TextUtils.isEmpty(job)){
                bindingView.myPoseTextView.setText(department);
            } else bindingView.myPoseTextView.setText(department + " / " + job);
        }
    }

    /**
     * Avatar source order: the URL cached under "head_icon_url" first, then the profile's avatar.
     * default_head is shown while loading and on failure, and the image is cropped to a circle at
     * 400 px width and its original height.
     */
    public void refreshHeadUrl(){
        RequestOptions options = RequestOptions
                .placeholderOf(R.drawable.default_head)
                .error(R.drawable.default_head)
                .circleCrop()
                .override(400, Target.SIZE_ORIGINAL);

        String url = HawkUtils.getString("head_icon_url");
        if (TextUtils.isEmpty(url)){
            url = userInfo.getAvatar();
        }
        // Glide.with(this) ties the request to the fragment's lifecycle, so it is paused and
        // cleared along with the fragment.
        Glide.with(this)
                .load(url)
                .apply(options)
                .into(bindingView.headImageView);
    }

    //获取我在H5定义的自定义app
    public void getMyCustomItems() {
        // Results are handled on the main thread because showMyCustom touches views; errors are
        // dropped, leaving the cached list on screen.
        h5Repository.get().getCustomApps()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(app->{
                    String oldPluginIds = HawkUtils.getString("my_custom_app_ids");
                    String pluginIds = app.pluginIds;
                    // The server's ids are shown only when a non-empty id list is already cached.
                    // The server value is not written to the cache here, so the next onLazyRefresh
                    // again starts from the old cached string.
                    if (!TextUtils.isEmpty(oldPluginIds)){
                        oldPluginIds = pluginIds;
                        showMyCustom(oldPluginIds);
                    }
                },throwable -> {

                });
    }

    /**
     * Maps each comma-separated id to an AppModule through AppModuleBean and shows the matches in
     * order, dropping ids that have no module. Example: "a,b,x" where only a and b are known gives
     * a two-row list, and "x" alone hides the section.
     */
    public void showMyCustom(String pluginIds){

        if (TextUtils.isEmpty(pluginIds)){
            bindingView.myAppContainers.setVisibility(View.GONE);
        } else {
            List<AppModule> appModules = new ArrayList<>();
            String[] appIdsArray = pluginIds.split(",");
            try {
                Gson gson = new Gson();
                // getInstance is called here for its effect before the static appModuleMap is read
                // for logging.
                AppModuleBean.getInstance(IMApp.getInstance());
                Logger.d("Custom app 5:" + gson.toJson(AppModuleBean.appModuleMap));
                for (String appId : appIdsArray) {
                    AppModule appModule = AppModuleBean.getInstance(IMApp.getInstance()).getAppModule(appId);
                    if (appModule != null) {
                        appModules.add(appModule);
                    }
                }
                Logger.d("Custom app 3:" + new Gson().toJson(appModules));
                if (appModules.isEmpty()) {
                    //后台没有自定义配置
                    bindingView.myAppContainers.setVisibility(View.GONE);
                } else {
                    //适配H5应用
                    bindingView.myAppContainers.setVisibility(View.VISIBLE);
                    // The adapter is created in a Runnable posted to the container, so it is set
                    // on a later main-loop turn after the container has been made visible; it uses
                    // the list built in this call.
                    bindingView.myAppContainers.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter = new FragmentMyAppAdapter(FragmentMy.this, appModules);
                            bindingView.rvMyApp.setAdapter(adapter);
                        }
                    });
                }
            } catch (Exception e){
                // Any exception during the lookups leaves the section as it was; the stack trace
                // is printed only in debug builds.
                if (BuildConfig.DEBUG) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onLazyInitView, so events stop reaching views that have been
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    /**
     * No thread mode is given, so EventBus uses POSTING and the avatar reload runs on whatever
     * thread posted the event.
     */
    @Subscribe
    public void onModifyHeadUrl(ModifyHeadUrlEvent event){
        refreshHeadUrl();
    }

}
