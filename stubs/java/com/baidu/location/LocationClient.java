// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient): there is no location service here;
// the client reports the position set with LocationClient.setLocation(lat, lng, address) (null while none is
// set), to its listeners on the main thread: once per requestLocation(), and every scan span while started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static volatile BDLocation position;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            if (!started || option.scanSpan < 1000) {
                return;
            }
            report();
            handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
    }

    /** The position every client reports from now on; a null address is allowed. */
    public static void setLocation(double latitude, double longitude, String address) {
        position = new BDLocation(latitude, longitude, address);
    }

    /** The position set with setLocation, or null. */
    public static BDLocation getLocation() {
        return position;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
        if (started) {
            handler.removeCallbacks(scan);
            handler.postDelayed(scan, this.option.scanSpan);
        }
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.postDelayed(scan, option.scanSpan);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for one fix now; it is delivered only while the client is started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    report();
                }
            }
        });
        return 0;
    }

    private void report() {
        BDLocation location = position;
        for (BDLocationListener l : listeners) {
            l.onReceiveLocation(location);
        }
    }
}
