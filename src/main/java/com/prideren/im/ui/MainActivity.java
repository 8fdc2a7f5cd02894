/*
 * Hosts the app's main screen: four tab fragments, obtained from ARouter route paths, paged in a
 * ViewPager that a bottom bar drives, plus start-up work run once in init. init runs only in the
 * main process; it builds the fragments, links tab selection to status bar styling and per-tab
 * refreshes, and starts the push token, upgrade, lock, trace, notification channel and video
 * meeting registration. Each onResume rechecks the notification channel, asks for calendar
 * permission until that flow has run, opens either the unlock screen or the stored ad page, and
 * refetches the mail sid once the last one is twelve hours old. Video meeting registration is
 * tried from init and again from NativeInit's finish callback, and a registration status of 2
 * starts VideoMeetingService. The static instance field exposes the live activity to other code.
 */
package com.prideren.im.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.lanvilio.common.NativeInit;
import com.lanvilio.common.data.CloudProfile;
import com.lanvilio.sdk.RegistListener;
import com.lanvilio.sdk.LanvilioApi;
import com.prideren.base.utils.SystemUtil;
import com.prideren.baselibrary.event.ExitAppEvent;
import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.BuildConfig;
import com.prideren.im.IMApp;
import com.prideren.im.R;
import com.prideren.im.api.entity.AppCustomMessageList;
import com.prideren.im.api.entity.MailSidResponse;
import com.prideren.im.cache.Profile;
import com.prideren.im.cloudstorage.upload.CloudStorageUpload;
import com.prideren.im.common.URL;
import com.prideren.im.config.SettingBean;
import com.prideren.im.databinding.ActivityMainBinding;
import com.prideren.im.event.EnterMainActivityEvent;
import com.prideren.im.event.FragmentMyRefreshEvent;
import com.prideren.im.event.H5Event;
import com.prideren.im.event.SwitchAppFragmengEvent;
import com.prideren.im.meeting.MeetingApis;
import com.prideren.im.meeting.VideoMeetingService;
import com.prideren.im.repository.apptrace.AppTraceRepository;
import com.prideren.im.repository.messageflow.MessageFlowRepository;
import com.prideren.im.repository.mine.MineRepository;
import com.prideren.im.repository.push.PushRepository;
import com.prideren.im.repository.videomeeting.VideoMeetingRepository;
import com.prideren.im.shake.ShakeUtil;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.ui.base.BaseFragment;
import com.prideren.im.ui.h5.FragmentAppNew;
import com.prideren.im.ui.main.contact.FragmentChatAndStaff;
import com.prideren.im.ui.main.home.MessageFlowFragmentNew;
import com.prideren.im.ui.main.mine.FragmentMy;
import com.prideren.im.ui.startup.SplashAdEntity;
import com.prideren.im.ui.widget.MaterialDialog;
import com.prideren.im.ui.widget.WifiView;
import com.prideren.im.ui.widget.bottombarlayout.BottomBarItem;
import com.prideren.im.ui.widget.bottombarlayout.BottomBarLayout;
import com.prideren.im.util.CalenderSyncUtil;
import com.prideren.im.util.DialogUtil;
import com.prideren.im.util.IdUtil;
import com.prideren.im.util.PatternUtil;
import com.prideren.im.util.ScreenUtil;
import com.prideren.im.util.StatusBarUtil;

import dagger.Lazy;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/main")
public class MainActivity extends BaseActivity<ActivityMainBinding> implements WifiView.WifiViewGoneListener, NativeInit.NativeInitListener {
    /**
     * Intent extra key read in init; the value "splash", together with the lock pattern settings,
     * makes onResume open the unlock screen.
     */
    public static final String FROM_EXTRA="from";
    /**
     * 12*60*60*1000 = 43,200,000 ms; getMailSid skips the network call while the last stored fetch
     * time is newer than this.
     */
    public static final long MAX_MAIL_SID_VALID_DURATION=12*60*60*1000;//12小时
    /**
     * This is set in init and cleared in onDestroy.
     */
    public static MainActivity instance;
    /**
     * Static, so it outlives this activity instance: once onResume sets it, that path does not
     * launch the unlock screen again unless other code resets it.
     */
    public static boolean HAS_SHOW_UNLOCK=false;

