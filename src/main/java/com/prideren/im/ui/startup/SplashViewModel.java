/*
 * Runs the splash screen. checkAd reads a stored ad, and startCountDown decides whether that ad is
 * shown and starts a timer. checkLogin then either finishes at once or logs in with stored
 * credentials. The observable flags loginFinished, adLoadCountDownFinished and loadAdSuccess are
 * the shared state, and the callbacks registered in init react to them; the first two re-run
 * checkStatus when they turn true. startNextActivity picks the login, main or guide route and
 * reads loginSuccess, so login writes that flag before loginFinished, and init must run before
 * checkAd or the flag changes go unheard.
 */
package com.prideren.im.ui.startup;

import android.app.Application;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.baselibrary.util.AppUtil;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.baselibrary.util.PwdEncryptUtil;
import com.prideren.im.BuildConfig;
import com.prideren.im.IMApp;
import com.prideren.im.api.ApiInterceptor;
import com.prideren.im.api.LoginManager;
import com.prideren.im.cache.Profile;
import com.prideren.im.common.Constant;
import com.prideren.im.db.AppDataBase;
import com.prideren.im.h5.bean.AppModuleBean;
import com.prideren.im.h5.bean.GetAppCollectionBean;
import com.prideren.im.repository.apptrace.AppTraceRepository;
import com.prideren.im.repository.h5.H5Repository;
import com.prideren.im.repository.user.UserRepository;
import com.prideren.im.rx.ErrorInterceptor;
import com.prideren.im.shake.ShakeUtil;
import com.prideren.im.ui.base.BaseViewModel;
import com.prideren.im.util.AlgorithmUtils;
import com.prideren.im.util.AppExecutors;
import com.prideren.im.util.CommonUtils;
import com.prideren.im.util.IdUtil;
import com.prideren.im.util.ScreenUtil;
import com.prideren.net.exception.ApiException;
import com.prideren.shakesdk.util.SystemUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Splash screen state. Navigation starts only through checkStatus, once login has finished and,
 * when an ad is showing, once its countdown has finished too.
 */
public class SplashViewModel extends BaseViewModel {
    private static final String TAG = "SplashViewModel";
    private Gson gson;
    /**
     * URL of the ad picture, sized to the screen; it stays empty when no ad is shown.
     */
    public final ObservableField<String> img = new ObservableField<>("");
    /**
     * Set only when the router reports arrival at the next screen.
     */
    public final ObservableBoolean startActivitySuccess = new ObservableBoolean(false);
    /**
     * Turns true once Glide delivers the ad bitmap; that change cancels the countdown timer.
     */
    public final ObservableBoolean loadAdSuccess = new ObservableBoolean(false);
    public final ObservableBoolean loginFinished = new ObservableBoolean(false);
    /**
     * True only after the login request returned a user; startNextActivity and skip both read it.
     */
    public final ObservableBoolean loginSuccess = new ObservableBoolean(false);
    public final ObservableBoolean adLoadCountDownFinished = new ObservableBoolean(false);
    /**
     * Decided in startCountDown; checkStatus and checkAdDetail use it to know whether an ad is on
     * screen.
     */
    private boolean hasAdUrl;
    /**
     * The ad countdown timer; it stays null unless an ad is shown.
     */
    private Disposable adPreloadDisposable;
    private ShakeUtil shakeUtil;
    /**
     * Ad parsed from the stored JSON, or null when nothing is stored.
     */
    private SplashAdEntity mAdEntity;
    private H5Repository h5Repository;
    /**
     * Supplies the network executor that getApps subscribes on.
     */
    private AppExecutors appExecutors;
    private UserRepository userRepository;

    /**
     * Collaborators come in through injection; the flag callbacks are registered later, in init.
     */
    @Inject
    public SplashViewModel(Application application, ShakeUtil shakeUtil, H5Repository h5Repository,
        AppExecutors appExecutors, UserRepository userRepository) {
        super(application);
        this.shakeUtil = shakeUtil;
        this.h5Repository = h5Repository;
        this.appExecutors = appExecutors;
        this.userRepository = userRepository;
    }

