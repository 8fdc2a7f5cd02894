/*
 * Background service that runs queued uploads. onCreate sets up a blocking queue, two concurrent
 * maps keyed by mission id (missions and per-file event processors) and a receiver for Wi-Fi and
 * connectivity broadcasts. onStartCommand sizes the semaphore that limits concurrent uploads, and
 * onBind starts the dispatch loop and cleans stale temp files. addUploadMission persists each
 * mission, sends its waiting event and queues it. An io-thread loop then takes missions one by one
 * and starts each with the shared semaphore and mission map. List refreshes are posted to EventBus
 * on the main thread with numeric status codes. On destroy the loop is disposed, missions are
 * paused and the client wrapper is reset.
 */
package com.prideren.im.cloudstorage.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.orhanobut.logger.Logger;
import com.prideren.im.cloudstorage.event.RefreshUploadTaskEvent;
import com.prideren.im.cloudstorage.event.UploadEvent;
import com.prideren.im.cloudstorage.upload.mission.SingleMission;
import com.prideren.im.cloudstorage.upload.mission.UploadMission;
import com.prideren.im.cloudstorage.upload.status.UploadEventFactory;
import com.prideren.im.cloudstorage.upload.status.UploadFlag;
import com.prideren.im.cloudstorage.upload.status.UploadStatus;
import com.prideren.im.db.entity.CloudStorageFileTable;
import com.prideren.im.repository.cloudstorage.CloudStorageRepository;
import com.prideren.im.util.BitmapManager;

