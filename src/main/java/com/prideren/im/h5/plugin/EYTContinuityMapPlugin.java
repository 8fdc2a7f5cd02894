/*
 * Connects the web layer to the ContinuityMapBean location singleton through four actions: start
 * and stop continuous location, read the last known coordinates, and reverse-geocode a given
 * latitude and longitude. Every execute call, whatever its action, also posts a UI-thread task
 * that requests the location permissions. If they are granted but GPS is off, that task shows a
 * single reused open-GPS dialog. The check runs alongside the action and does not hold it back.
 */
package com.prideren.im.h5.plugin;

import android.Manifest;
import android.app.Activity;

import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.im.BuildConfig;
import com.prideren.im.h5.bean.ContinuityMapBean;
import com.prideren.im.ui.widget.MaterialDialog;
import com.prideren.im.util.CommonUtils;
import com.prideren.im.util.DialogUtil;
import com.prideren.im.util.ToastUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EYTContinuityMapPlugin extends CordovaPlugin {


    CallbackContext mCallbackContext;
    Activity activity;
    /**
     * Created once and kept, so repeated calls reuse one dialog and the isShowing check stops it
     * being shown twice.
     */
    MaterialDialog permissionDialog;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        mCallbackContext = callbackContext;
        activity = cordova.getActivity();

        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    RxPermissions rxPermissions = new RxPermissions(cordova.getActivity());
                    // Emits true only when both the coarse and the fine location permissions are
                    // granted.
                    rxPermissions.request(
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            .compose(RxUtil.filterAndroidVersion())
                            .subscribe(aBoolean -> {

                                if (!aBoolean) {
                                    ToastUtil.show("定位功能被禁用");
                                } else {
                                    boolean gpsStatus = CommonUtils.isGpsOpened(cordova.getActivity());
                                    if (!gpsStatus) {
                                        if (permissionDialog == null) {
                                            permissionDialog = DialogUtil.creatNeedOpenGpsDialog(cordova.getActivity());
                                        }
                                        if (!permissionDialog.isShowing()) {
                                            permissionDialog.show();
                                        }
                                    }
                                }

                            });
                } catch (Throwable ignored) {
                    ignored.getMessage();
                }
            }
        });
        // Hands the callback to the bean and then answers success at once, without waiting for a
        // first fix.
        if (action.equals("startContinuityMap")) { //开始持续定位
            ContinuityMapBean continuityMapBean = ContinuityMapBean.getInstance();
            continuityMapBean.startContinuityLocation(mCallbackContext);//开始持续定位
            mCallbackContext.success();
            return true;

        } else if (action.equals("location")) { // 获取经纬度
            ContinuityMapBean continuityMapBean = ContinuityMapBean.getInstance();
            ContinuityMapBean.LocationInfo locationInfo = continuityMapBean.getLocationInfo();
            // A zero latitude or longitude counts as no fix, e.g. lat 0 with lng 116.4 still
            // reports failure.
            if (locationInfo != null && locationInfo.lat != 0  && locationInfo.lng != 0) {
                JSONObject obj = new JSONObject();
                obj.put("latitude", locationInfo.lat);
                obj.put("longitude", locationInfo.lng);
                obj.put("address", locationInfo.address);
                if(null != mCallbackContext) {
                    mCallbackContext.success(obj);
                }
            } else {
                Logger.t("EYTContinuityMapPlugin").e("返回定位失败");
                mCallbackContext.error("获取经纬失败");
            }

            return true;
        } else if (action.equals("stopContinuityMap")) {
            ContinuityMapBean continuityMapBean = ContinuityMapBean.getInstance();
            continuityMapBean.stopLocation(); //停止定位
            mCallbackContext.success();
            return true;
        } else if (action.equals("getAddress")) {
            ContinuityMapBean continuityMapBean = ContinuityMapBean.getInstance();
            double lat;
            double lng;
            try{

                // Coordinates arrive as strings and are parsed to doubles, e.g. ["39.9", "116.4"];
                // a missing or non-numeric value sends an error and returns true so Cordova does
                // not report an unknown action.
                lat = Double.parseDouble(args.getString(0));
                lng = Double.parseDouble(args.getString(1));
            }catch (Exception e){
                callbackContext.error("逆地址编码失败");
                if (BuildConfig.DEBUG)
                    e.printStackTrace();
                return true;
            }
            // The address is delivered later by the bean through the callback, not by this method.
            continuityMapBean.getLocationAddress(lat,lng,mCallbackContext);
        }
        // Unrecognised actions also return true, and no result is sent for them.
        return true;
    }


}