    MainTabAdapter adapter;
    /**
     * Overlay that directShowWifiView adds to mainContentView and onWifiViewGone removes; null
     * whenever no overlay is shown.
     */
    WifiView wifiView;
    public FrameLayout mainContentView;

    @Inject
    CloudStorageUpload cloudStorageUpload;
    /**
     * Lazy wrappers create each repository or helper only on the first get() call, so tabs or
     * paths that never use them skip that cost.
     */
    @Inject
    Lazy<PushRepository> pushRepository;
    @Inject
    Lazy<ShakeUtil> shakeUtil;
    @Inject
    Lazy<MineRepository> mineRepository;
    @Inject
    Lazy<VideoMeetingRepository> videoMeetingRepository;
    @Inject
    MessageFlowRepository messageFlowRepository;

    /**
     * 缓存的Fragment
     */
    private List<BaseFragment> fragments = new ArrayList<>(3);


    /**
     * These four references are also stored in fragments at indices 0 to 3 (message flow, apps,
     * contacts, mine); the tab positions, getItem and the bottom bar cases all depend on that
     * order.
     */
    private FragmentMy fragmentMy;
    private FragmentAppNew fragmentAppNew;
    private MessageFlowFragmentNew messageFlowFragment;
    private FragmentChatAndStaff fragmentChatAndStaff;
    private MaterialDialog dialog;
    /**
     * Makes fragmentAppNew.initData run only the first time tab 1 is selected while the fragment
     * is non-null.
     */
    private boolean firstShowApps=true;

    // 上次选项卡的下标
    private int lastTabIndex = 0;
    /**
     * Stays false until the calendar flow has run; while false, every onResume posts
     * showPermission again.
     */
    private boolean showCalendarPermission=false;
    private boolean hasShowLock =false;//开始动画是否显示了手势锁密码界面
    /**
     * True from the end of onResume until onPause; currentIsMessageFlow reads it so the message
     * tab counts as current only while the activity is in the foreground.
     */
    private boolean mainActivityOnResume=false;

    String from;

    @Override
    public void setCustomTheme() {
        setTheme(R.style.HomeAppTheme);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViewModel() {
    }

    @Override
    public void init() {
        // In any other process, finish and return come before any setup, so instance stays null
        // and no fragments or listeners are created.
        boolean isMainApplication = IMApp.getInstance().isMainApplicationProcess();
        if (!isMainApplication) {
            finish();
            return;
        }
        EventBus.getDefault().post(new EnterMainActivityEvent());
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null&&bundle.containsKey(FROM_EXTRA)){
            from=bundle.getString(FROM_EXTRA);
        }
        // Handles a chat intent on first launch; onNewIntent handles the ones that arrive while
        // the activity already exists.
        openChat(getIntent());
         mainContentView = (FrameLayout) findViewById(R.id.mainContentView);
        MainActivity.instance = MainActivity.this;
        // A missing READ_PHONE_STATE grant only posts ExitAppEvent; the setup below still runs,
        // and subscribers decide what happens next.
        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            EventBus.getDefault().post(new ExitAppEvent());
        }

        cloudStorageUpload.resetMission();
        pushRepository.get().updatePushToken();

        // For fragment routes, ARouter's navigation() returns a new fragment instance rather than
        // opening a screen, so each cast gets the tab's page.
        messageFlowFragment = (MessageFlowFragmentNew) ARouter.getInstance().build("/app/messageflownew").navigation();
        fragmentChatAndStaff = (FragmentChatAndStaff) ARouter.getInstance().build("/app/msgstaff").navigation();
        fragmentMy = (FragmentMy) ARouter.getInstance().build("/app/fragmentmy").navigation();
        fragmentAppNew = (FragmentAppNew) ARouter.getInstance().build("/app/fragmentapp").navigation();

