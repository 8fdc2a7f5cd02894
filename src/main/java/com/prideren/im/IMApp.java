/*
 * Application class that, on process start, brings up the X5 web kernel, dependency injection,
 * logging, networking, sharing, analytics and vendor push SDKs, then watches the app's activities
 * and visibility. Foreground tracking, screen-off and unlock events, and a home-key broadcast all
 * feed enterBackground and enterForeground, which share endBackgroundTimestamp. A return after
 * more than three minutes can open the pattern unlock screen, and a return after any recorded
 * background period tries to reopen the IM connection. Connectivity broadcasts and
 * ShakeConnectEvent posts keep imConnected current, so reconnectIM only restarts a closed
 * connection. The visibility and connection handlers act only in the main process.
 */
package com.prideren.im;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import at.bitfire.cert4android.CustomCertManager;
import at.bitfire.dav4android.Constants;
import at.bitfire.davdroid.SSLSocketFactoryCompat;
import at.bitfire.davdroid.log.LogcatHandler;
import at.bitfire.davdroid.model.ServiceDB;
import at.bitfire.davdroid.model.Settings;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalsatec.api.remote.DynamicURI;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.prideren.baselibrary.util.AppUtil;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.common.PreferencesConstants;
import com.prideren.h5cache.H5CacheUtil;
import com.prideren.im.api.ApiInterceptor;
import com.prideren.im.api.converter.BaseDataConverterFactory;
import com.prideren.im.cache.Profile;
import com.prideren.im.common.URL;
import com.prideren.im.meeting.MeetingApis;
import com.prideren.im.meeting.MeetingExternalInterface;
import com.prideren.im.config.SettingBean;
import com.prideren.im.di.AppInjector;
import com.prideren.im.event.NeedAppUpgradeEvent;
import com.prideren.im.event.ShakeConnectEvent;
import com.prideren.im.h5.bean.AppModuleBean;
import com.prideren.im.msglist.media.player.AudioPlayer;
import com.prideren.im.push.huawei.HMSAgent;
import com.prideren.im.shake.ShakeNetworkBroadcastReceiver;
import com.prideren.im.shake.ShakeUtil;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.startup.SplashActivity;
import com.prideren.im.ui.startup.lock.SettingUnlockActivity;
import com.prideren.im.ui.startup.login.LoginActivity;
import com.prideren.im.util.CommonUtils;
import com.prideren.im.util.ConfigTransfer;
import com.prideren.im.util.CrashHandler;
import com.prideren.im.util.Foreground;
import com.prideren.im.util.IdUtil;
import com.prideren.im.util.NotificationUtils;
import com.prideren.im.util.PatternUtil;
import com.prideren.im.util.Rom;
import com.prideren.im.util.ScreenListener;
import com.prideren.im.util.WebkitCookieManagerProxy;
import com.prideren.net.HttpUtils;
import com.prideren.shakesdk.util.SystemUtil;

import dagger.Lazy;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.HasServiceInjector;

import java.net.CookieHandler;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Inject;
import javax.net.ssl.HostnameVerifier;