    @Override
    protected void init() {
        // ObservableBoolean notifies only when its value changes, so each callback fires at most
        // once per flip from false to true.
        loadAdSuccess.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                //图片加载成功，取消定时器
                if (adPreloadDisposable != null) {
                    // Once the timer is disposed, it no longer sets adLoadCountDownFinished.
                    adPreloadDisposable.dispose();
                }
            }
        });
        adLoadCountDownFinished.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Only the flip to true matters; both this callback and the login one call
                // checkStatus, so whichever finishes second triggers navigation.
                if (adLoadCountDownFinished.get()) {
                    Logger.t(TAG).i("adLoadCountDownFinished:" + adLoadCountDownFinished.get());
                    Logger.t(TAG).e("skip enter next activity");
                    checkStatus();
                }
            }
        });
        loginFinished.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (loginFinished.get()) {
                    Logger.t(TAG).i("loginFinished:" + loginFinished.get());
                    checkStatus();
                }
            }
        });
    }

    /**
     * With a valid ad, navigation waits for both login and the countdown. Without
     * one, it waits for login to finish. For example, login finished with no ad leads straight to
     * the next screen, while login pending with an ad still counting leads nowhere yet.
     */
    private void checkStatus() {
        if (loginFinished.get()) {
            if (hasAdUrl) {
                if (adLoadCountDownFinished.get()) {
                    Logger.t(TAG).e("enter");
                    startNextActivity();
                } else {
                    Logger.t(TAG).e("检查失败，没有跳转" + ":loginFinished:" + loginFinished.get() + ",adLoadCountDownFinished:" + adLoadCountDownFinished.get());
                }
            } else {
                startNextActivity();
            }
        } else  {
            if (hasAdUrl) {
                if (adLoadCountDownFinished.get()) {
                    // The countdown finished first; the loginFinished callback re-runs checkStatus
                    // when login ends.
                    Logger.t(TAG).e("countdown finished, waiting for login");
                } else {
                    Logger.t(TAG).e("检查失败，没有跳转" + ":loginFinished:" + loginFinished.get() + ",adLoadCountDownFinished:" + adLoadCountDownFinished.get());
                }
            } else {
                Logger.t(TAG).e("检查失败，没有跳转" + ":loginFinished:" + loginFinished.get() + ",adLoadCountDownFinished:" + adLoadCountDownFinished.get());
            }
        }
    }

    private boolean hasShowNext = false;
    private void startNextActivity() {
        // Session token read from Hawk storage; an empty value means there is no saved session.
        String userToken = HawkUtils.getString("user_sessionkey");
        NavigationCallback callback = new NavigationCallback() {
            @Override
            public void onFound(Postcard postcard) {

            }

            @Override
            public void onLost(Postcard postcard) {

            }

            @Override
            public void onArrival(Postcard postcard) {
                startActivitySuccess.set(true);
            }

            @Override
            public void onInterrupt(Postcard postcard) {

            }
        };
        SplashActivity.HAS_SHOW_SPLASH = 0;

        // A stored 1 under this key sends the user to the login or main route; any other value
        // goes to the guide route.
        if (HawkUtils.getInt("HAS_SHOW_VERSION_3_GUIDE") == 1) {
            // The login screen is chosen when there is no token or when this launch's login did
            // not succeed; for example, a stored token with a login that timed out after 5 seconds
            // still lands here.
            if (TextUtils.isEmpty(userToken) || !loginSuccess.get()) {
                ARouter.getInstance().build("/startup/login")
                    .withString("from", "splash").navigation(null, callback);
            } else {
                if (BuildConfig.DEBUG) {
                    Log.d(TAG, "mid:" + Profile.getInstance().getmId());
                }
                // The shake helper is set up with the token and an id derived from the profile id
                // before the main screen opens.
                shakeUtil.init(userToken, IdUtil.getAidByid(Profile.getInstance().getmId()));
                ARouter.getInstance().build("/app/main").withString("from", "splash").navigation(null, callback);
            }
        } else {
            if (TextUtils.isEmpty(userToken) || !loginSuccess.get()) {
                // Clears the stored token, so an absent or failed login leaves no session behind
                // before the guide opens.
                HawkUtils.setString("user_sessionkey", "");
            } else {
                if (BuildConfig.DEBUG) {
                    Log.d(TAG, "mid:" + Profile.getInstance().getmId());
                }
                shakeUtil.init(userToken, IdUtil.getAidByid(Profile.getInstance().getmId()));
            }
            ARouter.getInstance().build("/app/guide").navigation(null, callback);
        }
    }


    public void checkAd() {
        //获取启动广告
        LoginManager.getInstance().getAd(1, "")
            .subscribe(
                ad -> {
                    Logger.d(TAG, "get ad success");
                },
                throwable -> {
                    Logger.e(TAG, "get ad failed: " + throwable.toString());
                }
            );

        // The countdown uses whatever ad JSON is stored under this key right now; the request
        // above only logs its result.
        String adEntityGson = HawkUtils.getString("splash_app_ad_info");
        if (!TextUtils.isEmpty(adEntityGson)) {
            // Gson is created lazily and shared with checkAdDetail.
            if (gson == null) {
                gson = new Gson();
            }
            mAdEntity = gson.fromJson(adEntityGson, SplashAdEntity.class);
        }
        startCountDown(mAdEntity);
    }

    private void checkLogin() {
        String userToken = HawkUtils.getString("user_sessionkey");
        int hasLogout = HawkUtils.getInt("has_log_out");
        // With no token, or a stored has_log_out of 1, no network call is made and login finishes
        // as unsuccessful.
        if (TextUtils.isEmpty(userToken) || hasLogout == 1) {
            loginFinished.set(true);
        } else {
            login();
        }
    }

    private void startCountDown(SplashAdEntity adEntity) {
        long nowLong = System.currentTimeMillis();
        String display = "";
        long start = 0;
        long end = 0;
        if (adEntity != null) {
            display = adEntity.getAdUrl();
            // Times are parsed in the device's default time zone.
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate;
            Date endDate;
            try {
                startDate = formatter.parse(adEntity.getStartTime());
                endDate = formatter.parse(adEntity.getEndTime());
                start = startDate.getTime();
                end = endDate.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The ad shows only inside the inclusive window: with start 1000 and end 5000, a time of
        // 5000 shows it and 5001 does not.
        if (!TextUtils.isEmpty(display) && nowLong >= start && nowLong <= end) {
            hasAdUrl = true;
            String url = CommonUtils.getFitImageUrl(display, ScreenUtil.getDisplayWidth(IMApp.getInstance()), ScreenUtil.getDisplayHeight(IMApp.getInstance()));
            img.set(url);
            Logger.d(TAG, "start countdown");
            // The timer runs for Constant.AD_COUNT_DOWN milliseconds; success and error both set
            // the flag, so a failing timer still lets navigation go on.
            adPreloadDisposable = Flowable
                .timer(Constant.AD_COUNT_DOWN, TimeUnit.MILLISECONDS)
                .compose(RxUtil.doInBackground())
                .subscribe(aLong -> {
                        Logger.d(TAG, "countdown finished");
                        adLoadCountDownFinished.set(true);
                    },
                    throwable -> {
                        adLoadCountDownFinished.set(true);
                        Logger.e(throwable, "splash timer error");
                    });
            addSubscription(adPreloadDisposable);
        } else {
            // With no ad, the countdown counts as finished at once, so only login gates
            // navigation.
            adLoadCountDownFinished.set(true);
        }
        // Runs last so that hasAdUrl is already set when loginFinished may flip synchronously here
        // and trigger checkStatus.
        checkLogin();
    }

    public void checkAdDetail() {
        // Acts only on a shown ad that has a redirect target, and only after a successful login.
        if (hasAdUrl && !TextUtils.isEmpty(mAdEntity.getRedirectUrl()) && loginSuccess.get()) {
            if (gson == null) {
                gson = new Gson();
            }
            // Stores a flag, a click trace and the ad JSON, then ends the countdown through skip.
            HawkUtils.setLong("need_show_ad_redirect_url", 1);
            AppTraceRepository.getInstance().saveClickAppTrace("SplashActivity", "eyutong_ad_click", mAdEntity.getRedirectUrl());
            HawkUtils.setString("splash_ad_click", gson.toJson(mAdEntity));
            skip();
        }
    }

    public void skip() {
        // Taps before login succeeds are ignored, so the ad cannot be skipped while login is still
        // running or after it failed.
        if (!loginSuccess.get()) {
            return;
        }
        Logger.t(TAG).e("click skip");
        // Setting the flag fires the callback from init and so checkStatus; the timer is then
        // disposed so it does not fire later.
        adLoadCountDownFinished.set(true);
        if (!adPreloadDisposable.isDisposed()) {
            adPreloadDisposable.dispose();
        }
    }

    public final RequestListener<Bitmap> imgListener = new RequestListener<Bitmap>() {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            // Returning false lets Glide still hand the result or the failure on to the target.
            return false;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            // Marks the picture as loaded, which cancels the countdown timer through the callback
            // in init.
            loadAdSuccess.set(true);
            return false;
        }
    };

    /**
     * login
     */
    public void login() {
        // Holds the five login fields, which matches the initial capacity.
        HashMap<String, String> loginInfoMap = new HashMap<>(5);
        loginInfoMap.put("account", HawkUtils.getString("user_id"));
        // The stored password is decrypted, then encrypted again with PwdEncryptUtil before it is
        // sent.
        String decryptPassword = AlgorithmUtils.decryptString(HawkUtils.getString("user_password"));
        String encryptPassword = PwdEncryptUtil.encryptString("YOUR_PASSWORD_ENCRYPT_KEY", decryptPassword);
        loginInfoMap.put("password", encryptPassword);
        loginInfoMap.put("deviceId", SystemUtil.getDeviceId(getApplication()));
        loginInfoMap.put("appId", "YOUR_APP_ID");
        loginInfoMap.put("appVersion", AppUtil.getAppVersionName());
        // A 5-second timeout feeds into the same error path as network failures.
        Disposable loginSubscribe = LoginManager.getInstance()
            .login(loginInfoMap, ApiInterceptor.getAppTraceHeadMap("eyutong_login", "SplashActivity",""))
            .timeout(5, TimeUnit.SECONDS)
            .compose(RxUtil.maybeDoInBackground())
            .onErrorResumeNext(new ErrorInterceptor() {
                @Override
                protected void processApiException(ApiException apiException) {
                    // Errors still set loginFinished while loginSuccess stays false, so
                    // startNextActivity picks the login or guide route.
                    loginFinished.set(true);
                }

                @Override
                protected void processNetworkException(Throwable throwable) {
                    Logger.t(TAG).e("login error:" + throwable);
                    loginFinished.set(true);
                }
            })
            .subscribe(userInfoBean -> {
                    // loginSuccess is set before loginFinished because the latter triggers
                    // checkStatus, which may call startNextActivity at once and read loginSuccess;
                    // in the reverse order a good login with no ad would route to the login
                    // screen.
                    loginSuccess.set(true);
                    AppDataBase.getInstance();
                    getApps();
                    AppModuleBean.getInstance(getApplication());
                    loginFinished.set(true);
                },
                throwable -> {
                    Logger.t(TAG).e("login error:" + throwable);
                }
            );
        addSubscription(loginSubscribe);
    }

    private void getApps() {
        //获取企业录信息
        userRepository.getTemplateUserInfo().subscribeOn(Schedulers.from(appExecutors.networkIO()))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(templateUserInfos -> {

            }, throwable -> {
                //没有返回处理
            });

        //获取我收藏的应用
        h5Repository.getAppCollection(ApiInterceptor.getAppTraceHeadMap("eyutong_get_my_favorited_apps", "SplashActivity",""))
            .subscribe(new Consumer<GetAppCollectionBean>() {
                @Override
                public void accept(GetAppCollectionBean getAppCollectionBean) throws Exception {

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                }
            });

        // The app widget list is requested whether unzipping succeeds or fails.
        h5Repository.unzipCordova(IMApp.getInstance())
            .subscribe(
                unzipSuccess -> {//解压成功
                    h5Repository.getAppWidgets(AppUtil.getAppVersionName(), ApiInterceptor.getAppTraceHeadMap("eyutong_get_all_apps", "SplashActivity",""))
                        .subscribe(
                            apps -> {

                            },
                            throwable -> {
                                //没有返回处理
                            }
                        );
                },
                throwable -> {//解压失败
                    h5Repository.getAppWidgets(AppUtil.getAppVersionName(), ApiInterceptor.getAppTraceHeadMap("eyutong_get_all_apps", "SplashActivity",""))
                        .subscribe(
                            apps -> {
                            },
                            e -> {
                                //没有返回处理
                            }
                        );
                }
            );
    }
}
