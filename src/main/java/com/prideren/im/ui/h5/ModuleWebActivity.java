/*
 * Hosts a Cordova WebView that shows either a locally stored H5 module or a remote URL, picked by
 * the "from" extra that afterViews reads from the intent. init finds the toolbar views, reads the
 * extras, attaches appView to the container, installs a web view client and tunes its settings. It
 * then runs FileCopeTool.unzip on an IO thread and, only on success, dispatches through
 * showWebView on the main thread. The page drives native UI back through the EYTCommonListener
 * callbacks (title, right button, colours, status bar, navigation), many of which post their view
 * work to baseActivityHandler. EventBus events report module download, unzip and page load
 * progress. App trace records mark entry and exit, and appTraceId plus openUrlStartTimestamp link
 * the load path to onDestroy.
 */
package com.prideren.im.ui.h5;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.SDKInitializer;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.BuildConfig;
import com.prideren.im.IMApp;
import com.prideren.im.R;
import com.prideren.im.api.ApiInterceptor;
import com.prideren.im.api.LoginManager;
import com.prideren.im.cloudstorage.activity.WangPanMainActivity;
import com.prideren.im.common.URL;
import com.prideren.im.databinding.ActivityModuleWebBinding;
import com.prideren.im.db.entity.AppTraceTable;
import com.prideren.im.event.H5Event;
import com.prideren.im.event.LogoutEvent;
import com.prideren.im.event.ShareFinishEvent;
import com.prideren.im.event.YTWebViewReceiveTitleEvent;
import com.prideren.im.h5.bean.AppModuleBean;
import com.prideren.im.h5.bean.MapBean;
import com.prideren.im.h5.bean.PluginBean;
import com.prideren.im.h5.model.AppModule;
import com.prideren.im.h5.model.AppModuleCubeInfo;
import com.prideren.im.h5.plugin.EYTCommonListener;
import com.prideren.im.repository.apptrace.AppTraceRepository;
import com.prideren.im.ui.h5.salestool.IVideoFullScreenCallback;
import com.prideren.im.ui.videomeeting.VideoMeetingListActivity;
import com.prideren.im.util.AppExecutors;
import com.prideren.im.util.AppModuleDownloadUtil;
import com.prideren.im.util.BackgroundExecutor;
import com.prideren.im.util.Base64Util;
import com.prideren.im.util.BitmapManager;
import com.prideren.im.util.CommonUtils;
import com.prideren.im.util.DialogUtil;
import com.prideren.im.util.FileCopeTool;
import com.prideren.im.util.Foreground;
import com.prideren.im.util.StringUtil;
import com.prideren.im.util.ViewUtil;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.apache.cordova.IceCreamCordovaWebViewClient;
import org.apache.cordova.WebViewLoadProgressEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@Route(path = "/app/moduleweb")
public class ModuleWebActivity extends CordovaActivity<ActivityModuleWebBinding> implements EYTCommonListener {
    /**
     * Intent extra keys read in afterViews. showOtherH5App and the web view clients write the same
     * keys, partly as the literal strings "from" and "identifier", so a rename must change both
     * places.
     */
    public static final String M_FROM_EXTRA = "from";
    public static final String M_IDENTIFIER_EXTRA = "identifier";
    public static final String M_URL_EXTRA = "module_web_url";
    public static final String M_TITLE_EXTRA = "title";
    private static final String TAG = ModuleWebActivity.class.getSimpleName();
    /**
     * One shared match-parent LayoutParams instance. It places the video view inside the
     * fullscreen holder and the holder inside the decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    LinearLayout progressContainer;
    View view;
    WindowManager windowManager;
    TextView tvMenuRight, tvBackToApp, tvTitle, eTvSubTitle;
    public FrameLayout toolbarContainer;
    public ImageView rightMenu;
    @Inject
    AppExecutors appExecutors;
    ImageView animationImageView;
    /**
     * Decides whether loadInApWeb shows the toolbar. It is set to true only when the intent has
     * extras, and web_show_title can override it; with no extras at all it stays false.
     */
    boolean showNavFromUrl;
    /**
     * Query string that loadModuleWebInit appends after "?" to the module's index URL.
     * showOtherH5App also sets it and forwards it as the web_param extra.
     */
    String webParams;
    NumberProgressBar numberProgressBar;
    FrameLayout container;
    /**
     * Load mode that showWebView switches on. Anything after the first "@" is stripped there, so
     * finish later compares against the stripped value.
     */
    String mFrom;
    public String mIdentifier;
    String mUrl, mTitle;
    PluginBean pluginBean;
    /**
     * removeView detaches view only while this is true, then resets it to false.
     */
    private boolean viewAdded = false;
    private AnimationDrawable loadingAnimation;
    private String Tag = this.getClass().getSimpleName();
    /**
     * Local module record, looked up by identifier on the "main" path or replaced by
     * showOtherH5App. It stays null on the remote, debug and "mine" paths, and onDestroy writes
     * the exit trace only while it is set.
     */
    private AppModule appModule;
    private BroadcastReceiver infraredReceiver;
    public String h5Version;
    /**
     * Set once loadModuleWebInit has issued a load. RefreshModuleChangeEvent reloads only while
     * this is false, so a second change event does not reload a page that is already open.
     */
    private boolean isLoad;
    /**
     * Id of the entry trace record, -1 until saveAppTrace emits one. If the save fails or has not
     * finished, onDestroy finds no record and skips the exit trace.
     */
    private long appTraceId = -1L;
    /**
     * Path fragment of the mail module's index page, built in afterViews. The web view clients
     * check page URLs against it in onPageStarted.
     */
    private String MAIl_INDEX_URL;
    /**
     * Last URL whose page finished loading, recorded by both web view clients.
     */
    private String currentUrl;
    private int globalCount = 0;

    // 是否已经显示了index.html页面
    public boolean indexHtmlShowed = false;

    // 打开http://xxxx时是否直接从index.html页面退出MC应用显示远程页面
    public boolean directShowRemoteUrlFromIndex = false;

    /**
     * Same PluginBean singleton as pluginBean. The web view clients use it to parse extras out of
     * widget URLs.
     */
    PluginBean mPluginBean;
    public ImageView closeTextView;

