/*
 * Wraps the account-related server calls (app upgrade check, feedback options and submission,
 * custom app message settings, signature change, online devices, PC logout and the
 * virtual-location app list) as RxJava Maybes. Every call sends a trace header map built by
 * ApiInterceptor and runs on the network executor. All calls but getVirtualLocationApps also route
 * errors through ErrorInterceptor and substitute a default value for an empty reply, so a
 * subscriber receives one value instead of a bare completion. Those methods return the Maybe for
 * the caller to subscribe to. getVirtualLocationApps subscribes itself and writes its result into
 * Hawk storage, and updateSignature also rewrites the cached Profile.
 */
package com.prideren.im.repository.mine;

import android.app.Application;
import android.text.TextUtils;

import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.api.Api;
import com.prideren.im.api.ApiInterceptor;
import com.prideren.im.api.entity.CheckAppUpgradeResult;
import com.prideren.im.api.entity.FeedBackOptionBean;
import com.prideren.im.cache.Profile;
import com.prideren.im.common.URL;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.rx.ErrorInterceptor;
import com.prideren.im.util.AppExecutors;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MineRepository {

    private Api api;
    private Application application;
    AppExecutors appExecutors;

    @Inject
    public MineRepository(Application application, AppExecutors appExecutors, Api api) {
        this.api = api;
        this.application = application;
        this.appExecutors = appExecutors;
    }


    /**
     * When the reply is empty, the subscriber gets a new CheckAppUpgradeResult holding whatever
     * its no-argument constructor sets, rather than a completion.
     */
    public Maybe<CheckAppUpgradeResult> checkUpgrade() {
        return api.checkUpgrade("android", ApiInterceptor.getAppTraceHeadMap("eyutong_check_version", "", ""))
                .onErrorResumeNext(new ErrorInterceptor<CheckAppUpgradeResult>())
                .subscribeOn(Schedulers.from(appExecutors.networkIO()))
                .defaultIfEmpty(new CheckAppUpgradeResult());
    }

    /**
     * An empty reply becomes an empty list, so the caller can bind the result directly.
     */
    public Maybe<List<FeedBackOptionBean>> getFeedBackOptions() {
        return api.getFeedBackOptions(URL.APPID, ApiInterceptor.getAppTraceHeadMap("eyutong_mine_about_feedback", "FeedbackActivity", ""))
                .onErrorResumeNext(new ErrorInterceptor<List<FeedBackOptionBean>>())
                .subscribeOn(Schedulers.from(appExecutors.networkIO()))
                .defaultIfEmpty(new ArrayList<>());
    }

    public Maybe<Object> saveFeedBack(String deviceId, String deviceName,
                                      String osName, String osVersion, String appVersion,
                                      String content, String typeId) {
        return api.saveMyFeedBack(URL.APPID, deviceId, deviceName, osName, osVersion, appVersion, content, typeId, ApiInterceptor.getAppTraceHeadMap("eyutong_mine_about_feedback", "FeedbackActivity", ""))
                .onErrorResumeNext(new ErrorInterceptor<Object>())
                .subscribeOn(Schedulers.from(appExecutors.networkIO()))
                .defaultIfEmpty(new Object());
    }

    public Maybe<Object> saveAppCustomMessage(String appIds) {
        return api.saveAppCustomMessage(URL.APPID, appIds, ApiInterceptor.getAppTraceHeadMap("eyutong_appmessage_update_all", "ManagerAppMessageActivity", ""))
                .onErrorResumeNext(new ErrorInterceptor<Object>())
                .subscribeOn(Schedulers.from(appExecutors.networkIO()))
                .defaultIfEmpty(new Object());
    }

    /**
     * doOnSuccess sits after defaultIfEmpty, so the cached Profile is updated whenever the chain
     * emits, including the placeholder Object for an empty reply. The cached UserInfo is changed
     * in place and then written back with setInfo.
     */
    public Maybe<Object> updateSignature(final String signature) {
        return api.updateSign(signature, ApiInterceptor.getAppTraceHeadMap("eyutong_mine_changeSign", "SignatureActivity", "")).onErrorResumeNext(new ErrorInterceptor<Object>())
                .defaultIfEmpty(new Object())
                .doOnSuccess(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        UserInfo userInfo = Profile.getInstance().getMinfo();
                        userInfo.setSign(signature);
                        Profile.getInstance().setInfo(userInfo);

                    }
                })
                .subscribeOn(Schedulers.from(appExecutors.networkIO()));
    }


    /**
     * Emits the server's integer list as received, or an empty list when the reply is empty.
     */
    public Maybe<ArrayList<Integer>> onlineDevices(){
        return api.onlineDevices( ApiInterceptor.getAppTraceHeadMap("eyutong_online_devices", "FragmentChatAndStaff", ""))
                .onErrorResumeNext(new ErrorInterceptor<ArrayList<Integer>>())
                .defaultIfEmpty(new ArrayList<>())
                .subscribeOn(Schedulers.from(appExecutors.networkIO()));
    }

    /**
     * For an empty reply the emitted Object is an empty ArrayList, so the value carries nothing
     * beyond the fact that the call finished.
     */
    public Maybe<Object> logoutPC() {
        return api.logoutPC(ApiInterceptor.getAppTraceHeadMap("eyutong_logout_pc", "PcOnlineActivity", ""))
                .onErrorResumeNext(new ErrorInterceptor<>())
                .defaultIfEmpty(new ArrayList<>())
                .subscribeOn(Schedulers.from(appExecutors.networkIO()));
    }


    /**
     * Returns nothing. It subscribes internally and, on the main thread, stores a non-empty
     * response string under VIRTUAL_LOCATION_APP_LIST. An empty reply becomes "" and leaves the
     * stored value as it was, and the empty error handler drops any failure.
     */
    public void getVirtualLocationApps() {
        api.getVirtualLocationAppList(ApiInterceptor.getAppTraceHeadMap("eyutong_virtual_app_list", "MainActivity", ""))
                .subscribeOn(Schedulers.from(appExecutors.networkIO()))
                .observeOn(AndroidSchedulers.mainThread())
                .defaultIfEmpty("")
                .subscribe(list -> {
                    if (TextUtils.isEmpty(list)) return;
                    HawkUtils.setString("VIRTUAL_LOCATION_APP_LIST", list);
                }, throwable -> {
                });
    }
}
