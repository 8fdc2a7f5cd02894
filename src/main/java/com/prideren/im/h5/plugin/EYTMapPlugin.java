/*
 * Serves map requests from the web page: it opens Baidu Map navigation intents, returns a one-shot
 * location fix as JSON, validates coordinates and shows a dialog for choosing a map app, and
 * relays location results that come back to the activity. Every call to execute first checks GPS
 * and requests location permission, then dispatches on the action name. The latest CallbackContext
 * is kept in a field, so onActivityResult answers whichever call came last. Errors go to the page
 * through the callback as string resources.
 */
package com.prideren.im.h5.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.im.BuildConfig;
import com.prideren.im.R;
import com.prideren.im.h5.bean.MapBean;
import com.prideren.im.ui.widget.MaterialDialog;
import com.prideren.im.ui.widget.dialog.MapAppSelectBottomDialog;
import com.prideren.im.util.CommonUtils;
import com.prideren.im.util.DialogUtil;
import com.prideren.im.util.ToastUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图相关cordova插件
 * 1. 地图导航
 * 2. 地图定位
 */
public class EYTMapPlugin extends CordovaPlugin {

    /**
     * Overwritten on every execute call; onActivityResult uses it, so a later call replaces the
     * receiver of an earlier pending result.
     */
    CallbackContext mCallbackContext;
    private MaterialDialog permissionDialog;


