/*
 * Wraps the account and login HTTP API in a lazily created singleton whose methods return RxJava
 * Maybes, except logout and logoutClearInfo. Login stores the token and basic user fields in Hawk
 * storage and the in-memory Profile. It then chains getUser, which replaces the Profile user with
 * the server record and becomes login's result. Other methods list organisations, cache the splash
 * ad, register (turning error codes into sticky RegisterEvents), reset passwords, request SMS
 * codes and unbind devices. Hawk keys and Profile are the state shared between these calls, and
 * logoutClearInfo wipes Hawk except for a few keys it restores.
 */
package com.prideren.im.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.BuildConfig;
import com.prideren.im.api.entity.OutIamUserInfo;
import com.prideren.im.cache.Profile;
import com.prideren.im.common.URL;
import com.prideren.im.db.AppDataBase;
import com.prideren.im.db.entity.OrgInfo;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.event.RegisterEvent;
import com.prideren.im.rx.ErrorInterceptor;
import com.prideren.im.ui.startup.SplashAdEntity;
import com.prideren.im.util.CalenderSyncUtil;
import com.prideren.im.util.DESUtils;
import com.prideren.net.HttpUtils;
import com.prideren.net.exception.ApiException;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginManager {

    /**
     * Service built once in the private constructor, so every call on the singleton goes through
     * the same instance.
     */
    private Api api;

    private static volatile LoginManager instance;

    private LoginManager() {
        api = HttpUtils.getInstance().getService(URL.BASE_WS_NEW, Api.class, 30);
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * volatile field makes a fully constructed instance visible to other threads.
     */
    public static LoginManager getInstance() {

        if (null == instance) {
            synchronized (LoginManager.class) {
                if (null == instance) instance = new LoginManager();
            }
        }
        return instance;
    }

    /**
     * Emits the user record from getUser, not the raw login response, and runs the whole chain in
     * the background.
     */
    public Maybe<UserInfo> login(Map<String, String> params, HashMap<String, String> headMap) {
        AppDataBase.release();
        return api.login(params, headMap)
                .flatMap(outIamUserInfo -> {
                    // The token goes into Profile and Hawk before getUser is chained, so it is
                    // already stored when the user lookup is issued.
                    Profile.getInstance().session = outIamUserInfo.token;
                    save2sp(outIamUserInfo);
                    return getInstance().getUser(outIamUserInfo.user.username);
                })
                .compose(RxUtil.maybeAllInBackground());
    }

    /**
     * Writes the login fields under fixed Hawk keys and puts a minimal UserInfo with only id, name
     * and mobile into Profile, which getUser later overwrites with the full record.
     */
    private void save2sp(OutIamUserInfo userInfo) {
        OutIamUserInfo.OutIamUserInfoData user = userInfo.user;
        HawkUtils.setString("user_sessionkey", userInfo.token);
        HawkUtils.setString("user_id", user.username);
        HawkUtils.setString("user_mobile", user.mobile);
        HawkUtils.setString("user_name", user.name);
        HawkUtils.setString("user_address", user.address);
        HawkUtils.setString("user_eip", user.eip);

        UserInfo u = new UserInfo();
        u.setId(user.username);
        u.setName(user.name);
        u.setMobile(user.mobile);
        Profile.getInstance().setmId(u.getId());
        Profile.getInstance().setInfo(u);

    }

    /**
     * An empty response becomes an empty list, so getFromList4Maybe always receives a list rather
     * than nothing.
     */
    public Maybe<UserInfo> getUser(String id) {
        return api.getUser(id, ApiInterceptor.getAppTraceHeadMap("eyutong_info_contacts", "LoginActivity", ""))
                .defaultIfEmpty(new ArrayList<>())
                .flatMap(RxUtil.getFromList4Maybe())
                .doOnSuccess(userInfo -> {
                    // If the server record has no id, the requested one is used, e.g. a lookup for
                    // "u1" with a blank id stores "u1", so Profile's user always carries an id.
                    if (TextUtils.isEmpty(userInfo.getId()))
                        userInfo.setId(id);
                    Profile.getInstance().setInfo(userInfo);
                })
                .compose(RxUtil.maybeDoInBackground());

    }

    public Maybe<List<OrgInfo>> listOrgInfo(String id) {
        // TextUtils.isEmpty is true for null and "", and both fetch the top-level list; any other
        // id fetches the list for that id.
        if (TextUtils.isEmpty(id))
            return api.topOrgInfo(ApiInterceptor.getAppTraceHeadMap("eyutong_list_org_info", "ContactFragment", ""))
                    .subscribeOn(RxUtil.networkSchedulers());
        else
            return api.listOrgInfo(id, ApiInterceptor.getAppTraceHeadMap("eyutong_list_org_info", "ContactFragment", ""))
                    .subscribeOn(RxUtil.networkSchedulers());
    }


    /**
     * Caches only the first ad as JSON under splash_app_ad_info, so with three ads only ad.get(0)
     * is kept.
     */
    public Maybe<List<SplashAdEntity>> getAd(int position, String empNo) {
        return api.getAd(position, empNo, ApiInterceptor.getAppTraceHeadMap("eyutong_adlaunch", "SplashActivity", ""))
                .compose(RxUtil.maybeDoInBackground())
                .doOnSuccess(ad -> {
                    // A null or empty list stores "", so an ad cached earlier is not shown again.
                    if (CollectionUtils.isEmpty(ad)) {
                        HawkUtils.putValue("splash_app_ad_info", "");
                        return;
                    }
                    SplashAdEntity adEntity = ad.get(0);
                    String json = new Gson().toJson(adEntity);
                    HawkUtils.putValue("splash_app_ad_info", json);
                });
    }

    /**
     * The password is DES-encrypted with URL.APPKEY before sending, and an empty result is
     * replaced by a plain Object so success still emits.
     */
    public Maybe register(String uid,
                          String birthday,
                          String password) {

        String encodePassword = DESUtils.encryptString(URL.APPKEY, password);

        return api.register(uid, birthday, encodePassword,
                ApiInterceptor.getAppTraceHeadMap("eyutong_register", "RegisterActivity", ""))
                .subscribeOn(RxUtil.networkSchedulers())
                .defaultIfEmpty(new Object())
                .onErrorResumeNext(new ErrorInterceptor<String>() {
                    @Override
                    protected void processApiException(ApiException apiException) {
                        // Results go out as sticky RegisterEvents, so a subscriber that registers
                        // after the request finished still receives the last status.
                        try {
                            String code = apiException.getCode();
                            // A null or non-numeric code throws here and ends in the catch block,
                            // which reports REGISTERFAIL.
                            int msgcode = Integer.valueOf(code);
                            EventBus eventBus = EventBus.getDefault();

                            if (msgcode == RegisterEvent.Status.ACCOUNTNOTACTIVE.getValue())
                                eventBus.postSticky(new RegisterEvent(RegisterEvent.Status.ACCOUNTNOTACTIVE));
                            else if (msgcode == RegisterEvent.Status.BIRTHDATEERROR.getValue()) {
                                eventBus.postSticky(new RegisterEvent(RegisterEvent.Status.BIRTHDATEERROR));
                            } else if (msgcode == RegisterEvent.Status.REGISTERFAIL.getValue()) {
                                eventBus.postSticky(new RegisterEvent(RegisterEvent.Status.REGISTERFAIL));
                            } else if (msgcode == RegisterEvent.Status.REGISTERED.getValue()) {
                                eventBus.postSticky(new RegisterEvent(RegisterEvent.Status.REGISTERED));
                            } else if ((msgcode == RegisterEvent.Status.BIRTHDATNOTFOUND.getValue())) {
                                eventBus.postSticky(new RegisterEvent(RegisterEvent.Status.BIRTHDATNOTFOUND));
                            } else if (msgcode == RegisterEvent.Status.SNACCOUNT.getValue())
                                eventBus.postSticky(new RegisterEvent(RegisterEvent.Status.SNACCOUNT));
                            else if (msgcode == RegisterEvent.Status.SEARCHUIDINFOFAIL.getValue())
                                eventBus.postSticky(new RegisterEvent(RegisterEvent.Status.SEARCHUIDINFOFAIL));
                            else if (msgcode == RegisterEvent.Status.UID_NOT_FIND.getValue())
                                eventBus.postSticky(new RegisterEvent(RegisterEvent.Status.UID_NOT_FIND));
                            else if (msgcode == RegisterEvent.Status.UID_ERROR.getValue())
                                eventBus.postSticky(new RegisterEvent(RegisterEvent.Status.UID_ERROR));
                            else if (msgcode == RegisterEvent.Status.EIP_USER.getValue())
                                eventBus.postSticky(new RegisterEvent(RegisterEvent.Status.EIP_USER));
                            else if (msgcode == RegisterEvent.Status.BIRTHDAY_ERROR_FORMAT.getValue())
                                eventBus.postSticky(new RegisterEvent(RegisterEvent.Status.BIRTHDAY_ERROR_FORMAT));
                            else if (msgcode == RegisterEvent.Status.BIRTHDAY_INFO_NOT_FIND.getValue())
                                eventBus.postSticky(new RegisterEvent(RegisterEvent.Status.BIRTHDAY_INFO_NOT_FIND));
                            else {
                                // Any numeric code not matched above is reported as REGISTERFAIL.
                                eventBus.postSticky(new RegisterEvent(RegisterEvent.Status.REGISTERFAIL));
                            }

                        } catch (Exception e) {
                            if (BuildConfig.DEBUG)
                                e.printStackTrace();
                            EventBus.getDefault().postSticky(new RegisterEvent(RegisterEvent.Status.REGISTERFAIL));
                        }
                    }
                });
    }


    /**
     * Fire-and-forget call: both subscribe handlers are empty, so the result and any error are
     * dropped and the caller gets nothing back.
     */
    public void logout(Map<String, String> headMap) {
        api.doLogout(headMap)
                .defaultIfEmpty(new Object())
                .subscribeOn(RxUtil.networkSchedulers())
                .observeOn(RxUtil.networkSchedulers())
                .subscribe(a -> {
                }, t -> {
                });
    }


    public void logoutClearInfo() {
        // Calendar account removal is wrapped in a catch of Throwable, so its failure cannot stop
        // the storage reset below.
        try {
            CalenderSyncUtil calenderSyncUtil = new CalenderSyncUtil(null);
            calenderSyncUtil.directDeleteAccount();
        } catch (Throwable e) {

        }
        HawkUtils.setInt("has_log_out", 1);
        // These values are read before clear() so they can be written back afterwards; everything
        // else, including the session key, is lost.
        String userId = HawkUtils.getString("user_id");
        String loginName = HawkUtils.getString("login_name");
        String userLockPattern = HawkUtils.getString("user_lock_pattern");
        String deviceToken = HawkUtils.getString("UMENG_DEVICE_TOKEN");
        boolean userLockPatternIsSet = HawkUtils.getBoolean("user_lock_pattern_is_set");
        boolean userLocalPatternEnable = HawkUtils.getBoolean("user_lock_pattern_enable");
        boolean userLockSkip = HawkUtils.getBoolean("user_lock_pattern_skip");
        HawkUtils.clear();
        // The first-install and guide flags are set after the wipe, so logging out does not bring
        // back first-run screens.
        HawkUtils.setBoolean("sys_first_install", false);
        HawkUtils.setInt("HAS_SHOW_VERSION_3_GUIDE", 1);
        HawkUtils.setString("user_id", userId);
        HawkUtils.setString("login_name", loginName);
        HawkUtils.setString("user_lock_pattern", userLockPattern);
        HawkUtils.setBoolean("user_lock_pattern_is_set", userLockPatternIsSet);
        HawkUtils.setBoolean("user_lock_pattern_enable", userLocalPatternEnable);
        HawkUtils.setBoolean("user_lock_pattern_skip", userLockSkip);
        HawkUtils.setString("UMENG_DEVICE_TOKEN", deviceToken);

    }


    /**
     * Errors pass through ErrorInterceptor, and an empty response becomes a plain Object so
     * subscribers still get onSuccess.
     */
    public Maybe<Object> resetPassword(String uid,
                                       String birthday,
                                       String deviceId,
                                       String password) {

        return api.resetPassword(uid,
                birthday,
                deviceId,
                password,
                ApiInterceptor.getAppTraceHeadMap("eyutong_findpwd", "ResetPasswordActivity", ""))
                .onErrorResumeNext(new ErrorInterceptor<>())
                .subscribeOn(RxUtil.networkSchedulers())
                .defaultIfEmpty(new Object());
    }

    public Maybe<Object> getAutoBindSms(String uid, String phoneNumber, HashMap<String, String> headMap) {
        // The API takes the phone number first and uid second, the reverse of this method's
        // parameter order.
        return api.getSms(phoneNumber, uid, headMap)
                .subscribeOn(RxUtil.networkSchedulers())
                .defaultIfEmpty(new Object());
    }

    public Maybe<Object> unbindDevice(String phoneNumber,
                                      String accountNo,
                                      String appID,
                                      String deviceId,
                                      String vc) {

        // Every argument is passed through unchanged; only the trace headers are added here.
        return api.unbindDevice(phoneNumber,
                accountNo,
                appID,
                deviceId,
                vc, ApiInterceptor.getAppTraceHeadMap("eyutong_unbind", "AutoUnbindInvalidateActivity", ""))
                .subscribeOn(RxUtil.networkSchedulers())
                .defaultIfEmpty(new Object());
    }
}