import dagger.android.DaggerService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.Semaphore;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class CloudStorageUploadService extends DaggerService {
    private final String TAG = "CloudStorageUploadService";
    /**
     * The extra defaults to 1 when absent, giving one upload at a time.
     */
    public static final String INTENT_KEY_MAX_NUMBER = "cloud_storage_upload_max_number";

    /**
     * Handle to the dispatch loop, disposed in finishDestroy.
     */
    private Disposable disposable;
    /**
     * LinkedBlockingDeque has no capacity bound here, so put does not block the caller.
     */
    private BlockingQueue<UploadMission> uploadQueue;
    /**
     * Created in onStartCommand and replaced on every start intent that carries a non-null intent.
     * Each mission receives the instance current when it is started.
     */
    private Semaphore semaphore;
    /**
     * Keyed by fileId and shared with missions through init and with
     * CloudStorageUploadUtils.createProcessor.
     */
    private Map<String, FlowableProcessor<UploadEvent>> processorMap;
    /**
     * Keyed by mission id. Missions see it through init and start; deleteUpload removes entries,
     * while pause leaves them in place.
     */
    private Map<String, UploadMission> missionMap;
    private IntentFilter filter;
    private NetworkConnectChangedReceiver receiver;
    private CloudStorageUploadBinder mBinder;

    @Inject
    CloudStorageRepository cloudStorageRepository;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The dispatch loop begins only when a client binds, not when the service is created.
        startDispatch();
        //删除不再属于任何上传任务的CloudStorageTemp临时文件
        checkTempFile(cloudStorageRepository);
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mBinder = new CloudStorageUploadBinder();
        uploadQueue = new LinkedBlockingDeque<>();
        processorMap = new ConcurrentHashMap<>();
        missionMap = new ConcurrentHashMap<>();
        filter = new IntentFilter();
        //监听网络状态的意图过滤器
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new NetworkConnectChangedReceiver();
        // Registered here and unregistered in onDestroy.
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.t(TAG).d("start Upload Service");
        if (intent != null) {
            // A start intent with value 3 yields Semaphore(3). A null intent, as on a system
            // restart, keeps the previous semaphore.
            int maxNumber = intent.getIntExtra(INTENT_KEY_MAX_NUMBER, 1);
            semaphore = new Semaphore(maxNumber);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Queries all upload records, flattens them, keeps the type-2 records whose path contains the
     * temp marker, and collects their paths. Files in the temp directory absent from that list are
     * then deleted.
     */
    private void checkTempFile(CloudStorageRepository cloudStorageRepository) {
        cloudStorageRepository.queryAllUploadFiles(getApplicationContext())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .toObservable()
                .compose(new ObservableTransformer<List<MultiItemEntity>, MultiItemEntity>() {
                    @Override
                    public ObservableSource<MultiItemEntity> apply(Observable<List<MultiItemEntity>> upstream) {
                        return upstream
                                .flatMap(new Function<List<MultiItemEntity>, ObservableSource<MultiItemEntity>>() {
                                    @Override
                                    public ObservableSource<MultiItemEntity> apply(List<MultiItemEntity> multiItemEntities) throws Exception {
                                        return Observable.fromIterable(multiItemEntities);
                                    }
                                });
                    }
                })
                //上传任务，且上传文件位于临时目录
                .filter(new Predicate<MultiItemEntity>() {
                    @Override
                    public boolean test(MultiItemEntity multiItemEntity) throws Exception {
                        CloudStorageFileTable fileTable = (CloudStorageFileTable) multiItemEntity;
                        // indexOf > 0 requires the marker after the first character, so a path
                        // that begins with the marker is not kept.
                        return multiItemEntity.getItemType() == 2
                                && fileTable.uploadFileName.indexOf("CloudStorageTemp") > 0;
                    }
                })
                .map(new Function<MultiItemEntity, String>() {
                    @Override
                    public String apply(MultiItemEntity multiItemEntity) throws Exception {
                        CloudStorageFileTable fileTable = (CloudStorageFileTable) multiItemEntity;
                        return fileTable.uploadFileName;
                    }
                })
                .toList()
                .flatMap(new Function<List<String>, SingleSource<Boolean>>() {
                    @Override
                    public SingleSource<Boolean> apply(List<String> uploadingFiles) throws Exception {
                        //删除临时目录中不属于任何上传任务的文件
                        if (!uploadingFiles.isEmpty()) {
                            File file = BitmapManager.getCacheFile(getApplicationContext(),
                                    "CloudStorageTemp");
                            if (file.exists()) {
                                File[] files = file.listFiles();
                                if (files != null && files.length > 0) {
                                    // Matching is by substring of the list's text:
                                    // "[/c/CloudStorageTemp/a.jpg]" contains
                                    // "/c/CloudStorageTemp/a.jpg", so that file is kept.
                                    String uploadingFileNames = uploadingFiles.toString();
                                    for (File each : files) {
                                        // Absolute paths are compared, so stored upload names must
                                        // be absolute paths for their files to survive.
                                        if (!uploadingFileNames.contains(each.getAbsolutePath())) {
                                            each.delete();
                                        }
                                    }
                                }
                            }
                        }
                        return Single.just(true);
                    }
                }).subscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.t(TAG).d("destroy Download Service");
        // The receiver is removed before missions are paused, so a late network broadcast cannot
        // trigger another pauseAll.
        unregisterReceiver(receiver);
        finishDestroy();
    }

    /**
     * 向队列里添加任务,由内部状态进行操作
     *
     * @param mission 任务
     */
    public void addUploadMission(SingleMission mission) throws Exception {
        // The order matters: init gives the mission the shared maps before it is persisted,
        // announced as waiting and queued. The dispatch loop may take it as soon as put returns.
        mission.init(missionMap, processorMap);
        mission.insertOrUpdate(cloudStorageRepository);
        mission.sendWaitingEvent(cloudStorageRepository);
        uploadQueue.put(mission);
        // Posts a list refresh with status 0 after queueing.
        dispatcherEvent(0);
    }

    /**
     * 通过EventBus发送需要刷新列表的消息到Rxjava的main线程
     *
     * @param status 当前状态(RefreshUploadTaskEvent)
     */
    public static void dispatcherEvent(int status) {
        RefreshUploadTaskEvent event = new RefreshUploadTaskEvent(status);
        dispatcherEvent(event);
    }

    /**
     * 通过EventBus发送需要刷新列表的消息到Rxjava的main线程
     *
     * @param status        当前状态(RefreshUploadTaskEvent)
     * @param sourceFileKey 随事件传递的附加信息
     */
    public static void dispatcherEvent(int status, String sourceFileKey) {
        RefreshUploadTaskEvent event = new RefreshUploadTaskEvent(status, sourceFileKey);
        dispatcherEvent(event);
    }

    /**
     * 通过EventBus发送需要刷新列表的消息到Rxjava的main线程
     *
     * @param event 要发送的事件
     */
    public static void dispatcherEvent(final RefreshUploadTaskEvent event) {
        // just(1) serves only to hop onto the main thread; the value itself is ignored.
        Observable
                .just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer aBoolean) throws Exception {
                        EventBus.getDefault().post(event);
                    }
                });
    }

    /**
     * An unknown key pauses nothing but still posts refresh status 4.
     */
    public void pauseUpload(String uploadKey) {
        UploadMission mission = missionMap.get(uploadKey);
        if (mission != null) {
            if (mission instanceof SingleMission) {
                mission.pause(cloudStorageRepository);
            }
        }
        dispatcherEvent(4);
    }

    public void deleteUpload(String uploadKey) {
        UploadMission mission = missionMap.get(uploadKey);
        // The instanceof test already rules out null. Without a live mission, the file's processor
        // from createProcessor receives a normal event instead.
        if (mission != null && mission instanceof SingleMission) {
            mission.delete(cloudStorageRepository);
            // Only delete removes the mission from the map; pause leaves it there.
            missionMap.remove(uploadKey);
        } else {
            FlowableProcessor<UploadEvent> processor = CloudStorageUploadUtils.createProcessor(uploadKey, processorMap);
            processor.onNext(UploadEventFactory.normal(null));
        }
        dispatcherEvent(5);
    }

    /**
     * 通过Processor同步上传信息到文件
     * 1.没有对应任务时，要先判断上传文件是否还存在
     *
     * @param cloudStorageFileTable 上传文件记录，fileId作为任务的id
     * @return 该任务的Processor
     */
    public FlowableProcessor<UploadEvent> receiveUploadEvent(CloudStorageFileTable cloudStorageFileTable) {
        FlowableProcessor<UploadEvent> processor = CloudStorageUploadUtils.createProcessor(cloudStorageFileTable.fileId,
                processorMap);
        // The record's fileId serves as both the processor key and the mission key.
        UploadMission mission = missionMap.get(cloudStorageFileTable.fileId);
        // With no mission, the observer gets a normal event if the file still exists, and
        // otherwise a FAILED event with UploadStatus(true, -1, -1).
        if (mission == null) {
            File file = new File(cloudStorageFileTable.uploadFileName);
            if (file.exists()) {
                processor.onNext(UploadEventFactory.normal(null));
            } else {
                processor.onNext(UploadEventFactory.createEvent(UploadFlag.FAILED,
                        new UploadStatus(true, -1L, -1L)));
            }
        }
        // When a mission exists, nothing is pushed here and the mission supplies the events
        // itself.
        return processor;
    }

    /**
     * 从队列中不断获取任务,并根据任务内容,调用相应task进行转发
     */
    private void startDispatch() {
        disposable = Observable.create(new ObservableOnSubscribe<UploadMission>() {
            @Override
            public void subscribe(ObservableEmitter<UploadMission> emitter) throws Exception {
                // Catching InterruptedException lets the loop re-check isDisposed instead of
                // ending with an error.
                while (!emitter.isDisposed()) {
                    try {
                        Logger.t(CloudStorageUploadService.this.TAG).d("Upload waiting for mission come...");
                        UploadMission mission = uploadQueue.take();
                        Logger.t(CloudStorageUploadService.this.TAG).d("Mission coming!");
                        emitter.onNext(mission);
                    } catch (InterruptedException e) {
                        Logger.t(CloudStorageUploadService.this.TAG).d("Interrupt blocking queue.");
                    }
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<UploadMission>() {
                               @Override
                               public void accept(UploadMission mission) throws Exception {
                                   Logger.t(TAG).d("Normal upload started...,path:" + mission.getUploadFilePath());
                                   // start is called on the loop's thread, so the next take waits
                                   // until start returns.
                                   mission.start(semaphore, missionMap);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Logger.t(TAG).d(throwable);
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {
                                Logger.t(TAG).e("queue complete");
                            }
                        }

                );
    }

    /**
     * 暂停所有上传任务，deleteTemp为true时改为删除
     */
    public void pauseAll(boolean deleteTemp) {
        // ConcurrentHashMap lets deleteUpload remove entries during this iteration without
        // throwing.
        for (UploadMission each : missionMap.values()) {
            if (deleteTemp) {
                deleteUpload(each.getMissionId());
            } else {
                pauseUpload(each.getMissionId());
            }
        }
    }

    /**
     * The loop is disposed first, so nothing new starts while missions are paused. releaseService
     * then clears the bound flag so the next client call starts and binds again.
     */
    private void finishDestroy() {
        CloudStorageUploadUtils.dispose(disposable);
        pauseAll(false);
        CloudStorageUpload.getInstance().releaseService();
    }

    public class CloudStorageUploadBinder extends Binder {
        /**
         * Returns this same service object; the cast in CloudStorageUpload relies on the caller
         * being in the same process.
         */
        public CloudStorageUploadService getService() {
            return CloudStorageUploadService.this;
        }
    }

    /**
     * 是关于网络状态的广播接收器
     */
    private class NetworkConnectChangedReceiver extends BroadcastReceiver {
        private final String TAG = "NetworkConnectChangedReceiver";

        private String getConnectionType(int type) {
            String connType = "";
            if (type == ConnectivityManager.TYPE_MOBILE) {
                connType = "3G网络数据";
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                connType = "WIFI网络";
            }
            return connType;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The preference is read on each broadcast, so changes take effect without a restart.
            // The default of false means uploads pause when Wi-Fi is lost.
            Boolean uploadNoWifiEnvironment = context.getSharedPreferences("cloud_storage",
                    Context.MODE_PRIVATE)
                    .getBoolean("upload_without_wifi", false);
            //监听wifi的打开与关闭，与wifi的连接无关
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // A missing extra reads as 0; only WIFI_STATE_DISABLED leads to any action.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        Logger.t(TAG).d("关闭wifi开关");
                        if (!uploadNoWifiEnvironment) {
                            pauseAll(false);
                        }
                        break;
                }
            }
            //监听wifi的连接状态即是否连上了一个有效无线路由
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    //获取联网状态的NetworkInfo对象
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    //获取的State对象则代表着连接成功与否等状态
                    NetworkInfo.State state = networkInfo.getState();
                    //判断网络是否已经连接
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    //wifi断开且不允许非wifi环境上传时暂停所有任务
                    if (!isConnected && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        if (!uploadNoWifiEnvironment) {
                            Logger.t(TAG).d("WiFi连接断开");
                            pauseAll(false);
                        }
                    }
                }
            }
            //监听网络连接状态的变化，只记录日志
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                //获得NetworkInfo对象
                NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                // This branch only logs and never pauses or resumes missions.
                if (info != null) {
                    //判断网络是否已经连接
                    if (NetworkInfo.State.CONNECTED == info.getState() && info.isAvailable()) {
                        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager
                                .TYPE_MOBILE) {
                            Logger.t(TAG).i(getConnectionType(info.getType()) + "连上");
                        }
                    } else {
                        // For types other than Wi-Fi and mobile, getConnectionType returns an
                        // empty string, so the log holds only the suffix.
                        Logger.t(TAG).i(getConnectionType(info.getType()) + "断开");
                    }
                }
            }
        }
    }

}
