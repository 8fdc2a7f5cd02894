package com.prideren.im.h5.bean;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.orhanobut.logger.Logger;
import com.prideren.im.BuildConfig;
import com.prideren.im.IMApp;

/**
 * One-off positioning for the H5 plugins. The LocationClient is shared with ContinuityMapBean
 * (getmLOnceClient), so only one client runs in the process.
 */
public class MapBean {

    private static MapBean instance;
    private static LocationClient mLOnceClient;

    private LocationOnceCallBack onceCallBack;
    private int maxTimes;
    private int receivedTimes;

    public static synchronized MapBean getInstance() {
        if (instance == null) {
            instance = new MapBean();
        }
        return instance;
    }

    /**
     * The shared client, made on first use with the application context.
     */
    public static synchronized LocationClient getmLOnceClient() {
        if (mLOnceClient == null) {
            mLOnceClient = new LocationClient(IMApp.getInstance());
        }
        return mLOnceClient;
    }

    public static synchronized void stopLocationClient() {
        if (mLOnceClient != null) {
            mLOnceClient.stop();
        }
    }

    /**
     * Asks for up to numbers fixes (at least one) and reports the first one that carries an
     * address. When none of them does, the last fix is reported with an empty address (0, 0 when
     * no fix came at all), which the caller treats as a failure. A new call replaces the callback
     * of one still running.
     */
    public void locationOnce(LocationOnceCallBack callBack, int numbers) {
        LocationClient client = getmLOnceClient();
        client.unRegisterLocationListener(onceListener);
        onceCallBack = callBack;
        maxTimes = numbers < 1 ? 1 : numbers;
        receivedTimes = 0;
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // a second fix comes every second while more than one is wanted
        option.setScanSpan(maxTimes > 1 ? 1000 : 0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setIgnoreKillProcess(true);
        client.registerLocationListener(onceListener);
        client.setLocOption(option);
        client.start();
        client.requestLocation();
    }

    /**
     * Ends a one-off positioning and stops the shared client (the screen is going away).
     */
    public void stopOnceLocation() {
        onceCallBack = null;
        if (mLOnceClient != null) {
            mLOnceClient.unRegisterLocationListener(onceListener);
            stopLocationClient();
        }
    }

    private final BDLocationListener onceListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            LocationOnceCallBack callBack = onceCallBack;
            if (callBack == null) {
                return;
            }
            receivedTimes++;
            boolean hasAddress = location != null && location.getAddrStr() != null && location.getAddrStr().length() > 0;
            if (!hasAddress && receivedTimes < maxTimes) {
                return;
            }
            // done: the client keeps running for the continuous positioning that may share it
            onceCallBack = null;
            mLOnceClient.unRegisterLocationListener(this);
            try {
                if (location == null) {
                    callBack.onResult(0, 0, "", "", "", "", "", "");
                } else {
                    Logger.t("MapBean").d("location: " + location.getLongitude() + "," + location.getLatitude());
                    callBack.onResult(location.getLongitude(), location.getLatitude(), location.getAddrStr(),
                            location.getProvince(), location.getCity(), location.getDistrict(),
                            location.getStreet(), location.getStreetNumber());
                }
            } catch (Throwable e) {
                if (BuildConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    };

    public interface LocationOnceCallBack {
        void onResult(double longitude, double latitude, String address, String province, String city,
                      String district, String streetName, String streetNumber);
    }
}
