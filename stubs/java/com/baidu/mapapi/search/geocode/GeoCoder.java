// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.geocode.GeoCoder): there is no geocoding service
// here; a reverse lookup answers, on the main thread, with the point it was given and the address of the
// position set with com.baidu.location.LocationClient.setLocation (none set: an empty address).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    // frees the coder: a lookup started after this answers no one
    public void destroy() {
        listener = null;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            throw new IllegalArgumentException("location can not be null");
        }
        final OnGetGeoCoderResultListener l = listener;
        if (l == null) {
            return false;
        }
        BDLocation position = LocationClient.getLocation();
        final String address = position == null || position.getAddrStr() == null ? "" : position.getAddrStr();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(option.location, address));
            }
        });
        return true;
    }
}
