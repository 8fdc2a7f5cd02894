/*
 * Runs continuous device location for a Cordova plugin and separate reverse geocoding. init builds
 * a one-second, high-accuracy option that each start reuses on the client shared through MapBean.
 * The listener writes each fix into a LocationInfo and sends only the first fix after a start to
 * the start callback; later readers poll getLocationInfo. stopLocation turns GPS off, unregisters
 * and stops the shared client, and a new start first ends any running session. getLocationAddress
 * makes a new geocoder per request and answers its callback with an address or an error.
 */
package com.prideren.im.h5.bean;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.orhanobut.logger.Logger;
import com.prideren.im.BuildConfig;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连续上传定位类
 */
public class ContinuityMapBean {

    /**
     * Borrowed from MapBean while a session runs; null after stopLocation.
     */
    private LocationClient mLOnceClient;
    private LocationClientOption mOption;
    private CallbackContext startCallbackContext;
    private static ContinuityMapBean instance_;
    /**
     * Makes only the first fix after each start reach startCallbackContext.
     */
    private boolean firstStartLocation;
    private LocationInfo locationInfo;
    /**
     * Lets a second start stop the running session before starting again.
     */
    private boolean hasStartLocation;

    /**
     * Lazy and unsynchronized, so it relies on being called from one thread.
     */
    public static ContinuityMapBean getInstance() {
        if (instance_ == null) {
            instance_ = new ContinuityMapBean();
        }
        return instance_;
    }

    private ContinuityMapBean() {
        init();
    }

    protected void init() {
        // 统一配置
        mOption = new LocationClientOption();
        mOption.setLocationMode(
                LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式，高精度，低功耗，仅设备
        mOption.setCoorType("bd09ll"); // 设置返回的定位结果坐标系
        mOption.setScanSpan(1000); // 设置发起连续定位请求的间隔，单位毫秒
        mOption.setIsNeedAddress(true); // 设置是否需要地址信息
        mOption.setOpenGps(true); // 设置是否使用gps
        mOption.setIsNeedLocationDescribe(true); // 设置是否需要位置语义化结果，可以在BDLocation
        // .getLocationDescribe里得到
        mOption.setNeedDeviceDirect(false); // 设置是否需要设备方向结果
        mOption.setLocationNotify(true); // 设置是否当gps有效时按照1S/1次频率输出GPS结果
        mOption.setIgnoreKillProcess(
                true); // 设置是否在stop的时候杀死定位进程，此处不杀死

        mOption.setIsNeedLocationPoiList(true); // 设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        mOption.SetIgnoreCacheException(false); // 设置是否收集CRASH信息
        mOption.disableCache(true); // 禁止启用缓存定位
        mOption.setTimeOut(10 * 1000); // 每次定位的最长时间，单位毫秒
        mOption.setIsNeedAltitude(false); // 设置定位时是否需要海拔信息
    }

    public void startContinuityLocation(CallbackContext callbackContext) {
        if (hasStartLocation) {
            stopLocation();
        }
        // A fresh LocationInfo per start means an object fetched earlier keeps the old session's
        // values.
        startCallbackContext = callbackContext;
        firstStartLocation = true;
        locationInfo = new LocationInfo();
        hasStartLocation = true;
        mLOnceClient = MapBean.getmLOnceClient();
        // The listener is registered before start so the first fix is not missed; requestLocation
        // then asks for a fix without waiting for the interval.
        mLOnceClient.registerLocationListener(mLOnceListener);
        mLOnceClient.setLocOption(mOption);
        mLOnceClient.start();
        mLOnceClient.requestLocation();
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void stopLocation() {
        try {
            // Local option shadows the field, so the continuous settings survive for the next
            // start.
            LocationClientOption mOption = new LocationClientOption();
            mOption.setCoorType("bd09ll"); // 设置返回的定位结果坐标系
            mOption.setOpenGps(false);
            // 此处关闭gps
            // 获得一个位置客户端，并关闭
            if (mLOnceClient != null) {
                mLOnceClient.setLocOption(mOption);
            }
            if (mLOnceClient != null) {
                mLOnceClient.unRegisterLocationListener(mLOnceListener);
                MapBean.stopLocationClient();
            }
            hasStartLocation = false;
        } catch (Throwable e) {
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            // Runs even after an exception, so the client reference is always dropped.
            mLOnceClient = null;
        }
    }

    /**
     * Mutable holder written under the ContinuityMapBean lock; getLocationInfo returns the live
     * object.
     */
    public static class LocationInfo {
        public double lat;
        public double lng;
        public String address;
    }

    private BDLocationListener mLOnceListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            Logger.t("ContinuityMapBean").d("onReceiveLocation");
            if (location != null) {
                try {
                    String sb = location.getLongitude() + "," + location.getLatitude();
                    Logger.t("ContinuityMapBean").d("location: " + sb);
                } catch (Exception e) {
                    if (BuildConfig.DEBUG) {
                        e.printStackTrace();
                    }
                }

                // Locks on the outer instance so the three fields change together.
                synchronized (ContinuityMapBean.this) {
                    locationInfo.lat = location.getLatitude();
                    locationInfo.lng = location.getLongitude();
                    locationInfo.address = location.getAddrStr();

                    if (firstStartLocation) {
                        firstStartLocation = false;
                        try {
                            JSONObject json = new JSONObject();
                            json.put("latitude", locationInfo.lat);
                            json.put("longitude", locationInfo.lng);
                            json.put("address", locationInfo.address);
                            if (startCallbackContext != null) {
                                Logger.t("ContinuityMapBean").i("首次启动上传位置:" + locationInfo.address);
                                startCallbackContext.success(json);
                            }
                        } catch (JSONException e) {
                            if (BuildConfig.DEBUG) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                // A null fix resets the holder to latitude 0, longitude 0 and an empty address.
                synchronized (ContinuityMapBean.this) {
                    locationInfo.lat = 0;
                    locationInfo.lng = 0;
                    locationInfo.address = "";
                }
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    };

    /**
     * Recreated per request; the previous one is destroyed first.
     */
    GeoCoder geoCoder;
    /**
     * Holds the callback of the most recent request, which the result listener answers.
     */
    private CallbackContext getAddressCallbackContext;

    /**
     * 根据传入经纬度逆地址解析
     */
    public void getLocationAddress(double latitude, double longitude, CallbackContext callbackContext) {
        this.getAddressCallbackContext = callbackContext;
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(getGeoCoderResultListener);
        LatLng latLng = new LatLng(latitude, longitude);
        try {
            // A synchronous failure answers the callback with an error at once; otherwise the
            // result arrives through getGeoCoderResultListener.
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));//发起逆地址解析
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
            getAddressCallbackContext.error("逆地址编码失败");
        }
    }

    /**
     * 逆地址编码结果监听
     */
    OnGetGeoCoderResultListener getGeoCoderResultListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // A null result or an empty address both answer with the same error message.
            if (reverseGeoCodeResult == null || TextUtils.isEmpty(reverseGeoCodeResult.getAddress())) {
                getAddressCallbackContext.error("逆地址编码失败");
            } else {
                String address = reverseGeoCodeResult.getAddress();
                try {
                    JSONObject json = new JSONObject();
                    json.put("address", address);
                    getAddressCallbackContext.success(json);
                } catch (Exception e) {
                    if (BuildConfig.DEBUG) {
                        e.printStackTrace();
                    }
                    getAddressCallbackContext.error("逆地址编码失败");
                }
            }
        }
    };
}