    AppModuleBean appModuleBean;
    public String backButtonFunction = "";
    /**
     * Set by backButtonClicked. A negative count means the native back action is used. A count of
     * 1 runs the JS function once and then drops back to native back. Any other count of zero or
     * more keeps running the function on every click.
     */
    public int backButtonFunctionExeTimes = -1;
    /**
     * Start time of the current page session. onDestroy subtracts it from the exit time to get the
     * trace duration.
     */
    private long openUrlStartTimestamp;
    /**
     * A non-null customView means fullscreen video is showing. showCustomView refuses a second
     * view while it is set, and hideCustomView clears all three fields.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * The layout must contain every id looked up in initToolbar, afterViews and initAnimation,
     * because those lookups are used without null checks.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_module_web;
    }

    @Override
    protected void initViewModel() {

    }


    /**
     * Builds the screen and starts loading. initToolbar runs first so that the title and menu
     * fields exist before any load path writes to them.
     */
    @Override
    public void init() {
        initToolbar();
        //设置远程调试模式
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote WebView debugging follows the build type, so it is on only in debug builds.
            android.webkit.WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets WebView draw the whole document instead of only the visible part. The platform
            // honours this only when it is called before WebViews are created.
            WebView.enableSlowWholeDocumentDraw();
        }
        SDKInitializer.initialize(this.getApplicationContext());
        afterViews();
        // Sends the scanner configuration before registering the receiver that takes scan results.
        sendReceiveBarResultBroadcast();
        registerInfraredReceiver();
        initVideo();
        // Releases the fixed orientation for this one module identifier so its pages can rotate.
        if (TextUtils.equals(mIdentifier, "com.prideren.sale.tools")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs before super.onCreate so the window manager and the bean singletons are ready
        // for whatever the base onCreate triggers.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Connects the base class's video fullscreen hooks to showCustomView and hideCustomView. While
     * a video loads, the hook returns only an empty full-size FrameLayout.
     */
    private void initVideo() {
        // 视频全屏
        IVideoFullScreenCallback videoFullScreenCallback = new IVideoFullScreenCallback() {
            @Override
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(ModuleWebActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onFullScreenShow(View view, WebChromeClient.CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onFullScreenHide() {
                hideCustomView();
            }
        };
        setVideoFullScreenCallback(videoFullScreenCallback);
    }

    private void initToolbar() {
        // Hides the platform action bar because the layout draws its own toolbarContainer.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        toolbarContainer = findViewById(R.id.toolbarContainer);
        closeTextView = findViewById(R.id.closeTextView);
        tvTitle = findViewById(R.id.tv_title);
        eTvSubTitle = findViewById(R.id.etv_sub_title);
        tvMenuRight = findViewById(R.id.tv_menu_right);
        rightMenu = findViewById(R.id.rightMenu);
    }

    private void init_(Bundle savedInstanceState) {
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        pluginBean = PluginBean.getInstance();
        appModuleBean = AppModuleBean.getInstance(IMApp.getInstance());
        mPluginBean = PluginBean.getInstance();
    }

    /**
     * Reads the intent extras, creates and configures appView, then starts the asynchronous unzip
     * that leads into showWebView.
     */
    void afterViews() {
        tvBackToApp = findViewById(R.id.backtoapp);
        tvBackToApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        numberProgressBar = findViewById(R.id.numberProgressBar);
        // With a text size of zero and invisible text, the bar shows only its fill.
        numberProgressBar.setProgressTextSize(0F);
        numberProgressBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);
        container = findViewById(R.id.container);
        progressContainer = findViewById(R.id.downloadProgressContainer);
        initAnimation();
        // Extras are read before super.init and before the unzip callback, because showWebView and
        // the identifier checks below depend on them.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(M_FROM_EXTRA)) {
                mFrom = extras.getString(M_FROM_EXTRA);
            }
            if (extras.containsKey(M_IDENTIFIER_EXTRA)) {
                mIdentifier = extras.getString(M_IDENTIFIER_EXTRA);
            }
            if (extras.containsKey(M_URL_EXTRA)) {
                mUrl = extras.getString(M_URL_EXTRA);
            }
            if (extras.containsKey(M_TITLE_EXTRA)) {
                mTitle = extras.getString(M_TITLE_EXTRA);
            }
            if (extras.containsKey("web_param")) {
                webParams = extras.getString("web_param");
            }
            // Defaults to showing the toolbar once extras exist; web_show_title can then turn it
            // off.
            showNavFromUrl = true;
            if (extras.containsKey("web_show_title")) {
                showNavFromUrl = extras.getBoolean("web_show_title");
            }
        }

        Logger.t(TAG).d("afterViews");
        MAIl_INDEX_URL = getPackageName() + "/files/www/com.midea.mail/index.html";
        // super.init creates appView, so it must run before appView is added to the container and
        // configured.
        super.init();
        FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.addView(appView, pa);
        // 差旅应用：返回键先交由页面JS处理
        if (TextUtils.equals(mIdentifier, "com.prideren.travel")) {
            needExeJsAfterBackKeyDown = true;
            appView.isBackWhiteList = true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, compatibility mode allows some plain HTTP content inside HTTPS
            // pages, and appView accepts third-party cookies.
            appView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            //cookie支持第三方数据
            CookieManager.getInstance().setAcceptThirdPartyCookies(appView, true);
        }
        CordovaWebViewClient webViewClient;
        // Devices below Honeycomb get the plain client and all others get the IceCream client.
        // Both subclasses carry the same URL handling.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            webViewClient = new SpecialCordovaWebViewClient(this, appView);
        } else {
            webViewClient = new SpecialIceCreamCordovaWebViewClient(this, appView);
        }
        appView.setWebViewClient(webViewClient);
        // Links the client back to appView after it is installed. The client callbacks read
        // originUrl and the settings of the view they run on.
        webViewClient.setWebView(appView);

        WebSettings settings = appView.getSettings();
        // Points the database and app cache at the module's own directory so each module keeps
        // separate storage. This is skipped when there is no identifier, as with a plain remote
        // URL.
        if (!TextUtils.isEmpty(mIdentifier)) {
            String modulePath = URL.getModulePath(mIdentifier);
            settings.setDatabasePath(modulePath);
            settings.setAppCachePath(modulePath);
        }
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        // Below KitKat, image loading is deferred. onPageFinished turns it back on after the first
        // page, so text can render before images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        // FileCopeTool.unzip runs on an IO thread. A false result or any error finishes the
        // activity; only true goes on to showWebView on the main thread.
        Maybe.fromCallable(() -> FileCopeTool.unzip(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> {
                    if (!success) {
                        finish();
                        return;
                    }
                    showWebView();
                }, throwable -> finish());

    }