import me.yokeyword.fragmentation.Fragmentation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IMApp extends MultiDexApplication implements HasActivityInjector,
  HasServiceInjector, ShakeNetworkBroadcastReceiver.NetworkChangedListener {

  /**
   * Root of the davdroid logger tree; reinitLogger gives it a logcat handler, and the child
   * loggers set in the static block below reach it through parent handlers.
   */
  public static final Logger log = Logger.getLogger("davdroid");


  public static final String DISTRUST_SYSTEM_CERTIFICATES = "distrustSystemCerts";

  static {
    // Naming these loggers as children of davdroid lets their records propagate to log's handlers,
    // so one level and one output serve both libraries.
    Constants.log = Logger.getLogger("davdroid.dav4android");
    at.bitfire.cert4android.Constants.log = Logger.getLogger("davdroid.cert4android");
  }

  private static CustomCertManager certManager;
  private static SSLSocketFactoryCompat sslSocketFactoryCompat;
  private static HostnameVerifier hostnameVerifier;
  public static boolean showModuleFromMain = false;
  /**
   * Mirrors the last ShakeConnectEvent; while true, reconnectIM leaves the connection alone.
   */
  private boolean imConnected = false;

  public static CustomCertManager getCertManager() {
    return certManager;
  }

  public static SSLSocketFactoryCompat getSslSocketFactoryCompat() {
    return sslSocketFactoryCompat;
  }

  public static HostnameVerifier getHostnameVerifier() {
    return hostnameVerifier;
  }

  /**
   * Set in onCreate only after injection finishes, so getInstance returns null until then.
   */
  public static IMApp instance;


  /**
   * Live activities, added on creation and removed on destruction by activityLifecycleCallbacks;
   * those callbacks are registered inside initOthers, so if an earlier step there throws, this
   * list stays empty.
   */
  public ArrayList<Activity> activities;
  /**
   * Last resumed activity; it is not cleared on pause or destroy, so it can point at an activity
   * no longer on screen.
   */
  public Activity currentActivity;
  @Inject DispatchingAndroidInjector<Activity> dispatchingAndroidInjector;
  @Inject DispatchingAndroidInjector<Service> serviceDispatchingAndroidInjector;
  Foreground.Binding listenerBinding;
  /**
   * Lazy so ShakeUtil is only built when reconnectIM first needs it; later get calls return the
   * same instance.
   */
  @Inject Lazy<ShakeUtil> shakeUtil;
  /**
   * Time the app last went to the background, in epoch milliseconds; 0 means no background period
   * is pending.
   */
  private long endBackgroundTimestamp = 0;
  /** 锁屏相关 **/
  private ScreenListener screenListener;

  @Override
  public DispatchingAndroidInjector<Activity> activityInjector() {
    return dispatchingAndroidInjector;
  }

  @Override
  public AndroidInjector<Service> serviceInjector() {
    return serviceDispatchingAndroidInjector;
  }

  /**
   * Registered in initOthers to turn app-level visibility changes from Foreground into the shared
   * enter handlers.
   */
  Foreground.Listener foregoundListener = new Foreground.Listener() {
    @Override
    public void onBecameForeground() {
      enterForeground();
    }

    @Override
    public void onBecameBackground() {
      enterBackground();
    }
  };

  @Override
  public void onCreate() {
    super.onCreate();
    // Must exist before the lifecycle callbacks are registered in init, or onActivityCreated would
    // hit a null list.
    activities = new ArrayList<>();
    initTencetX5();
    AppUtil.getInstance().init(this);
    //网络请求地址初始化
    URL.initUrl(this);
    initInjector();

    // Assigned after initInjector, so code reached during injection cannot use getInstance yet.
    instance = this;
    // Registering before init means events posted while init runs already reach onConnectChanged
    // and onNeedAppUpgrade.
    EventBus.getDefault().register(this);
    init();
    // Closing system dialogs is how the home-key press is detected; homeReceiver turns it into
    // hasClickHomeKey for the unlock handler.
    IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    registerReceiver(homeReceiver, intentFilter);
  }

  private void initInjector() {
    AppInjector.init(this);
  }


  private void initTencetX5() {
    QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {

      @Override
      public void onViewInitFinished(boolean success) {
        //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
        if (success) {
          com.orhanobut.logger.Logger.i("onViewInitFinished:" + success);
        } else {
          com.orhanobut.logger.Logger.e("onViewInitFinished:" + success);
        }
      }

      @Override
      public void onCoreInitFinished() {
      }

    };
    //x5内核初始化接口
    QbSdk.initX5Environment(getApplicationContext(), callback);

  }


  /**
   * A Throwable is logged and ends the remaining steps of its block; push registration runs in
   * its own block after the setup steps.
   */
  private void init() {
    // Example: if initOthers throws, the share keys, Umeng, the H5 cache and the meeting APIs are
    // all skipped, yet the push setup below still runs.
    try {
      initOthers();
      PlatformConfig.setWeixin(CommonUtils.getMetaStringValue("WEIXIN_ID"), CommonUtils.getMetaStringValue("WEIXIN_KEY"));
      // The QQ id is read with getMetaIntValue and concatenated with an empty string to get the
      // String that setQQZone takes.
      PlatformConfig.setQQZone(CommonUtils.getMetaIntValue("QQ_ID") + "", CommonUtils.getMetaStringValue("QQ_KEY"));
      UMShareAPI.get(this);

      //注册umeng初始化
      initUmeng();

      H5CacheUtil.initialize(this, "com.prideren.eyutong");
      MeetingApis.init(this, URL.VIDEO_MEETING_ACCESS_KEY, new MeetingExternalInterface());
    } catch (Throwable t) {
      Log.e("IMApp", "init failed", t);
    }
    try {

      // 小米推送初始化
      if (shouldInitXiaoMiPush()) {
        reInitXiaoMiPush(this);
      }

      // 华为手机推送
      if (shouldInitHuaWeiPush()) {
        // Huawei push starts in any EMUI process, with no main-process check.
        HMSAgent.init(this);
      }

      /**
       * 初始化魅族推送
       */
      if (MzSystemUtils.isBrandMeizu(this)) {
        Log.d("IMApp", "开始注册魅族推送");
        PushManager.register(this, URL.MEIZU_APPID, URL.MEIZU_APP_KEY);
        DebugLogger.initDebugLogger(this);
      } else {
        Log.d("IMApp", "非魅族手机");
      }
    } catch (Throwable t) {
      Log.e("IMApp", "push init failed", t);
    }

  }
  @Override
  public void onTerminate() {
    super.onTerminate();
    // The platform calls onTerminate only in emulated processes, so on devices this cleanup does
    // not run.
    HMSAgent.destroy();
  }

  private void initOthers() {
    CrashReport.initCrashReport(getApplicationContext(), URL.BUGLY_APP_ID, true);
    Foreground.init(this);
    // Keeps the binding returned by addListener; foregoundListener then drives enterForeground and
    // enterBackground.
    listenerBinding = Foreground.get().addListener(foregoundListener);
    if (BuildConfig.DEBUG) {
      ARouter.openLog();
      ARouter.openDebug();
      HttpUtils.getInstance().setDebug(true);
    }

    com.orhanobut.logger.Logger.addLogAdapter(new AndroidLogAdapter());
    syncCookies();
    reinitCertManager();
    reinitLogger();
    registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    HawkUtils.init(this);
    ARouter.init(IMApp.this);
    HttpUtils.getInstance().addInterceptor(new ApiInterceptor());
    HttpUtils.getInstance().addConverter(BaseDataConverterFactory.create());
    Fragmentation.builder()
            .stackViewMode(Fragmentation.BUBBLE)
            .debug(BuildConfig.DEBUG)
            .install();
    ConfigTransfer.transferConfig(this);
    ConfigTransfer.transferRegData(this);
    String uid = HawkUtils.getString("user_id");
    if (!TextUtils.isEmpty(uid)) {
      AppModuleBean.getInstance(this);
    }
    Foreground.init(this);

    /**
     * 动态域名支持
     */
    DynamicURI.getInstance().init(this);
    intAudioPlayer();

    ShakeNetworkBroadcastReceiver receiver = new ShakeNetworkBroadcastReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    receiver.setNetworkChanged(this);
    registerReceiver(receiver, intentFilter);

    CrashHandler.getInstance().init(this);

    /** 启动锁屏 **/
    screenListener = new ScreenListener(this);
    screenListener.begin(new ScreenListener.ScreenStateListener() {
      @Override
      public void onScreenOn() {
      }

      @Override
      public void onScreenOff() {
        // Turning the screen off counts as leaving, so the lock timer starts even while an
        // activity is visible.
        enterBackground();
      }

      @Override
      public void onUserPresent() {
        try {
          // A home press sets the flag; the next unlock clears it and returns, so one home press
          // suppresses exactly one foreground entry.
          if (hasClickHomeKey) {
            hasClickHomeKey = false;
            return;
          }
          ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
          // Reads only the top task; an empty list or a missing manager throws and is swallowed by
          // the empty catch, leaving the background timestamp in place.
          List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
          ComponentName cn = list.get(0).topActivity;
          // Unlock counts as a return only when an activity of this package is on top.
          if (null != cn && TextUtils.equals(getPackageName(), cn.getPackageName())) {
            enterForeground();
          }
        } catch (Throwable t) {
        }
      }
    });

  }

  private void initUmeng() {
    UMConfigure.setLogEnabled(true);
    UMConfigure.init(this, URL.UMENG_APP_KEY, "Umeng",
      UMConfigure.DEVICE_TYPE_PHONE, URL.UMENG_PUSH_SECRET);
    PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
      @Override
      public void onSuccess(String deviceToken) {
        // On failure nothing is written, so any earlier stored token stays.
        HawkUtils.setString(PreferencesConstants.UMENG_DEVICE_TOKEN, deviceToken);
      }

      @Override
      public void onFailure(String code, String message) {
      }
    });
  }

  public static IMApp getInstance() {
    return instance;
  }

  /**
   * 进入前台执行的操作
   */
  private void enterForeground() {
    // Other processes of this app also run this Application, so only the main process tracks
    // visibility.
    if (!isMainApplicationProcess()) return;
    long now = System.currentTimeMillis();
    //距离APP进入后台的时间间隔若超过3分钟，则需要解锁
    long timeInterval = 3 * 60 * 1000;

    // Example: backgrounded at t and back at t + 200000 ms exceeds 180000 ms, so the unlock screen
    // opens if every other condition holds; back at t + 120000 ms it does not. A timestamp of 0
    // never triggers it.
    if (endBackgroundTimestamp > 0 && now - endBackgroundTimestamp > timeInterval && MainActivity.instance != null
      && SplashActivity.HAS_SHOW_SPLASH == 0
      && SettingBean.getInstance().isLockPatternSet()
      && SettingBean.getInstance().isLockPatternEnable()
      && !(currentActivity instanceof SettingUnlockActivity)
      && !(currentActivity instanceof LoginActivity)) {
      PatternUtil.checkAndStartUnlockActivity(currentActivity);
    }
    // Any recorded background period, however short, triggers a reconnect attempt; clearing the
    // timestamp afterwards keeps duplicate foreground callbacks from repeating it.
    if(endBackgroundTimestamp > 0){
      reconnectIM();
    }
    endBackgroundTimestamp = 0;
  }

  /**
   * 进入后台执行的操作
   */
  private void enterBackground() {
    if (!isMainApplicationProcess()) return;
    // Each background event overwrites the value, so the latest of the Foreground and screen-off
    // signals sets the start of the lock interval.
    endBackgroundTimestamp = System.currentTimeMillis();
  }


  private void syncCookies() {
    // Every start wipes all WebView cookies, then installs WebkitCookieManagerProxy as the
    // process-wide java.net CookieHandler, accepting all cookies.
    CookieSyncManager.createInstance(this);
    CookieManager.getInstance().removeAllCookie();
    CookieManager.getInstance().setAcceptCookie(true);
    WebkitCookieManagerProxy coreCookieManager = new WebkitCookieManagerProxy(null, CookiePolicy.ACCEPT_ALL);
    CookieHandler.setDefault(coreCookieManager);
  }

  public void reinitCertManager() {

  }

  /**
   * 获取当前的activity
   */
  Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      // Paired with onActivityDestroyed so the list holds only activities not yet destroyed.
      activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
      currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
      activities.remove(activity);
    }
  };

  private boolean hasClickHomeKey = false;
  private BroadcastReceiver homeReceiver = new BroadcastReceiver() {
    final String SYSTEM_DIALOG_REASON_KEY = "reason";
    final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
        String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
        if (TextUtils.equals(SYSTEM_DIALOG_REASON_HOME_KEY, reason)) {
          //点击了home按钮：
          hasClickHomeKey = true;
        }
      }
    }
  };

  /**
   * 重新初始化Logger
   */
  public void reinitLogger() {
    // Stops records from also reaching the root logger's handlers, so each record reaches logcat
    // once through LogcatHandler.
    log.setUseParentHandlers(false);

    // open ServiceDB (includes DB (create/update) operations)
    final ServiceDB.OpenHelper dbHelper = new ServiceDB.OpenHelper(this);
    try {
      new Settings(dbHelper.getReadableDatabase());
      boolean logVerbose = false;
      // Verbose only when logcat allows DEBUG for the davdroid tag; then the level is ALL,
      // otherwise INFO.
      logVerbose = logVerbose || Log.isLoggable(log.getName(), Log.DEBUG);

      // set log level
      log.setLevel(logVerbose ? Level.ALL : Level.INFO);

      // replace handlers with logcat output
      for (Handler handler : log.getHandlers())
        log.removeHandler(handler);

      // Removing the existing handlers first means repeated calls, such as from
      // ReinitLoggingReceiver, leave a single LogcatHandler.
      log.addHandler(LogcatHandler.INSTANCE);

      NotificationManagerCompat nm = NotificationManagerCompat.from(this);
      nm.cancel(1);
      dbHelper.close();
    } finally {
      if (Collections.singletonList(dbHelper).get(0) != null) {
        dbHelper.close();
      }
    }
  }

  public void intAudioPlayer() {
    AudioPlayer.init(this);
  }

  @Override
  public void networkChanged() {
    if (!isMainApplicationProcess()) return;
    reconnectIM();
  }

  void reconnectIM(){
    //网络可用并且长链接被关闭之后，自动打开长链接
    try {
      boolean isNetworkConnected = SystemUtil.isNetworkConected(this);
      String sessionKey = HawkUtils.getString("user_sessionkey");
      String mId = Profile.getInstance().getmId();

      // Example: not connected, network up, session key and member id both non-empty, so the
      // connection restarts; if either id is empty or imConnected is true, nothing happens.
      if (!imConnected && isNetworkConnected && !TextUtils.isEmpty(sessionKey) & !TextUtils.isEmpty(mId)) {
        Log.d("IMApp", "IMApp 重启长连接");
        ShakeUtil shakeUtil = this.shakeUtil.get();
        shakeUtil.close();
        shakeUtil.init(sessionKey, IdUtil.getAidByid(mId));
      }
    } catch (Throwable t) {
      // Any failure here is printed and ignored, so the next foreground or network event retries.
      t.printStackTrace();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onConnectChanged(ShakeConnectEvent e) {
    if (!isMainApplicationProcess()) return;
    imConnected = e.connected;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onNeedAppUpgrade(NeedAppUpgradeEvent e) {
    NotificationUtils.showUpgradeNotification();
  }

  public boolean isMainApplicationProcess(){
    String processName = AppUtil.getCurrentProcessName(this);
    Log.d("IMApp", "processName:" + processName);
    // The main process name equals the package name, so a process named with a suffix after the
    // package returns false; each call also logs the name.
    boolean isMainProcess = TextUtils.equals(getApplicationContext().getPackageName(), processName);
    return isMainProcess;
  }


  public static class ReinitLoggingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      log.info("Received broadcast: re-initializing logger");
      // Relies on instance, which onCreate sets before any receiver in this process can run.
      IMApp.instance.reinitLogger();
    }
  }

  // 小米推送相关 begin
  // 重新注册小米推送
  public static void reInitXiaoMiPush(Context ctx) {
    MiPushClient.registerPush(ctx.getApplicationContext(), URL.XIAO_MI_APP_ID, URL.XIAO_MI_APP_KEY);
  }

  /**
   * 判断是否需要初始化小米推送
   */
  private boolean shouldInitXiaoMiPush() {
    // 当前rom并不是小米手机
    if (!Rom.isMiui()) {
      return false;
    }

    ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
    List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
    String mainProcessName = getPackageName();
    int myPid = android.os.Process.myPid();
    // Finds this pid listed under the package name, meaning the call is running in the main
    // process.
    for (ActivityManager.RunningAppProcessInfo info : processInfos) {
      if (info.pid == myPid && mainProcessName.equals(info.processName)) {
        return true;
      }
    }
    return false;
  }

  /**
   * 判断是否需要初始化华为推送
   */
  private boolean shouldInitHuaWeiPush() {
    if (Rom.isEmui()) {
      return true;
    }
    return false;
  }
  // 小米推送相关 end

}
