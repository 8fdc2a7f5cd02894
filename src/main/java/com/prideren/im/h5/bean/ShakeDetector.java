/*
 * Listens to the accelerometer between start and stop and calls the listener on each reading that
 * qualifies. destroy ends it for good by dropping the sensor manager and the listener.
 */
package com.prideren.im.h5.bean;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports a shake of the device from the accelerometer: a change of acceleration above
 * SHAKE_THRESHOLD between two readings at least UPDATE_INTERVAL ms apart.
 */
class ShakeDetector implements SensorEventListener {

    private static final int SHAKE_THRESHOLD = 3000;
    private static final int UPDATE_INTERVAL = 70;

    private SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    private long lastUpdateTime;
    private float lastX;
    private float lastY;
    private float lastZ;

    ShakeDetector(Activity activity) {
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    }

    void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    /**
     * Does nothing when there is no sensor manager, as after destroy, or when there is no
     * accelerometer.
     */
    void start() {
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    void destroy() {
        stop();
        onShakeListener = null;
        sensorManager = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        long interval = now - lastUpdateTime;
        // Readings less than 70 ms after the last accepted one are dropped without touching the
        // stored values, so each delta spans at least that interval.
        if (interval < UPDATE_INTERVAL) {
            return;
        }
        lastUpdateTime = now;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // Example: a change of length 21 over 70 ms gives 21 / 70 * 10000 = 3000, just enough for
        // a shake. On the first reading, interval is the whole clock value, so speed is near zero.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / interval * 10000;
        // Nothing suppresses repeats: a long shake calls OnShake on every accepted reading that
        // passes the threshold.
        if (speed >= SHAKE_THRESHOLD && onShakeListener != null) {
            onShakeListener.OnShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    interface OnShakeListener {
        void OnShake();
    }
}
