/*
 * Central error handler for Maybe chains, applied as a Throwable-to-Maybe function. It shows an
 * error toast, lets subclasses react through three empty hook methods, and then re-emits the same
 * error so the chain downstream still fails. ShakeUtil also calls the static processSessionTimeout
 * directly when the IM connection reports an expired session. That method asks the user to log in
 * again, and its confirm button ends in a LogoutEvent that ShakeUtil answers by closing its
 * connection.
 */
package com.prideren.im.rx;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.prideren.im.BuildConfig;
import com.prideren.im.IMApp;
import com.prideren.im.api.ApiInterceptor;
import com.prideren.im.api.LoginManager;
import com.prideren.im.event.LogoutEvent;
import com.prideren.im.ui.startup.SplashActivity;
import com.prideren.im.ui.widget.MaterialDialog;
import com.prideren.im.util.ToastUtil;
import com.prideren.net.exception.ApiException;
import com.prideren.net.exception.BadAppVersionException;
import com.prideren.net.exception.SessionTimeoutException;

import io.reactivex.Maybe;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;

public class ErrorInterceptor<T> implements Function<Throwable, Maybe<? extends T>> {

    @Override
    public Maybe<? extends T> apply(Throwable t) throws Exception {

        String msg = null;
        boolean sessionException = false;
        boolean needUnbind = false;

        // ApiException codes 4003 and 4001 only suppress the toast; the message lookup and the
        // processApiException hook still run.
        if (t instanceof ApiException) {
            String code = ((ApiException) t).getCode();
            if (TextUtils.equals(code, "4003") || TextUtils.equals(code, "4001")) {
                needUnbind = true;
            }
            msg = ((ApiException) t).getMsg();
            processApiException((ApiException) t);
        } else if (t instanceof SessionTimeoutException) {
            msg = ((SessionTimeoutException) t).getMsg();
            sessionException = true;
            processSessionTimeout();
        } else {
            msg = "网络异常，请检查网络设置";
            t.printStackTrace();
            processNetworkException(t);
        }

        // Tested on its own rather than in the chain above, so this hook fires in addition to
        // whichever branch already handled t.
        if (t instanceof BadAppVersionException) {
            processBadAppVersionException((BadAppVersionException) t);
        }

        if (!TextUtils.isEmpty(msg) && !sessionException && !needUnbind) {
            ToastUtil.show(msg, ToastUtil.ToastType.ERROR);
        }
        // Returning an error instead of an empty Maybe keeps the failure visible to the
        // subscriber's own error handler.
        return Maybe.error(t);
    }

    protected void processApiException(ApiException apiException) {

    }

    protected void processNetworkException(Throwable t) {

    }

    protected void processBadAppVersionException(BadAppVersionException t) {

    }

    /**
     * Does nothing without a current activity, or when the top task activity can't be read. It
     * also skips the dialog when a login screen is already in front.
     */
    public static void processSessionTimeout() {
        final Activity currentActivity = IMApp.getInstance().currentActivity;
        if (currentActivity == null) {
            return;
        }

        ActivityManager am = (ActivityManager) currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = null;
        try {
            // getRunningTasks may throw or return an empty list; either way cn stays null and the
            // method returns below.
            cn = am.getRunningTasks(1).get(0).topActivity;
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
        }

        if (cn == null || TextUtils.isEmpty(cn.getClassName())) {
            return;
        }

        if (cn.getClassName().contains("LoginActivity")) {
            return;
        }

        try {
            final MaterialDialog mMaterialDialog = new MaterialDialog(currentActivity);
            mMaterialDialog.setTitle("提示");
            mMaterialDialog.setMessage("会话已过期，请重新登录");
            mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        mMaterialDialog.dismiss();
                        if (currentActivity instanceof SplashActivity) {
                            return;
                        }
                        // Local login data is cleared and the login screen opened before the
                        // server logout and before the activity finishes. The LogoutEvent comes
                        // last, so ShakeUtil closes the IM connection after navigation has
                        // started.
                        LoginManager.getInstance().logoutClearInfo();
                        ARouter.getInstance().build("/startup/login").navigation();
                        LoginManager.getInstance().logout(ApiInterceptor.getAppTraceHeadMap("eyutong_logout", currentActivity.getClass().getName(), ""));
                        currentActivity.finish();
                        EventBus.getDefault().post(new LogoutEvent());
                    } catch (Exception e) {
                        if (BuildConfig.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            mMaterialDialog.setCanceledOnTouchOutside(false);
            // A splash screen goes straight to login with no dialog and no logout call.
            if (currentActivity instanceof SplashActivity) {
                ARouter.getInstance().build("/startup/login").navigation();
            } else {
                // The show is posted to the UI thread, so the method can be called from any
                // thread.
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mMaterialDialog.show();
                    }
                });
            }
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
