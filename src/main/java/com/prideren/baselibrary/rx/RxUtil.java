package com.prideren.baselibrary.rx;

import android.os.Build;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thread switching and small helpers shared by the rx chains of the app.
 */
public class RxUtil {

    /**
     * The threads network requests run on.
     */
    public static final ExecutorService netWorkExecutor = Executors.newFixedThreadPool(4);

    private static final Scheduler NETWORK_SCHEDULER = Schedulers.from(netWorkExecutor);

    /**
     * Work on the io threads, results on the main thread.
     */
    public static <T> FlowableTransformer<T, T> rxSchedulerHelper() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same as rxSchedulerHelper: the work in the background, the result on the main thread.
     */
    public static <T> FlowableTransformer<T, T> doInBackground() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * For a Maybe: the work in the background, the result on the main thread.
     */
    public static <T> MaybeTransformer<T, T> maybeDoInBackground() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * For a Maybe whose result is also handled in the background.
     */
    public static <T> MaybeTransformer<T, T> maybeAllInBackground() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    public static Scheduler networkSchedulers() {
        return NETWORK_SCHEDULER;
    }

    /**
     * For a permission request: before Android 6.0 a permission is granted at install time, so the
     * answer is always true there.
     */
    public static ObservableTransformer<Boolean, Boolean> filterAndroidVersion() {
        return upstream -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return Observable.just(true);
            }
            return upstream;
        };
    }

    /**
     * Takes the first element of a list; an empty list gives an empty Maybe.
     */
    public static <T> Function<List<T>, MaybeSource<T>> getFromList4Maybe() {
        return list -> {
            if (list == null || list.isEmpty()) {
                return Maybe.empty();
            }
            return Maybe.just(list.get(0));
        };
    }

    /**
     * A Flowable that emits the given value once and completes.
     */
    public static <T> Flowable<T> createData(final T t) {
        return Flowable.create(emitter -> {
            try {
                emitter.onNext(t);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        }, BackpressureStrategy.BUFFER);
    }
}
