/*
 * Handles an expired session by sending the user to the login route, unless the top task's
 * activity already is a login screen. From the splash screen it only navigates. Otherwise it
 * clears login info, navigates, sends a logout request, finishes the current activity and posts a
 * LogoutEvent.
 */
package com.prideren.im.util.wifimanager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.prideren.im.BuildConfig;
import com.prideren.im.IMApp;
import com.prideren.im.api.ApiInterceptor;
import com.prideren.im.api.LoginManager;
import com.prideren.im.event.LogoutEvent;
import com.prideren.im.ui.startup.SplashActivity;

import org.greenrobot.eventbus.EventBus;

public class ErrorUtil {

   //  会话超时，应该回到登录页
   public static void processSessionTimeout() {

       Activity activity = IMApp.getInstance().currentActivity;
       if (activity == null) {
           return;
       }

      ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
      ComponentName runningActivity =null;
      try {
          // Reads only the top task's front activity; any failure, such as an empty task list,
          // leaves it null so the method returns.
          runningActivity= am.getRunningTasks(1).get(0).topActivity;
      }catch (Exception e){
           if (BuildConfig.DEBUG){
               e.printStackTrace();
           }
      }

       if (runningActivity == null || TextUtils.isEmpty(runningActivity.getClassName())) {
           return;
       }

       // 如果当前在登录页面，就不需要跳转了
       if (runningActivity.getClassName().contains("LoginActivity")) {
           return;
       }

       try {

           if (activity instanceof SplashActivity) {
               ARouter.getInstance().build("/startup/login").navigation();
           } else {

               LoginManager.getInstance().logoutClearInfo();
               ARouter.getInstance().build("/startup/login").navigation();
               // The logout request carries trace headers tagged with the current activity's class
               // name.
               LoginManager.getInstance().logout(ApiInterceptor.getAppTraceHeadMap("eyutong_logout", activity.getClass().getName(), ""));
               activity.finish();
               EventBus.getDefault().post(new LogoutEvent());
           }
       }catch (Exception e){
           if (BuildConfig.DEBUG){
               e.printStackTrace();
           }
       }
   }
}