    /**
     * Refreshed on every execute and used for the resources in the navTo and navToWithFrom
     * branches.
     */
    Activity activity;


    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws
            JSONException {

        final EYTMapPlugin plugin = this;
        mCallbackContext = callbackContext;
        activity = cordova.getActivity();
        // This GPS check runs before any action is dispatched. When GPS is off, every action fails
        // here: the dialog is created once and reused, and returning false reports the action as
        // not handled, without calling the callback.
        if (!CommonUtils.isGpsOpened(cordova.getActivity())) {
            //GPS未打开
            if (null == permissionDialog) {
                permissionDialog = DialogUtil.creatNeedOpenGpsDialog(cordova.getActivity());
            }
            if (!permissionDialog.isShowing()) {
                permissionDialog.show();
            }
            return false;
        }

        // The permission request runs asynchronously on the UI thread. Execute continues to the
        // action dispatch below without waiting for the user's answer, and a denial only shows a
        // toast.
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    RxPermissions rxPermissions = new RxPermissions(plugin.cordova.getActivity());
                    rxPermissions
                            .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION)
                            .compose(RxUtil.<Boolean>filterAndroidVersion())
                            .subscribe(aBoolean -> {
                                if (!aBoolean) {
                                    ToastUtil.show("定位功能被禁用");
                                    return;
                                }
                            });
                } catch (Exception e) {
                    if (BuildConfig.DEBUG){
                        e.printStackTrace();
                    }
                }
            }
        });

        // Args are [longitude, latitude, optional title]. optDouble yields NaN for a missing
        // index, and NaN is then formatted into the URI as-is.
        if (action.equals("navTo")) {
            Double longitude = args.optDouble(0);
            Double latitude = args.optDouble(1);
            String destination = "";
            if (args.length() > 2){
                destination = args.getString(2);
            }
            String urlScheme = "intent://map/marker?coord_type=gcj02&location=%1$s,%2$s&title=%3$s#&content=%3$s&src=%4$s#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
            try {
                // The Baidu URI takes latitude before longitude, so the arguments are swapped
                // here. For args [116.40, 39.90, "Park"] the result is
                // location=39.90,116.40&title=Park, and %3$s fills both title and content.
                String uriString = String.format(urlScheme, latitude,longitude, destination, activity.getResources().getString(R.string.app_name));
                // Parses the intent: URI into an Intent aimed at the Baidu Map package. If the app
                // is missing, startActivity throws, and the catch turns that into an error
                // callback instead of a crash.
                Intent intent = Intent.getIntent(uriString);
                cordova.getActivity().startActivity(intent);
            } catch(Exception e){  // 防止报错闪退
                Logger.e(e.toString());
                mCallbackContext.error(activity.getString(R.string.tips_baidumap_fail));
            }
            return true;
        }
        else if (action.equals("navToWithFrom")) {
            // Args are [toLongitude, toLatitude, fromLongitude, fromLatitude, optional region]. As
            // with navTo, each pair is written latitude first into the destination and origin
            // fields of the URI.
            Double toLongitude = args.optDouble(0);
            Double toLatitude = args.optDouble(1);
            Double fromLongitude = args.optDouble(2);
            Double fromLatitude = args.optDouble(3);
            String destination = "";
            if (args.length() > 4){
                destination = args.getString(4);
            }
            String urlScheme = "intent://map/direction?coord_type=gcj02&mode=driving&destination=latlng:%1$s,%2$s&origin=latlng:%3$s,%4$s&region=%5$s&src=%6$s#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
            try {
                String uriString =
                        String.format(urlScheme, toLatitude,toLongitude, fromLatitude,fromLongitude,
                                      destination, activity.getResources().getString(R.string.app_name));
                Intent intent = Intent.getIntent(uriString);
                cordova.getActivity().startActivity(intent);
            } catch (Exception e){  // 万一报错，防止闪退
                Logger.e(e.toString());
                mCallbackContext.error(activity.getString(R.string.tips_baidumap_fail));
            }
            return true;
        }
        else if (action.equals("location")) {
            MapBean mapBean = MapBean.getInstance();
            // Defaults to one fix. A missing or non-numeric first argument gives an empty or
            // invalid string, Integer.valueOf throws, and the value stays 1.
            int numbers = 1;
            if (args != null){
                try {
                    numbers = Integer.valueOf(args.optString(0));
                } catch (Exception e){
                    // 参数无效时使用默认定位次数
                }
            }
            //定位
            mapBean.locationOnce(new MapBean.LocationOnceCallBack() {
                @Override
                public void onResult(double longitude, double latitude, String adress,String province,String city,String district,String streetName,String streetNumber) {
                    // An empty address counts as a failed fix, even when coordinates were
                    // returned.
                    if (!TextUtils.isEmpty(adress)) {//判断地址信息不为空
                        try {
                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put("longitude", longitude);
                            jsonObj.put("latitude", latitude);
                            jsonObj.put("address", adress);
                            jsonObj.put("province",province);
                            jsonObj.put("city",city);
                            jsonObj.put("district",district);
                            jsonObj.put("streetName",streetName);
                            jsonObj.put("streetNumber",streetNumber);
                            if (callbackContext != null) {
                                callbackContext.success(jsonObj);
                            }
                        } catch (JSONException e) {
                            if (BuildConfig.DEBUG){
                                e.printStackTrace();
                            }
                            if (callbackContext != null) {
                                callbackContext.error(cordova.getActivity()
                                                               .getString(R.string.tips_plugin_location_fail));
                            }
                        }
                    } else {
                        Logger.t("EYTMapPlugin").d("TextUtils.isEmpty(adress),定位失败");
                        if (callbackContext != null) {
                            callbackContext.error(cordova.getActivity()
                                                           .getString(R.string.tips_plugin_location_fail));
                        }
                    }
                }
            }, numbers);
            return true;
        }
        else if (action.equals("getRouteDistance")) {
            return true;
        }
        else if (action.equals("mapNavigation")){
            //需要选择地图APP的接口
            Double toLongitude = 0.0D;
            Double toLatitude = 0.0D;
            Double fromLongitude = 0.0D;
            Double fromLatitude = 0.0D;
            // Each point argument is a "longitude,latitude[,label]" string. For
            // "116.40,39.90,Park" the split gives three parts, so toLongitude is 116.40,
            // toLatitude 39.90 and toAddress "Park". A label containing a comma gives more than
            // three parts, and the default label is kept.
            String toAddress = "目的地";//显示用的地址信息
            String fromAddress = "我的位置";//显示用的地址信息

            String toPointString = "";//终点坐标
            if (args.length() == 1){
                //获取经纬度
                toPointString = args.optString(0);
                if (!TextUtils.isEmpty(toPointString) && toPointString.contains(",")){
                    String[] locArr = toPointString.split(",");
                    // Double.parseDouble throws NumberFormatException on non-numeric parts, and
                    // nothing in this method catches it.
                    toLongitude = Double.parseDouble(locArr[0]);
                    toLatitude = Double.parseDouble(locArr[1]);
                    if (locArr.length == 3){
                        toAddress = locArr[2];
                    }
                }
            }
            else if (args.length() == 2){
                // 获取起点坐标
                String fromPointString = args.optString(0);
                if (!TextUtils.isEmpty(fromPointString) && fromPointString.contains(",")){
                    String[] locArr = fromPointString.split(",");
                    fromLongitude = Double.parseDouble(locArr[0]);
                    fromLatitude = Double.parseDouble(locArr[1]);
                    if (locArr.length == 3){
                        fromAddress = locArr[2];
                    }
                }
                // 获取终点坐标
                toPointString = args.optString(1);
                if (!TextUtils.isEmpty(toPointString) && toPointString.contains(",")){
                    String[] locArr = toPointString.split(",");
                    toLongitude = Double.parseDouble(locArr[0]);
                    toLatitude = Double.parseDouble(locArr[1]);
                    if (locArr.length == 3){
                        toAddress = locArr[2];
                    }
                }
            }

            // Zero is the unset default, so a destination with a coordinate of 0 or below is
            // rejected the same as a missing one. An args count other than 1 or 2 leaves
            // toPointString empty and also lands here.
            if (TextUtils.isEmpty(toPointString) || toLongitude <= 0 || toLatitude <= 0){
                if (mCallbackContext != null){
                    mCallbackContext.error(cordova.getActivity().getString(R.string.tips_plugin_location_need_args));
                }
                return true;
            }
            if (mCallbackContext != null){
                // Success is reported once the input is valid, before the user picks a map app in
                // the dialog.
                mCallbackContext.success();
            }
            // 显示地图选择框
            MapAppSelectBottomDialog mapAppSelectBottomDialog = new MapAppSelectBottomDialog();
            Bundle bundle = new Bundle();
            bundle.putString("key_to_address",toAddress);
            bundle.putDouble("key_to_longitude",toLongitude);
            bundle.putDouble("key_to_latitude",toLatitude);
            // Start-point keys are added only when both start coordinates are positive; otherwise
            // the dialog gets only the destination.
            if (fromLongitude > 0 && fromLatitude > 0) {
                bundle.putString("key_from_address",fromAddress);
                bundle.putDouble("key_from_longitude",fromLongitude);
                bundle.putDouble("key_from_latitude",fromLatitude);
            }
            mapAppSelectBottomDialog.setArguments(bundle);
            // The cast requires the host activity to be an AppCompatActivity, because the dialog
            // is shown through its support fragment manager.
            mapAppSelectBottomDialog.show(((AppCompatActivity)cordova.getActivity()).getSupportFragmentManager(),
                                          "MapAppSelectBottomDialog");
            return true;
        }
        else if(action.equals("mapLocation")){
            // Requests location and phone-state permissions on the UI thread and sends nothing to
            // the callback.
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RxPermissions rxPermissions = new RxPermissions(cordova.getActivity());
                    rxPermissions
                            .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                                     Manifest.permission.ACCESS_FINE_LOCATION,
                                     Manifest.permission.READ_PHONE_STATE
                            )
                            .compose(RxUtil.<Boolean>filterAndroidVersion())
                            .subscribe(aBoolean -> {
                            });
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Request code matched in onActivityResult to identify location results.
     */
    public static final int REQUEST_LOCATION = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == REQUEST_LOCATION){
                try {
                    // A missing coordinate extra reads as 0. A missing string extra is null, and
                    // put with a null value leaves that key out of the JSON.
                    double latitude = intent.getDoubleExtra("latitude",0);
                    double longitude = intent.getDoubleExtra("longitude",0);
                    String address = intent.getStringExtra("address");
                    String province = intent.getStringExtra("province");
                    String city = intent.getStringExtra("city");
                    String district = intent.getStringExtra("district");
                    String streetName = intent.getStringExtra("street");
                    String streetNumber = intent.getStringExtra("street_number");

                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("longitude", longitude);
                    jsonObj.put("latitude", latitude);
                    jsonObj.put("address", address);
                    jsonObj.put("province",province);
                    jsonObj.put("city",city);
                    jsonObj.put("district",district);
                    jsonObj.put("streetName",streetName);
                    jsonObj.put("streetNumber",streetNumber);
                    // Replies through the context stored by the most recent execute call, not
                    // necessarily the one that started this activity result.
                    if (mCallbackContext != null) {
                        mCallbackContext.success(jsonObj);
                    }
                    else {
                        Logger.e("从地图获取地理位置信息失败");
                    }
                } catch (Exception e){
                    Logger.e(e.toString());
                    mCallbackContext.error("从地图获取地理位置信息失败");
                }
            }
        } else {
            // Any non-OK result code fails the stored callback, whatever the request code.
            if (mCallbackContext != null) {
                mCallbackContext.error("从地图经纬度失败");
            }
        }
    }
}
