/*
 * Wraps the upload service behind RxJava observables. Each operation builds an Observable that
 * runs on an io thread. If the static bound flag is false, it starts and binds
 * CloudStorageUploadService; it then runs a callback against the service and emits one marker
 * object before completing. A one-permit semaphore makes concurrent first subscribers wait, so
 * only one bind is in flight at a time. Once connected, the binding is dropped at once and the
 * service reference is kept. releaseService, reached from the service's destruction, pauses work
 * and clears the flag so the next call binds again.
 */
package com.prideren.im.cloudstorage.upload;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zalsatec.api.remote.IBoxNetServer;
import com.orhanobut.logger.Logger;
import com.prideren.im.BuildConfig;
import com.prideren.im.cloudstorage.bean.UploadBean;
import com.prideren.im.cloudstorage.event.UploadEvent;
import com.prideren.im.cloudstorage.upload.mission.CloudStorageUploadHelper;
import com.prideren.im.cloudstorage.upload.mission.SingleMission;
import com.prideren.im.cloudstorage.upload.status.UploadStatus;
import com.prideren.im.db.entity.CloudStorageFileTable;
import com.prideren.im.di.AppInjector;
import com.prideren.im.repository.cloudstorage.CloudStorageRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 对采用service进行上传对网盘进行对封装
 */
@Singleton
public class CloudStorageUpload {
    /**
     * The lint warning is suppressed because the static instance holds an injected Context.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile CloudStorageUpload instance = null;
    private CloudStorageUploadService cloudStorageUploadService;
    /**
     * Static, so every instance sees the same bound flag.
     */
    private static volatile AtomicBoolean bound = new AtomicBoolean(false);

    /**
     * Sent to the service as the intent extra that sizes its concurrent-upload semaphore.
     */
    private int maxUploadNumber = 1;
    /**
     * Holds one permit and guards binding only; the service keeps its own semaphore for limiting
     * uploads.
     */
    private Semaphore semaphore = new Semaphore(1);
    /**
     * This shared marker is what doCall emits; callers use it only as the trigger for their
     * flatMap.
     */
    private static final Object object = new Object();

    @Inject
    CloudStorageRepository cloudStorageRepository;
    @Inject
    Context context;
    @Inject
    CloudStorageUploadHelper uploadHelper;
    @Inject
    IBoxNetServer boxNetServer;

