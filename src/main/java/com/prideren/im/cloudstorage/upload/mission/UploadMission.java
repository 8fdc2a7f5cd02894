/*
 * Base class of upload missions: it holds a one-way cancel flag, the event processor a subclass
 * sets up, and an optional outer callback. Its start method runs the upload from
 * CloudStorageUpload on an io thread, gates it with a shared semaphore, and reports progress,
 * failure and completion through a MissionCallback. When the stream ends in any way, a permit that
 * was taken is returned, the mission is marked cancelled and its entry in the shared mission map
 * is removed.
 */
package com.prideren.im.cloudstorage.upload.mission;

import com.orhanobut.logger.Logger;
import com.prideren.im.cloudstorage.bean.UploadBean;
import com.prideren.im.cloudstorage.event.UploadEvent;
import com.prideren.im.cloudstorage.upload.CloudStorageUpload;
import com.prideren.im.cloudstorage.upload.CloudStorageUploadUtils;
import com.prideren.im.cloudstorage.upload.status.UploadStatus;
import com.prideren.im.repository.cloudstorage.CloudStorageRepository;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 上传任务抽象类
 */

public abstract class UploadMission {
    private final String TAG = "UploadMission";

    protected CloudStorageUpload rxUpload;

    // 是否暂停上传
    private AtomicBoolean canceled = new AtomicBoolean(false);

    public void cancel() {
        // The flag only moves from false to true and is never reset, so a later start on the same
        // object disposes at once; it also marks missions whose stream has ended.
        canceled.compareAndSet(false, true);
    }

    public boolean isCancel() {
        return canceled.get();
    }

    /**
     * Left null here; a subclass's init assigns it before events are sent.
     */
    FlowableProcessor<UploadEvent> processor;

    /**
     * Optional outer listener; subclasses forward to it after publishing their own event, and null
     * means nobody is notified.
     */
    protected MissionCallback callback;

    public void setCallback(MissionCallback callback) {
        this.callback = callback;
    }

    public UploadMission(CloudStorageUpload rxUpload) {
        this.rxUpload = rxUpload;
    }

    protected Disposable start(final UploadBean uploadBean, final Semaphore semaphore,
                               final Map<String, UploadMission> singleMissions, final MissionCallback callback) {
        // Set once, by whichever comes first: the permit being taken or the stream ending.
        final AtomicBoolean permitSettled = new AtomicBoolean(false);
        // subscribeOn moves subscription, and with it the blocking semaphore.acquire below, onto
        // an io thread instead of the caller's.
        return rxUpload.upload(uploadBean).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // A mission cancelled before subscribing ends at once without taking a permit.
                if (canceled.get()) {
                    CloudStorageUploadUtils.dispose(disposable);
                    return;
                }

                Logger.t(TAG).w("Try to acquire semaphore...");
                semaphore.acquire();
                if (!permitSettled.compareAndSet(false, true)) {
                    // The stream already ended, so this permit is not kept.
                    semaphore.release();
                }
                Logger.t(TAG).i("cquire success!");

                // A cancel that arrived while blocked on acquire is honoured here, so
                // callback.start runs only for missions still wanted.
                if (canceled.get()) {
                    CloudStorageUploadUtils.dispose(disposable);
                } else {
                    callback.start();
                }
            }
        }).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                // doFinally runs after complete, error or dispose, so in every case a permit that
                // was taken is returned and the map entry is freed.
                if (!permitSettled.compareAndSet(false, true)) {
                    semaphore.release();
                }
                // Marking the mission cancelled lets SingleMission.init accept a new mission with
                // the same fileId.
                UploadMission.this.cancel();
                // The key is the bean's fileId, the same id SingleMission registers under.
                String mapkey = uploadBean.getUploadFileTable().fileId;
                if (singleMissions.containsKey(mapkey)) {
                    singleMissions.remove(mapkey);
                }
                Logger.t(TAG).i("semaphore release!");
            }
        }).subscribe(new Consumer<UploadStatus>() {
            @Override
            public void accept(UploadStatus uploadStatus) throws Exception {
                callback.next(uploadStatus);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) throws Exception {
                callback.error(error);
                Logger.t(TAG).d("callback.error():" + error.toString());
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                callback.complete();
                Logger.t(TAG).d("callback.complete()");
                // After success, a file whose uploadFileName contains CloudStorageTemp past its
                // first character, e.g. /cache/CloudStorageTemp/a.jpg, is deleted locally.
                if (uploadBean.getUploadFileTable().uploadFileName.indexOf("CloudStorageTemp") > 0) {
                    File file = new File(uploadBean.getUploadFileTable().uploadFileName);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        });
    }

    /**
     * Calls arrive as start after the permit is held, next for each status, then error or
     * complete; a stream that is disposed gets neither terminal call.
     */
    interface MissionCallback {
        void start();

        void next(UploadStatus status);

        void error(Throwable error);

        void complete();
    }

    /**
     * 获取上传任务特征Id
     */
    public abstract String getMissionId();

    /**
     * 获取上传文件路径
     */
    public abstract String getUploadFilePath();

    /**
     * 进行其他项的初始化
     */
    public abstract void init(Map<String, UploadMission> singleMissions, Map<String, FlowableProcessor<UploadEvent>> singleNotifier) throws Exception;

    /**
     * 更新或保存任务
     */
    public abstract void insertOrUpdate(CloudStorageRepository cloudStorageRepository);

    /**
     * 发送等待事件
     */
    public abstract void sendWaitingEvent(CloudStorageRepository cloudStorageRepository);

    /**
     * 开始任务
     */
    public abstract void start(Semaphore semaphore, Map<String, UploadMission> singleMissions);

    /**
     * 暂停任务
     */
    public abstract void pause(CloudStorageRepository cloudStorageRepository);

    /**
     * 删除任务
     */
    public abstract void delete(CloudStorageRepository cloudStorageRepository);
}