    /**
     * Dispatches on mFrom. "main" loads a local module, "web", "adFromStartUp" and "adFromMain"
     * load a remote URL, "debug" loads a debug module, and "mine" loads a module from the user's
     * list. Any other value loads nothing.
     */
    private void showWebView() {
        // Keeps only the part before the first "@". For example, "web@banner" becomes "web", and a
        // value without "@" is unchanged.
        mFrom = mFrom.split("@")[0];
        if ("main".equals(mFrom)) {
            //不走公共web
            loadModuleWeb(mIdentifier);
        } else if ("web".equals(mFrom) || "adFromStartUp".equals(mFrom)
                || "adFromMain".equals(mFrom)) {//走公共web
            //开始加载Url
            mUrl = StringUtil.addHttp(mUrl);
            // the session key goes only to the web and file servers and to the apps installed here
            if (mUrl.contains("eyutong_token={eyutong_token}") && (CommonUtils.isTrustedHost(mUrl)
                    || mUrl.toLowerCase().startsWith("http://eyutong_open/"))) {
                // replace swaps every occurrence of the placeholder for the key stored under
                // user_sessionkey.
                String sessiongkey = HawkUtils.getString("user_sessionkey");
                mUrl = mUrl.replace("eyutong_token={eyutong_token}", "eyutong_token=" + sessiongkey);
            }
            if (mUrl.toLowerCase().startsWith("http://eyutong_open/")) {
                String moduleInfo = mUrl.substring("http://eyutong_open/".length());
                if (!TextUtils.isEmpty(moduleInfo)) {
                    int index = moduleInfo.indexOf("?");
                    String pluginId = moduleInfo;
                    String param = "";
                    if (index > 0) {
                        pluginId = moduleInfo.substring(0, index);
                        if (index + 1 < moduleInfo.length()) {
                            param = moduleInfo.substring(index + 1);
                        }
                    }
                    if (!TextUtils.isEmpty(pluginId)) {
                        // Returns only when a module id was found. An empty id falls through to
                        // loadInApWeb, which loads the URL as it is.
                        showOtherH5App(pluginId, param);
                        return;
                    }
                }
            }
            loadInApWeb();
        } else if ("debug".equals(mFrom)) {
            loadDebugWeb(mIdentifier);
        } else if ("mine".equals(mFrom)) {
            loadModuleWebFromMy(mIdentifier);
        }
    }

