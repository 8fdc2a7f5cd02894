package com.prideren.im.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells whether the app is in the foreground (one of its activities is resumed) and tells the
 * listeners when that changes. Going to the background is reported after a short delay, so moving
 * from one activity to the next does not count. Coming back from the H5 module screen does not
 * count as coming to the foreground.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    /**
     * What addListener gives; unbind removes the listener again.
     */
    public interface Binding {
        void unbind();
    }

    private static final long CHECK_DELAY = 500;

    private static Foreground instance;

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean foreground;
    private boolean paused = true;
    private boolean backFromModuleWebActivity;
    private Runnable check;

    /**
     * Starts watching the app's activities; later calls give the same instance.
     */
    public static synchronized Foreground init(Application application) {
        if (instance == null) {
            instance = new Foreground();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public static Foreground get(Application application) {
        return init(application);
    }

    public static synchronized Foreground get() {
        if (instance == null) {
            throw new IllegalStateException("Foreground is not initialised - call init(Application) first");
        }
        return instance;
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isBackground() {
        return !foreground;
    }

    /**
     * Marks that the H5 module screen is being left, so the next activity shown does not count as
     * the app coming to the foreground.
     */
    public void setBackFromModuleWebActivity(boolean backFromModuleWebActivity) {
        this.backFromModuleWebActivity = backFromModuleWebActivity;
    }

    public Binding addListener(final Listener listener) {
        listeners.add(listener);
        return () -> listeners.remove(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        boolean wasBackground = !foreground;
        foreground = true;
        if (check != null) {
            handler.removeCallbacks(check);
            check = null;
        }
        boolean fromModuleWeb = backFromModuleWebActivity;
        backFromModuleWebActivity = false;
        if (wasBackground && !fromModuleWeb) {
            for (Listener listener : listeners) {
                try {
                    listener.onBecameForeground();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        if (check != null) {
            handler.removeCallbacks(check);
        }
        check = () -> {
            check = null;
            if (foreground && paused) {
                foreground = false;
                for (Listener listener : listeners) {
                    try {
                        listener.onBecameBackground();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        handler.postDelayed(check, CHECK_DELAY);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
