/*
 * Backs the login screen through data-bound fields: name and pwd hold the input, and login()
 * builds the request map, runs the request on a background scheduler and turns the outcome into
 * flags the page observes. resetPwd() and register() open other screens through ARouter and raise
 * showOtherActivity. The state shared with the page is these observables plus unbindMsg, which is
 * written before needUnBind is raised.
 */
package com.prideren.im.ui.startup.login;

import android.app.Application;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.baselibrary.util.AppUtil;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.baselibrary.util.PwdEncryptUtil;
import com.prideren.im.api.ApiInterceptor;
import com.prideren.im.api.LoginManager;
import com.prideren.im.db.AppDataBase;
import com.prideren.im.h5.bean.AppModuleBean;
import com.prideren.im.rx.ErrorInterceptor;
import com.prideren.im.ui.base.BaseViewModel;
import com.prideren.im.util.AlgorithmUtils;
import com.prideren.net.exception.ApiException;
import com.prideren.shakesdk.util.SystemUtil;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * 登录页状态。login 置 true 表示登录成功（页面随即进入主页）；needUnBind 置 true 表示账号已绑定
 * 其他设备（服务器返回 4001/4003），unbindMsg 为服务器给出的提示；loginFinished 在每次登录请求结束时置 true。
 */
public class LoginViewModel extends BaseViewModel {
    private static final String TAG = "LoginViewModel";

    /**
     * Prefilled from the Hawk value under user_id, while login() saves the account under
     * login_name, which is a different key.
     */
    public final ObservableField<String> name = new ObservableField<>(HawkUtils.getString("user_id"));
    public final ObservableField<String> pwd = new ObservableField<>("");
    public final ObservableBoolean login = new ObservableBoolean(false);
    /**
     * Raised after each navigation away, and nothing in this class sets it back to false.
     */
    public final ObservableBoolean showOtherActivity = new ObservableBoolean(false);
    public final ObservableBoolean needUnBind = new ObservableBoolean(false);
    public final ObservableBoolean loginFinished = new ObservableBoolean(false);
    public String unbindMsg;

    @Inject
    public LoginViewModel(Application application) {
        super(application);
    }

    public void clearName() {
        name.set("");
    }

    public void clearPwd() {
        pwd.set("");
    }

    public void resetPwd() {
        ARouter.getInstance().build("/app/resetpwd").navigation();
        showOtherActivity.set(true);
    }

    public void register() {
        ARouter.getInstance().build("/app/eipregister").navigation();
        showOtherActivity.set(true);
    }

    /**
     * 拨打服务热线 6000
     */
    public void call6000() {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:6000"));
        // The dial intent is started from the application context rather than an Activity, which
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(intent);
    }

    /**
     * 用输入的账号和密码登录：密码用 PwdEncryptUtil 加密后发送；成功后把密码用 AlgorithmUtils 加密保存，
     * 供下次启动时静默登录。
     */
    public void login() {
        // Null input becomes an empty string and both values are trimmed, so spaces at either end
        // of the password are dropped before it is encrypted.
        String account = name.get() == null ? "" : name.get().trim();
        String password = pwd.get() == null ? "" : pwd.get().trim();
        // The initial capacity of 5 matches the five entries put below.
        HashMap<String, String> loginInfoMap = new HashMap<>(5);
        loginInfoMap.put("account", account);
        loginInfoMap.put("password", PwdEncryptUtil.encryptString("YOUR_PASSWORD_ENCRYPT_KEY", password));
        loginInfoMap.put("deviceId", SystemUtil.getDeviceId(getApplication()));
        loginInfoMap.put("appId", "YOUR_APP_ID");
        loginInfoMap.put("appVersion", AppUtil.getAppVersionName());
        Disposable loginSubscribe = LoginManager.getInstance()
            .login(loginInfoMap, ApiInterceptor.getAppTraceHeadMap("eyutong_login", "LoginActivity", ""))
            .compose(RxUtil.maybeDoInBackground())
            .onErrorResumeNext(new ErrorInterceptor() {
                @Override
                protected void processApiException(ApiException apiException) {
                    if (TextUtils.equals(apiException.getCode(), "4003") || TextUtils.equals(apiException.getCode(), "4001")) {
                        // The message is stored before needUnBind is set, so an observer reacting
                        // to that change reads the new text.
                        unbindMsg = apiException.getMsg();
                        needUnBind.set(true);
                    }
                }
            })
            .subscribe(userInfo -> {
                    // The trimmed password is encrypted again for storage with a different routine
                    // from the one used for the request, and has_log_out is reset to 0.
                    HawkUtils.setString("user_password", AlgorithmUtils.encryptString(password));
                    HawkUtils.setString("login_name", account);
                    HawkUtils.setInt("has_log_out", 0);
                    // Both getInstance calls are made only for their side effects; their return
                    // values are dropped.
                    AppDataBase.getInstance();
                    AppModuleBean.getInstance(getApplication());
                    // loginFinished is raised on both the success and the error path, and on
                    // success it is raised before login.
                    loginFinished.set(true);
                    login.set(true);
                },
                throwable -> {
                    Logger.t(TAG).e("login error:" + throwable);
                    loginFinished.set(true);
                }
            );
        addSubscription(loginSubscribe);
    }
}