        // Adding order fixes the page index for each tab: 0 message flow, 1 apps, 2 contacts, 3
        // mine.
        fragments.add(messageFlowFragment);
        fragments.add(fragmentAppNew);
        fragments.add(fragmentChatAndStaff);
        fragments.add(fragmentMy);
        // With four pages, an offscreen limit of 3 keeps every page alive once created, so
        // switching tabs never destroys a fragment's view.
        bindingView.viewpager.setOffscreenPageLimit(3);

        adapter = new MainTabAdapter(getSupportFragmentManager());
        bindingView.viewpager.setAdapter(adapter);
        bindingView.viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    if (position == 2) {//通讯录
                        FragmentChatAndStaff fragmentChatAndStaff = (FragmentChatAndStaff) fragments.get(2);
                        fragmentChatAndStaff.refresh();
                    }

                    if (position == 0) {//消息
                        StatusBarUtil.immersive(MainActivity.this);
                        StatusBarUtil.darkMode(MainActivity.this, false);
                    }
                } catch (Throwable t){

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // 设置当前选中项
        lastTabIndex = 0;

        // Each case moves the pager without animation, sets the status bar style for that tab and
        // runs the tab's refresh; the switch compares against lastTabIndex before the value is
        // updated at the end.
        bindingView.bottomBar.setOnItemSelectedListener(new BottomBarLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition) {
                switch (currentPosition) {
                    case 0:
                        bindingView.viewpager.setCurrentItem(0, false);
                        EventBus.getDefault().post(new H5Event.RefreshMessageFlowAppEvent());

                        StatusBarUtil.immersive(MainActivity.this);
                        StatusBarUtil.darkMode(MainActivity.this, false);
                        // Refreshes only on a real tab change: 3 to 0 refreshes, while reselecting
                        // 0 when already on 0 does not.
                        if (lastTabIndex != currentPosition) {
                            // 刷新消息
                            messageFlowFragment.refresh();
                        }

                        break;
                    case 1:
                        // Once set, the NewAppModuleEvent handler keeps the apps badge hidden for
                        // the rest of this activity's life.
                        clickAppFragment = true;
                        bindingView.viewpager.setCurrentItem(1, false);
                        EventBus.getDefault().post(new H5Event.NewAppModuleEvent(false));
                        bindingView.bottomBar.hideNotify(1);
                        int color = ContextCompat.getColor(getApplicationContext(), R.color.bg_toolbar);
                        // The apps tab colours the status bar with the toolbar colour at alpha 0,
                        // unlike the other tabs, which use immersive mode with dark mode off.
                        com.jaeger.library.StatusBarUtil.setColor(MainActivity.this, color, 0);
                        if (firstShowApps) {
                            if (fragmentAppNew != null) {
                                fragmentAppNew.initData();
                                firstShowApps = false;
                            }
                        }

                        break;
                    case 2:
                        bindingView.viewpager.setCurrentItem(2, false);
                        StatusBarUtil.immersive(MainActivity.this);
                        StatusBarUtil.darkMode(MainActivity.this, false);

                        if (fragmentChatAndStaff != null) {
                            fragmentChatAndStaff.showHideNetTip();
                        }

                        boolean networkConnected = SystemUtil.isNetworkConected(MainActivity.this);
                        String sessionKey = HawkUtils.getString("user_sessionkey");
                        String mId = Profile.getInstance().getmId();

                        // Restarts the long connection only when it is down, the network is up and
                        // both the stored session key and profile id are non-empty; close runs
                        // before init so an old connection is not left open.
                        if (!shakeUtil.get().imConnected&&networkConnected) {
                            boolean sessionEnable = !TextUtils.isEmpty(sessionKey);
                            boolean idEnable = !TextUtils.isEmpty(mId);


                            // The single & evaluates both booleans; since both are already
                            // computed, the result is the same as with &&.
                            if (idEnable & sessionEnable) {
                                Log.d("FragmentChatAndStaff", "点击重启长连接");
                                shakeUtil.get().close();
                                shakeUtil.get().init(sessionKey, IdUtil.getAidByid(mId));
                            }
                        }
                        break;
                    case 3:
                        bindingView.viewpager.setCurrentItem(3, false);
                        EventBus.getDefault().post(new FragmentMyRefreshEvent());
                        StatusBarUtil.immersive(MainActivity.this);
                        StatusBarUtil.darkMode(MainActivity.this, false);
                        break;
                }
                // 记录上次选项卡下标
                lastTabIndex = currentPosition;
            }
        });

        // Links the bar to the pager so both show the same selection.
        bindingView.bottomBar.setViewPager(bindingView.viewpager);

        // Both consumers are empty; passing an error consumer keeps RxJava from sending a failure
        // to its global error handler.
        messageFlowRepository.getAppCustomMessageList(URL.APPID,HawkUtils.getString("user_id")).subscribe(new Consumer<AppCustomMessageList>() {
            @Override
            public void accept(AppCustomMessageList appCustomMessageList) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });

        Profile.getInstance().initTemplateUser();
        checkForUpgrade();

        //检测是否设置锁屏密码
        checkLock();

        AppTraceRepository.getInstance().sendAppTrace(false);

        // Must run before the first onResume, because checkAndClearNotification reads this channel
        // on Android O and above; creating a channel id that already exists leaves the importance
        // chosen by the user unchanged.
        initNotificationChannel();
        StatusBarUtil.immersive(this);
        StatusBarUtil.darkMode(this, false);

        // Both listeners are registered before registerVideoMeeting, so a finish callback or
        // status change caused by this attempt is not missed.
        NativeInit.registerListener(this);
        LanvilioApi.instance().addRegistListener(videoRegistListener);
        registerVideoMeeting();
        // Seeds videoRegistStatus from the current profile state, in case registration finished
        // before the listener was added.
        CloudProfile videoUserInfo = LanvilioApi.instance().getCloudProfile();
        if (videoUserInfo != null) {
            videoRegistStatus = videoUserInfo.state;
        }
        mineRepository.get().getVirtualLocationApps();
    }

    /**
     * 主页Fragment适配器
     */
    private final class MainTabAdapter extends FragmentPagerAdapter {
        public MainTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            //获取指定索引的Fragment
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return 4;
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.t("MainActivity").i("onNewIntent");
        // Lets a notification tap open its chat while the activity already exists.
        openChat(intent);
    }

    /**
     * A tapped message notification carries its chat under "/app/chat": that chat opens.
     */
    private void openChat(Intent intent) {
        // The parcelable is passed on under the same "/app/chat" key the chat route reads.
        if (intent.hasExtra("/app/chat")) {
            ARouter.getInstance()
                    .build("/app/chat")
                    .withParcelable("/app/chat", intent.getParcelableExtra("/app/chat"))
                    .navigation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mainActivityOnResume=false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 重置通知栏
        checkAndClearNotification();
        //显示日历权限
        if (!showCalendarPermission) {
            // Deferred by 100 ms through the base handler so the permission request runs after
            // onResume returns.
            baseActivityHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPermission();
                }
            }, 100);
        }

        // The unlock screen opens only when the launch came from splash, a lock pattern is enabled
        // and set, and this path has not already shown it.
        if (!TextUtils.isEmpty(from)&&from.equals("splash")&& SettingBean.getInstance().isLockPatternEnable()&&SettingBean.getInstance().isLockPatternSet()&&!HAS_SHOW_UNLOCK){
            PatternUtil.checkAndStartUnlockActivity(this);
            HAS_SHOW_UNLOCK=true;
        }else{
            // from is cleared before the test below, so TextUtils.isEmpty(from) is true there and
            // hasShowLock was just set; the ad is therefore posted exactly when the stored flag
            // equals 1.
            from="";
            hasShowLock =true;
            if (HawkUtils.getLong("need_show_ad_redirect_url") == 1&&hasShowLock &&TextUtils.isEmpty(from)){
                baseActivityHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAd();
                    }
                },150);
            }
        }
        // Clearing from after both branches stops later resumes of this instance from taking the
        // unlock path again for the same launch extra.
        from="";
        hasShowLock =true;

        // showAd sets this flag before opening the ad page, so the first resume after returning
        // refreshes the message flow once and then clears it.
        if (IMApp.showModuleFromMain&&messageFlowFragment!=null){
            messageFlowFragment.refresh();
            IMApp.showModuleFromMain=false;
        }
        // Called on every resume; the method itself returns early while the stored sid is younger
        // than twelve hours.
        getMailSid();
        mainActivityOnResume=true;
    }

    /**
     * Keeps the notifications-off dialog to at most one showing per activity instance, even though
     * every resume runs the check.
     */
    private boolean hasShowNotificationDialog =false;
    private boolean clickAppFragment=false;//点击了APP模块
    /**
     * Cancels the notification whose id is the package name's hash, then, on Android O and above,
     * offers a dialog linking to the channel settings when the user has set the channel's
     * importance to none.
     */
    private void checkAndClearNotification(){
        NotificationManager mNotificationManager = (NotificationManager) IMApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(getPackageName().hashCode());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            final NotificationChannel channel = mNotificationManager.getNotificationChannel(getString(R.string.notification_channel_id));
            if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                // The dialog is built once and reused; its confirm button opens the system
                // settings page for this app's channel.
                if (dialog == null) {
                    dialog= DialogUtil.showTipDialog(MainActivity.this, getString(R.string.notification_closed_title),
                            getString(R.string.notification_closed_notice), null, new View.OnClickListener() {
                                @Override
                                @SuppressLint("NewApi")
                                public void onClick(View v) {
                                    Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, IMApp.getInstance().getPackageName());
                                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, channel.getId());
                                    MainActivity.this.startActivity(intent);
                                }
                            }, getString(R.string.cancel), getString(R.string.ok), true);
                }

                // interval(1, 1, SECONDS).take(1) emits a single tick after one second, delivered
                // on the main thread, and only then is the dialog shown if it is not already
                // visible.
                Flowable.interval(1, 1, TimeUnit.SECONDS).take(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (!dialog.isShowing()) {
                            if (!hasShowNotificationDialog){
                                hasShowNotificationDialog =true;
                                dialog.show();
                            }

                        }
                    }
                });
            }
        }
    }

    private void initNotificationChannel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelId = getString(R.string.notification_channel_id);
            String channelName = getString(R.string.notification_channel_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            createNotificationChannel(channelId, channelName, importance);
        }
    }

    @TargetApi(android.os.Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.setShowBadge(true);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * 检测是否设置了锁屏,如果未设置且未跳过,则打开设置手势锁页面
     */
    private void checkLock() {
        if (!SettingBean.getInstance().isLockPatternSet()&&!SettingBean.getInstance().isSkipLockPattern()){
            ARouter.getInstance().build("/app/setlock").withString("from","set_lock").navigation();
            hasShowLock =true;
        }else{
            hasShowLock =true;
        }
    }

    /**
     * 检测是否有广告
     */
    private void showAd() {
        // Returns under the same condition that makes checkLock open the set-lock screen, so no ad
        // page appears on top of lock setup.
        if (!SettingBean.getInstance().isLockPatternSet()&&!SettingBean.getInstance().isSkipLockPattern()){
            return;
        }else {
            long isShow = HawkUtils.getLong("need_show_ad_redirect_url");
            String adEntityJson = HawkUtils.getString("splash_app_ad_info");
            boolean isEmpty = TextUtils.isEmpty(adEntityJson);
            if (!isEmpty) {
                try {
                    SplashAdEntity entity = new Gson().fromJson(adEntityJson, SplashAdEntity.class);
                    Logger.d("start image");
                    long now = System.currentTimeMillis();
                    // Start and end times are parsed as "yyyy-MM-dd HH:mm:ss" in the device's
                    // default time zone; a malformed time, bad JSON or a null entity throws and is
                    // caught below.
                    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date startDate = formatter.parse(entity.startTime);
                    Date endDate = formatter.parse(entity.endTime);
                    long startLong = startDate.getTime();
                    long endLong = endDate.getTime();

                    // The window is inclusive: now equal to startLong or endLong still shows the
                    // page, and the stored flag must still be 1.
                    if (!TextUtils.isEmpty(entity.redirectUrl) && now >= startLong && now <= endLong && isShow == 1) {

                        String url = entity.redirectUrl;
                        // Puts the stored session key in place of the literal placeholder before
                        // the URL is opened.
                        if (url.contains("eyutong_token={eyutong_token}")) {
                            url = url.replace("eyutong_token={eyutong_token}", "eyutong_token=" + HawkUtils.getString("user_sessionkey"));
                        }
                        IMApp.showModuleFromMain = true;
                        // Resetting the flag to 0 before navigating makes each stored ad open at
                        // most once, since onResume only posts showAd while the flag is 1.
                        HawkUtils.setLong("need_show_ad_redirect_url", 0);
                        ARouter.getInstance().build("/app/moduleweb").withString("from", "adFromMain").withString("module_web_url", url).navigation();
                    }
                } catch (Throwable e) {
                    if (BuildConfig.DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Below Android M the calendar account is added directly, because permissions are granted at
     * install time; on M and above it is added only after both calendar permissions are granted.
     */
    private void showPermission() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                CalenderSyncUtil calenderSyncUtil = new CalenderSyncUtil(this);
                calenderSyncUtil.directAddAccount();
                showCalendarPermission = true;
                return;
            }

            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR).compose(RxUtil.<Boolean>filterAndroidVersion()).subscribe((Boolean aBoolean) -> {

                        // Set on any answer, so a denial shows the notice once and later resumes
                        // do not ask again.
                        showCalendarPermission = true;
                        if (aBoolean) {
                            CalenderSyncUtil calenderSyncUtil = new CalenderSyncUtil(this);
                            calenderSyncUtil.directAddAccount();
                        } else {
                            String permissionName = String.format(getString(R.string.msg_need_permissions_notice), "日历");
                            DialogUtil.showNeedPermissionDiloag(this, permissionName, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                        }
                    });
        } catch (Exception e) {

        }
    }





    public void showMessage() {
        // Goes through the bottom bar, so the tab 2 listener case runs, including the long
        // connection check.
        bindingView.bottomBar.setCurrentItem(2);
    }

    public void showNoWifiPermission() {
        String permissionName = String.format(getString(R.string.msg_need_permissions_notice), "定位");
        DialogUtil.showNeedPermissionDiloag(this, permissionName, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    /**
     * Any existing overlay is removed first, so at most one WifiView is attached; callers must
     * already hold location permission.
     */
    private void directShowWifiView() {
        //假定被调用的时候有权限
        if (wifiView != null) {
            try {
                mainContentView.removeView(wifiView);
                wifiView = null;
            } catch (Throwable e) {
                if (BuildConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        if (wifiView == null) {
            try {
                wifiView = new WifiView(this, this);
                // -1 is MATCH_PARENT, so the overlay covers the whole content frame.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
                wifiView.setLayoutParams(layoutParams);
                mainContentView.addView(wifiView);
                wifiView.setVisibility(View.VISIBLE);
                wifiView.startConnect();
            } catch (Throwable e) {
            }
        }
    }

    public void showWifiView() {
        // Below Android M the location permissions are granted at install time, so the overlay is
        // shown without a request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            directShowWifiView();
            return;
        }

        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).compose(RxUtil.<Boolean>filterAndroidVersion()).subscribe((Boolean aBoolean) -> {
            if (aBoolean) {
                directShowWifiView();
            } else {
                String permissionName = String.format(getString(R.string.msg_need_permissions_notice), "位置");
                DialogUtil.showNeedPermissionDiloag(this, permissionName, new DialogInterface.OnClickListener() {


                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });
    }

    @Override
    public void onWifiViewGone() {
        // The network receiver is unregistered before the view is detached; a failure in either
        // step is swallowed, and then wifiView keeps its reference.
        if (wifiView != null) {
            try {
                wifiView.unregisterNetworkReceiver();
                mainContentView.removeView(wifiView);
                wifiView = null;
            } catch (Throwable e) {
            }
        }
    }

    public void onCoverClicked(View view) {
        // Saving 1 here makes showAppCover return early from then on.
        HawkUtils.setLong("user_has_click_cover", 1);
        LinearLayout appCoverView = (LinearLayout) findViewById(R.id.appCover);
        appCoverView.setVisibility(View.GONE);
        bindingView.bottomBar.setCurrentItem(1);
    }

    public void hideAppCover(){
        LinearLayout appCoverView = (LinearLayout) findViewById(R.id.appCover);
        appCoverView.setVisibility(View.GONE);
    }

    /**
     * Shows the first-run cover over the apps tab and sizes the arrow image so it reaches from the
     * screen centre to the apps icon.
     */
    public void showAppCover() {
        int isClickCover = (int) HawkUtils.getLong("user_has_click_cover");
        if (isClickCover == 1) {
            return;
        }

        LinearLayout appCoverView = (LinearLayout) findViewById(R.id.appCover);
        appCoverView.setVisibility(View.VISIBLE);
        ImageView appModuleCoverImageView = (ImageView) findViewById(R.id.appModuleCoverImageView);
        ImageView coverArrowImageView = (ImageView) findViewById(R.id.coverArrowImageView);

        int itemXLocation[]=new int[2];
        appModuleCoverImageView.getLocationOnScreen(itemXLocation);
        // Moves from the icon's left edge to its centre, taking the icon as 35dp wide.
        itemXLocation[0] += ScreenUtil.dip2px(this,35)/2;


        // Example at density 3 on a 1080 px screen with the icon's left edge at x=700: centre
        // 700+105/2=752, width 752-540-210/2=107, height 107*207/110=201 after integer division.
        int needWidth=itemXLocation[0]-ScreenUtil.getDisplayWidth(this)/2-ScreenUtil.dip2px(this,70)/2;
        int needHeight=needWidth*207/110;//图片的宽高比，原始图片给的

        ViewGroup.LayoutParams lp=coverArrowImageView.getLayoutParams();
        lp.width=needWidth;
        lp.height=needHeight;
        coverArrowImageView.setLayoutParams(lp);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(H5Event.NewAppModuleEvent event) {
        // After the user has opened the apps tab, the badge stays hidden whatever the event says;
        // before that, the event's visibility decides.
        if (clickAppFragment) {
            bindingView.bottomBar.hideNotify(1);
        } else {
            if (event.isVisiable()) {
                bindingView.bottomBar.showNotify(1);
            } else {
                bindingView.bottomBar.hideNotify(1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchAppFragment(SwitchAppFragmengEvent event) {
        // Goes through the bottom bar, so the tab 1 listener case runs, including the one-time
        // initData.
        bindingView.bottomBar.setCurrentItem(1);
    }

    /**
     * Posts to the main-thread handler, so callers on any thread may use it; a count of zero or
     * less hides the contacts badge.
     */
    public void refreshSessionCount(final int count){
        baseActivityHandler.post(new Runnable() {
            @Override
            public void run() {
                if (count<=0){
                    bindingView.bottomBar.hideNotify(2);
                }else{
                    bindingView.bottomBar.showNotify(2);
                }
            }
        });

    }


    // 视频会议注册状态回调,注册成功后启动视频会议服务
    RegistListener videoRegistListener = new RegistListener() {
        @Override
        public void onCloudRegist(int status) {
            videoRegistStatus = status;
            if (status == 2) {
                startService(new Intent(MainActivity.this, VideoMeetingService.class));
            }
        }
    };
    private int videoRegistStatus = 0;


    /**
     * Pauses all upload missions and removes the SDK listener so the SDK no longer refers to this
     * instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cloudStorageUpload.pauseAll(false);
        // The check means a newer MainActivity that has already set instance does not lose it when
        // an older one is destroyed.
        if (MainActivity.instance == this) {
            MainActivity.instance = null;
        }
        LanvilioApi.instance().removeRegistListener(videoRegistListener);
    }

    // NativeInit 回调函数,视频通话init成功后
    @Override
    public void onInitFinish() {
        // Registration needs the native layer; the call from init returns early until this
        // callback reports that init has finished.
        registerVideoMeeting();
    }

    /**
     * 登录视频会议
     */
    private void registerVideoMeeting() {
        if (!NativeInit.isInited()) {
            return;
        }
        videoMeetingRepository.get().getVideoMeetingPwd().subscribe(new Consumer<String>() {
            @Override
            public void accept(String pwd) throws Exception {
                if (!TextUtils.isEmpty(pwd)) {
                    // A non-empty password is stored before registerYms reads the account and
                    // password from Profile.
                    HawkUtils.setString("VIDEO_MEETING_PWD", pwd);
                }
                MeetingApis.registerYms(Profile.getInstance().getVideoMeetingAccount(),
                        Profile.getInstance().getVideoMeetingPassword(), URL.VIDEO_MEETING_SERVER, "");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MeetingApis.registerYms(Profile.getInstance().getVideoMeetingAccount(),
                        Profile.getInstance().getVideoMeetingPassword(), URL.VIDEO_MEETING_SERVER, "");
            }
        });
    }

    @Override
    public void onNativeError(int i) {
        // The same message is shown whatever error code arrives.
        showToast("视频会议端口被占用，请关闭其他视频会议app，重新打开示例应用");
    }

    private void getMailSid(){
        long timestamp = Profile.getInstance().getLastGetMailTimestamp();
        long current = System.currentTimeMillis();
        // Example: a stored time of 0 gives current-0, far above 43,200,000, so a fetch happens; a
        // fetch an hour ago gives 3,600,000 and returns early.
        if (current-timestamp<MAX_MAIL_SID_VALID_DURATION){
            return;
        }

        messageFlowRepository.getMailSid().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MailSidResponse>() {
            @Override
            public void accept(MailSidResponse mailSidResponse) throws Exception {
                // Only a response with a non-empty sid is stored with the current time; an empty
                // response or an error resets the timestamp to 0, so the next resume fetches
                // again.
                if (mailSidResponse!=null&&mailSidResponse.sidData!=null&&!TextUtils.isEmpty(mailSidResponse.sidData.sid)){
                    Profile.getInstance().setMailSid(mailSidResponse.sidData.sid);
                    Profile.getInstance().setLastGetMailTimestamp(System.currentTimeMillis());
                }else{
                    Profile.getInstance().setMailSid("");
                    Profile.getInstance().setLastGetMailTimestamp(0);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (throwable!=null&& BuildConfig.DEBUG){
                    throwable.printStackTrace();
                }
                Profile.getInstance().setMailSid("");
                Profile.getInstance().setLastGetMailTimestamp(0);
            }
        });
    }

    public boolean currentIsMessageFlow() {
        // True only while the message flow fragment exists, the bottom bar is on tab 0 and the
        // activity is between onResume and onPause.
        return messageFlowFragment!=null&&bindingView.bottomBar!=null&&bindingView.bottomBar.getCurrentItem()==0&&mainActivityOnResume;
    }
}