    static {
        // Installs a process-wide RxJava handler for errors that arrive after disposal, replacing
        // any handler set earlier. The three listed types are logged, and any other throwable goes
        // to the current thread's uncaught exception handler.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // RxJava hands most errors over wrapped in UndeliverableException.
                Throwable cause = throwable instanceof UndeliverableException ? throwable.getCause() : throwable;
                //取消订阅后抛出的中断及网络异常，只记录日志
                if (cause instanceof InterruptedException) {
                    log("Thread interrupted");
                } else if (cause instanceof InterruptedIOException) {
                    log("Io interrupted");
                } else if (cause instanceof SocketException) {
                    log("Socket error");
                } else {
                    // The original throwable, not the unwrapped cause, is handed on, so the
                    // thread's uncaught handler sees the wrapper.
                    Thread.currentThread().getUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Inject
    public CloudStorageUpload() {
    }

    /**
     * Double-checked locking. The field is volatile so other threads never see a partly built
     * instance. It holds the app component's instance, the one injected elsewhere, fields filled.
     */
    public static CloudStorageUpload getInstance() {
        if (instance == null) {
            synchronized (CloudStorageUpload.class) {
                if (instance == null) {
                    instance = AppInjector.cloudStorageUpload();
                }
            }
        }
        return instance;
    }

    /**
     * 对启动服务时通用的rxJava的Observable构建进行封装
     * </p>服务未绑定时先绑定服务，再执行回调
     *
     * @param callback 绑定后要执行的回调，可为null
     * @return 泛型的Observable
     */
    private Observable<?> createGeneralObservable(GeneralObservableCallback callback) {
        // Because of subscribeOn, subscribe runs on an io thread, and semaphore.acquire blocks
        // that thread rather than the caller.
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                // Fast path: when the service is already bound, the callback runs at once without
                // touching the semaphore.
                if (!bound.get()) {
                    //阻塞以防止多次启动和绑定服务，获取后再次检查绑定状态
                    semaphore.acquire();
                    // Rechecked after acquiring, because a subscriber that waited may find the
                    // first one has already finished binding.
                    if (!bound.get()) {
                        // The permit stays taken until onServiceConnected runs the callback, so
                        // other first-time subscribers block meanwhile. releaseService also
                        // returns the permit when none is available.
                        startBindServiceAndDo(new ServiceConnectedCallback() {
                            @Override
                            public void call() {
                                // This runs inside onServiceConnected, which Android calls on the
                                // main thread, so emission here happens on the main thread.
                                doCall(callback, emitter);
                                semaphore.release();
                                log("semaphore.release()");
                            }
                        });
                    } else {
                        doCall(callback, emitter);
                        semaphore.release();
                        log("semaphore.release()");
                    }
                } else {
                    doCall(callback, emitter);
                }

            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Runs the optional callback, then emits the marker and completes. If the callback throws,
     * onError is sent first, and the emitter drops the later onNext and onComplete. A null
     * callback emits the marker immediately.
     */
    private void doCall(GeneralObservableCallback callback, ObservableEmitter<Object> emitter) {
        if (callback != null) {
            try {
                callback.call();
            } catch (Exception e) {
                if (BuildConfig.DEBUG) {
                    e.printStackTrace();
                }
                emitter.onError(e);
            }
        }
        emitter.onNext(object);
        emitter.onComplete();
    }

    /**
     * 启动并绑定服务，连接成功后执行回调
     *
     * @param callback 服务连接成功后的回调
     */
    private void startBindServiceAndDo(final ServiceConnectedCallback callback) {
        Intent intent = new Intent(context, CloudStorageUploadService.class);
        intent.putExtra(CloudStorageUploadService.INTENT_KEY_MAX_NUMBER, maxUploadNumber);
        // Starting the service keeps it alive after the binding is dropped in onServiceConnected;
        // the bind is used only to obtain the binder.
        context.startService(intent);
        context.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                CloudStorageUploadService.CloudStorageUploadBinder binder
                        = (CloudStorageUploadService.CloudStorageUploadBinder) service;
                // The cast works only because the binder comes from the in-process
                // CloudStorageUploadBinder.
                cloudStorageUploadService = binder.getService();
                //绑定成功后即可解绑
                context.unbindService(this);
                // The flag is set before the callback runs, so subscribers arriving during the
                // callback take the fast path.
                bound.compareAndSet(false, true);

                callback.call();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                bound.compareAndSet(true, false);
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /**
     * Called when the service is destroyed. It pauses missions through the stored reference and
     * clears the flag, so the next operation starts and binds again.
     */
    public void releaseService() {
        //暂停所有任务并重置绑定状态
        pauseAll(false);
        bound.compareAndSet(true, false);
        // The permit is returned only when none is left, which unblocks a subscriber waiting on a
        // bind that will not complete.
        if (semaphore != null && semaphore.availablePermits() == 0) {
            semaphore.release();
        }
    }

    /**
     * Binds if needed, then switches to the service's per-file processor for this record's fileId;
     * events arrive on the main thread.
     */
    public Observable<UploadEvent> receiveUploadStatus(final CloudStorageFileTable cloudStorageFileTable) {
        return createGeneralObservable(null)
                .flatMap(new Function<Object, ObservableSource<UploadEvent>>() {
                    @Override
                    public ObservableSource<UploadEvent> apply(Object o) throws Exception {
                        return cloudStorageUploadService.receiveUploadEvent(cloudStorageFileTable).toObservable();
                    }
                }).observeOn(AndroidSchedulers.mainThread());

    }

    public <Upstream> ObservableTransformer<Upstream, Object> transformService(
            final CloudStorageFileTable cloudStorageFileTable) {
        // Convenience overload that wraps the record in an UploadBean together with the injected
        // boxNetServer.
        return transformService(new UploadBean(boxNetServer,
                cloudStorageFileTable));
    }

    public <Upstream> ObservableTransformer<Upstream, Object> transformService(final UploadBean bean) {
        return new ObservableTransformer<Upstream, Object>() {
            @Override
            public ObservableSource<Object> apply(Observable<Upstream> upstream) {
                // Each upstream item triggers its own serviceUpload, so two upstream emissions
                // queue the same bean twice.
                return upstream.flatMap(new Function<Upstream, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Upstream upstream) throws Exception {
                        return serviceUpload(bean);
                    }
                });
            }
        };
    }

    public Observable<?> serviceUpload(final UploadBean bean) {
        return createGeneralObservable(new GeneralObservableCallback() {
            @Override
            public void call() throws Exception {
                // If addUploadMission throws, doCall turns the exception into onError for the
                // subscriber.
                cloudStorageUploadService.addUploadMission(new SingleMission(CloudStorageUpload.this,
                        bean));
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<UploadStatus> upload(UploadBean uploadBean) {
        // Bypasses the service and its binding entirely, delegating straight to the injected
        // helper.
        return uploadHelper.uploadDispatcher(uploadBean);
    }

    public Observable<?> deleteServiceUpload(final CloudStorageFileTable fileTable) {
        return createGeneralObservable(new GeneralObservableCallback() {
            @Override
            public void call() {
                cloudStorageUploadService.deleteUpload(fileTable.fileId);
            }
        }).observeOn(AndroidSchedulers.mainThread());

    }

    public Observable<?> pauseServiceUpload(final CloudStorageFileTable fileTable) {
        return createGeneralObservable(new GeneralObservableCallback() {
            @Override
            public void call() {
                cloudStorageUploadService.pauseUpload(fileTable.fileId);
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    public void pauseAll(boolean deleteTemp) {
        // Does nothing if no service has been bound yet in this process.
        if (cloudStorageUploadService != null) {
            cloudStorageUploadService.pauseAll(deleteTemp);
        }
    }

    /**
     * 重置上传队列
     */
    public void resetMission() {
        // Fire-and-forget: binds if needed, then runs the repository reset. There is no error
        // consumer, so failures reach the global RxJava handler installed above.
        createGeneralObservable(null)
                .flatMap(new Function<Object, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Object object) throws Exception {
                        return cloudStorageRepository.resetMission();
                    }
                }).subscribe();
    }

    private static void log(String log) {
        Logger.t(CloudStorageUpload.class.getSimpleName()).d(log);
    }

    private interface GeneralObservableCallback {
        /**
         * May throw; doCall converts the exception into onError.
         */
        void call() throws Exception;
    }

    /**
     * service已经连接成功的回调
     */
    private interface ServiceConnectedCallback {
        /**
         * Invoked once, from onServiceConnected, after the service reference is stored and the
         * flag is set.
         */
        void call();
    }

}
