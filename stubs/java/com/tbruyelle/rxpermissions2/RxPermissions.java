// Stand-in for RxPermissions 0.9.x (com.tbruyelle.rxpermissions2, not served): asks for runtime
// permissions through the Activity's own permission API and emits whether all of them were granted.
// Permissions already held answer at once; the others are asked through a headless fragment added to the
// Activity, which receives the Activity's onRequestPermissionsResult.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RxPermissions {
    static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Emits true once every permission is granted, false if any is refused; the question is asked when
     * the Observable is subscribed (on the main thread).
     */
    public Observable<Boolean> request(final String... permissions) {
        final Observable<Boolean> ask = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (!isGranted(permission)) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                PermissionCallback callback = new PermissionCallback() {
                    @Override
                    public void onResult(boolean granted) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(granted);
                            emitter.onComplete();
                        }
                    }
                };
                String[] asked = missing.toArray(new String[0]);
                if (activity instanceof FragmentActivity) {
                    RxPermissionsFragment.of((FragmentActivity) activity).ask(asked, callback);
                } else {
                    RxPermissionsFrameworkFragment.of(activity).ask(asked, callback);
                }
            }
        });
        return Observable.defer(new Callable<ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> call() {
                return Looper.myLooper() == Looper.getMainLooper() ? ask : ask.subscribeOn(AndroidSchedulers.mainThread());
            }
        });
    }

    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    interface PermissionCallback {
        void onResult(boolean granted);
    }

    static boolean allGranted(String[] permissions, int[] grantResults) {
        if (permissions.length == 0 || grantResults.length != permissions.length) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