    @Override
    protected boolean needAddTopPadding() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger.t(TAG).d("Incoming Result");
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.t(TAG).d("Request code = " + requestCode);
        if (requestCode == 5173) {
            Logger.t(TAG).d("did we get here?");
        } else if (requestCode == 5175) {
            Logger.t(TAG).d("did we get here 2?");
        } else if (requestCode == 12) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        try {
            Logger.t(TAG).d("onDestroy");
            super.onDestroy();
            unRegisterInfraredReceiver();
            pluginBean.shakeStop();
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
            clearCache();
            clearHistory();
            appView.removeAllViews();
            appView.destroy();
            container.removeAllViews();
            EventBus.getDefault().post(new ShareFinishEvent());
            // Returns null when appTraceId is still -1 or the entry save never stored a record; in
            // that case the exit trace is skipped.
            AppTraceTable appTrace = AppTraceRepository.getInstance().getAppTrace(appTraceId);
            if (appTrace != null && appModule != null) {
                // 记录退出应用事件
                long currentTimeMillis = System.currentTimeMillis();
                // 计算事件时长
                final long eventDuration = (currentTimeMillis - openUrlStartTimestamp) / 1000;
                // finishDestroy runs whether the exit trace saves or fails. Without a trace record
                // it runs at once in the else branch.
                AppTraceRepository.getInstance().saveAppTrace(appModule.getIdentifier(),
                        appModule.getVersion(),
                        1,
                        mUrl, "ModuleWebActivity", (int) eventDuration, 0,
                        "退出应用", "eyutong_app_out")
                        .subscribeOn(Schedulers.from(appExecutors.dbIO()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(traceId -> finishDestroy(), throwable -> finishDestroy());
            } else {
                finishDestroy();
            }
            //删除sd卡下载下来的文件
            clearDownloadFile();
            // Cancels pending requests tagged for image downloads so their callbacks do not arrive
            // after destruction.
            OkGo.getInstance().cancelTag("tag_dwonload_image");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the floating view, stops the one-shot location request (its errors are only printed
     * in debug builds) and stops the loading animation if it is running.
     */
    private void finishDestroy() {
        removeView();
        try {
            MapBean.getInstance().stopOnceLocation();
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
        }
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
    }

    @Override
    public void finish() {
        try {
            unRegisterInfraredReceiver();
            Foreground.get().setBackFromModuleWebActivity(true);
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
        }
        // An activity opened from the startup ad returns to the splash route with CLEAR_TOP before
        // it closes.
        if ("adFromStartUp".equals(mFrom)) {
            ARouter.getInstance().build("/startup/splash")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation();
        }
        super.finish();
    }

    @Override
    public void onPause() {
        try {
            super.onPause();
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A missing cube info is replaced by a fresh AppModuleCubeInfo. showNav 0 hides the toolbar
     * and any other value shows it, and actionBarShow is kept in step for statusBarHidden.
     */
    private void showToolbarByCubeInfo() {
        if (appModule == null) return;
        AppModuleCubeInfo cubeInfo = appModule.getCubeInfo();
        if (cubeInfo == null) cubeInfo = new AppModuleCubeInfo();
        if (cubeInfo.showNav == 0) {
            ViewUtil.gone(toolbarContainer);
            actionBarShow = false;
        } else {
            ViewUtil.visiable(toolbarContainer);
            actionBarShow = true;
        }
    }

    /**
     * 应用中心模块H5
     *
     * @param identifier
     */
    private void loadModuleWeb(final String identifier) {

        // 如果identifier为空直接提示并退出
        Logger.t(Tag).e("loadModuleWeb");
        // Without an identifier there is nothing to look up, so the user sees a toast and the
        // activity closes.
        if (TextUtils.isEmpty(identifier)) {
            showToast("应用参数不对");
            finish();
            return;
        }
        if (TextUtils.equals(identifier, "com.prideren.hr.new")) {
            // FLAG_SECURE keeps this module's window out of screenshots and non-secure displays.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        // 先判断本地appModule是否存在
        appModule = appModuleBean.getAppModule(identifier);
        // 如果本地appModule不存在，退出
        if (appModule == null) {
            finish();
        } else {
            showToolbarByCubeInfo();
            // The timestamp is taken before the entry trace so that onDestroy measures the whole
            // session.
            openUrlStartTimestamp = System.currentTimeMillis();
            ModuleWebActivity activity = ModuleWebActivity.this;
            final String moduleName = appModule.getName();
            // The entry trace saves asynchronously, and its id lands in appTraceId on the main
            // thread. Errors are dropped, which leaves appTraceId at -1.
            AppTraceRepository.getInstance().saveAppTrace(identifier, appModule.getVersion(), 1, "", "ModuleWebActivity", 0, 0, "显示应用", "eyutong_app_in")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(traceId -> activity.appTraceId = traceId, throwable -> {
                    });
            tvTitle.setText(moduleName);
            downloadOrShowModule();
        }
    }

    /**
     * Starts a module download once, on the main thread after an IO hop. A module in either auto
     * list is downloaded only if needUpgrade is set; any other module is always downloaded. The
     * result arrives later as RefreshModuleChangeEvent, RefreshModuleFailEvent or an unzip event.
     */
    private void downloadAppModule() {
        ModuleWebActivity activity = ModuleWebActivity.this;
        Maybe.create(e -> {
            e.onSuccess(new Object());
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> {
                    // These lists are static fields of AppModuleBean, so they are shared with
                    // every caller.
                    List<AppModule> autoDownloadModules = AppModuleBean.autoDownloadAppModules;
                    List<AppModule> autoUpdateModules = AppModuleBean.autoUpdateAppModules;
                    //如果缓存列表中不包含active下载的，则不需要判断version
                    if (autoDownloadModules.contains(activity.appModule) || autoUpdateModules.contains(activity.appModule)) {
                        if (activity.appModule.needUpgrade) {
                            AppModuleDownloadUtil.getInstance().downloadAppModule(activity.appModule);
                            activity.progressContainer.setVisibility(View.VISIBLE);
                            activity.loadingAnimation.start();
                        }
                    } else {
                        AppModuleDownloadUtil.getInstance().downloadAppModule(activity.appModule);
                        activity.progressContainer.setVisibility(View.VISIBLE);
                        activity.loadingAnimation.start();
                    }
                }, throwable -> {
                });
    }

    /**
     * needUpgrade forces a download. Otherwise the module loads only when index.html, cordova.js,
     * cordova_plugins.js and plugins all exist under its path; any one missing leads to a
     * download.
     */
    private void downloadOrShowModule() {
        if (appModule.needUpgrade) {
            downloadAppModule();
        } else {
            String modulePath = URL.getModulePath(appModule.getIdentifier());
            if (FileCopeTool.isfileExist(modulePath, "index.html")
                    && FileCopeTool.isfileExist(modulePath, "cordova.js")
                    && FileCopeTool.isfileExist(modulePath, "cordova_plugins.js")
                    && FileCopeTool.isfileExist(modulePath, "plugins")) {
                loadModuleWebInit(appModule.identifier);
            } else {
                downloadAppModule();
            }
        }
    }

    /**
     * 加载已下载的应用模块H5
     * 应用模块H5唯一标识
     */
    private void loadModuleWebInit(final String identifier) {
        // Loads the module's index file, needing appModule to be set because its identifier and
        // version are copied from it. For example, webParams "a=1" loads the SD file URL plus
        // "?a=1". The history count goes up on a background task.
        String moduleSDDir = URL.getModulePath(identifier);
        if (FileCopeTool.isfileExist(moduleSDDir, "index.html")) {
            try {
                mIdentifier = appModule.identifier;
                h5Version = appModule.version;
                Logger.t(Tag).e("loadModuleWebInit");
                if (TextUtils.isEmpty(webParams)) {
                    String tempurl = URL.getSDFile(identifier);
                    Logger.t(Tag).d("init url:" + tempurl);
                    super.loadUrl(URL.getSDFile(identifier));
                } else {
                    String tempurl = URL.getSDFile(identifier) + "?" + webParams;
                    Logger.t(Tag).d("init url:" + tempurl);
                    super.loadUrl(URL.getSDFile(identifier) + "?" + webParams);
                }
                Logger.t(Tag).e("loadModuleWebInit end");
            } catch (Exception e) {
                isLoad = false;
                Logger.e(e.toString());
            }
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                @Override
                public void execute() {
                    try {
                        AppModuleBean.getInstance(IMApp.getInstance()).increaseHisCount(appModule.identifier);
                    } catch (Exception e) {
                        Logger.e(e.toString());
                    }
                }
            });

            // isLoad becomes true even when loadUrl threw above. Only a missing index.html leaves
            // it false.
            isLoad = true;
        } else {
            isLoad = false;
            exit();
        }
    }

    /**
     * Loads a module from the user's list without looking up appModule, so no toolbar cube info is
     * applied and onDestroy writes no exit trace. The trace id is stored on whatever thread the
     * save emits on.
     */
    private void loadModuleWebFromMy(final String identifier) {
        String moduleSDDir = URL.getModulePath(identifier);
        if (FileCopeTool.isfileExist(moduleSDDir, "index.html")) {
            try {
                Logger.e("loadModuleWebInit");
                openUrlStartTimestamp = System.currentTimeMillis();
                ModuleWebActivity activity = ModuleWebActivity.this;
                AppTraceRepository.getInstance().saveAppTrace(identifier, "", 1, "", "ModuleWebActivity", 0, 0, "显示我的应用", "eyutong_load_mine_module_app")
                        .subscribe(traceId -> activity.appTraceId = traceId, throwable -> {
                        });
                super.loadUrl(URL.getSDFile(identifier));
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        } else {
            exit();
        }
    }

    /**
     * 加载外部网页链接
     */
    private void loadInApWeb() {
        if (showNavFromUrl) {
            showTitle();
        } else {
            hideTitle();
        }
        tvTitle.setText(mTitle);
        // An empty URL has nothing to show, so the activity exits.
        if (!TextUtils.isEmpty(mUrl)) {
            try {
                Logger.e("loadInApWeb");
                openUrlStartTimestamp = System.currentTimeMillis();
                ModuleWebActivity activity = ModuleWebActivity.this;
                AppTraceRepository.getInstance().saveAppTrace("", "", 1, mUrl,
                        "ModuleWebActivity", 0, 0, "显示外来页面", "eyutong_load_web_url")
                        .subscribe(traceId -> activity.appTraceId = traceId, throwable -> {
                        });
                super.loadUrl(mUrl);
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        } else {
            exit();
        }
    }

    /**
     * 应用开发调试H5
     *
     * @param identifier
     */
    private void loadDebugWeb(final String identifier) {
        setTitle(identifier);
        //判断SD卡是否预览到了文件
        String moduleSDDir = URL.getModulePath(identifier);
        if (FileCopeTool.isfileExist(moduleSDDir, "index.html")) {
            FileCopeTool.copyFile(identifier);
            try {
                super.loadUrl(URL.getSDFile(identifier));
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        } else {
            exit();
        }
    }


    @Override
    public void showMenu() {
        baseActivityHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.t(TAG).d("showMenu");
            }
        });
    }

    @Override
    public void showFloat() {
        Logger.t(TAG).e("showFloat");
        baseActivityHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.t(TAG).e("showFloat");
            }
        });
    }

    private void showPopup() {
    }

    @Override
    public void hideFloat() {
        baseActivityHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.t(TAG).e("showFloat");
                if (view != null) {
                    if (view.isShown()) {
                        windowManager.removeView(view);
                    }
                }
            }
        });
    }

    @Override
    public void showTitle() {
        baseActivityHandler.post(new Runnable() {
            @Override
            public void run() {
                ViewUtil.visiable(toolbarContainer);
                actionBarShow = true;
            }
        });
    }

    @Override
    public void hideTitle() {
        baseActivityHandler.post(new Runnable() {
            @Override
            public void run() {
                ViewUtil.gone(toolbarContainer);
                actionBarShow = false;
            }
        });
    }

    @Override
    public void hideFloatbar() {
        baseActivityHandler.post(new Runnable() {
            @Override
            public void run() {
                ViewUtil.gone(tvBackToApp);
            }
        });
    }

    @Override
    public void showFloatbar() {
        baseActivityHandler.post(new Runnable() {
            @Override
            public void run() {
                ViewUtil.visiable(tvBackToApp);
            }
        });
    }

    @Override
    public void getDistanceAndPic() {
    }

    @Override
    public void goBack() {
        baseActivityHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.t(TAG).d("goBack");
                if (!appView.backHistory()) exit();
            }
        });
    }


    @Override
    public void logout() {
        baseActivityHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    EventBus.getDefault().post(new LogoutEvent());
                    ARouter.getInstance().build("/startup/login").navigation();
                    LoginManager.getInstance().logoutClearInfo();
                    LoginManager.getInstance().logout(ApiInterceptor.getAppTraceHeadMap("eyutong_logout", "ModuleWebActivity", ""));
                    finish();
                } catch (Exception e) {
                    if (BuildConfig.DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void sessionout() {
        try {
            DialogUtil.showTipDialog(this, null, "会话已过期，请重新登录", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        EventBus.getDefault().post(new LogoutEvent());
                        ARouter.getInstance().build("/startup/login").navigation();
                        LoginManager.getInstance().logoutClearInfo();
                        LoginManager.getInstance().logout(ApiInterceptor.getAppTraceHeadMap("eyutong_logout", "ModuleWebActivity", ""));
                        finish();
                    } catch (Exception e) {
                        if (BuildConfig.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            }, "", "", false).show();
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void exit() {
        baseActivityHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.t(TAG).d("exit");
                finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(H5Event.RefreshModuleChangeEvent event) {
        if (appModule != null && event.getModule() != null && appModule.getIdentifier().equals(event.getModule().getIdentifier()) && !isLoad) {
            loadModuleWebInit(appModule.getIdentifier());
            progressContainer.setVisibility(View.GONE);
            loadingAnimation.stop();
            showToolbarByCubeInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(H5Event.RefreshModuleProgressEvent event) {
        if (appModule != null && event.getModule() != null && appModule.getIdentifier().equals(event.getModule().getIdentifier())) {
            Logger.d("event.getProgress():" + event.getProgress());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(H5Event.RefreshModuleFailEvent event) {
        if (appModule != null && appModule.getIdentifier().equals(event.getModule().getIdentifier())) {
            String msg = "下载H5失败";
            if (TextUtils.equals("md5", event.reason)) {
                msg = "下载H5失败,Md5不正确";
            }
            AppTraceRepository.getInstance().saveAppTrace(appModule.getIdentifier(), appModule.getVersion(), 1,
                    "", ModuleWebActivity.class.getSimpleName(), 0, 0, msg, "eyutong_download_h5_failed")
                    .subscribe(traceId -> {
                        showToast("下载应用失败，请重试");
                        progressContainer.setVisibility(View.GONE);
                        finish();
                    }, throwable -> {
                        showToast("下载应用失败，请重试");
                        progressContainer.setVisibility(View.GONE);
                        finish();
                    });
        }
    }

    /**
     * Called from finishDestroy. The flag makes a second call do nothing.
     */
    public void removeView() {
        if (viewAdded) {
            if (view != null) {
                if (view.isShown()) {
                    windowManager.removeView(view);
                }
            }
            viewAdded = false;
        }
    }

    @Override
    public void showActionBarTitle(String tile) {
        baseActivityHandler.post(new Runnable() {
            @Override
            public void run() {
                tvTitle.setText(tile);
            }
        });
    }

    @Override
    public void showRightButton(final String buttonText, final String buttonFunction, final int type, final String icon) {
        baseActivityHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(buttonText)) {
                    ViewUtil.gone(tvMenuRight);
                    ViewUtil.gone(rightMenu);
                } else if ("eyutong_icon".equals(buttonText)) {
                    ViewUtil.gone(tvMenuRight);
                    ViewUtil.visiable(rightMenu);
                    int imageId = R.drawable.icon_nav_add;
                    String showedIcon = icon;
                    switch (type) {
                        case 1:
                            imageId = R.drawable.icon_action_search;
                            break;
                        case 2:
                            imageId = R.drawable.icon_action_header;
                            break;
                        case 3:
                            imageId = R.drawable.icon_action_delete;
                            break;
                        case 4:
                            imageId = R.drawable.icon_action_filter;
                            break;
                        case 5:
                            imageId = R.drawable.icon_action_edit;
                            break;
                        case 6:
                            imageId = R.drawable.icon_action_close;
                            break;
                        default:
                            break;
                    }
                    // For example, type 7 with an empty icon falls to the else branch and shows
                    // the default add icon. A decode that throws also falls back to the add icon.
                    if (type == 7 && !TextUtils.isEmpty(showedIcon)) {
                        try {
                            byte[] bytes = Base64Util.decode(showedIcon);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            rightMenu.setImageBitmap(bitmap);
                        } catch (Throwable e) {
                            imageId = R.drawable.icon_nav_add;
                            rightMenu.setImageResource(imageId);
                        }
                    } else {
                        rightMenu.setImageResource(imageId);
                    }
                    // A listener is set only when a function name is given. Otherwise the control
                    // keeps any listener from an earlier call.
                    if (!TextUtils.isEmpty(buttonFunction)) {
                        rightMenu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                exeJsFunction(buttonFunction);
                            }
                        });
                    }
                } else {
                    ViewUtil.visiable(tvMenuRight);
                    ViewUtil.gone(rightMenu);
                    tvMenuRight.setText(buttonText);
                    if (!TextUtils.isEmpty(buttonFunction)) {
                        tvMenuRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                exeJsFunction(buttonFunction);
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * Appends "()" when it is missing, so "onSave" runs as "onSave()". Below KitKat the call goes
     * through a javascript: URL; from KitKat on, evaluateJavascript runs it without a result
     * callback.
     */
    public void exeJsFunction(final String rightFunction) {
        runOnUiThread(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                String function = rightFunction;
                if (!function.endsWith("()")) {
                    function += "()";
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    appView.loadUrl("javascript:" + function + ";");
                } else {
                    appView.evaluateJavascript(function, null);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    boolean actionBarShow = false;

    /**
     * The ImageView's drawable must be an AnimationDrawable, or the cast fails during afterViews.
     */
    private void initAnimation() {
        animationImageView = findViewById(R.id.progressImageView);
        loadingAnimation = (AnimationDrawable) animationImageView.getDrawable();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebViewLoadProgressEvent event) {
        if (numberProgressBar.getVisibility() == View.VISIBLE) {
            numberProgressBar.setProgress(event.progress);
            if (event.progress >= 100) {
                numberProgressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showOtherH5App(String pluginId, final String params) {
        AppModule otherAppModule = appModuleBean.getAppModule(pluginId);
        if (otherAppModule == null) return;
        appModule = otherAppModule;
        mIdentifier = pluginId;
        mFrom = "main";
        webParams = params;
        runOnUiThread(() -> {
            ARouter.getInstance().build("/app/moduleweb")
                    .withString("from", mFrom)
                    .withString("identifier", mIdentifier)
                    .withString("web_param", webParams)
                    .navigation();
            finish();
        });
    }

    @Override
    public void showNativeView(final String identifier, final String destroyWebView) {
        // ytCloudDisk 是云盘
        // ytVideoMeeting 是视频会议
        if ("ytCloudDisk".equals(identifier)) {
            baseActivityHandler.post(() -> {
                Intent intent = new Intent(this, WangPanMainActivity.class);
                startActivityForResult(intent, 12);
            });
        } else if ("ytVideoMeeting".equals(identifier)) {
            baseActivityHandler.post(() -> {
                Intent intent = new Intent(this, VideoMeetingListActivity.class);
                startActivityForResult(intent, 12);
            });
        } else if ("1".equals(destroyWebView)) {
            baseActivityHandler.post(() -> Observable
                    .just(1)
                    .delay(1, TimeUnit.SECONDS)
                    .subscribe(new ActivityFinishConsumer(this))
            );
        }
    }

    /**
     * Uses native back while no JS back function is registered or its count is negative. Otherwise
     * it runs the registered function, and a count of 1 is spent on this click.
     */
    public void onBackClicked(View view) {
        if (TextUtils.isEmpty(backButtonFunction) || backButtonFunctionExeTimes < 0) {
            onBackPressed();
        } else {
            if (backButtonFunctionExeTimes == 1) {
                backButtonFunctionExeTimes = -1;
            }
            exeJsFunction(backButtonFunction);
        }
    }

    public void onCloseTextViewClicked(View view) {
        finish();
    }

    @Override
    public void directOpenRemoteUrlFromIndex() {
        directShowRemoteUrlFromIndex = true;
    }

    @Override
    public void changeNavBgColor(final String bgColor, final String titleColor) {
        baseActivityHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    toolbarContainer.setBackgroundColor(Color.parseColor("#" + bgColor));
                } catch (Throwable e) {
                    if (BuildConfig.DEBUG) {
                        e.printStackTrace();
                    }
                    toolbarContainer.setBackgroundResource(R.color.bg_toolbar);
                }
                try {
                    tvTitle.setTextColor(Color.parseColor("#" + titleColor));
                } catch (Throwable e) {
                    tvTitle.setTextColor(Color.WHITE);
                }
            }
        });
    }

    @Override
    public void showRightMenu(final int showMenu, final String func) {
        baseActivityHandler.post(new Runnable() {
            @Override
            public void run() {
                if (showMenu == 1) {
                    // 显示
                    rightMenu.setVisibility(View.VISIBLE);
                    rightMenu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            exeJsFunction(func);
                        }
                    });
                } else {
                    rightMenu.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void showImages(final String saveImage, final int startIndex, final String[] urls) {
        baseActivityHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean cacheImage = false;
                    if ("1".equals(saveImage)) {
                        cacheImage = true;
                    }
                    String s = urls[startIndex];
                    ArrayList<String> urlLists = new ArrayList<>();
                    Collections.addAll(urlLists, urls);
                    ARouter.getInstance().build("/app/image")
                            .withStringArrayList("SHOW_IMAGE_LIST_EXTRA", urlLists)
                            .withBoolean("SHOW_IMAGE_CACHE_ON_DISK_EXTRA", cacheImage)
                            .withInt("SHOW_IMAGE_INDEX_EXTRA", startIndex)
                            .navigation();
                } catch (Throwable e) {
                    if (BuildConfig.DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(YTWebViewReceiveTitleEvent event) {
        if (TextUtils.isEmpty(mTitle)) {
            tvTitle.setText(event.title);
        }
    }

    /**
     * 注册红外扫描广播接收器
     */
    private void registerInfraredReceiver() {
        infraredReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (!TextUtils.equals("nlscan.action.SCANNER_RESULT", action)) {
                    return;
                }
                String msg1 = intent.getStringExtra("SCAN_BARCODE1");
                String msg2 = intent.getStringExtra("SCAN_BARCODE2");
                int type = intent.getIntExtra("SCAN_BARCODE_TYPE", -1);
                final String scanStatus = intent.getStringExtra("SCAN_STATE");
                HashMap<String, String> scanResult = new HashMap<>();
                if ("ok".equals(scanStatus)) {
                    scanResult.put("code", "0");
                    scanResult.put("result", msg1);
                } else {
                    scanResult.put("code", "1");
                }
                String json = new Gson().toJson(scanResult);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    appView.loadUrl("javascript:receiveInfraredScanResult(" + json + ");");
                } else {
                    appView.evaluateJavascript("receiveInfraredScanResult(" + json + ");", null);
                }
            }
        };
        IntentFilter mFilter = new IntentFilter("nlscan.action.SCANNER_RESULT");
        registerReceiver(infraredReceiver, mFilter);
    }

    /**
     * Both finish and onDestroy call this, so the second unregister throws and is caught.
     */
    private void unRegisterInfraredReceiver() {
        try {
            unregisterReceiver(infraredReceiver);
        } catch (Exception e) {
            // 未注册
        }
    }

    /**
     * 进行判断是否可以出发返回
     */
    @Override
    public void onBackPressed() {
        if (appView.isBackButtonBound()) {
            loadUrl("javascript:cordova.fireDocumentEvent('backbutton');");
        } else if (appView.canGoBack()) {

            appView.goBack();
        } else {
            exit();
        }
    }

    @Override
    public void backButtonClicked(String function, int times) {
        backButtonFunction = function;
        backButtonFunctionExeTimes = times;
    }

    /**
     * 红外扫描广播接收器设置
     */
    private void sendReceiveBarResultBroadcast() {
        Intent intent = new Intent("ACTION_BAR_SCANCFG");
        intent.putExtra("EXTRA_SCAN_MODE", 3);
        sendBroadcast(intent);
    }

    @Override
    public void setStatusBarColor(final int red, final int green, final int blue, final double alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        baseActivityHandler.post(new Runnable() {
            @Override
            public void run() {
                int alphaInt = (int) (alpha * 255);
                int color = Color.argb(alphaInt, red, green, blue);
                StatusBarUtil.setColor(ModuleWebActivity.this, color, 0);
            }
        });
    }

    @Override
    public void statusBarHidden(final int hidden) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        baseActivityHandler.post(new Runnable() {
            @Override
            public void run() {
                if (hidden == 1) {
                    if (toolbarContainer.getVisibility() == View.VISIBLE) {
                        actionBarShow = true;
                        ViewUtil.gone(toolbarContainer);
                    }
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getWindow().setAttributes(attrs);
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getWindow().setAttributes(attrs);
                    if (actionBarShow) {
                        ViewUtil.visiable(toolbarContainer);
                    }
                }
            }
        });
    }

    /**
     * Used below Honeycomb. Its URL handling matches SpecialIceCreamCordovaWebViewClient, so a
     * change to one usually needs the same change in the other.
     */
    class SpecialCordovaWebViewClient extends CordovaWebViewClient {
        /**
         * The first start of the mail index page is allowed. Any later start of it exits the
         * activity instead of showing the page again.
         */
        private boolean isMailIndexLoad = false;


        public SpecialCordovaWebViewClient(CordovaInterface cordova) {
            super(cordova);
        }

        public SpecialCordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
            super(cordova, view);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Leaves when navigation returns to originUrl after the index page has been shown and
            // the remote flag is armed. The return skips super.onPageStarted.
            if (url.equals(originUrl)
                    && indexHtmlShowed
                    && directShowRemoteUrlFromIndex) {
                // 打开http://xxxx时是否直接从index.html页面退出MC应用显示远程页面
                exit();
                return;
            } else if (url.toLowerCase().contains(MAIl_INDEX_URL)) {
                if (!isMailIndexLoad) {
                    isMailIndexLoad = true;
                } else {
                    exit();
                }
            }
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Handles special URLs natively and returns true: the exit URL, the open-module prefix,
         * widget URLs (which open a new instance without finishing this one) and two external app
         * schemes sent to ACTION_VIEW. Every other URL goes to the Cordova client.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url)) {
                if (url.equalsIgnoreCase("http://mc_exit//")) {
                    exit();
                    return true;
                } else if (url.toLowerCase().startsWith("http://eyutong_open/")) {
                    String moduleInfo = url.substring("http://eyutong_open/".length());
                    if (!TextUtils.isEmpty(moduleInfo)) {
                        int index = moduleInfo.indexOf("?");
                        String pluginId = moduleInfo;
                        String param = "";
                        if (index > 0) {
                            pluginId = moduleInfo.substring(0, index);
                            if (index + 1 < moduleInfo.length()) {
                                param = moduleInfo.substring(index + 1);
                            }
                        }
                        if (!TextUtils.isEmpty(pluginId)) {
                            showOtherH5App(pluginId, param);
                        }
                    }
                    // Returns true even when no module id could be parsed, so the page never
                    // navigates to an open-module URL.
                    return true;
                } else if (url.toLowerCase().contains("mc_widget_identifier")) {
                    JSONObject extras = mPluginBean.getUrlExtras(url);
                    String identifier = extras.optString("mc_widget_identifier");
                    ARouter.getInstance().build("/app/moduleweb")
                            .withString(ModuleWebActivity.M_FROM_EXTRA, "main")
                            .withString(ModuleWebActivity.M_IDENTIFIER_EXTRA, identifier)
                            .navigation();
                    return true;

                } else if (url.startsWith("weixin://") || url.startsWith("alipay://")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                    return true;
                }
            }
            Logger.t(TAG).e(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // A non-empty page title replaces the toolbar title. The first finish of originUrl
            // marks the index as shown, which arms the exit in onPageStarted. Deferred image
            // loading is switched on after the first page.
            super.onPageFinished(view, url);
            if (!TextUtils.isEmpty(view.getTitle())) {
                tvTitle.setText(view.getTitle());
            }
            if (url.equals(originUrl)
                    && !indexHtmlShowed) {
                indexHtmlShowed = true;
            }
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
            currentUrl = url;
            Logger.t(TAG).e("finished:" + url);
        }
    }

    /**
     * Used from Honeycomb on. It is the same logic as SpecialCordovaWebViewClient plus extra debug
     * logging.
     */
    class SpecialIceCreamCordovaWebViewClient extends IceCreamCordovaWebViewClient {
        private boolean isMailIndexLoad = false;

        public SpecialIceCreamCordovaWebViewClient(CordovaInterface cordova) {
            super(cordova);
        }

        public SpecialIceCreamCordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
            super(cordova, view);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.d("url:" + url);
            if (url.equals(originUrl)
                    && indexHtmlShowed
                    && directShowRemoteUrlFromIndex) {
                // 打开http://xxxx时是否直接从index.html页面退出MC应用显示远程页面
                exit();
                return;
            } else if (url.toLowerCase().contains(MAIl_INDEX_URL)) {
                if (!isMailIndexLoad) {
                    isMailIndexLoad = true;
                } else {
                    exit();
                }
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url)) {
                Logger.d("shouldOverrideUrlLoading:" + url);
                if (url.equalsIgnoreCase("http://mc_exit//")) {
                    exit();
                    return true;
                } else if (url.toLowerCase().startsWith("http://eyutong_open/")) {
                    String moduleInfo = url.substring("http://eyutong_open/".length());
                    if (!TextUtils.isEmpty(moduleInfo)) {
                        int index = moduleInfo.indexOf("?");
                        String pluginId = moduleInfo;
                        String param = "";
                        if (index > 0) {
                            pluginId = moduleInfo.substring(0, index);
                            if (index + 1 < moduleInfo.length()) {
                                param = moduleInfo.substring(index + 1);
                            }
                        }
                        if (!TextUtils.isEmpty(pluginId)) {
                            showOtherH5App(pluginId, param);
                        }
                    }
                    return true;
                } else if (url.toLowerCase().contains("mc_widget_identifier")) {
                    JSONObject extras = mPluginBean.getUrlExtras(url);
                    String identifier = extras.optString("mc_widget_identifier");
                    ARouter.getInstance().build("/app/moduleweb")
                            .withString(ModuleWebActivity.M_FROM_EXTRA, "main")
                            .withString(ModuleWebActivity.M_IDENTIFIER_EXTRA, identifier)
                            .navigation();
                    return true;
                } else if (url.startsWith("weixin://") || url.startsWith("alipay://")) {

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                    return true;
                }
            }
            Logger.t(TAG).e(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!TextUtils.isEmpty(view.getTitle())) {
                tvTitle.setText(view.getTitle());
            }
            if (url.equals(originUrl)
                    && !indexHtmlShowed) {
                indexHtmlShowed = true;
            }
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
            currentUrl = url;
            Logger.t(TAG).e("finished:" + url);
        }
    }


    /**
     * A second fullscreen request while one is showing is dismissed at once through its own
     * callback. Otherwise the view goes into a black holder on the decor view in landscape, the
     * status bar is hidden, and the callback is kept for hideCustomView.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (this.customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 横屏
        this.getWindow().getDecorView();
        FrameLayout decor = (FrameLayout) this.getWindow().getDecorView();
        this.fullscreenContainer = new FullscreenHolder(this);
        this.fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(this.fullscreenContainer, COVER_SCREEN_PARAMS);
        this.customView = view;
        this.setStatusBarVisibility(false);
        this.customViewCallback = callback;
    }

    /**
     * Black backdrop for fullscreen video. It consumes every touch so nothing underneath receives
     * input.
     */
    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    /**
     * Does nothing if no fullscreen view is showing. Portrait is forced first and then released to
     * unspecified, so the screen leaves landscape but can rotate again. The fields are cleared
     * before the stored callback runs.
     */
    private void hideCustomView() {
        if (this.customView == null) {
            return;
        }
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        this.setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) this.getWindow().getDecorView();
        decor.removeView(this.fullscreenContainer);
        this.fullscreenContainer = null;
        this.customView = null;
        this.customViewCallback.onCustomViewHidden();
        appView.setVisibility(View.VISIBLE);
    }

    /**
     * setFlags with FLAG_FULLSCREEN as the mask sets the flag when visible is false and clears it
     * when visible is true.
     */
    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        this.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Fire-and-forget on an IO thread. It deletes the files directly inside the "document" cache
     * folder without recursing into subfolders and ignores the result of each delete.
     */
    private void clearDownloadFile() {
        final ModuleWebActivity activity = this;
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> observableEmitter) throws Exception {
                File cachFolder = BitmapManager.getCacheFile(activity, "document");
                if (cachFolder.exists()) {
                    File[] files = cachFolder.listFiles();
                    int count = files.length;
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            files[i].delete();
                        }
                    }
                }
                observableEmitter.onNext(true);
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnzipSuccess(H5Event.UnzipAppModuleSuccess event) {
        if (event.getModule() == null || !TextUtils.equals(event.getModule().identifier, appModule.identifier)) {
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnzipFailed(H5Event.UnzipAppModuleFailed event) {
        if (event.getModule() == null || !TextUtils.equals(event.getModule().identifier, appModule.identifier)) {
            return;
        }
        loadingAnimation.stop();
        showToast("加载H5应用失败，请稍后重试");
        finish();
    }

    @Override
    protected void execBackKeyJs() {
        if (TextUtils.equals(mIdentifier, "com.prideren.travel")) {
            appView.evaluateJavascript("javascript:window.CorpCtripHybrid.BackBridge();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Log.d("ModuleWebActivity", "ctrip return value: " + value);
                    if (TextUtils.equals(value, "\"101\"")) {
                        exit();
                    }
                }
            });
        }
    }
}
